/*
 * Receives each dispatched event on the EventBus handler thread.
 */
package aplugin.core.event;

public interface EventListener2
{
    void onEvent(Event event);
}
