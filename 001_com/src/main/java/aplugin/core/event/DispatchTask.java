/*
 * Runs on the EventBus handler thread and hands one event to every registered listener in list
 * order.
 */
package aplugin.core.event;

import android.util.Log;

import java.util.List;

public final class DispatchTask implements Runnable
{
    public final Event event;

    public DispatchTask(Event event)
    {
        this.event = event;
    }

    @Override
    public void run()
    {
        // One try covers the whole loop, so a listener that throws skips the remaining listeners
        // for this event.
        try {
            List<EventListener2> listeners = EventBus.listeners;
            for (EventListener2 listener: listeners) {
                listener.onEvent(event);
            }
        }
        catch (Exception e) {
            Log.e("APlugin[Event]", "dispatch event error: ", e);
        }
    }
}
