/*
 * Exercises the cloud game SDK under Robolectric against the StandInServer services. It checks
 * what the SDK's calls deliver to the game and crash plugins, to listeners, to local broadcasts
 * and to the report collector. The class setup publishes, for one tenant, a decoder whitelist
 * naming the test device's model and a static config with crash settings. Every test first calls
 * game(), which waits for the plugin and for the SDK's worker pool to settle, and then drives
 * WLCGConfig or ZennoRioService. The SDK and plugin managers are singletons shared by all tests,
 * so the tests that blank their fields put them back before ending.
 */
package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.brimemex.zennorio.client_core.ui.HomeTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.CodecTypeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.ENCUtils;
import com.obrevo.utils.WLCGAsyncTask;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import app.plugin.control.CrashCatchManager;
import app.plugin.control.GamePluginManager;
import standin.plugin.crash.CrashPluginApplication;
import standin.plugin.game.StandInGame;
import standin.server.ReportService;
import standin.server.SdkConfigService;
import standin.server.StandInServer;

/** The cloud SDK as DemoApplication starts it: plugin install, queued calls, nodes, game, config, reports. */
@RunWith(RobolectricTestRunner.class)
public class CloudSdkTest {
    /**
     * Tenant id under which the config service publishes. The tests expect it in the game plugin's
     * init line, in the crash settings' tenantId and as the report sign parameter.
     */
    static final String TENANT = "YOUR_APP_ID";

    @BeforeClass
    public static void startServers() {
        StandInServer.start();
        // The whitelist names this device's Build.MODEL under H264, which is why the codec type
        // checked later comes out as H264.
        SdkConfigService.publishWhiteList(TENANT, "{\"H264\":[{\"m\":\"" + android.os.Build.MODEL + "\"}]}");
        // crash_report_enable true later shows as crashUpload true in the crash plugin's settings.
        // crash_init_domain is the reportUrlDomain that the replay test sees replaced.
        SdkConfigService.publishStaticConfig(TENANT, "{\"crash_config\":{\"crash_init_domain\":\"https://crash.example\","
                + "\"crash_report_enable\":true},\"container_config\":{\"autoUpdate\":false}}");
    }

    private final Application app = ApplicationProvider.getApplicationContext();
    private final ZennoRioService service = ZennoRioService.getInstance();

    /** The game plugin, once the start's own plugin init (on the SDK's local worker threads) is done. */
    private StandInGame game() {
        // Both the field and an idle, empty pool are required, so a test never reads the plugin's
        // received log while start-up work on that pool may still be adding to it.
        await(() -> service.mGamePluginImpl != null && WLCGAsyncTask.mLocalThreadPool.getActiveCount() == 0
                && WLCGAsyncTask.mLocalThreadPool.getQueue().isEmpty());
        return (StandInGame) service.mGamePluginImpl;
    }

    private Map<String, Object> crashSettings() {
        // Returns the crash catcher's own settings map rather than a snapshot, so tests can keep
        // it and await later keys on it, such as init, crashUpload or firstGameScreenTime.
        await(() -> CrashCatchManager.getInstance().crashCatch != null);
        return ((CrashPluginApplication.StandInCrashCatch) CrashCatchManager.getInstance().crashCatch).settings;
    }

    /**
     * Records each callback as text: a success as its result, a failure as "error <code>" without
     * the message. It uses a copy-on-write list that the polling test thread can read while
     * callbacks arrive from other threads.
     */
    static class Results implements ResultCallBackListener {
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void success(String result) {
            got.add(result);
        }

        @Override
        public void error(int code, String msg) {
            got.add("error " + code);
        }
    }

    @Test
    public void startInstallsBothPluginsAndTellsTheListenerOnTheMainThread() {
        StandInGame game = game();
        assertEquals("1.0.1", WLCGConfig.getGamePluginSDKVersion());
        // the queued init reached the plugin with the app's url and tenant
        assertTrue(game.received.toString(), game.received.contains("init:" + StandInServer.base()
                + "/game-platform," + TENANT));
        assertEquals(TENANT, crashSettings().get("tenantId"));
        await(() -> Boolean.TRUE.equals(crashSettings().get("init")));

        WLPluginInstallResult[] result = new WLPluginInstallResult[1];
        boolean[] onMain = new boolean[1];
        // A further init after the install still answers its listener. The result, code 110 here,
        // comes back through the main looper, which await idles, so onMain records true.
        WLCGConfig.init(StandInServer.base(), app, TENANT, "secret", r -> {
            result[0] = r;
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        });
        await(() -> result[0] != null);
        assertEquals(110, result[0].installResultCode);
        assertTrue(onMain[0]);
    }

