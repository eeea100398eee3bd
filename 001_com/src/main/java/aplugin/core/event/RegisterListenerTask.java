/*
 * Adds one listener to EventBus.listeners on the handler thread, where every list access happens.
 */
package aplugin.core.event;

import java.util.List;

public final class RegisterListenerTask implements Runnable
{
    public final EventListener2 listener;

    public RegisterListenerTask(EventListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        List<EventListener2> listeners = EventBus.listeners;
        // contains uses equals, so registering the same listener twice keeps one entry.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }
}
