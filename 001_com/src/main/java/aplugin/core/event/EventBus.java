/*
 * Runs registration and dispatch as tasks on one background HandlerThread, so the listener list is
 * changed and read only on that thread, in posting order; a listener registered before a dispatch
 * call receives that event.
 */
package aplugin.core.event;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class EventBus
{
    public static HandlerThread thread = new HandlerThread("EventLink");
    public static List<EventListener2> listeners = new ArrayList<EventListener2>();
    public final static Handler handler;

    static
    {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void register(EventListener2 listener)
    {
        // Null listeners are dropped here, before anything is posted.
        if (listener == null)
        {
            return;
        }
        handler.post(new RegisterListenerTask(listener));
    }

    public static void dispatch(Event event)
    {
        handler.post(new DispatchTask(event));
    }
}
