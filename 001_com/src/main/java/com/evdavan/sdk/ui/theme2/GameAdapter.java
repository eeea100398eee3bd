/*
 * Builds one vertical, horizontally centred cell per game, with a square icon above the name, and
 * loads the icon through ImageLoader. A null list counts as zero items, and each item's id is its
 * position.
 */
package com.evdavan.sdk.ui.theme2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.util.DensityUtil;

import java.util.List;

/** The games a user played recently: icon over name, one cell each. */
public class GameAdapter extends BaseAdapter {
    private final Context context;
    private final List<Game> games;

    public GameAdapter(Context context, List<Game> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public Game getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon is a square of 48 dp on each side, converted to pixels for the layout params.
        int size = DensityUtil.dpToPx(context, 48);
        ImageView icon = new ImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(getItem(position).getName());
        cell.addView(name);
        ImageLoader.getInstance(context).displayHead(icon, getItem(position).getIcon());
        return cell;
    }
}
