/*
 * Shows a single alert entry in the chat list; MessageListAdapter creates it for content type 3.
 * The constructor inflates the alert layout into this RelativeLayout and injects alertInfoView.
 * bindItem writes the message content into that view and ignores the session, the idle flag and
 * the adapter.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

public class MessageAlertView extends RelativeLayout implements
        MessageItemRenderer {

    private Context context;
    @ViewMapping(str_ID = "lib_message_alert_info", type = "id")
    private TextView alertInfoView;

    public MessageAlertView(Context context) {
        super(context);
        this.context = context;
        // Runs in the constructor, so alertInfoView is filled before any bindItem call can reach
        // it.
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(ResourceUtil.getLayoutId(context,
                "lib_item_message_alert"), this);
        ViewInjector.inject(this, itemView);
    }

    @Override
    public void bindItem(Session session, Message message, boolean idle,
            BaseAdapter adapter) {
        // Only the content is shown; no click handling is attached to this row.
        alertInfoView.setText(message.getContent());
    }

}
