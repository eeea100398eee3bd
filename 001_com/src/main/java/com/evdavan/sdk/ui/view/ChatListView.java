package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat list: pulling at its top loads older messages. */
public class ChatListView extends RefreshListView {
    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
