/*
 * Shows an image message the current user sent. initView inflates the sent-image layout, and
 * bindItem routes click and long press on the image area to the adapter. It then loads the image
 * through ImageLoader and shows or clears an upload percentage depending on the message's send
 * status. As in the received variant, bindItem relies on the fields that initView injected.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.util.ViewInjector;

public class ImageSentMessageView extends SentMessageView {
    @ViewMapping(str_ID = "lib_upload_image_message_percent_text_view", type = "id")
    protected TextView progressText;
    @ViewMapping(str_ID = "lib_image_message_me_to_other", type = "id")
    protected ImageView imageView;
    @ViewMapping(str_ID = "image_layout", type = "id")
    private View imageLayout;

    public ImageSentMessageView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(ResourceUtil.getLayoutId(context,
                "lib_item_message_image_me_to_other"), this);
        ViewInjector.injectView(this, itemView);
    }

    @Override
    public void bindItem(Session session, final Message message,
            boolean idle, final BaseAdapter adapter) {
        super.bindItem(session, message, idle, adapter);
        // Click and long press both go through MessageListAdapter, which forwards them only when a
        // listener is set.
        imageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MessageListAdapter) adapter).notifyClick(message);
            }
        });
        imageLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((MessageListAdapter) adapter).notifyLongPress(message);
                // Returning true consumes the long press, so no click is delivered when the
                // finger lifts.
                return true;
            }
        });
        // Same loader call as the received-image view, except that the last argument is false here
        // and true there.
        ImageLoader.getInstance(context).displayMessageImage(imageView, message,
                idle, false);
        // For any send status other than 0 or 1 the text shows the progress, so a progress of 42
        // reads "42 %". For 0 or 1 the text is emptied so a recycled row keeps no stale
        // percentage.
        if (message.getSendStatus() != 0
                && message.getSendStatus() != 1) {
            progressText.setSelected(true);
            progressText.setText(message.getProgress() + " %");

        } else {
            progressText.setSelected(false);
            progressText.setText("");
        }
        // The refresh icon inherited from SentMessageView is hidden on every bind, whatever the
        // send status.
        refreshIcon.setVisibility(View.GONE);
    }

}
