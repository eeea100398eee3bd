package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for a refresh when pulled past its top and for more when scrolled to its end
 * (while it has more). The caller ends each with onRefreshComplete or onGetMoreComplete.
 */
public class RefreshListView extends ListView {
    public interface RefreshListener {
        void onRefresh();

        void more();
    }

    public interface IScrollListener {
        void onScroll();
    }

    private RefreshListener refreshListener;
    private IScrollListener scrollListener;
    private boolean hasMore;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final TextView footer;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        // The pull header is row 0: the lists' click handlers take item position - 1.
        addHeaderView(new View(context), null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (scrollListener != null) {
                    scrollListener.onScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // An empty list (its first page still loading) has no end to scroll to.
                if (hasMore && !loadingMore && total > getHeaderViewsCount() + getFooterViewsCount()
                        && first + visible >= total && refreshListener != null) {
                    loadingMore = true;
                    refreshListener.more();
                }
            }
        });
    }

    public void setOnRefreshListener(RefreshListener listener) { this.refreshListener = listener; }
    public void setScrollListener(IScrollListener listener) { this.scrollListener = listener; }
    public void setRefreshEnable(boolean enabled) { this.refreshEnabled = enabled; }
    public void setTipsText(CharSequence text) { footer.setText(text); }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        footer.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    /** Asks the listener to reload (the pull at the top). */
    public void refresh() {
        if (refreshEnabled && !refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int rangeX, int rangeY,
                                int maxX, int maxY, boolean touch) {
        if (touch && deltaY < 0 && scrollY <= 0) {
            refresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, rangeX, rangeY, maxX, maxY, touch);
    }

    public void onRefreshComplete() { refreshing = false; }
    public void onGetMoreComplete() { loadingMore = false; }
}
