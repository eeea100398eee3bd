/*
 * List adapter that renders thread summaries: flag icons, title with highlight colour, author
 * avatar and name, a relative publish time, and view and comment counts. It holds its own list of
 * main items. When header mode is on and extra items were given, the extra items are placed before
 * the main ones, so every position lookup goes through getItemAt. Layout, view ids and colours are
 * resolved by name at runtime. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.bean.ThemeItem;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ThemeListAdapter<T extends ThemeItem> extends BaseAdapter {

    /**
     * Filled with addAll, so later changes to the caller's list reach the adapter only through
     * setItems.
     */
    private List<T> items = new ArrayList<T>();
    private Context context;
    private boolean headerEnabled = false;
    /**
     * Kept by reference, unlike items, and placed ahead of items only while headerEnabled is true.
     */
    private List<T> extraItems;

    public ThemeListAdapter(final Context context, final List<T> data) {
        this.context = context;
        items.addAll(data);
    }

    public ThemeListAdapter(final Context context, final List<T> data,
                            final List<T> extra, final boolean isHeaderEnabled) {
        this.context = context;
        this.headerEnabled = isHeaderEnabled;
        extraItems = extra;
        items.addAll(data);
    }

    private int resolveResourceId(String resName, String defType) {
        // Looks a resource up by name in the host package; an unknown name yields 0.
        return context.getResources()
                .getIdentifier(resName, defType, context.getPackageName());
    }

    private int resolveColor(String resName, String defType) {
        // Resolves a colour by name and reads its value in one step.
        return context.getResources()
                .getColor(context.getResources().getIdentifier(resName, defType,
                                                               context.getPackageName()));
    }

    /**
     * Caches the row's child views so that a recycled row is bound without repeated lookups.
     */
    static class ViewHolder {

        private ImageView topIcon;
        private ImageView essenceIcon;
        private ImageView hotIcon;
        private ImageView closedIcon;

        private TextView titleView;

        private ImageView avatarView;
        private TextView publisherView;
        private TextView timeView;
        private TextView viewCountView;
        private TextView commentCountView;

    }

    public void setItems(final List<T> data) {
        // Only the main items are replaced; extraItems is left untouched.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra items count only when they exist and header mode is on.
        if (extraItems == null || !headerEnabled)
            return items.size();
        return items.size() + extraItems.size();
    }

    public ThemeItem getItemAt(int position) {
        // For example, with 2 extra items and header mode on, position 1 is extraItems[1] and
        // position 3 is items[1].
        if (extraItems == null || !headerEnabled)
            return items.get(position);
        if (position < extraItems.size())
            return extraItems.get(position);
        return items.get(position - extraItems.size());
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(resolveResourceId("lib_theme_list_item", "layout"),
                                                null);

            holder = new ViewHolder();

            holder.topIcon = (ImageView) convertView.findViewById(resolveResourceId("topedIcon",
                                                                                    "id"));
            holder.essenceIcon = (ImageView) convertView.findViewById(resolveResourceId("essenceIcon",
                                                                                        "id"));
            holder.hotIcon = (ImageView) convertView.findViewById(resolveResourceId("hotedIcon",
                                                                                    "id"));
            holder.closedIcon = (ImageView) convertView.findViewById(resolveResourceId("closedIcon",
                                                                                       "id"));

            holder.titleView = (TextView) convertView.findViewById(resolveResourceId("lib_theme_title",
                                                                                     "id"));

            holder.avatarView = (ImageView) convertView.findViewById(resolveResourceId("lib_avatarImageView",
                                                                                       "id"));
            holder.publisherView = (TextView) convertView.findViewById(resolveResourceId("lib_publishname",
                                                                                         "id"));
            holder.timeView = (TextView) convertView.findViewById(resolveResourceId("lib_publish_time",
                                                                                    "id"));
            holder.viewCountView = (TextView) convertView.findViewById(resolveResourceId("lib_saw_num",
                                                                                         "id"));
            holder.commentCountView = (TextView) convertView.findViewById(resolveResourceId("lib_comment_num",
                                                                                            "id"));

            // The holder goes in the default tag slot. The item is stored separately under a keyed
            // tag further down, so the two do not overwrite each other.
            convertView.setTag(holder);
            view = convertView;
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        final ThemeItem item = getItemAt(position);
        // Each flag icon is set both ways, because a recycled row may still show the previous
        // item's icons.
        if (item.isTop()) {
            holder.topIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.topIcon.setVisibility(View.GONE);
        }
        if (item.isHot()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.hotIcon.setVisibility(View.GONE);
        }
        if (item.isEssence()) {
            holder.essenceIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.essenceIcon.setVisibility(View.GONE);
        }
        if (item.isClosed()) {
            holder.closedIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.closedIcon.setVisibility(View.GONE);
        }

        // The bound item is attached under the "lib_tag_key" id, so code holding only the row view
        // can find its item.
        view.setTag(ResourceUtil.getResourceId(context, "lib_tag_key", "id"), item);
        holder.viewCountView.setText(item.getViewCount() + "");
        holder.commentCountView.setText(item.getCommentCount() + "");
        // The avatar view is hidden when the URL is empty and is loaded through ImageLoader
        // otherwise.
        if (!StringUtils.isEmpty(item.getAvatarUrl())) {
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).loadHeadImage(holder.avatarView,
                                                    item.getAvatarUrl());
        }
        else {
            holder.avatarView.setVisibility(View.GONE);
        }

        holder.publisherView.setText(item.getAuthorName());

        String pubTimeStr = formatTime(item.getPublishTime());
        holder.timeView.setText(pubTimeStr);
        holder.titleView.setText(item.getTitle());
        // Only a highlight value of exactly 1 uses the highlight colour; any other value uses the
        // normal colour.
        if (item.getHighlight() == 1) {
            holder.titleView.setTextColor(resolveColor("lib_title_highlight", "color"));
        }
        else {
            holder.titleView.setTextColor(resolveColor("lib_title_not_highlight", "color"));
        }

        return view;
    }

    /**
     * Turns a millisecond timestamp into a label by its age: a fixed label under one minute, whole
     * minutes under an hour, whole hours under a day and whole days under 30 days, each with a
     * suffix. Anything older becomes a yyyy-MM-dd date in the default locale and time zone. Counts
     * are truncated, so 90 minutes reads as 1 hour. A timestamp in the future gives a negative
     * interval and the under-a-minute label.
     */
    private static String formatTime(long pubTime) {
        final long currentTime = System.currentTimeMillis();
        final long interval = currentTime - pubTime;

        if (interval < TimeUnit.MINUTES.toMillis(1)) {
            return "刚刚";
        }
        else if (interval < TimeUnit.HOURS.toMillis(1)) {
            final long minute = TimeUnit.MILLISECONDS.toMinutes(interval);
            return minute + "分钟前";
        }
        else if (interval < TimeUnit.DAYS.toMillis(1)) {
            final long hour = TimeUnit.MILLISECONDS.toHours(interval);
            return hour + "小时前";
        }
        else if (interval < TimeUnit.DAYS.toMillis(30)) {
            final long days = TimeUnit.MILLISECONDS.toDays(interval);
            return days + "天前";
        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(new Date(pubTime));
        }
    }

    /**
     * Changing header mode shifts the count and positions but does not call notifyDataSetChanged;
     * the caller has to refresh the list.
     */
    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }
}
