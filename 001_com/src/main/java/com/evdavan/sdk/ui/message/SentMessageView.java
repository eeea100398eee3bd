/*
 * Renders one message the current account sent as a chat list row. It uses the same nickname, time
 * and avatar binding as a received message, plus two status icons. A click on the resend icon and
 * a long press on the content are forwarded to the MessageListAdapter given to bindItem. The
 * message status decides which icon shows.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.annotation.ViewMappingLimit;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息：我发送给对方
 */
@ViewMappingLimit
public class SentMessageView extends RelativeLayout implements MessageItemRenderer
{
    @ViewMapping(str_ID = "lib_user_nickname", type = "id")
    protected TextView nicknameView;
    @ViewMapping(str_ID = "lib_message_content", type = "id")
    protected TextView contentView;
    @ViewMapping(str_ID = "lib_message_linearlayout", type = "id")
    protected LinearLayout contentContainer;
    @ViewMapping(str_ID = "lib_message_time", type = "id")
    protected TextView timeView;
    @ViewMapping(str_ID = "lib_message_account_avatar", type = "id")
    protected ImageView avatarView;
    @ViewMapping(str_ID = "lib_message_refresh", type = "id")
    protected ImageView refreshIcon;
    @ViewMapping(str_ID = "lib_message_resend_image_view", type = "id")
    protected ImageView resendIcon;
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    protected Context context;

    public SentMessageView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Used for the stored, sent and any unknown status.
     */
    private void hideStatusIcons()
    {
        refreshIcon.setVisibility(View.GONE);
        resendIcon.setVisibility(View.GONE);
    }

    protected void initView()
    {
        // Inflates the sent-row layout with this view as the parent, then injects the annotated
        // fields from it.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_item_message_me_to_other"), this);
        ViewInjector.injectLayout(this, view);
    }

    /**
     * The adapter passed in must be a MessageListAdapter, because both listeners cast it.
     */
    @Override
    public void bindItem(Session session, final Message message, boolean reload, final BaseAdapter adapter)
    {
        // The nickname shows only in sessions of type 2, and is cleared and hidden in every other
        // case.
        if (session != null)
        {
            int type = session.getSessionType();
            if (type == 2)
            {
                nicknameView.setVisibility(View.VISIBLE);
                nicknameView.setText(message.getNickname());
            } else
            {
                nicknameView.setVisibility(View.GONE);
                nicknameView.setText("");
            }
        } else
        {
            nicknameView.setVisibility(View.GONE);
            nicknameView.setText("");
        }
        timeView.setText(dateFormat.format(new Date(message.getTime())));
        ImageLoader.getInstance(context).displayHead(avatarView, message.getAvatar(), reload);
        // Listeners are set again on each bind, so they act on the message this view now shows.
        resendIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MessageListAdapter) adapter).notifyResend(message);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                ((MessageListAdapter) adapter).notifyLongPress(message);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                return false;
            }
        });

        // status: -1 stored, 0 sent, 1 failed, 2 sending
        switch (message.getStatus())
        {
            case -1:
            case 0:
                hideStatusIcons();
                break;
            // Sending (2) shows the progress icon; failed (1) shows the resend icon, whose click
            // goes to notifyResend.
            case 2:
                refreshIcon.setVisibility(View.VISIBLE);
                resendIcon.setVisibility(View.GONE);
                break;
            case 1:
                refreshIcon.setVisibility(View.GONE);
                resendIcon.setVisibility(View.VISIBLE);
                break;
            // Any other status hides both icons.
            default:
                hideStatusIcons();
                break;
        }
    }
}
