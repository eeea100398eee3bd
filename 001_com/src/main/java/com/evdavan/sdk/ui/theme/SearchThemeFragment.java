/*
 * Keyword search over forum threads, with paged results, pull-to-refresh and load-more. A search
 * starts from the button or the keyboard's search action, each gated by LoginChecker, and runs
 * SearchTask for page 1. The list's load-more callback requests currentPage + 1 with the stored
 * keyword. SearchTask merges each page into the shared themes list and updates currentPage and
 * hasMore. When it finishes it calls refreshResults, which builds the adapter and list listeners
 * on the first call and afterwards only pushes new data. A SearchTask built with append true
 * clears earlier results first; one built with false adds a page to them.
 */
package com.evdavan.sdk.ui.theme;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.SubjectPage;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BaseAsyncTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class SearchThemeFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_goback", type = "id")
    private TextView backButton;
    @ViewMapping(str_ID = "lib_search_key", type = "id")
    private EditTextWithClearButton searchKeyEdit;
    @ViewMapping(str_ID = "lib_search_result_list", type = "id")
    private RefreshListView resultList;
    @ViewMapping(str_ID = "lib_search_button", type = "id")
    private Button searchButton;

    /**
     * Last page that returned themes. It advances only on such a page, so an empty or failed
     * load-more asks for the same next page again.
     */
    private int currentPage;
    /**
     * Keyword of the most recent started search. Refresh and load-more reuse it even if the field
     * has changed since.
     */
    private String keyword;
    /**
     * Set from the server's total count after each successful response and pushed to the list in
     * refreshResults.
     */
    private boolean hasMore;
    private List<Theme> themes = new ArrayList<Theme>();
    private ThemeListAdapter resultAdapter;

    @Override
    protected void onInitTitle(boolean b) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_search"));
    }

    @Override
    protected void onInitData() {
        currentPage = 1;
    }

    @Override
    protected View onInitView(View view) {
        View v = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_theme_search_list", "layout"),
                                                       null);
        ViewInjector.inject(this, v);
        bindListeners();
        return v;
    }

    @Override
    protected void onInitViewData() {
        searchKeyEdit.setHint(getResString("lib_search_key_hint"));
        searchButton.setText(getResString("lib_search"));
    }

    private void doSearch() {
        final String inputKey = searchKeyEdit.getText().toString().trim();
        // Empty or whitespace-only input shows a toast instead of starting a search.
        if (!TextUtils.isEmpty(inputKey)) {
            keyword = inputKey;
            currentPage = 1;
            SearchTask searchTask = new SearchTask(keyword, currentPage, true);
            searchTask.start();
        }
        else {
            ToastUtils.show(mContext,
                                 getResString("SearchThemeFragment_1"));
        }
    }

    private void bindListeners() {
        searchKeyEdit.updateClearDrawable(getResDrawableId("lib_clear_search_edit"));
        searchKeyEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchKeyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, including non-search actions,
                // which are otherwise ignored.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                if (LoginChecker.getInstance(mContext).checkLogin()) {
                    doSearch();
                }
                return true;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginChecker.getInstance(mContext).checkLogin()) {
                    doSearch();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void refreshResults(boolean fromRefresh) {
        // The first call creates the adapter over themes and wires item clicks, refresh and
        // load-more. Later calls pass hasMore and the current themes to the adapter, and set the
        // adapter again only when fromRefresh is true.
        if (resultAdapter == null) {
            resultAdapter = new ThemeListAdapter(mContext, this.themes);
            resultList.setAdapter(resultAdapter);
            resultList.setHasMore(hasMore);
            resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle args = new Bundle();
                    // One is subtracted from the clicked position, so list position 1 opens
                    // themes[0]. The theme is cast to Parcelable for the bundle.
                    args.putParcelable("theme", (Parcelable) themes.get(position - 1));
                    switchFragment(ThemeDetailFragment.class, args);
                }
            });
            resultList.setOnRefreshListener(new RefreshListView.RefreshListener() {
                @Override
                public void more() {
                    // Requests the next page. currentPage itself moves only once that page returns
                    // themes.
                    new SearchTask(keyword, currentPage + 1, false).start();
                }

                @Override
                public void onRefresh() {
                    currentPage = 1;
                    new SearchTask(keyword, currentPage, true).start();
                }
            });
        }
        else {
            resultList.setHasMore(hasMore);
            resultAdapter.setItems(themes);
            if (fromRefresh) {
                resultList.setAdapter(resultAdapter);
            }
        }
    }

    private class SearchTask extends BaseAsyncTask {
        private String searchKey;
        /**
         * Page this task requests. onSuccess copies it into currentPage only when the page has
         * results.
         */
        private int page = 1;
        private boolean append;

        public SearchTask(String key, int page, boolean append) {
            super(mContext,
                  getResString("SearchThemeFragment_2"));
            this.searchKey = key;
            this.page = page;
            this.append = append;
        }

        private void finishLoading() {
            // Ends whichever list state this task started: refresh completion when append is true,
            // load-more completion otherwise.
            if (append) {
                resultList.onRefreshComplete();
            }
            else {
                resultList.onGetMoreComplete();
            }
        }

        @Override
        protected Object doInBackground(Object[] os) {
            return fetchThemes(os);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            if (append) {
                // A task with append true starts over, so the page replaces earlier results
                // instead of following them.
                themes.clear();
            }
            SubjectPage currentPage = (SubjectPage) result.getData();
            if (currentPage != null) {
                List<Theme> currentThemes = currentPage.getThemes();
                if (currentThemes != null && !currentThemes.isEmpty()) {
                    if (themes == null) {
                        themes = currentThemes;
                    }
                    else {
                        themes.addAll(currentThemes);
                    }
                    SearchThemeFragment.this.currentPage = page;
                }
                else {
                    // An empty page shows one message for a fresh search or refresh and a
                    // different one for load-more; neither case changes currentPage.
                    if (append) {
                        ToastUtils.show(mContext,
                                             getResString("SearchThemeFragment_4"));
                    }
                    else {
                        ToastUtils.show(mContext,
                                             getResString("SearchThemeFragment_no_more"));
                    }
                }
                // Compares the server total with the themes now held. For example, a total of 45
                // with 40 loaded leaves more to fetch, while 45 of 45 does not.
                hasMore = currentPage.getTotalCount() > themes.size();
            }
        }

        @Override
        protected void showLoading() {
            // Overridden so that starting a refresh ends the list's refresh state. The load-more
            // state stays until the load finishes.
            if (append) {
                finishLoading();
            }
        }

        @Override
        protected boolean shouldAbort() {
            // When the base task aborts, the list's loading state is ended as well, so its
            // indicator does not stay on.
            if (super.shouldAbort()) {
                finishLoading();
                return true;
            }
            return false;
        }

        protected ApiResult fetchThemes(Object... os) {
            final ApiClient client = new ApiClient(mContext);
            return client.searchThreads(searchKey, page, 0);
        }

        @Override
        protected void onLoadFinished(ApiResult result) {
            // Runs after every load: hides the keyboard, rebuilds or updates the list from themes,
            // then ends the list's loading state.
            super.onLoadFinished(result);
            mInputMethodManager.hideSoftInputFromWindow(searchButton.getWindowToken(),
                                                        InputMethodManager.HIDE_NOT_ALWAYS);
            refreshResults(append);
            finishLoading();
        }
    }
}
