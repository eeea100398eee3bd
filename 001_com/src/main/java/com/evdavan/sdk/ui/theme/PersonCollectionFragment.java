/*
 * Shows the signed-in user's favorited threads in a pull-to-refresh list, opens a thread on tap,
 * and unfavorites one after a long-press confirmation. LoadCollectionTask fetches pages of 20 into
 * the shared collections list. A refresh replaces the list and a load-more extends it, and each
 * load records the favorite id of the last item as the cursor for the next page.
 * DeleteCollectionTask unfavorites one entry on the server and then drops it from the list. Both
 * tasks push the list into the adapter and call finishLoading, which ends the list's progress
 * state and shows the empty view only when nothing is held.
 */
package com.evdavan.sdk.ui.theme;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.CollectionItem;
import com.evdavan.sdk.bean.CollectionPage;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BaseAsyncTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class PersonCollectionFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_person_theme_listview", type = "id")
    private RefreshListView listView;
    @ViewMapping(str_ID = "lib_no_content_layout", type = "id")
    private View emptyView;
    /**
     * Backing list shared by the adapter and both tasks; list positions run one ahead of its
     * indexes, so position 1 is element 0.
     */
    private ArrayList<CollectionItem> collections;

    private ThemeListAdapter adapter;
    /**
     * Favorite id of the last item received, used as the cursor when loading the next page.
     */
    private int lastItemId;
    private boolean hasMore;

    private int selectedPosition = 0;
    private CollectionItem selectedItem;

    public PersonCollectionFragment() {
        collections = new ArrayList<CollectionItem>();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A confirmation dialog that is open across a configuration change is dismissed and
        // rebuilt for the same item, found again by identity. An item no longer in the list gives
        // indexOf -1, so the rebuilt dialog gets position 0 and holds a null item.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            dismissDialog();
            confirmDelete(collections.indexOf(selectedItem) + 1);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onInitData() {
        // The adapter wraps this same list object; later changes reach the view through setItems.
        adapter = new ThemeListAdapter<CollectionItem>(mContext, collections);
    }

    @Override
    protected void onInitRequest() {
        // The first load is a refresh and uses the constructor that leaves lastId at 0.
        new LoadCollectionTask(true).start();
    }

    @Override
    protected void onInitTitle(boolean isShow) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("PersonCollectionFragment_1"));
    }

    @Override
    protected View onInitView(View parent) {
        View mView = mActivity.getLayoutInflater().inflate(
                getResLayoutId("lib_fragment_person"), null);
        ViewInjector.inject(this, mView);
        bindListeners();
        return mView;
    }

    private void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    private void updateHasMore() {
        listView.setHasMore(hasMore);
    }

    private void bindListeners() {

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Builds a Theme with only the id and title of the favorite entry and hands it to
                // the detail screen under the key "theme".
                CollectionItem temp = collections.get(position - 1);
                Theme mTheme = new Theme();
                mTheme.setId(temp.getThemeId());
                mTheme.setTitle(temp.getTitle());
                Bundle bundle = new Bundle();
                bundle.putParcelable("theme", mTheme);
                switchFragment(ThemeDetailFragment.class, bundle);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                confirmDelete(position);
                return true;
            }
        });

        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                new LoadCollectionTask(true).start();
            }

            @Override
            public void more() {
                // Load-more is ignored once the last page reported that the total has been
                // reached.
                if (hasMore) {
                    new LoadCollectionTask(false, lastItemId).start();
                }
            }
        });
    }

    private void confirmDelete(final int position) {
        selectedPosition = position;
        // Positions outside 1..size, such as 0, give a null item.
        final CollectionItem item = position > 0 && position <= collections.size()
                ? collections.get(position - 1) : null;
        selectedItem = item;
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext,
                getResStyleId("LibDialog"));
        mBuilder.setAlertMessage(getResString("PersonCollectionFragment_2"));
        mBuilder.setNegativeButton(getResString("PersonCollectionFragment_3"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // do nothing
                    }
                });
        mBuilder.setPositiveButton(getResString("PersonCollectionFragment_4"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is looked up again on confirm because the list may have changed
                        // while the dialog was open. The delete runs only for a logged-in user and
                        // only when the item is still present.
                        int index = collections.indexOf(item);
                        if (LoginChecker.getInstance(mContext).isLogin() && index >= 0) {
                            new DeleteCollectionTask(index).start();
                        }

                    }
                });
        mAlertDialog = mBuilder.create();
        mAlertDialog.show();
    }


    /**
     * Ends the refresh or load-more indicator matching the request type, then shows the empty view
     * only if the list is empty.
     */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            listView.onRefreshComplete();
        } else {
            listView.onGetMoreComplete();
        }
        if (!collections.isEmpty()) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads one page of favorites; isRefresh decides whether the page replaces or extends the list
     * and which indicator finishLoading ends.
     */
    private class LoadCollectionTask extends BaseAsyncTask {
        private boolean isRefresh;
        private int lastId;

        public LoadCollectionTask(boolean isRefresh) {
            super(mContext, getResString("PersonCollectionFragment_5"));
            this.isRefresh = isRefresh;
            // The empty view stays hidden while the request runs; finishLoading decides it again
            // afterwards.
            emptyView.setVisibility(View.INVISIBLE);
        }

        public LoadCollectionTask(boolean isRefresh, int lastId) {
            super(mContext, getResString("PersonCollectionFragment_5"));
            this.isRefresh = isRefresh;
            this.lastId = lastId;
            emptyView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestPage(params);
        }

        @Override
        protected void onLoadFinished(ApiResult result) {
            // After the base handling, the list's load-more state is set from hasMore and the
            // indicator and empty view are settled.
            super.onLoadFinished(result);
            updateHasMore();
            finishLoading(isRefresh);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            if (isRefresh) {
                // Clearing happens only here on success, so a failed refresh keeps the items
                // already shown.
                collections.clear();
            }
            CollectionPage mData = (CollectionPage) result.getData();
            if (mData != null) {
                List<CollectionItem> subjects = mData.getItems();
                if (subjects != null && !subjects.isEmpty()) {
                    collections.addAll(subjects);
                    // The last item's favorite id becomes the cursor; an empty page leaves the
                    // previous cursor in place.
                    lastItemId = subjects.get(subjects.size() - 1).getFavoriteId();
                }
                // Example: a total of 45 with 40 items held gives hasMore true, and at 45 it turns
                // false. A null page leaves hasMore unchanged.
                hasMore = mData.getTotal() <= collections.size() ? false : true;
            }
            adapter.setItems(collections);
        }

        @Override
        protected void showLoading() {
            // Only a refresh ends at the start; load-more stays until the load finishes.
            if (isRefresh) {
                finishLoading(isRefresh);
            }
        }

        @Override
        protected boolean shouldAbort() {
            // When the base task aborts, the indicator is still ended so the list does not stay in
            // its loading state.
            if (super.shouldAbort()) {
                finishLoading(isRefresh);
                return true;
            }
            return false;
        }

        protected ApiResult requestPage(Object... params) {
            // Requests 20 items after the lastId cursor.
            ApiResult mResult = new ApiClient(mContext).getMyFavoriteThreads(
                    lastId, 20);
            return mResult;
        }
    }


    /**
     * Unfavorites the entry at the given index, which is captured as an object when the task is
     * built.
     */
    private class DeleteCollectionTask extends BaseAsyncTask {
        private int position;
        private final CollectionItem item;

        private DeleteCollectionTask(int position) {
            super(mContext, getResString("PersonCollectionFragment_8"));
            this.position = position;
            this.item = collections.get(position);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return requestDelete(args);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            ToastUtils.show(mContext, getResString("PersonCollectionFragment_9"));
            // Removal goes by object rather than by the stored index, so the right entry goes even
            // if the list shifted during the request.
            collections.remove(item);
            adapter.setItems(collections);
            // Called with false, which ends the load-more state and shows the empty view if this
            // was the last entry.
            finishLoading(false);
        }

        protected ApiResult requestDelete(Object... params) {
            ApiResult result = new ApiClient(mContext)
                    .unfavoriteThread(item.getThemeId());
            return result;
        }

    }
}
