package com.evdavan.sdk.floatwindow.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdk.bean.MessageType;
import com.evdavan.sdk.bean.NotificationList;
import com.evdavan.sdk.bean.SystemMessage;

import java.util.ArrayList;

import java.util.LinkedList;
import java.util.List;

/**
 * The new-message tips of the float button: the notices the server sent since the last one seen
 * (kept by time), queued until the button shows them one by one.
 */
public class FloatMessageManager {
    private static final FloatMessageManager INSTANCE = new FloatMessageManager();
    private final LinkedList<MessageType> pending = new LinkedList<>();
    private final List<SystemMessage> unread = new ArrayList<>();

    public static FloatMessageManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("evdavan_float_message", Context.MODE_PRIVATE);
    }

    /** How long the button waits before it shows the next message tip. */
    public long getTipDelay() {
        return 3000L;
    }

    /** The time of the newest notice seen; the server sends the ones after it. */
    public long getLastMessageId(Context context) {
        return prefs(context).getLong("last_time", 0);
    }

    public synchronized void saveNotifications(Context context, NotificationList list) {
        List<MessageType> notices = list.getNotifications();
        if (notices != null) {
            pending.addAll(notices);
        }
        if (list.getLastTime() > getLastMessageId(context)) {
            prefs(context).edit().putLong("last_time", list.getLastTime()).apply();
        }
    }

    /** The next notice to show, or null. */
    public synchronized MessageType getPendingMessageType() {
        return pending.poll();
    }

    /** The system notices the user has not read yet, as the notice screen last found them. */
    public synchronized void setUnreadMessages(List<SystemMessage> messages) {
        unread.clear();
        unread.addAll(messages);
    }

    public synchronized int getUnreadCount() {
        return unread.size();
    }
}
