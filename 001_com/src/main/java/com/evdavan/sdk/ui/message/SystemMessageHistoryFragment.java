/*
 * Pages through a system session's older notices from the server, five per request. onInitRequest
 * and pull-to-refresh load page 1, and load-more asks for the fragment's page plus one. Each
 * request is a HistoryLoadTask whose success, failure, retry or account-error outcome calls
 * updateList to stop the refresh or load-more spinner. The fragment's page advances only on a
 * non-empty result, and an empty one clears hasMore. The adapter wraps the same messages list the
 * task changes in place, so notifyDataSetChanged is enough to redraw.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageHistoryFragment extends BaseFragment {
    private SystemSession session;
    private List<SystemMessage> messages = new ArrayList<SystemMessage>();
    private SystemMessageAdapter adapter;
    @ViewMapping(str_ID = "lib_system_message_listview", type = "id")
    private RefreshListView listView;
    /**
     * Starts true; an empty page clears it, and only a non-empty first page sets it again.
     */
    private boolean hasMore = true;
    /**
     * Last page that loaded successfully; load-more requests the page after it.
     */
    private int page = 1;

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            session = getArguments().getParcelable("session");
        }
        // Created before the view exists so that setupListView attaches a non-null adapter; later
        // loads change its list in place.
        adapter = new SystemMessageAdapter(mContext, messages);
    }

    @Override
    protected void onInitRequest() {
        if (session != null) {
            // The first-page constructor passes a loading message to ApiTask for this request.
            new HistoryLoadTask(mContext, mCorePlatform
                    .getCurrentAccount(mContext), session.getSessionType())
                    .executeTask();
        }
    }

    @Override
    protected View onInitView(View root) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(
                getResLayoutId("lib_fragment_system_message"), null);
        ViewInjector.inject(this, view);
        setupListView();
        return view;
    }

    @Override
    protected void onInitTitle(boolean fromHere) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_history_message"));
    }

    private void setupListView() {

        listView.setAdapter(adapter);
        listView.setHasMore(hasMore);
        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {

            @Override
            public void more() {
                // Without a session no request is made; updateList only ends the spinner.
                if (session != null) {
                    new HistoryLoadTask(mContext, mCorePlatform
                            .getCurrentAccount(mContext),
                            session.getSessionType(), page + 1).executeTask();
                } else {
                    updateList(false);
                }
            }

            @Override
            public void onRefresh() {
                if (session != null) {
                    new HistoryLoadTask(mContext, mCorePlatform
                            .getCurrentAccount(mContext),
                            session.getSessionType()).executeTask();
                } else {
                    updateList(true);
                }
            }

        });
    }

    /**
     * firstLoad chooses which spinner to stop: the pull-to-refresh one when true, the load-more
     * one when false.
     */
    private void updateList(boolean firstLoad) {
        listView.setHasMore(hasMore);
        adapter.notifyDataSetChanged();
        if (firstLoad) {
            listView.onRefreshComplete();
        } else {
            listView.onGetMoreComplete();
        }
    }

    private class HistoryLoadTask extends ApiTask {
        private Account account;
        private int sessionType;
        /**
         * Page this task requests; it stays 1 unless the paged constructor sets another value.
         */
        private int page = 1;
        private Context context;
        /**
         * True for page-1 requests; it decides whether results replace or extend the list and
         * which spinner updateList stops.
         */
        private boolean firstPage;

        @Override
        protected void onRetry() {
            updateList(firstPage);
        }

        @Override
        protected com.evdavan.sdk.bean.NetworkResponse2<?> doInBackground(
                Object... params) {
            ApiClient client = new ApiClient(context);

            // Requests the page with a page size of 5; onSuccess2 casts the returned data to a
            // list of SystemMessage.
            return client.getSystemMessages(account, page,
                    5, sessionType);
        };

        @Override
        protected void onSuccess2(
                com.evdavan.sdk.bean.NetworkResponse2<?> response) {
            @SuppressWarnings("unchecked")
            List<SystemMessage> fetchedMessages = (List<SystemMessage>) response
                    .getData();

            // An empty or null page marks the end: hasMore becomes false and a toast says so.
            // Neither messages nor page changes, so a later load-more asks for the same page
            // again.
            if (fetchedMessages == null || fetchedMessages.isEmpty()) {
                hasMore = false;
                ToastUtils.showToast(context,
                        getResString("lib_have_finished_all_message"));
            } else {
                // A page-1 result replaces the list, as after pull-to-refresh, and turns hasMore
                // back on; later pages are appended.
                if (firstPage) {
                    messages.clear();

                    hasMore = true;
                }
                messages.addAll(fetchedMessages);
                // The qualified name is needed because the task's own page field hides the
                // fragment's; a success on page 3 makes the next load-more request page 4.
                SystemMessageHistoryFragment.this.page = page;
            }
            updateList(firstPage);
        }

        @Override
        protected void onFailure(NetworkResponse2<?> response) {
            updateList(firstPage);
        }

        @Override
        protected void showAccountError() {
            updateList(firstPage);
        }

        @Override
        protected boolean handleNetworkUnavailable() {
            // updateList runs only when the superclass returns true, and the value is returned
            // unchanged.
            boolean isNetworkAvailable = super.handleNetworkUnavailable();
            if (isNetworkAvailable) {
                updateList(firstPage);
            }
            return isNetworkAvailable;
        }

        private HistoryLoadTask(Context context, Account account,
                int sessionType) {
            // First-page constructor: shows the loading text through ApiTask and leaves page at 1.
            super(context, "正在获取历史消息记录...");
            this.context = context;
            this.account = account;
            this.sessionType = sessionType;
            this.firstPage = true;
        }

        private HistoryLoadTask(Context context, Account account,
                int sessionType, int page) {
            // Paged constructor: passes an empty message and false to ApiTask; firstPage stays
            // false unless page is 1, so a page-2 result is appended.
            super(context, "", false);
            this.context = context;
            this.account = account;
            this.sessionType = sessionType;
            this.page = page;
            if (page == 1) {
                this.firstPage = true;
            }
        }

    }
}
