/*
 * Drives the automatic update that starts once the game plugin's install result is delivered. The
 * test publishes a version 2 package, a random-byte patch and a version list naming both, turns
 * auto update on, then pumps the main looper until the SDK broadcasts event 272. It then checks
 * that event 271 was also broadcast, that the installed file for version 2 equals the published
 * package, and that the host starts version 2. Together these show that the patch failure fell
 * back to the whole package.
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

import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.constants.WLEventConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.HashUtils;
import aplugin.core.storage.PluginPaths;
import standin.server.PluginUpdateService;
import standin.server.StandInServer;

/**
 * Auto update from the app's start: once the game plugin is installed, the version list is fetched from the
 * plugin update server, the chooser picks the patch, and when the patch fails the whole package is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateJobTest {

    @Test
    public void versionListPatchFailureFallsBackToTheWholePackage() throws Exception {
        StandInServer.start();
        // Reports ample free space for "/" so the free-space check before download does not refuse
        // the update.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        Application app = ApplicationProvider.getApplicationContext();
        List<Integer> reported = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reported.add(intent.getIntExtra(WLEventConstants.CODE, 0));
            }
        }, new IntentFilter(WLEventConstants.ACTION));

        // The tenant key is read from the SDK so the version list entry carries the tenant the
        // chooser filters on; an entry for another tenant would be left out.
        String tenant = ZennoRioService.getInstance().getTenantKey();
        WLCGConfig.setAppPackageName("samplegame");
        WLCGConfig.setAppEnv("live");
        byte[] apk = PluginPackages.apk("wl_game", 2);
        // A seeded Random gives the same 2048 bytes each run. They are no valid patch, yet their
        // published MD5 matches, so the failure comes from applying the patch and not from the MD5
        // check.
        byte[] brokenPatch = new byte[2048];
        new Random(5).nextBytes(brokenPatch);
        PluginUpdateService.publishFile("plugin-update.example", "auto/wl_game_2.apk", apk);
        PluginUpdateService.publishFile("plugin-update.example", "auto/hdiffpatch_1_2.patch", brokenPatch);
        PluginUpdateService.publishVersionList(tenant, "live", "samplegame", 1, "[{\"id\":\"task-2\",\"tenantId\":\"" + tenant
                + "\",\"systemType\":\"1\",\"appPackName\":\"samplegame\",\"env\":\"live\",\"version\":\"1\",\"type\":1,\"status\":1,"
                + "\"packageName\":\"wl_game_2.apk\",\"packageAddress\":\"auto/wl_game_2.apk\",\"packageMd5\":\"" + HashUtils.md5(apk) + "\","
                + "\"serviceName\":\"wl_game_pluginPatch_1_to_wl_game_2.patch\",\"serviceAddress\":\"auto/hdiffpatch_1_2.patch\","
                + "\"serviceMd5\":\"" + HashUtils.md5(brokenPatch) + "\"}]");
        // Set before the main looper delivers the install result, which starts the auto update.
        WLCGConfig.setPluginAutoUpdate(true);

        Application host = ZennoRioService.getInstance().getHostApplication();
        // The path is taken from the SDK's host Application, which may differ from the test's, and
        // is fixed before waiting.
        File installed = new File(PluginPaths.get(host).pathFor("wl_game", "2"));
        Await.until(() -> reported.contains(272));

        assertTrue(reported.contains(271));
        assertArrayEquals(apk, Files.readAllBytes(installed.toPath()));
        assertEquals("2", PluginUpdateJobsTest.started("wl_game"));
        // Puts the plugin back to its base version because the process is shared with the other
        // tests.
        AgilePluginManager.instance().getPlugin("wl_game").resetVersion();
    }
}
