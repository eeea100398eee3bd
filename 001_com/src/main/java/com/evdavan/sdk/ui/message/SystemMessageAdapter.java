/*
 * Lists system notices with their title, content and formatted time, recycling rows through a
 * ViewHolder that is filled once per inflated row. Links inside the content are made tappable. A
 * tap within 500 ms of the previous one is dropped; otherwise openUrl either opens a theme screen,
 * for a URL under URL_BASE that carries a tid parameter, or loads the link in the in-app web page
 * fragment.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.UrlConstants;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.util.TextLinkHelper;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    private Context context;
    private List<SystemMessage> messages;
    /**
     * Time of the last link tap; it is shared by all rows of this adapter, so the debounce applies
     * across rows.
     */
    private long lastClickTime;
    private final int clickIntervalMillis = 500;
    /**
     * One formatter shared by all rows; getView runs on the UI thread, which suits
     * SimpleDateFormat because it is not thread-safe.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SystemMessageAdapter(Context context,List<SystemMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, and getItem returns null for it, a case getView skips.
        if(messages != null){
            return messages.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(messages != null){
            return messages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the root layout's layout_ parameters are not
            // applied.
            convertView = inflater
                    .inflate(ResourceUtil.getLayoutId(context, "lib_item_system_message"),
                            null);
            holder = new ViewHolder();
            // The holder's fields are filled once here, and each later bind of this row reuses
            // them through the tag.
            ViewInjector.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SystemMessage message = (SystemMessage) getItem(position);
        if (message != null) {
            holder.titleView.setText(message.getTitle());
            holder.contentView.setText(message.getContent());

            // The listener is replaced on each bind, so a recycled row carries no handler from its
            // previous message.
            TextLinkHelper.setLinkClickListener(holder.contentView, 1, new TextLinkHelper.OnLinkClickListener() {
                @Override
                public void onLinkClick(String link) {
                    // A tap counts only if more than 500 ms passed since the previous one. The
                    // time is stored even for dropped taps, so with taps 300 ms apart only the
                    // first opens; the third comes 600 ms after the first but only 300 ms after
                    // the second.
                    long currentClickTime = System.currentTimeMillis();
                    if(currentClickTime - lastClickTime > clickIntervalMillis){
                        openUrl(link);
                    }
                    lastClickTime = currentClickTime;
                }
            });
            // DateFormat.format accepts a Date or a Number such as epoch milliseconds, so getTime
            // must return one of those.
            holder.timeView.setText(timeFormat.format(message.getTime()));
        }
        return convertView;
    }

    public void openUrl(String urlString){
        // Only a URL starting with URL_BASE that has a tid parameter goes to the theme screen; any
        // other URL, including a base URL without tid, falls through to the web fragment.
        if(urlString.startsWith(UrlConstants.URL_BASE)){//打开帖子
            UrlQuerySanitizer uqs = new UrlQuerySanitizer(urlString);
            if(uqs.hasParameter("tid")){
                String tid = uqs.getValue("tid");
                try {
                    Theme theme = new Theme();
                    theme.setId(Integer.parseInt(tid));
                    theme.setTitle("");
                    Intent intent = ActivityContainer.createThemeIntent(context,null,theme);
                    // NEW_TASK is required here because the adapter's context may not be an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }catch(NumberFormatException e){
                    // A tid that is not an integer shows an error toast and still returns, so no
                    // web page opens for it.
                    e.printStackTrace();
                    ToastUtils.showErrorToast(context,"链接格式错误~");
                }
                return;
            }
        }
        // Hands the URL and two button options to the web page fragment as string-keyed extras,
        // with both options turned on.
        Intent intent = ActivityContainer.createIntent(context,GameSupportWebviewFragment.class);
        intent.putExtra("extra_url_to_load", urlString);
        intent.putExtra("extra_wether_show_refresh_button", true);
        intent.putExtra("extra_wether_show_next_previous_button", true);
        context.startActivity(intent);
    }
    /**
     * The three text views of one row, kept as that row's tag.
     */
    private class ViewHolder{

        @ViewMapping(str_ID = "lib_system_message_title", type = "id")
        private TextView titleView;
        @ViewMapping(str_ID = "lib_system_message_content", type = "id")
        private TextView contentView;
        @ViewMapping(str_ID = "lib_system_message_time", type = "id")
        private TextView timeView;

    }
}
