/*
 * Declares a type with no methods, implemented by EventBroadcaster.
 */
package app.plugin.api;

public interface EventSender {
}
