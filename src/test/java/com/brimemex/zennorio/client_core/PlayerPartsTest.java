/*
 * Drives the player's floating menu, the network status bar, the data-channel codec and the
 * package download under Robolectric, each test building its own Activity. The float menu tests
 * find the menu's window among the views the shadow window manager holds and feed it synthetic
 * touch events. They then check the listener calls, the menu's visibility and the direction stored
 * in GameConfigStore. The codec test round-trips a JSON string through JsonBytesCodec. The
 * download test starts StandInServer and polls until DownloadService's callback reports a file
 * whose bytes match the server's package.
 */
package com.brimemex.zennorio.client_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brimemex.zennorio.client_core.biz.DownloadService;
import com.brimemex.zennorio.client_core.biz.callback.ResultCallback;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_core.widget.NetworkStatusBar;
import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView;
import com.brimemex.zennorio.client_core.widget.floatwindow.FloatWindowManager;
import com.brimemex.zennorio.common.util.JsonBytesCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The player's float menu, status bar, data-channel key and the package download. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPartsTest {

    /**
     * Every test reaches FloatWindowManager through getInstance, so dismissing here keeps one
     * test's menu window from being found by the next test's floatMenu lookup.
     */
    @After
    public void dismissMenu() {
        FloatWindowManager.getInstance().dismiss();
    }

    private static View floatMenu(Activity activity) {
        // The shadow lists each view added through this activity's window manager; the menu is the
        // first whose tree holds the float menu icon, and null means show added no such window.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.iv_float_menu) != null) {
                return view;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y, long down, long at) {
        // Down time and event time are separate so a gesture's events share one down time while
        // their event times advance; recycle returns the event to the pool once the view has
        // handled it.
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void floatMenuShowsItsTipOnceAndATapOpensTheDrawer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> actions = new ArrayList<>();
        FloatWindowManager.getInstance().setListener(() -> actions.add("drawer"));
        FloatWindowManager.getInstance().show(activity);
        View menu = floatMenu(activity);
        assertNotNull(menu);
        // The tip text is visible on the first show.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_float_menu_message).getVisibility());

        long down = SystemClock.uptimeMillis();
        // Down and up at the same point, 20 ms apart, make a tap: it calls the listener once and
        // hides the menu.
        touch(menu, MotionEvent.ACTION_DOWN, 20, 200, down, down);
        touch(menu, MotionEvent.ACTION_UP, 20, 200, down, down + 20);
        assertEquals(List.of("drawer"), actions);
        assertEquals(View.GONE, menu.getVisibility());

        // Showing again after a dismiss leaves the tip gone, so it appears only once.
        FloatWindowManager.getInstance().dismiss();
        FloatWindowManager.getInstance().show(activity);
        assertEquals(View.GONE, floatMenu(activity).findViewById(R.id.tv_float_menu_message).getVisibility());
    }

    @Test
    public void aSidewaysDragSnapsTheMenuToTheNearerEdgeAndIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> actions = new ArrayList<>();
        FloatWindowManager.getInstance().setListener(() -> actions.add("drawer"));
        FloatWindowManager.getInstance().show(activity);
        View menu = floatMenu(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        long down = SystemClock.uptimeMillis();
        // The drag starts near the left edge and ends 30 pixels from the right; on a
        // 320-pixel-wide display that is x 290, 30 from the right edge against 290 from the left,
        // so the menu snaps right.
        touch(menu, MotionEvent.ACTION_DOWN, 10, 200, down, down);
        touch(menu, MotionEvent.ACTION_MOVE, width - 30, 200, down, down + 20);
        touch(menu, MotionEvent.ACTION_UP, width - 30, 200, down, down + 40);
        // Advancing the main looper's clock six seconds runs work that the release posts with a
        // delay, such as the snap, before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // A drag does not count as a tap, so the drawer listener stays uncalled; the kept
        // direction is stored as its ordinal in GameConfigStore.
        assertTrue(actions.isEmpty());
        assertEquals(AbstractFloatView.Direction.RIGHT, FloatWindowManager.getInstance().getDirection());
        assertEquals(AbstractFloatView.Direction.RIGHT.ordinal(), GameConfigStore.getFloatMenuDirection(activity));
    }

    @Test
    public void detailedStatusBarDrawsTheDelayBand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkStatusBar bar = new NetworkStatusBar(activity);
        bar.setNetModel(NetworkStatusBar.NetModel.DETAIL);
        bar.setNetworkInfo(250);
        TextView network = bar.findViewById(R.id.float_setting_network);
        // Index 0 is the left compound drawable; non-empty bounds show it was sized and so will
        // draw.
        Drawable icon = network.getCompoundDrawables()[0];
        assertNotNull(icon);
        assertFalse(icon.getBounds().isEmpty());
        // A delay of 250 falls in the band drawn in the red delay color.
        assertEquals(activity.getColor(R.color.cg_net_delay_red_color), network.getCurrentTextColor());
    }

    @Test
    public void dataChannelKeyFromASixteenCharacterAppKey() {
        String json = "{\"type\":\"commonGetSafeZoneInfo\"}";
        byte[] sealed = JsonBytesCodec.jsonToBytes("0123456789abcdef", json);
        // A non-empty result only shows bytes were produced; the round trip below checks they
        // decode back to the same JSON with the same key.
        assertTrue(sealed.length > 0);
        assertEquals(json, JsonBytesCodec.bytesToJson("0123456789abcdef", sealed));
        // A longer key gives its last 16 characters.
        assertEquals(json, JsonBytesCodec.bytesToJson("0123456789abcdef",
                JsonBytesCodec.jsonToBytes("app-key-0123456789abcdef", json)));
    }

    @Test
    public void downloadServiceFetchesThePackageWithProgress() throws Exception {
        // StandInServer is started first; the package URL is its base, read from a system
        // property, plus the download path.
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = System.getProperty("url.www.zennorio.example") + "/download/zennorio-2.apk";
        List<Integer> progress = new ArrayList<>();
        List<String> done = new ArrayList<>();
        // onStatus collects progress values, and onMessage or onFailure end the wait by adding to
        // done; a failure becomes a string that fails the file name check below.
        DownloadService.getInstance().download(activity, url, new ResultCallback() {
            @Override
            public void onStatus(int status) {
                progress.add(status);
            }

            @Override
            public void onMessage(String message) {
                done.add(message);
            }

            @Override
            public void onFailure(int err, String message) {
                done.add("failed " + err + " " + message);
            }
        });
        // Polls for up to 10 seconds: the sleep gives other threads time, and idling the main
        // looper runs callbacks posted to it, which Robolectric's paused looper does not run on
        // its own.
        long until = System.currentTimeMillis() + 10000;
        while (done.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one completion is expected, its message being the saved file's path; the last
        // progress value must be 100 and the file's bytes must equal what the server serves for
        // that path.
        assertEquals(1, done.size());
        File file = new File(done.get(0));
        assertEquals("zennorio-2.apk", file.getName());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        byte[] expected = standin.server.OfficialSiteService.packageBytes("/download/zennorio-2.apk");
        assertTrue(java.util.Arrays.equals(expected, Files.readAllBytes(file.toPath())));
    }
}
