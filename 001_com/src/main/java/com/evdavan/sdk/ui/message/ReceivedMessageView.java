/*
 * Renders one message sent by another user as a chat list row. The constructor inflates the row
 * layout into this view and injects the annotated fields. Each bind shows the sender's nickname
 * only in sessions of type 2, formats the message time as year-month-day hour:minute, and loads
 * the avatar.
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
 * 消息：对方发送给我
 */
@ViewMappingLimit
public class ReceivedMessageView extends RelativeLayout implements MessageItemRenderer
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
    /**
     * Uses the default locale and time zone with a 24-hour clock, so an afternoon time shows as
     * 14:05.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    protected Context context;

    public ReceivedMessageView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    protected void initView()
    {
        // Inflating with this view as the parent attaches the row's children to it directly, so
        // the annotated ids are found inside it.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lib_item_message_other_to_me"), this);
        ViewInjector.injectLayout(this, view);
        // The content container gets no click handler.
        contentContainer.setOnClickListener(null);
    }

    /**
     * Sets the nickname's text and visibility on every branch, so a view that was bound before
     * keeps no stale nickname. reload is passed on to the image loader.
     */
    @Override
    public void bindItem(Session session, Message message, boolean reload, final BaseAdapter adapter)
    {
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
    }
}
