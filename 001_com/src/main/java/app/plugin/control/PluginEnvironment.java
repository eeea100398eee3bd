/*
 * Carries no state; LogPluginManager's constructor takes one without reading it.
 */
package app.plugin.control;

public class PluginEnvironment {
}
