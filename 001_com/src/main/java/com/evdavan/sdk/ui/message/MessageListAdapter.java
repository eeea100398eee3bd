/*
 * Feeds a list of chat messages to a ListView, choosing a row view per message from its content
 * type and from whether the current account sent it, then binding the row through
 * MessageItemRenderer. Rows report taps back through the notify methods, which forward to an
 * optional MessageActionListener. The adapter also tracks scroll state: the idle flag goes to
 * every bind, and returning to idle redraws the list. The session is handed unchanged to each
 * bindItem, so rows drawn before setSession receive null.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.common.ResourceUtil;

import java.util.List;

public class MessageListAdapter extends BaseAdapter implements OnScrollListener {
    /**
     * Callbacks for row actions; each notify method does nothing while no listener is set.
     */
    public interface MessageActionListener {
        public void onMessageResend(Message msg);

        public void onMessageLongPress(Message msg);

        public void onMessageClick(Message msg);
    }

    private Context context;
    private List<Message> messages;
    /**
     * Starts true, so rows bound before any scroll event are treated as idle.
     */
    private boolean idle = true;
    /**
     * Resource ids used as setTag keys, one per view-type index; getView stores a row under
     * viewTypeTags[type] and reads it back with the same key.
     */
    private int[] viewTypeTags;
    private MessageActionListener listener;
    private Session session;

    public MessageListAdapter(Context context, List<Message> msgList) {
        this.context = context;
        this.messages = msgList;
        // Order matters because the array index equals the value getItemViewType returns; for
        // example, index 5 is the key for the sent-image row of type 5.
        viewTypeTags = new int[] {
                ResourceUtil.getResId(context, "lib_message_item_alert"),
                ResourceUtil.getResId(this.context, "lib_message_item_me2other_text"), 
                ResourceUtil.getResId(this.context, "lib_message_item_me2other_audio"),
                ResourceUtil.getResId(this.context, "lib_message_item_other2me_text"), 
                ResourceUtil.getResId(this.context, "lib_message_item_other2me_audio"), 
                ResourceUtil.getResId(this.context, "lib_message_item_me2other_image"), 
                ResourceUtil.getResId(this.context, "lib_message_item_other2me_image") };
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void notifyLongPress(Message message) {
        if (listener != null) {
            listener.onMessageLongPress(message);
        }
    }

    public void notifyClick(Message message) {
        if (listener != null) {
            listener.onMessageClick(message);
        }
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the ListView never asks for a position in that case.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when messages are inserted before a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return; those values lie between 0 and 6.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getMessage(position);
        // The direction of a message comes from comparing its sender with the current account's
        // user id; with no account, every row falls through to the default type.
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            // Content type 3 gives the alert row whatever the sender.
            if (message.getContentType() == 3) {
                return 0;
            } else {
                // For example, the user's own text message (content type 0) gives 1, and another
                // user's image (content type 2) gives 6.
                if (message.getSenderId() == account.getUserId()) {
                    if(message.getContentType() == 0){
                        return 1;
                    }else if(message.getContentType() == 2){
                        return 5;
                    }
                } else {
                    if (message.getContentType() == 0) {
                        return 3;
                    } else if (message.getContentType() == 2) {
                        return 6;
                    }
                }
            }
        }
        // Any other combination falls back to BaseAdapter's default, which is 0, the alert row.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each case creates a row only when the ListView has nothing to recycle, stores the row
        // under its type's key, then reads it back, so convertView ends as the row view stored for
        // this type.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                if (convertView == null) {
                    convertView = new MessageAlertView(context);
                    convertView.setTag(viewTypeTags[0], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeTags[0]);
                break;
            case 1:
                if (convertView == null) {
                    convertView = new TextSentMessageView(context);
                    convertView.setTag(viewTypeTags[1], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeTags[1]);
                break;
            case 3:
                if (convertView == null) {
                    convertView = new TextReceivedMessageView(context);
                    convertView.setTag(viewTypeTags[3], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeTags[3]);
                break;
            case 5:
                if (convertView == null) {
                    convertView = new ImageSentMessageView(context);
                    convertView.setTag(viewTypeTags[5], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeTags[5]);
                break;
            case 6:
                if (convertView == null) {
                    convertView = new ImageReceivedMessageView(context);
                    convertView.setTag(viewTypeTags[6], convertView);
                }
                convertView = (View) convertView.getTag(viewTypeTags[6]);
                break;
        }

        Message msg = getMessage(position);
        // The cast requires each row class to implement MessageItemRenderer; the adapter passes
        // itself so rows can call notifyClick and the other notify methods.
        MessageItemRenderer renderer = (MessageItemRenderer) convertView;
        renderer.bindItem(session, msg, idle, this);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging set idle to false, so rows bound mid-scroll receive false;
        // coming to rest sets it to true and redraws the visible rows with the new flag.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                setIdle(true);
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                setIdle(false);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    public Message getMessage(int position) {
        // Indexes the list directly; callers must use a position below getCount.
        return messages.get(position);
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
        // Only the change to idle triggers a refresh, and it does so on each call with true; going
        // busy only records the flag for later binds.
        if (idle) {
            notifyDataSetChanged();
        }
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public void notifyResend(Message message) {
        if (listener != null) {
            listener.onMessageResend(message);
        }
    }

}
