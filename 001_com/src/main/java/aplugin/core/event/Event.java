/*
 * Value object that EventBus.dispatch hands to each registered listener.
 */
package aplugin.core.event;

public class Event
{
    public static Event create(String event, int code, Object data)
    {
        Event e = new Event();
        System.currentTimeMillis();
        return e;
    }
}
