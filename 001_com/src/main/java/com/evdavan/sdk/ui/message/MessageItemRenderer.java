/*
 * Binding contract that MessageListAdapter casts each row to, so it can fill a reused row with a
 * message without knowing the row's concrete class.
 */
package com.evdavan.sdk.ui.message;

import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;

public interface MessageItemRenderer {
    public void bindItem(Session session, Message message, boolean idle, BaseAdapter adapter);
}
