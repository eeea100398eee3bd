package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;

/** A text message row: the row of SentMessageView with the message's text. */
public class TextSentMessageView extends SentMessageView {
    public TextSentMessageView(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Session session, Message message, boolean reload, BaseAdapter adapter) {
        super.bindItem(session, message, reload, adapter);
        contentView.setText(message.getContent());
    }
}
