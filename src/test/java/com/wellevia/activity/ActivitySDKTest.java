/*
 * Drives ActivitySDK with a Robolectric host Activity and the server from StandInServer.start().
 * Before each test, the SDK is initialised with sign info, a JS action listener that records each
 * event and answers "done <event>", and a close listener; the user uid is set to u7. When the SDK
 * opens a page it starts ActivityWebActivity. The tests build that screen from the started intent
 * and reach its WebView shadow and the JsBridge registered under JS_NAME. They cover page loading,
 * background colour, two-way JS messages, list requests, survey callbacks, closing, cached award
 * data and calls made before init.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellevia.activity.bean.open.ActivityWebViewConfig;
import com.wellevia.activity.models.GameUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitySDKTest {
    private final ActivitySDK sdk = ActivitySDK.getInstance();
    /**
     * Shared by the config listeners and the tests' own lambdas; assertions check its exact order.
     */
    private final List<String> events = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(host, new ActivityConfig.Builder().addSignInfo("1001", "key")
                .setOnJsActionListener((event, callBack) -> {
                    events.add("action " + event);
                    callBack.onResult("done " + event);
                })
                .setOnWebCloseListener(() -> events.add("config close"))
                .build());
        sdk.setGameUserInfo(host, new GameUserInfo.Builder().setAppId("1001").setUid("u7").setToken("t").build());
    }

    @After
    public void tearDown() {
        sdk.release();
        // Idling after release runs any posts left on the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times at 10 ms, idling the main looper before each read so callbacks posted
     * there can run. It returns the first non-null value and throws AssertionError after about 5
     * s.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the web screen that the SDK asked the host to start. */
    private ActivityController<ActivityWebActivity> openedPage() {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one, or null.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no web screen started", intent);
        // setup() runs create, start and resume, so the page has built its WebView and loaded its
        // URL.
        return Robolectric.buildActivity(ActivityWebActivity.class, intent).setup();
    }

    private static ShadowWebView web(ActivityWebActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // This expects the WebView to be the first child of the first child of the content view; a
        // layout change there breaks the helper.
        return shadowOf((WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void pageOpensInItsScreenAndAJsCallIsAnswered() {
        sdk.showWebViewWithUrl(host, "https://support.service.example/m/sdk_kf3/index.html");
        ActivityWebActivity page = openedPage().get();
        ShadowWebView web = web(page);
        assertEquals("https://support.service.example/m/sdk_kf3/index.html", web.getLastLoadedUrl());

        ActivityWebActivity.JsBridge bridge = (ActivityWebActivity.JsBridge) web.getJavascriptInterface(ActivityWebActivity.JS_NAME);
        // The callback id "7" is echoed as the first argument of onNativeResult; the idle lets the
        // listener and the script run on the main thread.
        bridge.action("{\"action\":\"share\"}", "7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("action {\"action\":\"share\"}"), events);
        // The listener's answer is passed as a quoted JS string, with its inner quotes escaped.
        assertEquals("window.onNativeResult && window.onNativeResult(\"7\",\"done {\\\"action\\\":\\\"share\\\"}\")",
                web.getLastEvaluatedJavascript());
    }

    @Test
    public void pageWithAnEmptyBackgroundColourOpensClear() {
        sdk.showWebViewWithConfig(host, new ActivityWebViewConfig.Builder()
                .setUrl("https://support.service.example/m/sdk_kf3/index.html").setBackgroundColorHex("").build());
        ActivityWebActivity page = openedPage().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // An empty hex colour string gives the page's root view a transparent ColorDrawable.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertEquals("https://support.service.example/m/sdk_kf3/index.html", web(page).getLastLoadedUrl());
    }

    @Test
    public void activityListLoadsFromTheServer() throws Exception {
        AtomicReference<String> list = new AtomicReference<>();
        sdk.getActivityList(host, "1001", (ok, data) -> list.set(ok + " " + data));
        String answer = await(list::get);
        // The answer is the ok flag followed by the data, here a JSON array holding both activity
        // ids.
        assertTrue(answer, answer.startsWith("true ["));
        assertTrue(answer, answer.contains("\"actId\":\"1001_a1\"") && answer.contains("\"actId\":\"1001_m1\""));
    }

    @Test
    public void listByTypesOpensTheServersPageOnlyWhenItHasActivities() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // Type 7 has no activities, so onFail gets CODE_EMPTY and no screen is started.
        sdk.showActivityListByTypesAndExtend(host, Collections.singletonList(7), null, listener(result));
        assertEquals("fail " + ActivitySDK.CODE_EMPTY, await(result::get));
        assertNull(shadowOf(host).getNextStartedActivity());

        result.set(null);
        HashMap<String, String> extend = new HashMap<>();
        extend.put("from", "home");
        sdk.showActivityListByTypesAndExtend(host, Collections.singletonList(2), extend, listener(result));
        assertEquals("success", await(result::get));
        String url = web(openedPage().get()).getLastLoadedUrl();
        // The page address is the server's /page/list.html, with the types and the uid from the
        // user info.
        assertTrue(url, url.contains("/page/list.html?") && url.contains("types=2") && url.contains("uid=u7"));
        // Fetching that address with a plain client shows that the server filtered the page to
        // type 2.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("Weekend double time") && !html.contains("Daily check-in"));
    }

    private static ActivitySDK.OnShowActivityListByTypeListener listener(AtomicReference<String> result) {
        return new ActivitySDK.OnShowActivityListByTypeListener() {
            @Override
            public void onFail(int code, String msg) {
                result.set("fail " + code);
            }

            @Override
            public void onSuccess() {
                result.set("success");
            }
        };
    }

    @Test
    public void jsBridgeRoutesAnswersSurveysAndClosing() {
        List<String> answers = new ArrayList<>();
        sdk.showSurveyUrl(host, "https://activity.service.example/page/survey.html?surveyId=s1",
                () -> events.add("survey close"), (surveyId, answerId) -> events.add("finish " + surveyId + " " + answerId));
        ActivityController<ActivityWebActivity> controller = openedPage();
        ShadowWebView web = web(controller.get());
        ActivityWebActivity.JsBridge bridge = (ActivityWebActivity.JsBridge) web.getJavascriptInterface(ActivityWebActivity.JS_NAME);

        // The first nativeToJs call in this test gets id "1", and an answer arrives when the page
        // calls response with that id.
        sdk.nativeToJs("{\"event\":\"hello\"}", answers::add);
        assertEquals("window.onNativeMessage && window.onNativeMessage(\"1\",\"{\\\"event\\\":\\\"hello\\\"}\")",
                web.getLastEvaluatedJavascript());
        // An unknown id is ignored, and id 1 is answered only once, so "again" is dropped.
        bridge.response("2", "unknown id");
        bridge.response("1", "hi");
        bridge.response("1", "again");
        bridge.surveyFinish("s1", "good-1");
        // surveyFinish goes to the survey's finish listener, and close finishes the page.
        bridge.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("hi"), answers);
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // The page's own close listener replaces the config's.
        assertEquals(Arrays.asList("finish s1 good-1", "survey close"), events);

        // A page opened by URL has no close listener of its own, so the config's listener runs
        // when it closes.
        sdk.showWebViewWithUrl(host, "https://support.service.example/m/sdk_kf3/index.html");
        controller = openedPage();
        // Closing from the SDK finishes the open page, and "config close" is recorded by the time
        // the page is destroyed.
        sdk.close();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(Arrays.asList("finish s1 good-1", "survey close", "config close"), events);
    }

    @Test
    public void awardIsReceivedOnceAndCachedDataStaysUntilFetchedAgain() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        // With the fifth argument true, a later call still shows received:false after the award is
        // taken, so it returns the data kept from the first fetch; false fetches again and shows
        // received:true.
        sdk.getActivityData(host, "1001", "1001_a2", params, true, false, (ok, data) -> result.set(data));
        assertTrue(await(result::get).contains("\"received\":false"));

        // The first receive succeeds, and the second fails with the message "already received".
        for (String expected : new String[]{"true", "false already received"}) {
            result.set(null);
            sdk.receiveActivityAwardsWithId(host, "1001_a2", (ok, data) -> result.set(ok ? "true" : "false " + data));
            assertEquals(expected, await(result::get));
        }

        result.set(null);
        sdk.getActivityData(host, "1001", "1001_a2", params, true, false, (ok, data) -> result.set(data));
        assertTrue(await(result::get).contains("\"received\":false"));
        result.set(null);
        sdk.getActivityData(host, "1001", "1001_a2", params, false, false, (ok, data) -> result.set(data));
        assertTrue(await(result::get).contains("\"received\":true"));
    }

    @Test
    public void requestsFailBeforeInit() throws Exception {
        // Release is called before the request, so the listener must get CODE_NOT_INIT; the
        // release in tearDown then runs a second time.
        sdk.release();
        AtomicReference<String> result = new AtomicReference<>();
        sdk.getActivityMaterialActIdExist(Collections.singletonList("1001_m1"), new ActivitySDK.OnGetArticleMaterialStatusListListener() {
            @Override
            public void onFail(int code, String msg) {
                result.set("fail " + code);
            }

            @Override
            public void onSuccess(boolean exist) {
                result.set("exist " + exist);
            }
        });
        assertEquals("fail " + ActivitySDK.CODE_NOT_INIT, await(result::get));
    }
}
