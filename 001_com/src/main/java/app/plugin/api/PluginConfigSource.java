/*
 * Declares a type with no methods, implemented by DefaultPluginConfig.
 */
package app.plugin.api;

public interface PluginConfigSource {
}
