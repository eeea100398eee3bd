/*
 * Checks, one by one, the conditions a manual update through WLCGConfig.updatePlugin must meet,
 * reading only the codes in its result. They are the MD5, the plugin name, the package version
 * against the requested one, being newer unless rolled back, download retries, free space, and the
 * patch MD5 and patcher choice. whole and patch each publish data, build a request with a chosen
 * MD5 source and hand it to PluginUpdateJobsTest.update, which blocks until the callback fires.
 * setUp registers ample free space, so only the free-space test runs short.
 */
package app.plugin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.test.core.app.ApplicationProvider;

import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Random;

import app.download.HashUtils;
import aplugin.core.storage.PluginPaths;
import standin.server.StandInServer;

/** The checks a manual update rests on, each seen in the result WLCGConfig.updatePlugin hands back. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateRulesTest {

    @Before
    public void setUp() {
        StandInServer.start();
        ApplicationProvider.getApplicationContext();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    /**
     * name is built into the APK while the request always names wl_game, and packageVersion may
     * differ from version, so either mismatch can be staged; md5Of null means the package's own
     * bytes.
     */
    private static WLPluginUpdateResult whole(String name, long packageVersion, long version, int type, byte[] md5Of) throws Exception {
        byte[] apk = PluginPackages.apk(name, packageVersion);
        WLPluginUpdate update = new WLPluginUpdate();
        update.setPluginName("wl_game");
        update.setVersionCode(version);
        update.setUpdateType(type);
        update.setPluginPath(PluginUpdateJobsTest.publish(name + "-" + packageVersion + "-" + type + ".apk", apk));
        update.setPluginMD5(HashUtils.md5(md5Of == null ? apk : md5Of));
        return PluginUpdateJobsTest.update(update);
    }

    /**
     * Always asks for version 7; fileName goes into the published path, whose name the SDK uses to
     * pick the patcher.
     */
    private static WLPluginUpdateResult patch(String fileName, byte[] patch, byte[] md5Of) {
        WLPatchPluginUpdate update = new WLPatchPluginUpdate();
        update.setPluginName("wl_game");
        update.setVersionCode(7);
        update.setPatchPath(PluginUpdateJobsTest.publish(fileName, patch));
        update.setPatchMD5(HashUtils.md5(md5Of));
        return PluginUpdateJobsTest.update(update);
    }

    @Test
    public void wholePackageMustMatchMd5NameAndVersionAndBeNewerUnlessRolledBack() throws Exception {
        // The MD5 of one zero byte never matches the package, and no copy for version 3 may stay
        // on disk afterwards.
        WLPluginUpdateResult wrongMd5 = whole("wl_game", 3, 3, 0, new byte[1]);
        assertEquals(220, wrongMd5.updateResultCode);
        assertEquals(103, wrongMd5.errorCode);
        File copied = new File(PluginPaths.get(ZennoRioService.getInstance().getHostApplication()).pathFor("wl_game", "3"));
        assertFalse(copied.exists());

        // A package built under another plugin name, then one built as version 4 but requested as
        // 3, each produce their own error code.
        assertEquals(-3004, whole("wl_other", 3, 3, 0, null).errorCode);
        assertEquals(-203, whole("wl_game", 4, 3, 0, null).errorCode);

        // The installed version is the base, 1: an update to it is refused, a rollback to it is installed.
        assertEquals(101, whole("wl_game", 1, 1, 0, null).errorCode);
        assertEquals(210, whole("wl_game", 1, 1, 3, null).updateResultCode);
    }

    @Test
    public void downloadThatKeepsFailingIsRetriedOnceThenReported() {
        WLPluginUpdate update = new WLPluginUpdate();
        update.setPluginName("wl_game");
        update.setVersionCode(8);
        update.setPluginPath(System.getProperty("url.plugin-update.example") + "/manual/missing-8.apk");
        // The file was never published, so every download fails; the SDK retries once and then
        // reports error 107 before any MD5 check matters.
        update.setPluginMD5("0");
        WLPluginUpdateResult result = PluginUpdateJobsTest.update(update);
        assertEquals(220, result.updateResultCode);
        assertEquals(107, result.errorCode);
    }

    @Test
    public void packageNeedsFourTimesItsSizeFree() throws Exception {
        // Only one block is free, far below the four times the package size the SDK asks for.
        ShadowStatFs.registerStats("/", 1 << 20, 1, 1);
        WLPluginUpdateResult result = whole("wl_game", 3, 3, 0, null);
        assertEquals(220, result.updateResultCode);
        assertEquals(-3006, result.errorCode);
    }

    @Test
    public void patchMustMatchItsMd5AndIsAppliedByTheTypeItsFileNameNames() {
        byte[] broken = new byte[4096];
        // Seeded random bytes, the same each run, that neither patcher can apply.
        new Random(3).nextBytes(broken);
        assertEquals(-3103, patch("hdiffpatch_a.patch", broken, new byte[1]).errorCode);
        // The native patcher (HDIFF_PATCH, also for names of no known type) fails with a patch error,
        // the stream patcher of hdiff archives with an I/O error.
        WLPluginUpdateResult hdiff = patch("hdiffpatch_b.patch", broken, broken);
        assertEquals(270, hdiff.updateResultCode);
        assertEquals(-3104, hdiff.errorCode);
        assertEquals(-3104, patch("c.patch", broken, broken).errorCode);
        assertEquals(-3120, patch("hdiff_archive_d.patch", broken, broken).errorCode);
    }
}
