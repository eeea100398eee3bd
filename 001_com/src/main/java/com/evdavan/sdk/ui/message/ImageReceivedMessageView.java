/*
 * Shows an image message from another user in the chat list. initView inflates the received-image
 * layout into this view and fills the annotated fields, and bindItem then connects the image area
 * to the adapter's click callback and hands the image to ImageLoader. bindItem reads both injected
 * fields, so it depends on initView having run first.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.util.ViewInjector;

public class ImageReceivedMessageView extends ReceivedMessageView {

    @ViewMapping(str_ID = "lib_image_message_other_to_me", type = "id")
    private ImageView imageView;
    @ViewMapping(str_ID = "image_layout", type = "id")
    private View imageLayout;

    public ImageReceivedMessageView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(ResourceUtil.getLayoutId(context,
                "lib_item_message_image_other_to_me"), this);
        // Fills imageView and imageLayout from the inflated tree using their @ViewMapping ids;
        // bindItem dereferences both.
        ViewInjector.injectView(this, itemView);
    }

    @Override
    public void bindItem(Session session, final Message message, boolean idle,
            final BaseAdapter adapter) {
        super.bindItem(session, message, idle, adapter);
        // The tap goes through the adapter, which passes it on only when a listener is registered;
        // the cast requires the adapter passed in to be a MessageListAdapter.
        imageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MessageListAdapter) adapter).notifyClick(message);
            }
        });
        // Passes along the adapter's idle flag, which is false while the list scrolls or flings,
        // so ImageLoader gets the current scroll state on each bind.
        ImageLoader.getInstance(context).displayMessageImage(imageView, message,
                idle, true);
    }
}
