/*
 * Shows, in a full-size dialog, the posts of the thread passed in the "theme" argument. The title
 * and the posts come from that theme. The view is a padded vertical list inside a ScrollView,
 * filled by a background task that starts only when a theme was given. Without a theme the screen
 * stays empty and untitled.
 */
package com.evdavan.sdk.ui.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.Comment;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BaseAsyncTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.DensityUtil;

import java.util.List;

/** A forum thread ("theme" argument): its posts, oldest first. */
public class ThemeDetailFragment extends BaseFragment {
    private Theme theme;
    private LinearLayout postsLayout;

    @Override
    protected void onInitData() {
        setFragmentSize(FULL_FRAGMENT_DIALOG);
        if (getArguments() != null) {
            theme = getArguments().getParcelable("theme");
        }
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        super.onInitTitle(true);
        if (theme != null) {
            mTitleLayout.setTitle(theme.getTitle());
        }
    }

    @Override
    protected View onInitView(View fragmentView) {
        ScrollView scroll = new ScrollView(mContext);
        postsLayout = new LinearLayout(mContext);
        postsLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dpToPx(mContext, 12);
        postsLayout.setPadding(pad, pad, pad, pad);
        // postsLayout exists before the task starts, since onSuccess adds rows to it.
        scroll.addView(postsLayout);
        if (theme != null) {
            new PostsTask().start();
        }
        return scroll;
    }

    private class PostsTask extends BaseAsyncTask {
        PostsTask() {
            super(mContext, getResString("ThemeListFragment_6"));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Only the thread id changes from screen to screen, and the other arguments are fixed.
            return new ApiClient(mContext).getThreadPosts((int) theme.getId(), -1, true, true, null, null);
        }

        @Override
        protected void onSuccess(ApiResult result) {
            ThemeDetail detail = (ThemeDetail) result.getData();
            List<Comment> comments = detail == null ? null : detail.getComments();
            // A missing detail or a null comment list leaves the list empty, with no error shown.
            if (comments == null) {
                return;
            }
            for (Comment comment : comments) {
                TextView post = new TextView(mContext);
                // Each comment becomes one text row, e.g. author X with content hello gives "X:
                // hello".
                post.setText(comment.getAuthorName() + ": " + comment.getContent());
                postsLayout.addView(post);
            }
        }
    }
}
