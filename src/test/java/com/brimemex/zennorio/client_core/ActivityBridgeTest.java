/*
 * Drives the player's data channel end to end. Each test starts a session through
 * ZennoRioActivityTest, encodes JSON calls with the app key as the game would, and feeds them to
 * StandInGame's listener. It then waits for the matching encoded reply among the bytes the game
 * received. The helpers share the player, game and key fields that play sets, so play must run
 * first in every test. Web pages that the activity SDK opens are built from the recorded intents
 * and driven through their JavaScript bridge. tearDown releases the activity SDK and resets the
 * click guard so no state carries into the next test.
 */
package com.brimemex.zennorio.client_core;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brimemex.zennorio.client_bridge.BridgeManager;
import com.brimemex.zennorio.client_bridge.OnInitListener;
import com.brimemex.zennorio.common.util.JsonBytesCodec;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.ActivityWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import standin.plugin.game.StandInGame;

/** The cloud game's SDK calls on the player's data channel: BridgeCore, ActivityBridge and OneSDKBridge, the SDKs, answers back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBridgeTest extends PlayerTestSupport {
    /**
     * The player screen of the current test, set by play; intents and resources are read from it.
     */
    private ZennoRioActivity player;
    private StandInGame game;
    /**
     * The app key from resources, set by play. call encodes with it and answer decodes with it, so
     * both need play to have run.
     */
    private String key;

    @After
    public void tearDown() throws Exception {
        // Releasing comes first, then the main looper is drained so whatever the release queued
        // runs before the next test builds its player.
        ActivitySDK.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
        // the pay's double-tap guard (the clock restarts each test)
        EvdavanTestSupport.forgetLastClick();
    }

    private void play(String schedule) {
        // Logs in and starts the session under the given schedule name; the later steps read the
        // player and game this sets.
        player = ZennoRioActivityTest.play(ZennoRioActivityTest.logIn(), schedule);
        game = ZennoRioActivityTest.game();
        // the data channel is ready once the game's first screen hid the loading layout
        await(() -> player.findViewById(R.id.ll_start_loading).getVisibility() == View.GONE);
        // Cleared only after startup, so answer sees replies to this test's calls and not what the
        // player sent while the session started.
        game.data.clear();
        key = player.getString(R.string.one_sdk_app_appkey);
    }

    /** The game sends a call to the player, encoded as the data channel carries it. */
    private void call(String type, String params) {
        // params is inserted raw, so it must already be JSON. For example, call("x", "{}") sends
        // {"type":"x","params":{}}, while a null params leaves the key out entirely instead of
        // sending null.
        String json = "{\"type\":\"" + type + "\"" + (params == null ? "" : ",\"params\":" + params) + "}";
        game.listener().onGameData(JsonBytesCodec.jsonToBytes(key, json));
    }

    /** The value of the player's answer of that type, as the game decodes it. */
    private JsonObject answer(String type) {
        // A one-slot array lets the lambda hand its match out, because locals it captures must be
        // effectively final.
        JsonObject[] found = new JsonObject[1];
        // Polls until a reply of this type arrives; replies of other types stay in game.data for
        // later answer calls.
        await(() -> {
            for (byte[] data : game.data) {
                JsonObject reply = JsonParser.parseString(JsonBytesCodec.bytesToJson(key, data)).getAsJsonObject();
                if (reply.get("type").getAsString().equals(type)) {
                    // Removing inside the for-each loop is fine here only because the loop returns
                    // at once. Since the match is consumed, a second answer for the same type
                    // waits for a new reply.
                    game.data.remove(data);
                    found[0] = reply.getAsJsonObject("value");
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The web screen the activity SDK asked the player to start, created and shown. */
    private ActivityController<ActivityWebActivity> openedPage() {
        // Intents come back in the order they were started, so any screens started before the web
        // page are skipped first.
        Intent intent = shadowOf(player).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(ActivityWebActivity.class.getName())) {
            intent = shadowOf(player).getNextStartedActivity();
        }
        // setup takes the web screen through create, start and resume and makes it visible, so its
        // views and JavaScript interface can be read.
        return Robolectric.buildActivity(ActivityWebActivity.class, intent).setup();
    }

    private long keepAlives() {
        // Counts keepAliveForGame entries among the game's recorded commands; the keep-alive test
        // compares counts before and after moving the clock.
        return game.received.stream().filter("keepAliveForGame"::equals).count();
    }

    @Test
    public void gameSetsUpTheSdkOpensAnActivityListAndAnswersThePagesAction() {
        play("sch-n1-activity");
        // setupSDK must be answered before the list is shown; the width of 640 is checked later
        // against the web view's layout.
        call("activitySDK_setupSDK", "{\"width\":640,\"height\":360,\"webSecurityDomains\":\"activity.service.example\"}");
        answer("activitySDK_onSetupFinished");
        call("activitySDK_showActivityListByTypes", "{\"typeList\":[1],\"webViewId\":\"w1\"}");
        JsonObject shown = answer("activitySDK_onShowActivityListByTypes");
        assertEquals("success", shown.get("status").getAsString());
        assertEquals("w1", shown.get("webViewId").getAsString());

        ActivityController<ActivityWebActivity> page = openedPage();
        // The web view is the first child of the content view's first child, so this lookup
        // depends on how the screen nests its views.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("types=1"));
        // the web screen has the size the game set up (pixels; one dp is one pixel here)
        assertEquals(640, webView.getLayoutParams().width);

        ((ActivityWebActivity.JsBridge) web.getJavascriptInterface(ActivityWebActivity.JS_NAME)).action("{\"claim\":\"a1\"}", "7");
        // The page's action carries callback id 7. The player forwards the event to the game with
        // its own actionId, which the game echoes back in responseToJs.
        JsonObject action = answer("activitySDK_onJsAction");
        assertEquals("{\"claim\":\"a1\"}", action.get("event").getAsString());
        call("activitySDK_responseToJs", "{\"actionId\":\"" + action.get("actionId").getAsString() + "\",\"response\":\"claimed\"}");
        // The reply to the page is evaluated through the main looper, so the looper is drained
        // before reading the last script.
        shadowOf(Looper.getMainLooper()).idle();
        // The page's callback id 7 and the game's response are passed to window.onNativeResult.
        // The call is guarded, so a page without that function does nothing.
        assertEquals("window.onNativeResult && window.onNativeResult(\"7\",\"claimed\")", web.getLastEvaluatedJavascript());

        // Finishing and destroying the page produces onWebClose, which carries the page's
        // webViewId.
        page.get().finish();
        page.destroy();
        assertEquals("w1", answer("activitySDK_onWebClose").get("webViewId").getAsString());
    }

    @Test
    public void callsThatAreUnknownOrDoNotParseGetNoAnswerAndACallWithoutParamsRuns() {
        play("sch-n1-calls");
        // An unknown type, a typeList that is a string rather than an array, and params that are
        // an array rather than an object each get no reply.
        call("activitySDK_noSuchCall", "{}");
        call("activitySDK_getActivityListByTypes", "{\"typeList\":\"one\"}");
        call("activitySDK_getActivityDetail", "[1]");
        shadowOf(Looper.getMainLooper()).idle();
        // game.data was cleared in play, so empty means none of the three calls was answered.
        assertTrue(game.data.isEmpty());

        // With params left out, getActivityList still runs and returns its list serialized as a
        // string in data.
        call("activitySDK_getActivityList", null);
        JsonObject list = answer("activitySDK_onActivityList");
        assertEquals("success", list.get("status").getAsString());
        assertTrue(list.toString(), list.get("data").getAsString().contains("1001_a1"));
    }

    @Test
    public void aPageTheGameLoadsKeepsTheGameAliveUntilItCloses() {
        play("sch-n1-web");
        call("activitySDK_setupSDK", "{}");
        answer("activitySDK_onSetupFinished");
        call("activitySDK_load", "{\"url\":\"https://activity.service.example/page/list.html?types=1\",\"webViewId\":\"w2\"}");
        ActivityController<ActivityWebActivity> page = openedPage();
        // With the page open, four seconds of main-looper time must yield at least two
        // keepAliveForGame commands; the exact rate is not pinned.
        long before = keepAlives();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(game.received.toString(), keepAlives() >= before + 2);

        page.get().finish();
        page.destroy();
        assertEquals("w2", answer("activitySDK_onWebClose").get("webViewId").getAsString());
        // After onWebClose the count must stay put over the same four seconds, so the keep-alive
        // ends with the page.
        long closed = keepAlives();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(closed, keepAlives());
    }

    @Test
    public void gamesOneSdkAndOneFunctionCallsAreAnsweredByTheSdks() {
        play("sch-n1-onesdk");
        boolean[] init = new boolean[1];
        // initOneSDK reports through its listener; only success sets the flag that await polls.
        BridgeManager.initOneSDK(player, Integer.parseInt(player.getString(R.string.one_sdk_app_id)), key, new OnInitListener() {
            @Override
            public void onInitSucceed() {
                init[0] = true;
            }

            @Override
            public void onInitFailed() {
            }
        });
        await(() -> init[0]);
        call("onesdkLogin", null);
        assertEquals("success", answer("onesdkLogin").get("status").getAsString());
        call("onesdkGetUserId", null);
        // The user id the game gets is the platform account's id with 9_ in front.
        assertEquals("9_" + EvdavanPlatform.getInstance().getCurrentAccount(player).getUserId(),
                answer("onesdkGetUserId").get("userId").getAsString());

        // the channel books the order and the pay stand-in answers unpaid
        call("onesdkPay", "{\"orderNum\":\"game-1\",\"price\":6.0,\"serverId\":3,\"productId\":\"gem6\",\"roleId\":\"r-1\"}");
        // The reply fails with PLATFORM_ORDER_PAY_FAIL but still carries a commonOrderId beginning
        // with OS.
        JsonObject pay = answer("onesdkPay");
        assertEquals(pay.toString(), "fail", pay.get("status").getAsString());
        assertEquals("PLATFORM_ORDER_PAY_FAIL", pay.get("msg").getAsString());
        assertTrue(pay.toString(), pay.get("commonOrderId").getAsString().startsWith("OS"));

        // contextId 7 must come back unchanged beside code 0, so the game can pair the answer with
        // its call.
        call("oneFunctionSDK_getUserRoleInfoList", "{\"contextId\":7}");
        JsonObject roles = answer("oneFunctionSDK_getUserRoleInfoList");
        assertEquals(0, roles.get("code").getAsInt());
        assertEquals(7, roles.get("contextId").getAsInt());
        call("onesdkLogout", null);
        assertEquals("success", answer("onesdkLogout").get("status").getAsString());
    }
}
