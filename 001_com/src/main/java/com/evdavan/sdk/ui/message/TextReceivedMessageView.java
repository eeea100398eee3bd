package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;

/** A text message row: the row of ReceivedMessageView with the message's text. */
public class TextReceivedMessageView extends ReceivedMessageView {
    public TextReceivedMessageView(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Session session, Message message, boolean reload, BaseAdapter adapter) {
        super.bindItem(session, message, reload, adapter);
        contentView.setText(message.getContent());
    }
}
