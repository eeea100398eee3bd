/*
 * Declares a type with no methods, implemented by DefaultUpdateAction.
 */
package app.plugin.api;

public interface UpdateActionSource {
}
