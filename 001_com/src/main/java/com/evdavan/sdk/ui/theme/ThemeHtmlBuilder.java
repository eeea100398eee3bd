/*
 * Renders a thread and its comments into HTML strings using three template files from the app
 * assets. The constructor loads the base-post, comment and full-page templates into static fields
 * shared by every instance. buildThemeHtml fills the base post through buildBaseHtml and formats
 * the normal and wonderful comment lists through buildCommentItems. It then substitutes these
 * results for bracketed markers in the page template. buildCommentsHtml formats further comments
 * with floor numbers counted from a given start, for adding to a page already built.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Comment;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.util.HtmlUtils;
import com.evdavan.sdk.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ThemeHtmlBuilder {

    /**
     * Fixed pattern for post times, shared by all instances.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    private Theme theme;
    /**
     * Cached templates stay unset until a load succeeds, and each later constructor retries any
     * that are still empty.
     */
    private static String themeFormat;
    private static String commentFormat;
    private static String themeBaseFormat;
    private CorePlatform callback;

    ThemeHtmlBuilder(Context context, Theme theme, CorePlatform callback) {
        this.context = context;
        this.theme = theme;
        this.callback = callback;
        // Each loader works on its own field and skips the read once that template is cached, so
        // their order does not matter.
        loadThemeBaseFormat();
        loadCommentFormat();
        loadThemeFormat();
    }


    /**
     * 加载完整的html帖子的格式
     */
    private void loadThemeFormat() {
        if (!TextUtils.isEmpty(themeFormat))
            return;
        InputStream ips = null;
        try {
            ips = context.getAssets().open("forum/lib_themeFormat.html");
            // Reads the whole asset into one buffer sized by available(), then decodes it as
            // UTF-8.
            byte[] buffer = new byte[ips.available()];
            ips.read(buffer);
            themeFormat = HtmlUtils.bytesToString(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ips != null) {
                    ips.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载html跟帖的格式
     */
    private void loadCommentFormat() {
        if (!TextUtils.isEmpty(commentFormat))
            return;
        InputStream ips = null;
        try {
            ips = context.getAssets().open("forum/lib_commentFormat.html");
            byte[] buffer = new byte[ips.available()];
            ips.read(buffer);
            commentFormat = HtmlUtils.bytesToString(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ips != null) {
                    ips.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载html基本盖楼的格式
     */
    private void loadThemeBaseFormat() {
        if (!TextUtils.isEmpty(themeBaseFormat))
            return;
        InputStream ips = null;
        try {
            ips = context.getAssets().open("forum/lib_theme_base_format.html");
            byte[] buffer = new byte[ips.available()];
            ips.read(buffer);
            themeBaseFormat = HtmlUtils.bytesToString(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ips != null) {
                    ips.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the base-post template. The arguments are positional, so their order must match the
     * placeholders in lib_theme_base_format.html.
     */
    private String buildBaseHtml(ThemeDetail mThemeDetail) {
        Comment mBaseComment = mThemeDetail.getBaseComment();
        Comment.CommentBadges mRole = mBaseComment.getBadges();

        StringBuilder sb = new StringBuilder("");
        // Adds one em element for each badge the post has, in order from icon1 to icon4; the
        // joined markup fills a single template slot.
        if (mRole.hasIcon1()) {
            sb.append("<em class=\"icon icon1\"></em>");
        }
        if (mRole.hasIcon2()) {
            sb.append("<em class=\"icon icon2\"></em>");
        }
        if (mRole.hasIcon3()) {
            sb.append("<em class=\"icon icon3\"></em>");
        }
        if (mRole.hasIcon4()) {
            sb.append("<em class=\"icon icon4\"></em>");
        }
        // The same value fills two template slots.
        int imageHide = 1;
        return String.format(themeBaseFormat, mBaseComment.getAuthorId(), mBaseComment.getAvatarUrl(),
                escapeHtml(mBaseComment.getAuthorName()), escapeHtml(mBaseComment.getTag()),
                formatTime(mBaseComment.getPostTime()), sb.toString(), escapeHtml(mBaseComment.getSubject()), mBaseComment.getContent(), mBaseComment.getViewCount(),
                mBaseComment.getReplyCount(), imageHide, mBaseComment.getLikeCount(), imageHide);
    }

    /**
     * Floors count from beginFloor, so a beginFloor of 5 with three comments gives floors 5, 6 and
     * 7.
     */
    public String buildCommentsHtml(List<Comment> oldComments, int beginFloor) {
        StringBuilder newCommentsHtmlData = new StringBuilder();
        // A null list returns null, while an empty list returns "" through encodeUrls.
        if (oldComments == null)
            return null;
        for (int j = 0; j < oldComments.size(); j++) {
            String newItem = commentFormat;
            if (oldComments.get(j).isSelected()) {
                // A missing tag or quote adds an inline display:none style so that element is
                // hidden.
                newItem = String.format(commentFormat, oldComments.get(j).getPostId(), oldComments.get(j).getAuthorId(),
                        oldComments.get(j).getAvatarUrl(), escapeHtml(oldComments.get(j).getAuthorName()), escapeHtml(oldComments.get(j).getTag()),
                        StringUtils.isEmpty(oldComments.get(j).getTag()) ? "style=\"display:none;\"" : "",
                        StringUtils.isEmpty(oldComments.get(j).getQuote()) ? "style=\"display:none;\"" : "",
                        escapeHtml(oldComments.get(j).getQuote()), oldComments.get(j).getContent(), formatTime(oldComments.get(j).getPostTime()), beginFloor + j,
                        3, oldComments.get(j).isLiked() ? "clicked" : "", beginFloor + j, 3, oldComments.get(j).getLikeCount());
            } else {
                newItem = String.format(commentFormat, oldComments.get(j).getPostId(), oldComments.get(j).getAuthorId(),
                        oldComments.get(j).getAvatarUrl(), escapeHtml(oldComments.get(j).getAuthorName()), escapeHtml(oldComments.get(j).getTag()),
                        StringUtils.isEmpty(oldComments.get(j).getTag()) ? "style=\"display:none;\"" : "",
                        StringUtils.isEmpty(oldComments.get(j).getQuote()) ? "style=\"display:none;\"" : "",
                        escapeHtml(oldComments.get(j).getQuote()), oldComments.get(j).getContent(), formatTime(oldComments.get(j).getPostTime()), beginFloor + j,
                        3, oldComments.get(j).isLiked() ? "clicked" : "", beginFloor + j, 3, oldComments.get(j).getLikeCount());
            }


            newCommentsHtmlData.append(newItem);
        }
        // The joined items pass through encodeUrls, a step buildThemeHtml does not take.
        return encodeUrls(newCommentsHtmlData.toString());
    }

    private String encodeUrls(String oldHtml) {
        if (TextUtils.isEmpty(oldHtml))
            return "";
        try {
            String tOldHtm = oldHtml.replaceAll("=http://", URLEncoder.encode("=http://", "utf-8"));

            return tOldHtm;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return oldHtml;
    }

    /**
     * Each marker is filled only when its list is non-empty. Otherwise it is replaced with "", and
     * the count with "0", so no marker text remains in the page.
     */
    public String buildThemeHtml(ThemeDetail mThemeDetail) {
        String htmlData = themeFormat;
        List<Comment> normalComments = mThemeDetail.getComments();
        List<Comment> selectComments = mThemeDetail.getWonderfulComments();
        String normalCommentsHtml = null;
        if (normalComments != null && !normalComments.isEmpty()) {
            normalCommentsHtml = buildCommentItems(normalComments, false);
        }
        String selectCommentsHtml = null;
        if (selectComments != null && !selectComments.isEmpty()) {
            selectCommentsHtml = buildCommentItems(selectComments, true);
            // Wraps the wonderful comments in their own section, whose heading shows their number
            // through %d.
            selectCommentsHtml = String.format("<div class=\"topreplay replies\"><div class=\"replayparttitle\"><span>\u7cbe\u5f69\u8bc4\u8bba\uff08%d\uff09</span></div><ul class=\"replylistcon\">%s</ul></div>",
                    selectComments.size(), selectCommentsHtml);
        }
        String baseCommentHtml = buildBaseHtml(mThemeDetail);
        htmlData = htmlData.replace("[WMDiscuzThemeBaseComment]", baseCommentHtml);
        if (normalComments != null && !normalComments.isEmpty()) {
            htmlData = htmlData.replace("[WMDiscuzThemeNormalComments]", normalCommentsHtml);
            // The count comes from the detail's total comment count, not from the size of the list
            // being shown.
            htmlData = htmlData.replace("[WMDiscuzThemeNormalCommentsCount]", mThemeDetail.getCommentCount() + "");
        } else {
            htmlData = htmlData.replace("[WMDiscuzThemeNormalComments]", "");
            htmlData = htmlData.replace("[WMDiscuzThemeNormalCommentsCount]", "0");
        }
        if (selectComments != null && !selectComments.isEmpty()) {
            htmlData = htmlData.replace("[WMDiscuzThemeWonderfulComments]", selectCommentsHtml);
        } else {
            htmlData = htmlData.replace("[WMDiscuzThemeWonderfulComments]", "");
        }
        return htmlData;
    }

    private String buildCommentItems(List<Comment> comments, boolean isWonderful) {
        StringBuilder commentBuilder = new StringBuilder();
        // Wonderful comments pass 2 and normal ones 3, each in two template slots.
        int integralNumShow = isWonderful ? 2 : 3;
        if (comments != null && !comments.isEmpty()) {
            // The floor index i restarts at 0 for each list.
            for (int i = 0; i < comments.size(); i++) {
                Comment mComment = comments.get(i);

                commentBuilder.append(String.format(commentFormat, mComment.getPostId(), mComment.getAuthorId(), mComment.getAvatarUrl(),
                        escapeHtml(mComment.getAuthorName()), escapeHtml(mComment.getTag()), StringUtils.isEmpty(mComment.getTag()) ? "style=\"display:none;\"" : "",
                        StringUtils.isEmpty(mComment.getQuote()) ? "style=\"display:none;\"" : "", escapeHtml(mComment.getQuote()), mComment.getContent(),
                        formatTime(mComment.getPostTime()), i, integralNumShow, mComment.isLiked() ? "clicked" : "", i, integralNumShow,
                        mComment.getLikeCount()));
            }
        }
        return commentBuilder.toString();
    }

    private String formatTime(long millis) {
        // Treats the value as milliseconds since the epoch and formats it in the device's default
        // time zone.
        return dateFormat.format(new Date(millis));
    }

    private static String escapeHtml(String text) {
        // Null stays null; otherwise TextUtils.htmlEncode escapes characters such as <, >, & and
        // quotes.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
