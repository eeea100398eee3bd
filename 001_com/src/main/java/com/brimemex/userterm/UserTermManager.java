/*
 * Runs a one-time consent flow for the terms and privacy policy, shown as a full-screen overlay on
 * the host activity. openUserTerm reads a classpath channel file to get an SDK name and maps it
 * through CHANNEL_CODES to a numeric channelId. It then checks a SharedPreferences flag and either
 * calls onAgree right away or builds the first-page HTML and inflates the overlay. The first-page
 * HTML comes from the asset entry for that channelId, or else from built-in text. The button
 * listeners run a one- or two-page flow that ends in onAgreed, which stores the flag, or
 * onDisagreed. All calls share one singleton, so channelId, firstStep, contentHtml, assetTerm and
 * callback carry over between calls, as does the static agreedInSession.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 用户条款流程封装
 * 从/wellevia/sdk/ver_onesdk_channel.txt读取渠道SDK名称(ChannelInfo.sdkName)，映射到渠道号(ChannelTerm.channelId)。
 *
 * 优先使用资源文件lib_one_channel_customize_privacy.json中当前渠道的内容，
 * 如：
 * [
 *  {"channelId":"3","contentPart1":"","contentPart2":""}
 * ]
 * 读取或解析不到时，使用内置的渠道或通用文案。
 */
public class UserTermManager {
    /**
     * Preferences file and key for the stored consent. The key only ever gets true written to it
     * in this class, so stored agreement is never cleared here.
     */
    private static final String SP_FILE_NAME = "sp_one_user_term_cache_file";
    private static final String SP_KEY_AGREE = "sp_one_user_term_agree_key";

    /**
     * Keys must equal the sdkName read by readChannelName exactly. Values are decimal strings that
     * openUserTerm parses with Integer.parseInt. A name that is not in the map gives null, so
     * channelId keeps its previous value.
     */
    private static HashMap<String, String> CHANNEL_CODES = new HashMap<String, String>();//渠道名称到渠道号
    /**
     * Set by checkAndShow just before the overlay is built, and read by bindContent. It must
     * therefore be filled before showUserTermDialog runs.
     */
    private String contentHtml;//条款弹框第一步的文案
    /**
     * True while the first page is showing. An agree tap on a two-page channel sets it false, and
     * both a disagree tap and each full openUserTerm call reset it to true.
     */
    private boolean firstStep = true;
    /**
     * Stays 0 until a mapped channel name is found. With 0, getContentHtml uses the default text,
     * and an asset entry with no channelId key also parses to 0 and matches.
     */
    private int channelId;//当前渠道
    /**
     * Replaced on every openUserTerm call that gets past the session check. The listeners read
     * this field when clicked, so they always use the latest callback.
     */
    private UserTermCallback callback;//回调接口
    private boolean forced;
    /**
     * Static and held in memory only, so it resets when the process restarts. While it is true,
     * openUserTerm calls onAgree at once and shows nothing.
     */
    private static boolean agreedInSession;//单次启动确认条款
    /**
     * Filled by getContentHtml and read again by the agree listener for the second page. A null or
     * blank contentPart2 sends that page to the built-in text.
     */
    private ChannelTerm assetTerm;

    static {
        // Channels mapped to 9, 154 and 177 are the ones bindButtons treats as single-page; every
        // other id gets the two-page flow.
        CHANNEL_CODES.put("OneSDK渠道_360", "3");
        CHANNEL_CODES.put("OneSDK渠道_小米", "6");
        CHANNEL_CODES.put("OneSDK渠道_老虎", "9");
        CHANNEL_CODES.put("OneSDK渠道_酷派", "44");
        CHANNEL_CODES.put("OneSDK渠道_52tt", "78");
        CHANNEL_CODES.put("OneSDK渠道_斗鱼", "126");
        CHANNEL_CODES.put("OneSDK渠道_虎牙", "166");
        CHANNEL_CODES.put("OneSDK渠道_哔哩哔哩", "123");
        CHANNEL_CODES.put("OneSDK渠道_爱奇艺", "29");
        CHANNEL_CODES.put("OneSDK渠道_游戏fan(聚合)", "154");
        CHANNEL_CODES.put("OneSDK渠道_4399", "23");
        CHANNEL_CODES.put("OneSDK渠道_oppo", "8");
        CHANNEL_CODES.put("OneSDK渠道_金立", "43");
        CHANNEL_CODES.put("OneSDK渠道_TapTap篝火测试", "177");
    }

