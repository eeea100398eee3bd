/*
 * Exercises the plugin framework's own update entry, AgilePlugin.update, against StandInServer. A
 * newer release is downloaded, MD5-checked and installed; a package whose published MD5 differs is
 * discarded with the version unchanged; and a server reset returns the plugin to its base version.
 * setUp points the updater back at the network and works out the next version number; each test
 * publishes a release for it, calls update and reads the result codes. tearDown resets the version
 * because the process is shared across tests.
 */
package aplugin.core.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import aplugin.core.download.DownloadHub;
import aplugin.core.install.UpdateResult;
import app.download.HashUtils;
import app.plugin.update.PluginPackages;
import app.plugin.update.PluginUpdateJobsTest;
import standin.server.PluginUpdateService;
import standin.server.StandInServer;

/** The plugin framework's own update, run by the host's update call: check, download, verify, install. */
@RunWith(RobolectricTestRunner.class)
public class PluginFrameworkUpdateTest {
    private AgilePlugin plugin;
    private long next;

    @Before
    public void setUp() {
        StandInServer.start();
        // A manual update before (one process) left the plugin framework on its local-file client and info.
        DownloadHub.httpClient = null;
        PluginUpdater.infoProvider = new UpdateProtocolImpl();
        AgilePluginManager.instance().initPluginInfo((Application) ApplicationProvider.getApplicationContext());
        plugin = AgilePluginManager.instance().getPlugin("wl_game");
        // The release is always one above the installed version, e.g. installed "1" gives next =
        // 2, so the server has something newer to offer.
        next = Long.parseLong(plugin.getVersionCode()) + 1;
    }

    /** The host outlives the test (one process): later tests find the plugin at its base version. */
    @After
    public void tearDown() {
        plugin.resetVersion();
    }

    private String publish(byte[] apk) {
        // The path carries next, so each release gets its own file on the server.
        String path = "framework/wl_game-" + next + ".apk";
        PluginUpdateService.publishFile("plugin-update.example", path, apk);
        return System.getProperty("url.plugin-update.example") + "/" + path;
    }

    @Test
    public void hostUpdateDownloadsVerifiesAndTakesTheNewerVersion() throws Exception {
        byte[] apk = PluginPackages.apk("wl_game", next);
        // The MD5 is published in upper case while the bytes are the same, so the expected success
        // shows that the comparison accepts upper case.
        PluginUpdateService.publishRelease("wl_game", next, 0, publish(apk), HashUtils.md5(apk).toUpperCase(), apk.length);

        UpdateResult result = plugin.update();

        assertEquals(1, result.resultCode);
        assertEquals(String.valueOf(next), result.newVersionCode);
        assertEquals(String.valueOf(next), PluginUpdateJobsTest.started("wl_game"));
        assertArrayEquals(apk, Files.readAllBytes(new File(plugin.getApkFilePath()).toPath()));

        // Asked again, the server has nothing newer.
        assertEquals(0, plugin.update().resultCode);
    }

    @Test
    public void aPackageWithAnotherMd5IsDeletedAndTheVersionKept() throws Exception {
        String before = plugin.getVersionCode();
        byte[] apk = PluginPackages.apk("wl_game", next);
        // The published MD5 is that of a single zero byte, so it cannot match the package.
        PluginUpdateService.publishRelease("wl_game", next, 0, publish(apk), HashUtils.md5(new byte[1]), apk.length);

        UpdateResult result = plugin.update();

        assertEquals(-1, result.resultCode);
        assertEquals(103, result.errorCode);
        assertEquals(before, plugin.getVersionCode());
        // Builds the path the new version would have had by swapping the version directory in the
        // current APK path, to show that the rejected download was removed.
        assertFalse(new File(plugin.getApkFilePath().replace("/" + before + "/", "/" + next + "/")).exists());
    }

    @Test
    public void serverCanResetThePluginToItsBaseVersion() {
        plugin.upgradeVersion("7");
        // Publishes version 1 with type 2 and no file, size or MD5; update answers this with
        // result code 3 and the base version.
        PluginUpdateService.publishRelease("wl_game", 1, 2, "", "", 0);

        UpdateResult result = plugin.update();

        assertEquals(3, result.resultCode);
        assertEquals("1", plugin.getVersionCode());
    }
}