    @Test
    public void failedInstallRetriesThenFailsQueuedCallsAndTheListener() {
        game();
        GamePluginManager manager = GamePluginManager.getInstance();
        // Pointing the plugin's application class at a name that does not exist makes every
        // install try fail. The manager and service fields are cleared next so that initGamePlugin
        // below sees no installed game and no earlier result.
        AgilePluginManager.instance().getPlugin("wl_game").getPluginInfo().application = "missing.PluginApp";
        manager.installResult = null;
        manager.game = null;
        manager.installCount = 0;
        service.mGamePluginImpl = null;
        List<String> events = new CopyOnWriteArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getIntExtra("wlcg_event_type", 0) + ":" + intent.getIntExtra("wlcg_event_code", 0));
            }
        };
        // Registered before initGamePlugin so that no broadcast of a failed try is missed; the
        // finally block unregisters it.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("wlcg_event_action"));
        try {
            List<Integer> codes = new CopyOnWriteArrayList<>();
            service.initGamePlugin(r -> codes.add(r.installResultCode));
            Results nodes = new Results();
            WLCGConfig.getNodeList(nodes);
            await(() -> !codes.isEmpty());
            // Three tries end in one answer: the listener hears 120 once rather than once per try,
            // while installCount shows the three tries.
            assertEquals(List.of(120), codes);
            assertEquals(3, manager.installCount);
            // the call queued while installing gets the failure; later calls are refused at once
            assertEquals(List.of("error 120"), nodes.got);
            Results late = new Results();
            // Checked with no await, because the refusal is given within the call itself.
            WLCGConfig.getNodeList("game1", late);
            assertEquals(List.of("error 120"), late.got);
            // each failed try was broadcast and posted to the collector
            await(() -> events.containsAll(List.of("100:121", "100:120")));
            List<String> posts = ReportService.received("collect.example/collect/mb/producer");
            // The collector list is re-read on each poll, and at least two posts carrying code 121
            // are required.
            await(() -> posts.stream().filter(p -> p.contains("\"e\":\"121\"")).count() >= 2);
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
            // Puts back the real plugin class and clears the stored failure and try count, then
            // reinstalls with no listener. game() waits for that install so the tests after this
            // one find a working plugin.
            AgilePluginManager.instance().getPlugin("wl_game").getPluginInfo().application =
                    "standin.plugin.game.GamePluginApplication";
            manager.failedResult = null;
            manager.installCount = 0;
            service.initGamePlugin(null);
            game();
        }
    }

    @Test
    public void callsBeforeTheGameIsReadyAreReplayedByPriority() {
        game();
        GamePluginManager manager = GamePluginManager.getInstance();
        StandInGame ready = (StandInGame) manager.game;
        manager.game = null;
        service.mGamePluginImpl = null;
        // Blanking the manager's game and the service's plugin makes the calls below queue.
        // Clearing the task list first leaves only these three to replay.
        manager.delayTaskList.clear();
        // Arrival order is setReceiveDateTime, openDebug, getNodeList, so openDebug coming out
        // first below can only come from priority.
        WLCGConfig.setReceiveDateTime(1);
        WLCGConfig.openDebug(true);
        Results nodes = new Results();
        WLCGConfig.getNodeList("game1", nodes);
        // Cleared after queuing and before the plugin is put back, so received holds only what
        // runDelayTasks replays, in replay order.
        ready.received.clear();
        manager.game = ready;
        service.mGamePluginImpl = ready;
        // The replay reaches the plugin within this call, since the order is read straight after
        // it; only the node answer is awaited.
        manager.runDelayTasks();
        // openDebug (priority 20) before setReceiveDateTime, the node list last
        assertEquals("openDebug:true,2", ready.received.get(0));
        assertTrue(ready.received.toString(), ready.received.get(1).startsWith("setReceiveDateTime"));
        assertEquals("getNodeList:game1", ready.received.get(2));
        await(() -> !nodes.got.isEmpty());
        assertTrue(nodes.got.get(0), nodes.got.get(0).contains("\"nodeResult\""));
    }

    @Test
    public void nodeListAndStartGameGoThroughThePluginAndSaveTheGameParams() throws Exception {
        StandInGame game = game();
        Results nodes = new Results();
        WLCGConfig.getNodeList("game7", nodes);
        await(() -> !nodes.got.isEmpty());
        // The first node result echoes the id given, game7, as its lineId.
        JSONObject first = new JSONObject(nodes.got.get(0)).getJSONArray("nodeResult").getJSONObject(0);
        assertEquals("game7", first.getString("lineId"));

        // The auth data is a query string of short keys, encrypted with the SDK's own AES helper.
        // Its r value, rec9, is what the crash settings and the hotfix storage are checked for
        // below.
        String auth = ENCUtils.encryptByAES("r=rec9&t=" + TENANT + "&i=inst&n=n1&u=user9&d=dev&mr=loc&gi=g1&c=1"
                        + "&l=" + System.getProperty("url.collect.example") + "&schemeType=1",
                null, EncryptModeEnum.ONLY_AESKEY, Base64ModeEnum.DECRYPT_DATA_FROM_PAAS);
        StartGameEntity entity = new StartGameEntity();
        entity.setSdkMsg(new JSONObject().put("auth", auth).toString());
        entity.setOnlineUserId("user9");
        List<String> events = new CopyOnWriteArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Start is seen through the listener: the wait is for startGameScreen, and the first event
        // must be a startGameInfo with code 1000.
        WLCGConfig.startGame(activity, new FrameLayout(activity), entity, new GameEvents(events));
        await(() -> events.contains("screen"));
        assertTrue(events.toString(), events.get(0).startsWith("info 1000 s"));
        // recordId is rec9 from the auth data; userId is user9, the same as the auth's u value and
        // the online user id. firstGameScreenTime is awaited on the same map because it appears
        // later.
        Map<String, Object> crash = crashSettings();
        assertEquals("rec9", crash.get("recordId"));
        assertEquals("user9", crash.get("userId"));
        await(() -> crash.containsKey("firstGameScreenTime"));
        // "h" is missing from the auth data: the other params are saved all the same
        assertEquals("rec9", WLStorageFactory.getInstance().getStorageProtocol(app, "wl_hotfix_sdk").getString("recordId"));
        // The start also connects the game's UDP link, which exitGame at the end of the test
        // closes again.
        assertTrue(game.isUDPConnected());

        // no sdkMsg: refused before the plugin is called
        List<String> refused = new CopyOnWriteArrayList<>();
        // No await here: the refusal, code 6100 with info CUS001, reaches the listener during the
        // startGame call.
        WLCGConfig.startGame(activity, new FrameLayout(activity), new StartGameEntity(), new GameEvents(refused));
        assertEquals(List.of("error 6100 CUS001"), refused);
        WLCGConfig.exitGame();
        await(() -> !game.isUDPConnected());
    }

    @Test
    public void inGameControlsReachThePluginAndDataComesBack() throws Exception {
        StandInGame game = game();
        List<String> events = new CopyOnWriteArrayList<>();
        StartGameEntity entity = new StartGameEntity();
        // An empty auth value still lets the game start here, since only the screen event is
        // awaited.
        entity.setSdkMsg("{\"auth\":\"\"}");
        entity.setOnlineUserId("user5");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WLCGConfig.startGame(activity, new FrameLayout(activity), entity, new GameEvents(events));
        await(() -> events.contains("screen"));
        // Cleared once the screen is shown, so received holds only the control calls made below.
        game.received.clear();
        WLCGConfig.onKeyBoardEvent(0, 29);
        // KeyEvent.KEYCODE_A is 29, so both key calls carry 29. The event's own text is cut down
        // to the word KeyEvent before comparing, so the check does not depend on the rest of its
        // text.
        WLCGConfig.defaultOnKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        WLCGConfig.onGamePadButton(1, 96, 0);
        WLCGConfig.setBitrate(4000);
        WLCGConfig.autoBitrateAdjust(1);
        WLCGConfig.setFps(60);
        WLCGConfig.openSuperResolution(true);
        WLCGConfig.keepAliveForGame();
        WLCGConfig.reconnectServer();
        // Three bytes are sent with 2, and the game data event expected back reads data 7,8.
        WLCGConfig.sendDataToGame(new byte[]{7, 8, 9}, 2);
        // Only the first two calls are checked for order; the rest are checked with containsAll in
        // any order. Super resolution goes through genericMethod under the openSR prefix.
        assertEquals(List.of("onKeyBoardEvent:0,29", "defaultOnKeyDown:29," + "KeyEvent"), game.received.subList(0, 2).stream()
                .map(s -> s.replaceAll("KeyEvent \\{.*", "KeyEvent")).collect(java.util.stream.Collectors.toList()));
        assertTrue(game.received.toString(), game.received.containsAll(List.of("onGamePadButton:1,96,0",
                "setBitrate:4000", "autoBitrateAdjust:1", "setFps:60", "keepAliveForGame", "reconnectServer",
                "sendDataToGame:2")));
        assertTrue(game.received.toString(), game.received.stream().anyMatch(s -> s.startsWith("genericMethod:openSR")));
        await(() -> events.contains("data 7,8"));
        WLCGConfig.exitGame();
        await(() -> !game.isUDPConnected());
    }

    @Test
    public void staticConfigAndWhiteListReachTheCrashAndGamePlugins() {
        StandInGame game = game();
        Map<String, Object> crash = crashSettings();
        // Each check is awaited because config from the server reaches the plugins at its own
        // time, not by the time game() returns.
        await(() -> Boolean.TRUE.equals(crash.get("crashUpload")));
        await(() -> game.received.stream().anyMatch(s -> s.startsWith("genericMethod:setGameStaticConfig")));
        await(() -> service.mDeviceWhiteEntity != null);
        assertEquals(CodecTypeEnum.H264.value, WLCGConfig.getMediaCodecType());
        await(() -> game.received.stream().anyMatch(s -> s.startsWith("setPluginDecoderWhiteList:{\"H264\"")));
    }

    @Test
    public void crashSettingsWaitForTheCrashPluginAndAreReplayed() {
        game();
        Map<String, Object> crash = crashSettings();
        Object domain = crash.get("reportUrlDomain");
        CrashCatchManager manager = CrashCatchManager.getInstance();
        ICrashCatch ready = manager.crashCatch;
        // With the crash catcher blanked, the new config is held back instead of applied, so the
        // domain stays as it was. The catcher is put back in finally so a failing check cannot
        // leave it null for later tests.
        manager.crashCatch = null;
        try {
            service.setGlobalStaticConfig("{\"crash_config\":{\"crash_init_domain\":\"https://later.example\","
                    + "\"crash_report_enable\":false}}");
            assertEquals(domain, crash.get("reportUrlDomain"));
        } finally {
            manager.crashCatch = ready;
        }
        // Draining the held tasks applies the later config: the domain becomes later.example, and
        // from crash_report_enable false, crashUpload becomes false.
        CrashCatchManager.drainTasks(manager);
        assertEquals("https://later.example", crash.get("reportUrlDomain"));
        assertEquals(false, crash.get("crashUpload"));
    }

    @Test
    public void theWorkReceiverRunsTheReportWorker() throws Exception {
        game();
        // a validated network, so that the workers' network constraint is met
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        try {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        } catch (IllegalStateException alreadyInitialized) {
            // WorkManager lives as long as the test process
        }
        List<String> reports = ReportService.received("collect.example/collect/mb/sdk");
        // Counting first means only a post made for this broadcast can satisfy the wait below.
        int before = reports.size();
        // The extras give the report worker its url, sign parameter and message. The last
        // assertion looks for the message's crash text in what the collector received.
        Intent intent = new Intent("receiver_action")
                .putExtra("receiver_type", 288)
                .putExtra("worker_tag", "report")
                .putExtra("unique_worker_name", "report-1")
                .putExtra("report_url", System.getProperty("url.collect.example") + "/collect/mb/sdk")
                .putExtra("report_sign_param", TENANT)
                .putExtra("report_message", "{\"event\":\"crash\"}");
        // LocalBroadcastManager delivers only to receivers registered when it sends, so the
        // broadcast waits for the SDK's worker receiver to exist.
        await(() -> service.mSdkWorkerReceiver != null);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        await(() -> reports.size() > before);
        assertTrue(reports.get(reports.size() - 1).contains("crash"));
    }

    /** The game's callbacks, as text. */
    static class GameEvents implements WLCGListener {
        final List<String> events;

        GameEvents(List<String> events) {
            this.events = events;
        }

        /**
         * Callbacks that no test checks are left empty.
         */
        @Override public void OnGamePadVibration(int id, int l, int r) { }
        @Override public void onCursorData(String data) { }
        @Override public void onCursorPos(int x, int y) { }
        /**
         * Joins the bytes with commas and no trailing separator: bytes 7 and 8 give data 7,8, the
         * text one test waits for.
         */
        @Override public void onGameData(byte[] data) {
            StringBuilder text = new StringBuilder("data ");
            for (int i = 0; i < data.length; i++) {
                text.append(i == 0 ? "" : ",").append(data[i]);
            }
            events.add(text.toString());
        }
        @Override public void onGameDataWithKey(String key, byte[] data) { }
        @Override public void onServerMessage(String[] msg) { }
        @Override public void showConfigView() { }
        @Override public void showGameStatisticsData(String data) { }
        /**
         * The error's data argument is left out, so the refused start reads error 6100 CUS001.
         */
        @Override public void startGameError(int code, String info, String data) {
            events.add("error " + code + " " + info);
        }
        @Override public void startGameInfo(int code, String info) {
            events.add("info " + code + " " + info);
        }
        @Override public void startGameScreen() {
            events.add("screen");
        }
        @Override public void videoCodecError(String message) { }
    }
}
