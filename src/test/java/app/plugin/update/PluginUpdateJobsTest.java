/*
 * Checks manual updates through WLCGConfig.updatePlugin end to end: whole-package updates, patches
 * applied to the base plugin bundled in the app's assets, rollbacks served from locally kept
 * copies, and a reset to the base version. Each test publishes data with publish, builds a
 * request, blocks in update for the callback's result, then compares the installed file and the
 * version the host starts next with what was published. setUp registers a receiver that collects
 * every broadcast event code into reported. update, publish and started are package-visible
 * statics because the other update tests reuse them.
 */
package app.plugin.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.download.HashUtils;
import aplugin.core.InstallStateListener;
import aplugin.core.install.InstallTracker;
import aplugin.core.storage.PluginPaths;
import standin.server.PluginUpdateService;
import standin.server.StandInServer;

/** Manual plugin updates through WLCGConfig.updatePlugin, from the app's start (DemoApplication). */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateJobsTest {
    private Application app;
    /**
     * Event codes broadcast on WLEventConstants.ACTION, collected by the receiver registered in
     * setUp.
     */
    private final List<Integer> reported = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        app = ApplicationProvider.getApplicationContext();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reported.add(intent.getIntExtra(WLEventConstants.CODE, 0));
            }
        }, new IntentFilter(WLEventConstants.ACTION));
    }

    /** The host outlives the test (one process): later tests find the plugin at its base version. */
    @After
    public void tearDown() {
        AgilePluginManager.instance().getPlugin("wl_game").resetVersion();
    }

    /**
     * Turns the callback API into a blocking call: the result sink is a list, Await pumps the main
     * looper until a result lands, and only the first one is returned.
     */
    static WLPluginUpdateResult update(WLUpdateBase update) {
        List<WLPluginUpdateResult> results = new ArrayList<>();
        WLCGConfig.updatePlugin(update, results::add);
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    /**
     * Publishes data under manual/ on the update host and returns its full download address, built
     * from the server base held in a url.* system property.
     */
    static String publish(String name, byte[] data) {
        PluginUpdateService.publishFile("plugin-update.example", "manual/" + name, data);
        return System.getProperty("url.plugin-update.example") + "/manual/" + name;
    }

    private byte[] installed(String version) throws Exception {
        // The SDK keeps the Application it was first started with.
        Application host = ZennoRioService.getInstance().getHostApplication();
        return Files.readAllBytes(new File(PluginPaths.get(host).pathFor("wl_game", version)).toPath());
    }

    /**
     * The MD5 is computed from the very bytes being published, so the check passes and the other
     * rules decide the outcome.
     */
    private static WLPluginUpdate whole(long version, byte[] apk, String path) throws Exception {
        WLPluginUpdate update = new WLPluginUpdate();
        update.setPluginName("wl_game");
        update.setVersionCode(version);
        update.setPluginPath(path);
        update.setPluginMD5(HashUtils.md5(apk));
        return update;
    }

    /** The version the plugin host starts when it next installs the plugin. */
    public static String started(String name) {
        // Install runs asynchronously; success and failure both set done, so the wait ends either
        // way and the version is read afterwards.
        AtomicBoolean done = new AtomicBoolean();
        AgilePluginManager.instance().install(name, new InstallStateListener() {
            @Override
            public void onInitSuspend(InstallTracker tracker) {
            }

            @Override
            public void onInitSuccess(InstallTracker tracker) {
                done.set(true);
            }

            @Override
            public void onInitFailure(InstallTracker tracker) {
                done.set(true);
            }
        }, null);
        Await.until(done::get);
        return AgilePluginManager.instance().getPlugin(name).getVersionCode();
    }

    @Test
    public void wholePackageIsDownloadedCheckedAndStartedNext() throws Exception {
        byte[] apk = PluginPackages.apk("wl_game", 5);

        WLPluginUpdateResult result = update(whole(5, apk, publish("wl_game-5.apk", apk)));

        assertEquals(result.extraMsg, 210, result.updateResultCode);
        assertEquals("5", result.toVersionCode);
        assertArrayEquals(apk, installed("5"));
        assertEquals("5", started("wl_game"));
        assertTrue(reported.contains(210));

        // After an update to 6, a rollback to 5 takes the whole package kept from its update; the server has
        // no copy any more.
        byte[] apk6 = PluginPackages.apk("wl_game", 6);
        assertEquals(210, update(whole(6, apk6, publish("wl_game-6.apk", apk6))).updateResultCode);
        assertEquals("6", started("wl_game"));
        // The rollback points at a file that was never published, so the only source for version 5
        // is the package kept locally from the first update.
        WLPluginUpdate rollback = whole(5, apk, System.getProperty("url.plugin-update.example") + "/manual/gone.apk");
        // Type 3 marks a rollback; without it, going from 6 down to 5 would not count as newer and
        // would be refused, as the rules test shows for a same-version update.
        rollback.setUpdateType(3);
        assertEquals(210, update(rollback).updateResultCode);
        assertEquals("5", started("wl_game"));
    }

    @Test
    public void patchIsAppliedToTheBasePluginAndTheResultInstalled() throws Exception {
        // The base plugin bundled in assets is what the patch is diffed against, since the SDK
        // applies patches to the base plugin.
        byte[] base = app.getAssets().open("plugins/wl_game.apk").readAllBytes();
        byte[] apk = PluginPackages.apk("wl_game", 6);
        // jbsdiff builds the patch, and the published file name starting with hdiffpatch_ is what
        // picks how the SDK applies it.
        byte[] patch = PluginPackages.patch(base, apk);
        WLPatchPluginUpdate update = new WLPatchPluginUpdate();
        update.setPluginName("wl_game");
        update.setVersionCode(6);
        update.setPatchPath(publish("hdiffpatch_1_6.patch", patch));
        update.setPatchMD5(HashUtils.md5(patch));

        WLPluginUpdateResult result = update(update);

        assertEquals(result.extraMsg, 260, result.updateResultCode);
        assertArrayEquals(apk, installed("6"));
        assertEquals("6", started("wl_game"));
        // applyPatchInfo reports the MD5 of the rebuilt package, which must equal that of the
        // package the patch was made from.
        assertEquals(HashUtils.md5(apk), result.applyPatchInfo.getNewPluginMD5());

        // A rollback to that version applies the patch kept from the update; the server has no copy any more.
        WLPatchPluginUpdate rollback = new WLPatchPluginUpdate();
        rollback.setPluginName("wl_game");
        rollback.setVersionCode(6);
        rollback.setUpdateType(3);
        // Again a file that was never published: the rollback has to reuse the patch kept from the
        // update, identified by the same MD5.
        rollback.setPatchPath(System.getProperty("url.plugin-update.example") + "/manual/gone.patch");
        rollback.setPatchMD5(HashUtils.md5(patch));
        assertEquals(260, update(rollback).updateResultCode);
    }

    @Test
    public void resetGoesBackToTheBaseVersion() {
        AgilePlugin plugin = AgilePluginManager.instance().getPlugin("wl_game");
        // Moves the recorded version away from the base first, so the reset has something to undo.
        plugin.upgradeVersion("9");
        WLPluginUpdate reset = new WLPluginUpdate();
        reset.setPluginName("wl_game");
        // Type 2 asks for a reset, which needs no version, path or MD5.
        reset.setUpdateType(2);

        WLPluginUpdateResult result = update(reset);

        assertEquals(233, result.updateResultCode);
        assertEquals("1", plugin.getVersionCode());
    }
}
