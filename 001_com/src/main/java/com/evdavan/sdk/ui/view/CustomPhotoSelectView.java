/*
 * Builds a vertical panel, hidden at first, with a four-column grid of photos above an add button.
 * The grid's adapter is kept for refreshLayout. The add button asks a PhotoSelector for an album
 * photo. resetLayout shows or hides the panel from a toggle's selected state.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.ui.theme.PhotoSelector;

/** The photo panel of a new thread: the chosen photos and a button that picks another. */
public class CustomPhotoSelectView extends LinearLayout {
    private final GridView grid;
    private final Button addButton;
    private BaseAdapter adapter;

    public CustomPhotoSelectView(Context context) {
        this(context, null);
    }

    public CustomPhotoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new GridView(context);
        grid.setNumColumns(4);
        addButton = new Button(context);
        addButton.setText(ResourceUtil.getString(context, "lib_picture"));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The panel starts hidden and shows only once resetLayout sees a selected toggle.
        setVisibility(GONE);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The adapter is kept as well as given to the grid, since refreshLayout notifies it.
        this.adapter = adapter;
        grid.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
    }

    /** The add button asks selector for a photo from the album. */
    public void setPhotoSelectListener(final PhotoSelector selector) {
        addButton.setOnClickListener(v -> selector.requestPhoto(PhotoSelector.PhotoSource.LAUNCH_ALBUM));
    }

    /** The panel shows while toggle is selected. */
    public void resetLayout(View toggle) {
        setVisibility(toggle.isSelected() ? VISIBLE : GONE);
    }

    public void refreshLayout(boolean scrollToEnd) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // When asked, the grid moves to the last item: with 5 photos it selects position 4,
            // and with none it does not move.
            if (scrollToEnd && adapter.getCount() > 0) {
                grid.setSelection(adapter.getCount() - 1);
            }
        }
    }
}
