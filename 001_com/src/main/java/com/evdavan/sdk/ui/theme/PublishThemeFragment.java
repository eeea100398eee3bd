/*
 * Screen for writing and posting a new forum thread with a title, a body, optional photos and,
 * when the server offers any, a category. LoadCategoriesTask fetches categories once when the
 * fragment starts requesting data and prepares the category popup from them. A TextWatcher shared
 * by both fields keeps the title-bar publish button disabled until both trimmed fields hold text.
 * Tapping it validates the input and then runs PublishTask, which uploads local photos one at a
 * time, creates the thread with their ids, and on success flags a refresh in SessionManager and
 * leaves. The selected state of mAddPicture serves as the open/closed flag of the photo panel, and
 * it drives the keyboard, the title bar and the discard check.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.CategoryList;
import com.evdavan.sdk.bean.ForumUploadResult;
import com.evdavan.sdk.bean.PhotoBean;
import com.evdavan.sdk.bean.ThemeCategory;
import com.evdavan.sdk.bean.ThemeLengthLimit;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.manager.SessionManager;
import com.evdavan.sdk.ui.BaseAsyncTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.CustomPhotoSelectView;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PublishThemeFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_function", type = "id")
    private View mFunction;
    @ViewMapping(str_ID = "lib_add_picture", type = "id")
    private View mAddPicture;
    @ViewMapping(str_ID = "photo_num_tips", type = "id")
    private TextView mPhotoNumTips;
    @ViewMapping(str_ID = "lib_theme_title_edit", type = "id")
    private EditText mThemeTitleEdit;
    @ViewMapping(str_ID = "lib_content_edit", type = "id")
    private EditText mContentEdit;
    @ViewMapping(str_ID = "lib_image_content", type = "id")
    private CustomPhotoSelectView mPhotoSelectView;

    private GalleryAdapter mAdapter;
    /**
     * Length bounds for the body, counted in GBK bytes. validateInput creates them on first use
     * with a minimum of 10 and a maximum of 10000.
     */
    private ThemeLengthLimit limit;
    private CategoryAdapter mCategoryAdapter;
    private ArrayList<PhotoBean> photoList;
    /**
     * Rebuilt from categories each time showCategoryPopup runs. CategoryAdapter reads this array
     * rather than categories, while a popup click indexes categories, so the two must keep the
     * same length and order.
     */
    private String[] categoryNames;
    private List<ThemeCategory> categories;
    /**
     * Set only by a tap in the category popup. It stays null if the user never picks one, and
     * doPublish then sends type id 0.
     */
    private ThemeCategory selectedCategory;
    /**
     * Forum id read from the "fid" argument, left at 0 when there are no arguments. The category
     * request and the publish request both use it.
     */
    private int fid;
    /**
     * Guards against double submission. A new task starts only while this is null or finished, and
     * onLoadFinished sets it back to null.
     */
    private PublishTask mPublishTask;
    /**
     * These caches carry the field text and the panel state across a configuration change.
     * saveDataBeforeConfigurationChanged writes them and restoreDataFromLastConfiguration reads
     * them back.
     */
    private String tempTVTitleCache;
    private String tempTVContentCache;
    private boolean showPictureLayoutCache;

    @Override
    protected void onInitTitle(boolean b) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("PublishNewThemeFragment_1"));
        mTitleLayout.setRightTextViewDrawable(getResDrawableId("lib_button_red_background"));
        mTitleLayout.setRightTextViewSize(DensityUtil.dpToPx(mContext, 55),
                                          DensityUtil.dpToPx(mContext, 35));
        mTitleLayout.setRightText(getResString("lib_blank_publish"));
        mTitleLayout.setRightTextViewColor(0xffffffff);
        mTitleLayout.setRightTextViewEnable(false);
        mTitleLayout.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are the ones validated and sent, so surrounding whitespace
                // never reaches the request.
                final String themeTitle = mThemeTitleEdit.getText().toString().trim();
                final String themeContent = mContentEdit.getText().toString().trim();
                if (!validateInput(themeContent, themeTitle)) {
                    return;
                }
                // A tap while a publish is still running is dropped, not queued.
                if (mPublishTask == null || mPublishTask.isFinished()) {
                    mPublishTask = new PublishTask(themeTitle, themeContent);
                    mPublishTask.start();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the photo selector without checking resultCode. The grid is then
        // refreshed scrolled to its end so that a newly added photo is visible.
        super.onActivityResult(requestCode, resultCode, data);
        mPhotoSelector.onPhotoResult(requestCode, data);
        refreshPhotoGrid(true);
    }

    @Override
    protected void onInitRequest() {
        // Categories are requested only here. doPublish adds a type id only if this load has
        // filled categories by the time publishing runs.
        new LoadCategoriesTask().start();
    }

    @Override
    protected View onInitView(View view) {
        View layout = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_publish_new_theme"),
                                                            null);
        // Injection must come before bindListeners, because the listeners are attached to the
        // injected views.
        ViewInjector.inject(this, layout);
        bindListeners();
        return layout;
    }

    @Override
    protected void onInitViewData() {
        mThemeTitleEdit.setHint(getResString("lib_input_theme_title"));
        mContentEdit.setHint(getResString("lib_input_theme_content"));
        ((TextView) mAddPicture).setText(getResString("lib_picture"));
    }

    @Override
    public void onBackPressed() {
        if (hasPendingContent()) {
            showDiscardDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        final String tvTitleStr = mThemeTitleEdit.getText().toString();
        final String tvContentStr = mContentEdit.getText().toString();
        // Empty text is stored as an empty string, which restore treats as nothing to put back.
        if (!TextUtils.isEmpty(tvTitleStr)) this.tempTVTitleCache = tvTitleStr;
        else this.tempTVTitleCache = "";
        if (!TextUtils.isEmpty(tvContentStr)) this.tempTVContentCache = tvContentStr;
        else this.tempTVContentCache = "";
        this.showPictureLayoutCache = mAddPicture.isSelected();
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        // Only non-empty cached text is written back, so an empty cache leaves the fields as they
        // are. refreshPictureLayout then reapplies the keyboard, panel and title-bar state that
        // goes with the restored selection.
        if (!TextUtils.isEmpty(tempTVTitleCache)) {
            mThemeTitleEdit.setText(tempTVTitleCache);
        }
        if (!TextUtils.isEmpty(tempTVContentCache)) {
            mContentEdit.setText(tempTVContentCache);
        }
        mAddPicture.setSelected(this.showPictureLayoutCache);
        refreshPictureLayout();
    }

    @Override
    protected void onInitData() {
        // Landscape and portrait use different layouts here, which is why text and panel state
        // pass through the save/restore caches on rotation.
        this.setIsSameLayoutBetweenLandAndPort(false);
        if (this.getArguments() != null) this.fid = this.getArguments().getInt("fid");
        mHiddenSectionPopUp = new HiddenPopUp(mContext);
        mPhotoSelector = new PhotoSelector(mContext);
        // photoList keeps the reference returned by getPhotos. The gallery adapter, the delete
        // listener and the upload loop all read or change this one list.
        photoList = mPhotoSelector.getPhotos();
        mAdapter = new GalleryAdapter(mContext, photoList);
        mCategoryAdapter = new CategoryAdapter();
    }

    private void hideTitleBar() {
        this.mTitleLayout.setVisibility(View.GONE);
    }

    private void showTitleBar() {
        this.mTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether going back must ask for confirmation first. Text is checked untrimmed, so a
     * field holding only spaces still counts. Photos count when the list has more than one entry
     * while the panel is open, or at least one entry while it is closed. For example, a list of
     * size 1 counts only with the panel closed.
     */
    private boolean hasPendingContent() {
        boolean hasEditContent = !TextUtils.isEmpty((this.mThemeTitleEdit.getText()
                .toString()))
                || !TextUtils.isEmpty(this.mContentEdit.getText()
                .toString());
        boolean hasEditPhoto = false;
        if (mAddPicture.isSelected()) {
            if (this.photoList != null && this.photoList.size() > 1) hasEditPhoto = true;
        } else {
            if (this.photoList != null && !this.photoList.isEmpty()) hasEditPhoto = true;
        }
        return (hasEditContent || hasEditPhoto);
    }

    private void showDiscardDialog() {
        this.showConfirmDialog(getResString("PublishNewThemeFragment_5"));
    }

    private void showCategoryPopup() {
        // Returns early until categories are loaded and non-empty. The method fills categoryNames
        // in list order and configures the popup's background, list, adapter and click listener;
        // it does not itself display the popup.
        if (this.categories == null || this.categories.size() == 0) return;
        final int count = this.categories.size();
        this.categoryNames = new String[count];
        for (int i = 0; i < count; i++) {
            ThemeCategory category = this.categories.get(i);
            this.categoryNames[i] = category.getName();
        }
        mHiddenSectionPopUp.setBackground(getResDrawableId("lib_select_account_pop_window_background"));
        mHiddenSectionPopUp.setListView(getResLayoutId("lib_listview_select_account"));
        mHiddenSectionPopUp.setAdapter(mCategoryAdapter);
        mHiddenSectionPopUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes categories directly, which relies on categoryNames
                // having been built from it in the same order.
                selectedCategory = PublishThemeFragment.this.categories.get(position);
                mHiddenSectionPopUp.hidePopupWindow();
            }
        });
    }

    private void updatePhotoCount() {
        // The count badge appears only for a non-empty list. INVISIBLE keeps the badge's space in
        // the layout when it is hidden.
        if (this.photoList.size() > 0) {
            this.mPhotoNumTips.setVisibility(View.VISIBLE);
            this.mPhotoNumTips.setText(this.photoList.size() + "");
        }
        else {
            this.mPhotoNumTips.setVisibility(View.INVISIBLE);
        }
    }

    private void updatePublishButton() {
        String tempTitle = mThemeTitleEdit.getText().toString().trim();
        String tempContent = mContentEdit.getText().toString().trim();
        // The check runs on every text change in either field through textWatcher, so the button
        // follows the fields as the user types.
        if (!StringUtils.isEmpty(tempTitle) && !StringUtils.isEmpty(tempContent)) {
            mTitleLayout.setRightTextViewEnable(true);
        }
        else {
            mTitleLayout.setRightTextViewEnable(false);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable ed) {
            updatePublishButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {

        }

    };

    private void togglePictureSelection() {
        // Flipping the selected flag opens or closes the photo panel; refreshPictureLayout then
        // applies the new state.
        this.mAddPicture.setSelected(mAddPicture.isSelected() ? false : true);
        this.refreshPictureLayout();
    }

    private void refreshPictureLayout() {
        // With the panel open, the keyboard and the title bar are hidden; with it closed, the
        // title bar returns. The photo view lays itself out from the same mAddPicture view, and
        // the count badge is refreshed.
        if (mAddPicture.isSelected()) {
            hiddenInputKeyboard();
        }
        this.mPhotoSelectView.resetLayout(mAddPicture);
        this.updatePhotoCount();
        if (mAddPicture.isSelected()) {
            hideTitleBar();
        }
        else {
            showTitleBar();
        }
    }

    private void bindListeners() {
        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the function area only closes the photo panel and does nothing while the
                // panel is already closed.
                if (mAddPicture.isSelected()) {
                    togglePictureSelection();
                }
            }
        });
        mAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePictureSelection();
            }
        });

        mAdapter.setOnDeleteListener(new GalleryAdapter.DeleteListener() {
            @Override
            public void onDeleteClick(int index) {
                // The entry is removed straight from the shared list, and the grid is refreshed
                // without scrolling so it stays in place.
                photoList.remove(index);
                refreshPhotoGrid(false);
            }
        });

        mPhotoSelectView.setAdapter(mAdapter);
        mPhotoSelectView.setPhotoSelectListener(mPhotoSelector);
        mPhotoSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a null entry does nothing. Otherwise the photo's path is passed to the
                // full-size viewer under "BITMAP_PATH".
                if (photoList.get(position) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BITMAP_PATH", photoList.get(position).getPath());
                    switchFragment(BigBitmapFragment.class, bundle);
                }
            }
        });
        mThemeTitleEdit.addTextChangedListener(textWatcher);
        mContentEdit.addTextChangedListener(textWatcher);
    }

    private void refreshPhotoGrid(boolean scrollToEnd) {
        this.updatePhotoCount();
        this.mPhotoSelectView.refreshLayout(scrollToEnd);
    }

    private boolean validateInput(String content, String title) {
        // An empty title or body shows a toast and fails. Only the body is then checked for
        // length, against limits that are created here on first use.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.show(mContext,
                                 getResString("PublishNewThemeFragment_2"));
            return false;
        }
        if (limit == null) {
            limit = new ThemeLengthLimit();
            limit.setMaxLength(10000);
            limit.setMinLength(10);
        }
        return checkByteLength(content);
    }

    private boolean checkByteLength(String content) {
        try {
            // Length is measured in GBK bytes, not characters: ASCII characters take one byte and
            // common CJK characters take two. For example, "hello" is 5 bytes and fails the
            // minimum of 10, while five CJK characters make 10 bytes and pass.
            int length = content.getBytes("GBK").length;
            if (length < limit.getMinLength()) {
                ToastUtils.show(mContext, String.format(getResString("PublishNewThemeFragment_3"),
                                                                     limit.getMinLength()));
                return false;
            }
            if (length > limit.getMaxLength()) {
                ToastUtils.show(mContext,
                                     String.format(getResString("PublishNewThemeFragment_4"),
                                                   limit.getMaxLength()));
                return false;
            }
        }
        catch (UnsupportedEncodingException e) {
            // If the runtime lacks GBK, the exception is printed and the method falls through to
            // return true.
            e.printStackTrace();
        }
        return true;
    }

    private class LoadCategoriesTask extends BaseAsyncTask {

        private LoadCategoriesTask() {
            // The load passes an empty message string and false to the base task, whereas
            // PublishTask passes a resource message.
            super(mContext,
                  "", false);
        }

        protected ApiResult fetchCategories(Object... os) {
            final ApiClient client = new ApiClient(mContext);
            return client.getThreadTypes(fid);
        }

        @Override
        protected Object doInBackground(Object[] os) {
            return fetchCategories(os);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            // The server's category list is stored and handed to showCategoryPopup to build the
            // names and configure the popup.
            CategoryList categoryList = (CategoryList) result.getData();
            categories = categoryList.getCategories();
            showCategoryPopup();
        }
    }

    /**
     * Title and body are captured when the button is tapped, so edits made while the task runs are
     * not sent.
     */
    private class PublishTask extends BaseAsyncTask {

        private String title;
        private String content;

        public PublishTask(String title, String content) {
            super(mContext,
                  getResString("PublishNewThemeFragment_6"));
            this.title = title;
            this.content = content;
        }

        @Override
        protected Object doInBackground(Object[] os) {
            return doPublish(os);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            ToastUtils.show(mContext, getResString("lib_publish_card_success"));
            SessionManager.getInstance().setRefreshNeeded(true);
            goBack();
        }

        @Override
        protected void onFailure(ApiResult result) {
            // Only result code 101161 gets handling here: the server's message is shown and the
            // screen closes. Any other failure code falls through with no action in this method.
            if (result.getCode() == 101161) {
                ToastUtils.show(mContext, result.getErrorMessage(mContext));
                goBack();
            }
        }

        @Override
        protected void onError() {
            ToastUtils.show(mContext, getResString("PublishNewThemeFragment_12"));
        }

        /**
         * Runs on the background side: photos are uploaded first, then the thread is created. The
         * overload with a type id is used whenever categories were loaded and non-empty, even if
         * the user picked none.
         */
        protected ApiResult doPublish(Object... os) {
            final ApiClient client = new ApiClient(mContext);
            final ArrayList<Integer> ids = collectPhotoIds(client);
            if (categories != null && !categories.isEmpty()) {
                int typeid = 0;
                try {
                    // With no category chosen, selectedCategory is null, the catch absorbs the
                    // exception and typeid stays 0.
                    typeid = selectedCategory.getId();
                }
                catch (NullPointerException e) {
                }
                return client.createThread(fid, typeid, title, content, ids);
            }
            else {
                return client.createThread(fid, title, content, ids);
            }
        }

        // Uploads every photo whose origin is 0 and collects the returned ids
        private ArrayList<Integer> collectPhotoIds(final ApiClient client) {
            // Uploads run one after another on the task's thread. A non-zero result code, or a
            // missing or non-positive id, skips that photo without notice, so the thread may carry
            // fewer images than were selected. The ids keep the order of photoList.
            ArrayList<Integer> ids = new ArrayList<Integer>();
            if (photoList != null && !photoList.isEmpty()) {
                for (int idx = 0; idx < photoList.size(); idx++) {
                    if (photoList.get(idx).getOrigin() != 0) {
                        continue;
                    }
                    ApiResult<ForumUploadResult> result = client.getForumUploadConfig(photoList.get(idx)
                            .getPath());
                    if (result.getCode() == 0) {
                        ForumUploadResult uploadResult = result.getData();
                        if (uploadResult == null || uploadResult.getId() <= 0) {
                            continue;
                        }
                        ids.add(uploadResult.getId());
                    }
                }
            }
            return ids;
        }

        @Override
        protected void onLoadFinished(ApiResult result) {
            // mPublishTask is cleared whatever the outcome, so the next tap can start a new task.
            super.onLoadFinished(result);
            mPublishTask = null;
        }
    }

    /**
     * Feeds the category popup from categoryNames. The count stays 0 until showCategoryPopup fills
     * the array.
     */
    private class CategoryAdapter extends BaseAdapter {

        public String getCategoryName(int position) {
            return categoryNames[position];
        }

        @Override
        public int getCount() {
            if (categoryNames != null && categoryNames.length != 0) return categoryNames.length;
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return this.getCategoryName(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = mActivity.getLayoutInflater()
                        .inflate(getResLayoutId("lib_item_theme_category"),
                                 null);
                TextView categoryNameView = (TextView) view.findViewById(getResViewId("lib_category_name"));
                // The name TextView is kept as the row's tag, so a recycled row skips the
                // findViewById lookup.
                view.setTag(categoryNameView);
            }

            TextView categoryNameView = (TextView) view.getTag();
            String categoryName = this.getCategoryName(position);
            categoryNameView.setText(categoryName + "");
            // The row whose name equals the current selection is marked selected. Matching is by
            // name, so two categories sharing a name would both appear selected.
            if (selectedCategory != null && selectedCategory.getName().equals(categoryName)) {
                categoryNameView.setSelected(true);
            }
            else {
                categoryNameView.setSelected(false);
            }
            return view;
        }
    }
}