    /**
     * Private so the only instance is the one SingletonHolder creates.
     */
    private UserTermManager() {

    }

    /**
     * Returns the asset decoded as UTF-8, or null on any exception, such as a missing asset.
     * findAssetTerm treats null as having no asset. The buffer is sized from available() and
     * filled by one read call.
     */
    private String readPrivacyJson(Context context) {
        InputStream aSinput = null;
        try {
            aSinput = context.getAssets().open("lib_one_channel_customize_privacy.json");
            byte[] temp = new byte[aSinput.available()];
            aSinput.read(temp);
            return decodeBytes(temp, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (aSinput != null) {
                try {
                    aSinput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Parses the asset as a JSON array of ChannelTerm and returns the first entry whose channelId
     * equals the current channelId. It returns null when the asset is missing, empty or
     * unparsable, or has no match. channelId must already be set by openUserTerm; otherwise only
     * entries with id 0 can match.
     */
    private ChannelTerm findAssetTerm(Context context) {
        ChannelTerm channelTerm = null;
        String assetJson = readPrivacyJson(context);
        try {
            if (!TextUtils.isEmpty(assetJson)) {
                List<ChannelTerm> channelTermList = fromJson(assetJson, new TypeToken<List<ChannelTerm>>() {
                }.getType());
                if (channelTermList != null && channelTermList.size() > 0) {
                    for (ChannelTerm term : channelTermList) {
                        // The difference is zero exactly when the two ids are equal, even if the
                        // subtraction wraps, so this is a plain equality test.
                        if (0 == channelId - term.getChannelId()) {
                            //channelId和assetChannelId一致,找到当前渠道
                            channelTerm = term;
                            // Returns on the first match, so any later entry with the same
                            // channelId is ignored.
                            return channelTerm;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return channelTerm;
    }

    public static class ChannelTerm {
        @Expose
        @SerializedName("channelId")
        private int channelId;
        @Expose
        @SerializedName("contentPart1")
        private String contentPart1;
        @Expose
        @SerializedName("contentPart2")
        private String contentPart2;

        public String getContentPart1() {
            return contentPart1;
        }

        public String getContentPart2() {
            return contentPart2;
        }

        public int getChannelId() {
            return channelId;
        }
    }

    /**
     * Shape of the JSON object in the channel file. Only sdkName is read; other keys in that file
     * are ignored.
     */
    public static class ChannelInfo {
        @Expose
        @SerializedName("sdkName")
        private String sdkName;

        public String getSdkName() {
            return sdkName;
        }
    }

    /**
     * 单例持有者
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the JVM creates INSTANCE when the holder class is first initialised, which
         * happens on the first getInstance call, and class initialisation is thread-safe.
         */
        private static final UserTermManager INSTANCE = new UserTermManager();
    }

    /**
     * Every caller shares this one instance and so the mutable fields above; overlapping flows on
     * two activities would overwrite each other's callback and step state.
     */
    public static UserTermManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开用户协议流程
     *
     * @param activity
     * @param showCloseButton 未使用
     * @param callback
     */
    public void openUserTerm(Activity activity, boolean showCloseButton, UserTermCallback callback) {
        this.forced = showCloseButton;
        Log.d("FatiguePlatform", "USER_TERM_VERSION_NAME=USER_TERM_VERSION_NAME_1.12");
        // A null callback is only logged and the flow goes on. Every later callback use is
        // null-checked, so the user's choice is then just not reported.
        if (callback == null) {
            Log.e("FatiguePlatform", "UserTermManager IUserTermCallback can't be NULL!!!!");
        }

        // The session shortcut returns before channel lookup, fullscreen setup and the preferences
        // read, so no UI changes at all.
        if (agreedInSession) {
            if (null != callback) {
                callback.onAgree();
            }
            return;
        }
        try {
            // Example: a name that maps to "44" sets channelId to 44. A missing file, unknown name
            // or empty mapping leaves channelId as it was, which is 0 on the first call.
            String channelName = readChannelName();
            Log.d("FatiguePlatform", "channelName=" + channelName);
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(CHANNEL_CODES.get(channelName))) {
                this.channelId = Integer.parseInt(CHANNEL_CODES.get(channelName));
            }
        } catch (Exception e) {
            Log.e("FatiguePlatform", e.getMessage());
        } catch (Error error) {
            Log.e("FatiguePlatform", error.getMessage());
        }
        // Reset so that reopening after an earlier flow stopped on page two starts again on page
        // one.
        firstStep = true;
        this.callback = callback;
        try {
            // Applied before the stored-consent check, so the host window goes immersive even when
            // no overlay is shown.
            applyFullscreen(activity);
            // An activity that is not the root of its task, yet was started with the MAIN action
            // and LAUNCHER category, is finished here. No callback fires on this path.
            if (!activity.isTaskRoot()) {
                Intent intent = activity.getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    activity.finish();
                    return;
                }
            }
            // Any exception from here on counts as agreement: onAgree is called so the host goes
            // on. An Error is only logged and no callback fires.
            checkAndShow(activity);
        } catch (Exception e) {
            //捕获弹窗过程中Activity or 开关消失等异常。
            e.printStackTrace();
            if (null != this.callback) {
                this.callback.onAgree();
            }
            Log.e("FatiguePlatform", "openUserTerm Exception:" + e.getMessage());
        } catch (Error error) {
            Log.e("FatiguePlatform", error.getMessage());
        }
    }

    /**
     * 适配全面屏及刘海屏
     */
    private void applyFullscreen(Activity activity) {
        //隐藏导航栏
        (activity).getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // layoutInDisplayCutoutMode exists only from API 28. SHORT_EDGES lets the window draw into
        // the cutout area along the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            // 允许内容延伸到刘海区
            WindowManager.LayoutParams lp = (activity).getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            (activity).getWindow().setAttributes(lp);
        }
    }

    /**
     * A stored agreement calls onAgree but does not set agreedInSession, so each later call reads
     * preferences again. Without one, contentHtml must be built before showUserTermDialog, because
     * bindContent reads it.
     */
    private void checkAndShow(Activity activity) {
        boolean isLocalAgree = isAgreeCached(activity);
        if (isLocalAgree) {
            //已同意
            if (null != this.callback) {
                this.callback.onAgree();
            }
        } else {
            //未同意
            //获取条款文案
            contentHtml = getContentHtml(activity);
            // 弹框
            showUserTermDialog(activity);
        }
    }

    /**
     * 显示用户条款弹窗
     */
    private void showUserTermDialog(Activity activity) {
        // Checks before any work, and again just before attaching the view. A finishing or
        // non-Activity context stops the flow with no callback.
        if (!isActivityValid("FatiguePlatform", activity)) {
            Log.d("FatiguePlatform", "showUserTermDialog dismiss context not invalid!!!");
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != layoutInflater) {
            View rootView = null;
            int layoutId = 0;
            try {
                // getIdentifier returns 0 for a missing resource, so the custom layout name is
                // tried first and 0 selects the default layout below.
                layoutId = getResourceId(activity, "game_one_sdk_user_term", "layout");
                Log.d("FatiguePlatform","showUserTermView customResourceLayoutId="+layoutId);
            } catch (Exception ex){
                Log.d("FatiguePlatform","showUserTermView customEResourceLayoutId="+layoutId);
            }
            // If neither layout exists, layoutId stays 0 and inflate throws. openUserTerm's catch
            // then reports onAgree.
            if (layoutId <= 0) {
                layoutId = getResourceId(activity, "lib_auto_one_sdk_user_term", "layout");
                Log.d("FatiguePlatform","showUserTermView defaultResourceLayoutId="+layoutId);
            }
            rootView = layoutInflater.inflate(layoutId, null);
            // Views are looked up by resource name, so the chosen layout must define all of these
            // ids for bindContent and bindButtons to get views.
            LinearLayout mLayout = rootView.findViewById(getResourceId(activity, "lib_user_term_window", "id"));
            Button negativeButton = rootView.findViewById(getResourceId(activity, "lib_tip_serveTerms_disagreeButton", "id"));
            Button positiveButton = rootView.findViewById(getResourceId(activity, "lib_tip_serveTerms_agreeButton", "id"));
            TextView contentPart = rootView.findViewById(getResourceId(activity, "lib_tip_textview", "id"));
            TextView dialogTitle = rootView.findViewById(getResourceId(activity, "lib_tip_title_text", "id"));

            // Text is bound before listeners are attached and before the view is added, so the
            // overlay shows its first page from the start.
            bindContent(contentPart);
            bindButtons(positiveButton, negativeButton, rootView, contentPart, dialogTitle, activity);
            if (!isActivityValid("FatiguePlatform", activity)) {
                Log.d("FatiguePlatform", "showUserTermDialog show context not invalid!!!");
                return;
            }
            // No Dialog window is used. The overlay fills the activity's content frame, and
            // closing it means removing rootView from its parent, as the listeners do.
            activity.addContentView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows contentHtml as the first page; an empty value leaves the layout's own text in place.
     */
    private void bindContent(TextView contentPart) {
        String contentPartStr = contentHtml;
        setHtmlText(contentPart, contentPartStr);
    }

    /**
     * The agree button either closes at once (ids 9, 154, 177) or goes through two pages. On page
     * one the title and text switch to the sharing notice; on page two the overlay closes and
     * onAgreed runs. The disagree button closes from either page and calls onDisagreed without
     * touching preferences.
     */
    private void bindButtons(final View positiveButton, final View negativeButton, final View rootView,
                             final TextView contentTextView, final TextView dialogTitle, final Context context) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("FatiguePlatform", "agreeBtn mChannelId=" + channelId);
                //这些渠道没有第二步提示,点击同意后直接关闭
                if (channelId == 9 || channelId == 154 || channelId == 177) {
                    if (!isActivityValid("FatiguePlatform", context)) {
                        Log.d("FatiguePlatform", "initDialogListener agreeBtn context not invalid!!!");
                        return;
                    }
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                    onAgreed(context);
                } else {
                    if (firstStep) {
                        dialogTitle.setText("个人信息共享提示");
                        String contentSecond = null;
                        // Uses the asset's second-page text only when it is non-empty; otherwise
                        // the built-in notice below is shown.
                        if (null != assetTerm && !TextUtils.isEmpty(assetTerm.contentPart2)) {
                            contentSecond = assetTerm.getContentPart2();
                        } else {
                            contentSecond = "<body>\n" +
                                    "<!-- 温馨提示2-2 --> <br/>\n" +
                                    "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为使用渠道方账号登录和充值，渠道方会通过接入我们服务中的SDK或其他方式获取您的设备信息、登录和充值信息，并在得到您授权后获取存储权限或电话权限。</p>" +
                                    " <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;具体可参见《<a href=\"https://www.xinghe.example/safestatic/channelprivacy.html#t2\" target=\"_blank\"><u>安卓渠道方处理个人信息列表</u></a>》。</p>\n" +
                                    "</body>";
                        }

                        setHtmlText(contentTextView, contentSecond);
                        // Cleared only after the second page is showing, so the next agree tap
                        // takes the closing branch.
                        firstStep = false;
                    } else {
                        if (!isActivityValid("FatiguePlatform", context)) {
                            Log.d("FatiguePlatform", "initDialogListener disagreeBtn context not invalid!!!");
                            return;
                        }
                        ((ViewGroup) rootView.getParent()).removeView(rootView);
                        onAgreed(context);
                    }
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so the next openUserTerm, or a fresh overlay, starts on page one.
                firstStep = true;
                ((ViewGroup) rootView.getParent()).removeView(rootView);
                onDisagreed();
            }
        });
    }

    /**
     * Null or empty html leaves the TextView unchanged. LinkMovementMethod makes the <a> links
     * clickable; setText alone would render them without click handling.
     */
    private void setHtmlText(TextView textView, String html) {
        if (!TextUtils.isEmpty(html)) {
            textView.setText(toSpanned(html));
            // 需要额外调用一次，使 a 标签点击后产生效果
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * From API 24 (N) the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used; older devices
     * get the one-argument form, which the annotation silences.
     */
    @SuppressWarnings("deprecation")
    private static Spanned toSpanned(String t) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(t, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(t);
        }
        return result;
    }

    /**
     * The order is session flag, then a synchronous preference write, then the callback. The
     * stored consent therefore already exists when onAgree runs, and later openUserTerm calls skip
     * the overlay.
     */
    private void onAgreed(Context context) {
        agreedInSession = true;
        saveAgreeCache(context);
        if (null != this.callback) {
            this.callback.onAgree();
        }
    }

    /**
     * Clears only the session flag and writes nothing to preferences, so the next openUserTerm
     * shows the overlay again.
     */
    private void onDisagreed() {
        agreedInSession = false;
        if (null != this.callback) {
            callback.onDisagree();
        }
    }

    /**
     * Side effect: sets assetTerm, which the agree listener later reads for page two. A non-empty
     * asset contentPart1 wins; otherwise the text is chosen by channelId. Example: channelId 44
     * with no matching asset entry returns the case 44 string.
     */
    private String getContentHtml(Context context) {
        String result = null;
        assetTerm = findAssetTerm(context);
        if (null != assetTerm && !TextUtils.isEmpty(assetTerm.getContentPart1())) {
            result = assetTerm.getContentPart1();
            Log.d("FatiguePlatform", "use asset contentFirst");
        } else {
            // Case labels follow the CHANNEL_CODES values. A channel added to the map without a
            // case here gets the default text.
            switch (channelId) {
                case 3://360
                    result = "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过360渠道使用我们的服务，360渠道SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://sqhd.u.360.cn/prod_use_agreement.html\" target=\"_blank\" t=\"360手游SDK用户协议\">360手游SDK用户协议</a></u>、<u><a href=\"http://sqhd.u.360.cn/ue_plan.html\" target=\"_blank\" t=\"360手游SDK隐私政策\">隐私政策</a></u>。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";
                    break;
                case 6://小米
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过小米渠道使用我们的服务，小米SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"https://privacy.mi.com/xiaomigame-sdk/zh_CN/\" target=\"_blank\" t=\"小米游戏服务隐私政策\">小米游戏服务隐私政策</a></u>》。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                case 8://oppo
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过欢太渠道登录和使用我们的手游服务时，欢太渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用欢太<u><a href=\"https://ie-activity-cn.heytapimage.com/ie-activity/staticActivity/kpmYVr/htmls/kpmYVr.html\" target=\"_blank\" t=\"合作游戏SDK个人信息保护政策\">合作游戏SDK个人信息保护政策</a></u>。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                case 23://4399
                    result = "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过4399渠道使用我们的服务，4399渠道SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://ptlogin.4399.com/www_resource/protocol.html\" target=\"_blank\" t=\"4399通行证用户服务协议\">4399通行证用户服务协议</a></u>。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";
                    break;
                case 29://爱奇艺
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过爱奇艺渠道使用我们的服务，爱奇艺SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=18\" target=\"_blank\" t=\"爱奇艺游戏隐私政策\">爱奇艺游戏隐私政策</a></u>。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                case 43://金立
                    result = "<body> <!-- 温馨提示2-1 --> <p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过金立渠道使用我们的服务，金立渠道SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用金立<u><a href=\"https://dev-game.gionee.com/help/page/id/174.html\" target=\"_blank\" t=\"金立SDK隐私政策\">隐私政策</a></u>。<br/> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p> </body>";
                    break;
                case 44://酷派
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过酷派渠道使用我们的服务，酷派SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://static.coolpad.com/help/coolpad_agreement.html\" target=\"_blank\" t=\"酷派用户协议\">酷派用户协议</a></u>、<u><a href=\"https://static.coolpad.com/help/coolpad_privacy.html\" target=\"_blank\" t=\"酷派SDK隐私政策\">酷派隐私政策</a></u>。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                case 78://52tt
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过TT玩加渠道使用我们的服务，TT玩加SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"http://tg.ttwanjia.com/tt/yisi20210316.html\" target=\"_blank\" t=\"TT玩加隐私保护指引\">TT玩加隐私保护指引</a></u>》。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                case 123://哔哩哔哩
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份证号码和姓名以满足实名认证要求。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如您通过bilibili渠道登录和使用我们的手游服务时，bilibili渠道SDK通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用bilibili<u><a href=\"https://game.bilibili.com/yhxy/\" target=\"_blank\" t=\"哔哩哔哩游戏中心用户协议\">游戏中心用户协议</a></u>、<u><a href=\"https://www.bilibili.com/blackboard/privacy-h5.html\" target=\"_blank\" t=\"哔哩哔哩隐私政策\">隐私政策</a></u>。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                case 126://斗鱼
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过斗鱼渠道使用我们的服务，斗鱼SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用《<u><a href=\"https://www.douyu.com/cms/ptgz/202007/31/16102.shtml\" target=\"_blank\" t=\"斗鱼用户注册协议\">斗鱼用户注册协议</a></u>》、《<u><a href=\"https://www.douyu.com/cms/ptgz/202008/06/16154.shtml\" target=\"_blank\" t=\"斗鱼隐私权协议\">斗鱼隐私权协议</a></u>》。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                // Unlike the other cases, this text has no second-page counterpart shown, because
                // channel 154 closes on the first agree tap.
                case 154://游戏饭
                    result = "<body> <!-- 温馨提示1-0 --> <p>欢迎您使用安久科技的服务！我们将按照 《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"安久科技用户协议</\">安久科技用户协议</a>》向您提供服务，并按照《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"安久科技个人信息保护政策\">安久科技个人信息保护政策</a>》与《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"安久科技儿童个人信息保护指引\">安久科技儿童个人信息保护指引</a>》收集和处理您的个人信息。</p> <p><b><u>请您仔细阅读并充分理解上述协议，尤其以粗体字进行标注的条款。</u></b></p> <p><b>点击“同意”表示您已理解并接受：</b></p> <p>《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=8d9d27f9-aff5-4598-8272-5376a0989982\" target=\"_blank\" t=\"安久科技用户协议\">安久科技用户协议</a>》 《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=adc2d417-0701-4f28-9e43-648c91a6042d\" target=\"_blank\" t=\"安久科技个人信息保护政策\">安久科技个人信息保护政策</a>》《<a href=\"https://protocol.youxifan.com/protocol?recordUuid=f75bfedc-931f-4d46-906d-bd80e297c75a\" target=\"_blank\" t=\"安久科技儿童个人信息保护指引\">安久科技儿童个人信息保护指引</a>》</p> </body>";
                    break;
                case 166://虎牙
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过虎牙渠道使用我们的服务，虎牙联运SDK所收集的您的个人信息参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用<u><a href=\"https://hd.huya.com/huyaDIYzt/6811/pc/index.html#diySetTab=1\" target=\"_blank\" t=\"虎牙游戏联运SDK隐私政策\">虎牙游戏联运SDK隐私政策</a></u>。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
                // Also single-page (177), so the user sees only this text before consent is
                // stored.
                case 177://TapTap篝火测试
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用云间录游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://games.yunjian.example/safestatic/privacy.html\" target=\"_blank\"><u>云间录个人信息保护政策</u></a>》。同意个人信息保护政策<b>并不表示</b>政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议。</p>\n" +
                            "</body>";
                    break;
                // Reached for channelId 0 (no mapping found) and for any mapped id without its own
                // case.
                default:
                    //兜底文案
                    result = "<body>\n" +
                            "<!-- 温馨提示2-1 -->\n" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用星河游戏服务！<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用我们的服务前，请您审慎阅读《<a href=\"https://static.xinghe.example/www/contract.html\" target=\"_blank\"><u>星河游戏用户协议</u></a>》《<a href=\"https://static.xinghe.example/www/privacy.html\" target=\"_blank\"><u>星河游戏个人信息保护政策</u></a>》。<b>同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息</b>，如：<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您注册星河游戏账号时，需提交手机号或电子邮箱地址。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您开启游戏服务前，需提交身份信息以进行实名认证。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 当您使用游戏、客服等功能时，我们会收集您相应的个人信息，届时会另行取得您的同意或基于其他合法性基础处理您的个人信息。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;· 如您通过渠道方等第三方登录和使用我们的手游服务时，该第三方通过我们的服务所收集的个人信息可以参见<u><a href=\"https://static.xinghe.example/www/channelprivacy.html\" target=\"_blank\" t=\"星河渠道方信息收集与分享情况表\">这里</a></u>，并适用该第三方的隐私政策。<br/>\n" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击“同意”即代表您已阅读并同意上述协议及文件。</p>\n" +
                            "</body>";
                    break;
            }
        }
        return result;
    }

    private <T> T fromJson(String json, Type type) {
        T obj = null;
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            obj = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * True only for a non-null Activity that is not finishing; any other Context, such as an
     * Application, counts as invalid. Destroyed state is not checked separately.
     */
    private boolean isActivityValid(String tag, Context context) {
        if (null != context) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    Log.d(tag, "isActivityInvalid " + context.getClass().getName() + " is finishing!!!");
                    return false;
                }
                return true;
            } else {
                Log.d(tag, "isActivityInvalid " + context.getClass().getName() + " is Not Activity!!!");
            }
        } else {
            Log.d(tag, "isActivityInvalid context is NULL!!!");
        }
        return false;
    }

    //获取资源文件Id
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Goes through the application context, so the same preferences file is used whichever
     * activity shows the overlay. commit writes synchronously; its boolean result is not checked.
     */
    private void saveAgreeCache(Context context) {
        if (null == context) {
            Log.d("FatiguePlatform", "saveUserTermCacheAgree context null!");
            return;
        }
        Log.d("FatiguePlatform", "saveUserTermCacheAgree");
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putBoolean(SP_KEY_AGREE, true).commit();
            Log.d("FatiguePlatform", "saveUserTermCacheAgree isLocalAgree=true");
        }

    }

    /**
     * Returns false for a null context or an absent key. Only a stored true skips the overlay.
     */
    private boolean isAgreeCached(Context context) {
        if (null == context) {
            Log.d("FatiguePlatform", "isUserTermCacheAgree context null!");
            return false;
        }
        Log.d("FatiguePlatform", "isUserTermCacheAgree");
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            boolean isLocalAgree = preferences.getBoolean(SP_KEY_AGREE, false);
            Log.d("FatiguePlatform", "isUserTermCacheAgree isLocalAgree=" + isLocalAgree);
            return isLocalAgree;
        } else {
            Log.d("FatiguePlatform", "isUserTermCacheAgree sharedPreferences null.");
        }
        return false;
    }

    //从类路径中的渠道标记文件读取渠道SDK名称
    private String readChannelName() {
        final String DEFAULT_CHANNEL_FILE_NAME_IN_ASSETS = "/wellevia/sdk/" +
                "ver_onesdk_channel.txt";
        InputStream aSinput = UserTermManager.class.getResourceAsStream(DEFAULT_CHANNEL_FILE_NAME_IN_ASSETS);
        String content = "";// 用于存储返回的内容
        String line;// 用于存储行
        StringBuilder sb = new StringBuilder();// 用于存储文件内容
        try {
            // Decodes with the platform default charset. Lines are joined with \n, which keeps the
            // JSON intact for the parse below.
            InputStreamReader streamReader = new InputStreamReader(aSinput);
            BufferedReader reader = new BufferedReader(streamReader);
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            aSinput.close();
        } catch (Exception e) {
            Log.d("FatiguePlatform", "getResourceAsStream no ver_onesdk_channel.txt");
        }
        content = sb.toString();// 获取到文件的全部内容了
        if (TextUtils.isEmpty(content)) {
            Log.d("FatiguePlatform", "oneChannel");
        }

        String channelName = null;
        try {
            // Parses the whole file as one ChannelInfo JSON object. A missing or malformed object,
            // or an absent sdkName key, returns null, and openUserTerm then leaves channelId
            // unchanged.
            if (!TextUtils.isEmpty(content)) {
                ChannelInfo channelInfo = fromJson(content, new TypeToken<ChannelInfo>() {
                }.getType());
                if (null != channelInfo) {
                    channelName = channelInfo.getSdkName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * Decodes the whole array; null data returns null, which readPrivacyJson passes on as having
     * no asset.
     */
    public static String decodeBytes(byte[] data, String charset)
    {
        if (data == null)
        {
            Log.e("FatiguePlatform","UserTermManager getString charset may not be null or empty");
            return null;
        }
        return decodeBytesRange(data, 0, data.length, charset);
    }

    /**
     * Null data or a null or empty charset name returns null. An unsupported charset falls back to
     * the platform default. The range is not checked here: for a 10-byte array, index 0 and length
     * 10 decode all of it, while a range past the end makes the String constructor throw.
     */
    public static String decodeBytesRange(byte[] data, int originalIndex, int originalLength, String charset)
    {
        if (data == null)
        {
            Log.e("FatiguePlatform","UserTermManager getString charset may not be null or empty");
            return null;
        }
        if ((charset == null) || (charset.length() == 0))
        {
            Log.e("FatiguePlatform","UserTermManager getString charset may not be null or empty");
            return null;
        }
        try
        {
            return new String(data, originalIndex, originalLength, charset);
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(data, originalIndex, originalLength);
        }
    }

    /**
     * 用户条款任一按钮回调接口
     */
    public interface UserTermCallback {

        /**
         * 同意
         */
        void onAgree();

        /**
         * 不同意
         */
        void onDisagree();

    }
}
