package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A horizontal row of the views of an adapter, scrolled sideways. */
public class CustomHorizontalView extends HorizontalScrollView {
    private final LinearLayout row;
    private BaseAdapter adapter;

    public CustomHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** Rebuilds the row from the adapter; scrolls back to the start when asked. */
    public void refreshLayout(boolean scrollToStart) {
        row.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                row.addView(adapter.getView(i, null, row));
            }
        }
        if (scrollToStart) {
            scrollTo(0, 0);
        }
    }
}
