/*
 * Declares a memberless class; PluginUpdaterFactory's constructor accepts one and ignores it.
 */
package plugin.update.remote;

public class EmptyPlaceholder {
}
