/*
 * Lists the user's own threads in a pull-to-refresh list and opens a thread's detail on tap.
 * LoadSubjectTask fetches a page after the last received theme id. It clears the list first on
 * refresh and appends otherwise, then sets hasMore from the reported total. When each load
 * finishes, refreshList pushes the list and hasMore into the view, and finishLoading ends the
 * matching indicator and toggles the empty view.
 */
package com.evdavan.sdk.ui.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.SubjectPage;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BaseAsyncTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class PersonSubjectFragment extends BaseFragment {


    @ViewMapping(str_ID = "lib_person_theme_listview", type = "id")
    private RefreshListView listView;
    @ViewMapping(str_ID = "lib_no_content_layout", type = "id")
    private View emptyView;

    private ArrayList<Theme> subjects;
    private ThemeListAdapter<Theme> adapter;
    private int lastId;
    private boolean hasMore;
    /**
     * Passed as the second argument of every page request.
     */
    private final int defaultId = -1;

    public PersonSubjectFragment() {
        subjects = new ArrayList<Theme>();
    }

    @Override
    protected void onInitData() {
        adapter = new ThemeListAdapter<Theme>(mContext, subjects);
    }

    @Override
    protected void onInitRequest() {
        new LoadSubjectTask(true).start();
    }

    @Override
    protected void onInitTitle(boolean isShow) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("PersonSubjectFragment_1"));
    }

    @Override
    protected View onInitView(View parent) {
        View mView = mActivity.getLayoutInflater().inflate(
                getResLayoutId("lib_fragment_person"), null);
        ViewInjector.inject(this, mView);
        bindListeners();
        return mView;
    }

    private void bindListeners() {
        listView.setAdapter(adapter);
        // 事件绑定
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                // The stored Theme is passed on as is; position 1 maps to element 0 of subjects.
                data.putParcelable("theme", subjects.get(position - 1));
                switchFragment(ThemeDetailFragment.class, data);
            }
        });

        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                new LoadSubjectTask(true).start();
            }

            @Override
            public void more() {
                // Starts the next page from the id of the last theme received.
                new LoadSubjectTask(false, lastId).start();
            }
        });
    }

    /**
     * Redraws the list from the current data and hasMore without making a request.
     */
    public void refreshList() {
        adapter.setItems(subjects);
        listView.setHasMore(hasMore);
    }

    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            listView.onRefreshComplete();
        } else {
            listView.onGetMoreComplete();
        }
        if (!subjects.isEmpty()) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    private class LoadSubjectTask extends BaseAsyncTask {
        private boolean isRefresh;
        /**
         * Shadows the fragment's lastId: this copy is the cursor for this request, while onSuccess
         * writes the fragment's field for the next one.
         */
        private int lastId;

        /**
         * Leaves lastId at 0 for a refresh.
         */
        public LoadSubjectTask(boolean isRefresh) {
            super(mContext, getResString("PersonSubjectFragment_2"));
            this.isRefresh = isRefresh;
            emptyView.setVisibility(View.INVISIBLE);
        }

        public LoadSubjectTask(boolean isRefresh, int lastId) {
            super(mContext, getResString("PersonSubjectFragment_2"));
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
            super.onLoadFinished(result);
            // The adapter and load-more state are updated here, after the base handling, rather
            // than in onSuccess.
            refreshList();
            finishLoading(isRefresh);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            if (isRefresh) {
                // Only a successful refresh clears, so a failed refresh keeps the items already
                // shown.
                subjects.clear();
            }
            SubjectPage mSubject = (SubjectPage) result.getData();
            if (mSubject != null) {
                List<Theme> subjects1 = mSubject.getThemes();
                if (subjects1 != null && !subjects1.isEmpty()) {
                    subjects.addAll(subjects1);
                    PersonSubjectFragment.this.lastId = subjects1.get(subjects1.size() - 1).getId();
                }
                // Example: a total of 30 with 20 themes held gives hasMore true, and once 30 are
                // held it turns false; a null page leaves it unchanged.
                hasMore = mSubject.getTotal() <= subjects.size() ? false : true;
            }
        }

        protected ApiResult requestPage(Object... params) {
            return new ApiClient(mContext).getMyThreadFlow(
                    lastId, defaultId);
        }

        @Override
        protected boolean shouldAbort() {
            // On abort the refresh or load-more indicator is still ended.
            if (super.shouldAbort()) {
                finishLoading(isRefresh);
                return true;
            }
            return false;
        }

        @Override
        protected void showLoading() {
            // Only a refresh ends at the start; load-more stays until the load finishes.
            if (isRefresh) {
                finishLoading(isRefresh);
            }
        }

    }

}
