/*
 * Shows a scrollable list of forum themes for one section, with a drop-down panel for switching
 * sections, buttons to post, search and refresh, and a collapsible header that counts pinned
 * themes. On resume, loadSection either reuses the forum account cached by SessionManager or
 * fetches it with SectionLoadTask, picks a default section, and then starts ThemeLoadTask.
 * ThemeLoadTask makes two background requests, then on the UI thread refills the shared themes and
 * themeList fields, sets hasMore and lastThemeTime, and calls updateList. Pull-to-refresh reloads
 * from the start, while loading more passes lastThemeTime so the next page is appended.
 */
package com.evdavan.sdk.ui.theme2;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.SubjectPage;
import com.evdavan.sdk.bean.ForumAccount;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.SessionManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseAsyncTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.theme.PublishThemeFragment;
import com.evdavan.sdk.ui.theme.SearchThemeFragment;
import com.evdavan.sdk.ui.theme.ThemeListAdapter;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.LoginChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeListFragment extends BaseFragment implements View.OnClickListener {

    @ViewMapping(str_ID = "lib_theme_type_relativelayout", type = "id")
    private RelativeLayout themeTypeRelativeLayout;

    @ViewMapping(str_ID = "lib_theme_name", type = "id")
    private TextView themeNameView;

    @ViewMapping(str_ID = "lib_post_theme_ibtn", type = "id")
    private ImageButton postButton;

    @ViewMapping(str_ID = "lib_refresh_theme_ibtn", type = "id")
    private ImageButton refreshButton;

    @ViewMapping(str_ID = "lib_search_button", type = "id")
    private ImageButton searchButton;

    @ViewMapping(str_ID = "lib_theme_listview", type = "id")
    private RefreshListView themeListView;

    @ViewMapping(str_ID = "lib_delete_main_layout", type = "id")
    private View backLayout;

    @ViewMapping(str_ID = "lib_no_content_layout", type = "id")
    private View noContentLayout;

    @ViewMapping(str_ID = "lib_theme_type_listview", type = "id")
    private ListView themeTypeListView;

    @ViewMapping(str_ID = "lib_theme_type_framelayout", type = "id")
    private FrameLayout themeTypeLayout;

    private ThemeListAdapter themeAdapter;

    /**
     * First visible row saved before a configuration change and restored afterwards.
     */
    private int scrollPosition;

    private View headerView;

    private List<Section> sections;

    /**
     * Section whose themes are shown; it stays null until sections load, and several actions fall
     * back to a login check while it is null.
     */
    private Section currentSection;

    /**
     * Chooses the default section in pickDefaultSection; any value other than the two handled ones
     * leaves no section chosen.
     */
    private String showType = "forum_show_normal";

    /**
     * themes receives the top themes from the first request, and themeList holds the paged themes
     * that are appended on each "more" load.
     */
    private List<Theme> themes = new ArrayList<Theme>();
    private ArrayList<Theme> themeList = new ArrayList<Theme>();
    private boolean hasMore;
    /**
     * Paging cursor for the next "more" request, taken from the last loaded theme's time.
     */
    private long lastThemeTime = 0;

    private int topThemeCount;

    /**
     * Row scrolled to when the section panel opens; it is set on each tap, even when the tapped
     * section is already current.
     */
    private int selectedTypePosition = 0;

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at run time rather than through constants, so the
        // click target is matched with an if-else chain.
        if (v.getId() == getResId("lib_post_theme_ibtn", "id")) {
            EventReporter.getInstance().reportEvent(mContext, 1, "postNew", ResourceUtil.getEventParams(mContext));

            // With no section loaded there is no forum id to post to, so the login check runs
            // instead.
            if (currentSection != null) {
                Intent intent = ActivityContainer.createIntent(mContext, PublishThemeFragment.class);
                intent.putExtra("fid", currentSection.getId());
                startActivity(intent);
            } else {
                LoginChecker.getInstance(mContext).checkLogin();
            }
        } else if (v.getId() == getResId("lib_theme_name", "id")) {
            toggleThemeTypes();
        } else if (v.getId() == getResId("lib_refresh_theme_ibtn", "id")) {
            loadSection(currentSection);
        } else if (v.getId() == getResViewId("lib_delete_main_layout")) {
            goBack();
        } else if (v.getId() == getResId("lib_search_button", "id")) {
            EventReporter.getInstance().reportEvent(mContext, 1, "pressSearch", ResourceUtil.getEventParams(mContext));
            startActivity(ActivityContainer.createIntent(mContext, SearchThemeFragment.class));
        } else if (v.getId() == getResId("lib_theme_type_framelayout", "id")) {
            themeTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);

        if (getArguments() != null) {
            // A missing or empty "forum_show_type" argument falls back to the normal mode below.
            showType = getArguments().getString("forum_show_type");
            if (TextUtils.isEmpty(showType)) {
                showType = "forum_show_normal";
            }
        }

        // The adapter is built with both lists here, before any view exists, so later loads only
        // have to call setItems on it.
        themeAdapter = new ThemeListAdapter(mContext, themeList, themes, true);
    }

    @Override
    protected View onInitView(View rootView) {
        Logger2.debug("ThemeListFragment", "onInitView");
        setBackgroundTransparent();

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View fragmentView = inflater.inflate(ResourceUtil.getResourceId(mContext, "lib_fragment_theme_list", "layout"), null);
        ViewInjector.inject(this, fragmentView);

        // The panel starts hidden, so the first toggleThemeTypes call opens it.
        themeTypeLayout.setVisibility(View.GONE);

        refreshTitle();

        // bindListeners must run before updateTopCount because it calls initHeaderView, which
        // assigns the headerView that updateTopCount reads.
        bindListeners();

        updateTopCount(topThemeCount);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger2.debug("ThemeListFragment", "onResume");
        // On first display no section exists yet, so sections are loaded first; on later resumes
        // the kept lists are rebound instead of being fetched again.
        if (currentSection == null) {
            loadSection((Section) null);
        } else {
            refreshTitle();
            themeAdapter.setItems(themeList);
            themeListView.setHasMore(hasMore);

            boolean forceRefresh = SessionManager.getInstance().isRefreshNeeded();
            // The flag is cleared before reloading, so a single request from elsewhere triggers
            // exactly one reload.
            if (forceRefresh) {
                SessionManager.getInstance().setRefreshNeeded(false);
                loadSection(currentSection);
            }
        }
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();

        themeListView.setSelection(scrollPosition);
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();

        scrollPosition = themeListView.getFirstVisiblePosition();
        // The old header is dropped here; initHeaderView assigns a fresh one to headerView.
        headerView = null;
    }

    //===== Private methods

    private void initHeaderView() {
        headerView = LayoutInflater.from(mContext).inflate(getResId("lib_list_header", "layout"), null);
        // Added before bindListeners calls setAdapter, since older ListView versions reject header
        // views added after an adapter is set.
        themeListView.addHeaderView(headerView, null, true);

        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentSection != null) {
                    // Each tap flips the adapter's header flag and swaps the arrow icon to match
                    // the new state.
                    boolean isExpanded = themeAdapter.isHeaderEnabled();
                    ImageView iconView = (ImageView) headerView.findViewById(getResId("lib_icon_arrow", "id"));
                    if (isExpanded) {
                        iconView.setImageResource(getResDrawableId("lib_select_account_arrow"));
                    } else {
                        iconView.setImageResource(getResDrawableId("lib_forum_up_arrow"));
                    }

                    themeAdapter.setHeaderEnabled(!isExpanded);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    LoginChecker.getInstance(mContext).checkLogin();
                }
            }
        });
    }

    private void toggleThemeTypes() {
        // Slides the panel in from one full height above its place (y from -100% to 0);
        // outAnimation below moves it the opposite way.
        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        inAnimation.setDuration(300);
        TranslateAnimation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        outAnimation.setDuration(300);

        if (themeTypeLayout.getVisibility() == View.GONE) {
            themeTypeLayout.setVisibility(View.VISIBLE);
            themeTypeRelativeLayout.startAnimation(inAnimation);
        } else {
            themeTypeLayout.setVisibility(View.GONE);
            themeTypeRelativeLayout.startAnimation(outAnimation);
        }

        //Load sections list.
        themeTypeListView.setAdapter(new ThemeTypeAdapter());
        themeTypeListView.setSelection(selectedTypePosition);
        themeTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                if (LoginChecker.getInstance(mContext).checkLogin()) {
                    String name = sections.get(position).getName();
                    selectedTypePosition = position;
                    // Tapping the section already shown does not reload it; the panel closes in
                    // every case.
                    if (name != null && !name.equals(currentSection.getName())) {
                        loadSection(sections.get(position));
                    }
                }
                themeTypeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void bindListeners() {
        themeNameView.setOnClickListener(this);
        postButton.setOnClickListener(this);
        // The refresh button may be absent from the layout, so it is wired only when injection
        // found it.
        if (null != refreshButton) {
            refreshButton.setOnClickListener(this);
        }
        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        themeTypeLayout.setOnClickListener(this);

        initHeaderView();
        themeListView.setAdapter(themeAdapter);
        themeListView.setHasMore(hasMore);
        themeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> properties = ResourceUtil.getEventParams(mContext);
                properties.put("type", "2");
                EventReporter.getInstance().reportEvent(mContext, 1, "pressPost", properties);

                // The theme comes from the row's tag rather than from position, because the header
                // row shifts every position by one.
                Theme theme = (Theme) view.getTag(ResourceUtil.getResourceId(mContext, "lib_tag_key", "id"));
                Intent intent = ActivityContainer.createThemeIntent(mContext, currentSection, theme);
                startActivity(intent);
            }
        });

        themeListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadSection(currentSection);
            }

            @Override
            public void more() {
                // refresh is false, so the results are appended to themeList, and lastThemeTime
                // asks for themes after the last one loaded.
                new ThemeLoadTask(currentSection, lastThemeTime, false).start();
            }
        });
    }

    private void refreshTitle() {
        if (currentSection != null) {
            ViewGroup.LayoutParams themeNameLayoutParams = themeNameView.getLayoutParams();
            // In portrait the title is fixed at 160dp wide; in landscape it wraps its text.
            // Nothing changes while no section is loaded.
            if (mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                themeNameLayoutParams.width = DensityUtil.dpToPx(mContext, 160);
                themeNameView.setLayoutParams(themeNameLayoutParams);
            } else {
                themeNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                themeNameView.setLayoutParams(themeNameLayoutParams);
            }
            themeNameView.setText(currentSection.getName());
        }
    }

    private void loadSection(Section section) {
        if (section != null) {
            fetchThemes(section);
        } else {
            // A cached account lets sections be chosen at once; otherwise SectionLoadTask fetches
            // the account and does the same in its onSuccess.
            ForumAccount account = SessionManager.getInstance().getForumAccount(mContext);
            if (account == null) {
                new SectionLoadTask().start();
            } else {
                onSectionsLoaded(account);
                // fetchThemes does nothing if pickDefaultSection returned null, for example when
                // the account has no sections.
                fetchThemes(currentSection);
                refreshTitle();
            }
        }
    }

    private void fetchThemes(Section section) {
        if (section != null) {
            new ThemeLoadTask(section, 0L, true).start();
        }
    }

    private void updateList(boolean isRefresh) {
        themeAdapter.setItems(themeList);
        themeListView.setHasMore(hasMore);

        // A refresh jumps back to the top of the list; a "more" load keeps the scroll position and
        // only ends the footer's loading state.
        if (isRefresh) {
            themeListView.onRefreshComplete();
            themeListView.setSelection(0);
        } else {
            themeListView.onGetMoreComplete();
        }

        if (currentSection == null) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            // The empty view shows when there is no section, or when there are no top themes and
            // no listed themes; either kind alone hides it.
            if ((topThemeCount == 0) && themeList.isEmpty()) {
                noContentLayout.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateTopCount(int topCount) {
        // headerView must already exist; a count of zero or less hides the header row, and a
        // positive count fills the format string with the count.
        View headerLayout = headerView.findViewById(getResId("header_layout", "id"));
        if (topCount > 0) {
            headerLayout.setVisibility(View.VISIBLE);
            TextView topTitleView = (TextView) headerView.findViewById(getResId("lib_theme_title", "id"));
            topTitleView.setText(String.format(getResString("listisTop_num_info"), topCount));
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    private void onSectionsLoaded(ForumAccount account) {
        sections = account.getSections();
        currentSection = pickDefaultSection(sections);
    }

    private Section pickDefaultSection(List<Section> sections) {
        if (sections != null && !sections.isEmpty()) {
            // Normal mode takes the first section; customer mode looks for the section whose id
            // equals the account's forum id, falling back to the first.
            if ("forum_show_normal".equals(showType)) {
                return sections.get(0);
            } else if ("forum_show_customer".equals(showType)) {
                for (Section section : sections) {
                    long uid = SessionManager.getInstance().getForumAccount(mContext).getForumId();
                    if (uid == section.getId()) {
                        return section;
                    }
                }

                return sections.get(0);
            }
        }
        // A null or empty list, or an unknown showType, leaves no section chosen.
        return null;
    }

    //=========== Inner classes

    private class ThemeTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while sections are still null, so the panel list stays empty until an
            // account has loaded.
            if (sections == null || sections.size() == 0) {
                return 0;
            } else {
                return sections.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // The TextView is stored as the row's tag so recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mActivity.getLayoutInflater();
                convertView = inflater.inflate(getResLayoutId("lib_item_theme_type"), null);
                textView = (TextView) convertView.findViewById(getResViewId("lib_category_name"));
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            String sectionName = sections.get(position).getName();
            // Concatenating with "" turns a null name into the text "null" instead of failing
            // inside setText.
            textView.setText("" + sectionName);
            // Only the row whose name matches the current section is marked selected, so its
            // highlight comes from the row's selected state.
            if (currentSection != null && currentSection.getName().equals(sectionName)) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            return convertView;
        }
    }

    private class SectionLoadTask extends BaseAsyncTask {

        private SectionLoadTask() {
            super(ThemeListFragment.this.mContext, ThemeListFragment.this.getResString("ThemeListFragment_6"));
        }

        @Override
        protected Object doInBackground(Object... args) {
            return requestSections(args);
        }

        protected ApiResult requestSections(Object... args) {
            return SessionManager.getInstance().requestForumAccount(ThemeListFragment.this.mContext);
        }

        @Override
        protected boolean shouldAbort() {
            // When the screen is gone or the base class asks to abort, updateList(true) still runs
            // so the refresh indicator stops spinning.
            if (getActivity() == null || getActivity().isFinishing()) {
                updateList(true);
                return true;
            } else {
                boolean isDialogDismissed = super.shouldAbort();
                if (isDialogDismissed) {
                    updateList(true);
                }
                return isDialogDismissed;
            }
        }

        @Override
        protected void onError() {
            updateList(true);
        }

        @Override
        protected void onFailure(ApiResult apiResult) {
            super.onFailure(apiResult);
            updateList(true);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            // Sets sections and the default section, shows its name, then starts the first theme
            // load for it.
            ForumAccount account = (ForumAccount) result.getData();
            onSectionsLoaded(account);
            refreshTitle();
            fetchThemes(currentSection);
        }
    }

    /**
     * Loads top themes and one page of regular themes for one section, either replacing the list
     * (refresh) or extending it from a timestamp.
     */
    private class ThemeLoadTask extends BaseAsyncTask {
        private Section section;
        private boolean refresh;
        private long timestamp;
        private SubjectPage topPages;

        public ThemeLoadTask(Section section, long timestamp, boolean refresh) {
            super(ThemeListFragment.this.mContext, ThemeListFragment.this.getResString("ThemeListFragment_6"));
            this.section = section;
            this.refresh = refresh;
            this.timestamp = timestamp;
            // Hides the empty view while loading; updateList decides again once the load ends.
            noContentLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Object doInBackground(Object... args) {
            return requestThemes(args);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            // The top themes fetched in the background refill the shared `themes` list, which is
            // the same list handed to themeAdapter in onInitData. The list is left unchanged when
            // the page or its themes come back null.
            if (topPages != null && topPages.getThemes() != null) {
                themes.clear();
                themes.addAll(topPages.getThemes());
            }
            // The list is cleared only after a refresh succeeds, so a failed refresh leaves the
            // old themes on screen.
            if (refresh) {
                themeList.clear();
            }

            // A load for a different section becomes current only when it succeeds and is a
            // refresh.
            if (refresh && currentSection != section) {
                currentSection = section;
            }

            SubjectPage subjectPage = (SubjectPage) result.getData();
            if (subjectPage != null) {
                saveSectionInfo(subjectPage);
                topThemeCount = subjectPage.getTopCount();
                List<Theme> themes = subjectPage.getThemes();
                if (themes != null && !themes.isEmpty()) {
                    themeList.addAll(themes);
                    // Dividing by 1000 turns a time of 4500 into 4 by integer division; that value
                    // is the cursor the next more() call sends.
                    lastThemeTime = themes.get(themes.size() - 1).getTime() / 1000;
                }

                // For example, with a total of 45 and 20 themes loaded hasMore is true; after all
                // 45 are loaded it becomes false and the footer stops offering more.
                hasMore = (subjectPage.getTotalCount() > themeList.size());
            }

            refreshTitle();
            updateTopCount(topThemeCount);
            updateList(refresh);
        }

        protected ApiResult requestThemes(Object... args) {
            ApiClient apiClient = new ApiClient(ThemeListFragment.this.mContext);
            // This first request fetches the top themes; onSuccess puts them in the list on the UI
            // thread.
            topPages = (SubjectPage) apiClient.getForumThreads(section.getId(), -1, 1, false, 0l).getData();

            // Both requests use the same section and differ only in the third argument and the
            // timestamp; the top request always passes 0, and only this one pages.
            return apiClient.getForumThreads(section.getId(), -1, 2, false, timestamp);
        }

        @Override
        protected boolean shouldAbort() {
            boolean isDialogDismissed = false;
            // A task made while no section exists aborts here, and updateList still closes
            // whichever loading indicator matches refresh.
            if (super.shouldAbort() || section == null) {
                isDialogDismissed = true;
            }

            if (isDialogDismissed) {
                updateList(refresh);
            }

            return isDialogDismissed;
        }

        @Override
        protected void onError() {
            updateList(refresh);
        }

        @Override
        protected void onFailure(ApiResult apiResult) {
            super.onFailure(apiResult);
            updateList(refresh);
        }

        private void saveSectionInfo(SubjectPage subjectPage) {
            // Copies the page's section name, description and icon onto the current section, which
            // refreshTitle then shows in the title.
            currentSection.setName(subjectPage.getSectionName());
            currentSection.setDescription(subjectPage.getSectionDescription());
            currentSection.setIcon(subjectPage.getSectionIcon());
        }
    }

}
