/*
 * Tests PluginVersionChooser on its own. choose fills a PluginUpdateChecker session for tenant T,
 * package pkg, env live, base version 1 and a given current version, then feeds it a version list
 * of bean entries. A dispatcher subclass records the update type and the patch and whole requests
 * instead of running them, so each assertion reads what the chooser would have started. The cases
 * are a newer version as patch plus whole package, an older one as rollback, an equal one as
 * nothing, filtering by base, tenant and device, and a reset entry taking priority.
 */
package app.plugin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.update.DeviceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.plugin.control.PluginUpdateDispatcher;
import app.plugin.impl.PluginUpdateChecker;
import app.plugin.impl.PluginVersionChooser;

/** How the auto update picks patch, whole package, rollback, reset or nothing from the version list. */
@RunWith(RobolectricTestRunner.class)
public class VersionChoiceTest {
    /**
     * These start at -1 and null and are not cleared by choose, so a null asserted after a later
     * choose shows the chooser dispatched null there.
     */
    int code = -1;
    WLPatchPluginUpdate patch;
    WLPluginUpdate whole;

    private void choose(int currentVersion, PluginVersionBean... list) {
        Application app = ApplicationProvider.getApplicationContext();
        PluginUpdateChecker session = new PluginUpdateChecker();
        session.tenantKey = "T";
        session.appPackageName = "pkg";
        session.appEnv = "live";
        session.pluginBaseVersionCode = 1;
        session.gamePluginVersionCode = currentVersion;
        // The entry's address fills %s to give the download path the requests carry.
        session.configUrlTemplate = "https://files/%s";
        session.deviceId = new DeviceId("dev1");
        PluginUpdateDispatcher dispatcher = new PluginUpdateDispatcher(ZennoRioService.getInstance().mGamePluginManager) {
            @Override
            public void dispatchUpdate(int updateType, WLPatchPluginUpdate patchUpdate, WLPluginUpdate wholeUpdate, String taskId) {
                code = updateType;
                patch = patchUpdate;
                whole = wholeUpdate;
            }
        };
        new PluginVersionChooser(session, dispatcher, app, AgilePluginManager.instance().getPlugin("wl_game"))
                .dispatchVersionList(Arrays.asList(list));
    }

    /**
     * Builds an entry that passes the tenant, system, package, env and status filters; patchName
     * and wholeName serve as both name and address, and the target version is read from the names,
     * e.g. wl_game_3.apk gives 3.
     */
    private static PluginVersionBean bean(String base, int type, String patchName, String wholeName) {
        PluginVersionBean bean = new PluginVersionBean();
        // The id joins all arguments so that distinct entries get distinct ids.
        bean.setId(base + type + patchName + wholeName);
        bean.setTenantId("T");
        bean.setSystemType("1");
        bean.setAppPackName("pkg");
        bean.setEnv("live");
        bean.setStatus(1);
        bean.setVersion(base);
        bean.setType(type);
        bean.setServiceName(patchName);
        bean.setServiceAddress(patchName);
        bean.setServiceMd5("pm");
        bean.setPackageName(wholeName);
        bean.setPackageAddress(wholeName);
        bean.setPackageMd5("wm");
        return bean;
    }

    @Test
    public void newerVersionIsOfferedAsPatchAndWholeOlderAsRollbackSameAsNothing() {
        choose(1, bean("1", 0, "g_pluginPatch_1_to_g_3.patch", "wl_game_3.apk"));
        assertEquals(0, code);
        assertEquals(3, patch.getVersionCode());
        assertEquals(0, patch.getUpdateType());
        assertEquals("https://files/g_pluginPatch_1_to_g_3.patch", patch.getPatchPath());
        assertEquals(3, whole.getVersionCode());
        assertEquals("https://files/wl_game_3.apk", whole.getPluginPath());

        // With current version 5 above the listed 3, the whole package is offered as a rollback,
        // type 3.
        choose(5, bean("1", 0, null, "wl_game_3.apk"));
        assertEquals(3, whole.getUpdateType());

        choose(3, bean("1", 0, null, "wl_game_3.apk"));
        assertNull(whole);
    }

    @Test
    public void entriesOfAnotherBaseTenantOrDeviceAndMismatchedPatchOrWholeAreLeftOut() {
        PluginVersionBean otherTenant = bean("1", 0, null, "wl_game_3.apk");
        otherTenant.setTenantId("U");
        PluginVersionBean otherDevice = bean("1", 0, null, "wl_game_3.apk");
        // Only dev1 is in the session, so an entry limited to dev2 is dropped.
        otherDevice.setDeviceId("[{\"deviceId\":\"dev2\"}]");
        choose(1, bean("2", 0, null, "wl_game_3.apk"), otherTenant, otherDevice);
        assertEquals(0, code);
        assertNull(whole);

        // A patch built on another base is not offered; a whole package of another version than the patch is not.
        choose(1, bean("1", 0, "g_pluginPatch_2_to_g_3.patch", "wl_game_3.apk"));
        assertNull(patch);
        assertEquals(3, whole.getVersionCode());
        // The patch targets 3 but the whole package is version 4, so only the patch is kept.
        choose(1, bean("1", 0, "g_pluginPatch_1_to_g_3.patch", "wl_game_4.apk"));
        assertEquals(3, patch.getVersionCode());
        assertNull(whole);
    }

    @Test
    public void resetEntryWinsAndResetsOnlyAwayFromTheBase() {
        // The type 3 entry is the reset: at current version 4 it wins over the newer package and
        // dispatches type 2, while at the base version 1 the list yields type 0 with nothing to
        // install.
        choose(4, bean("1", 0, null, "wl_game_5.apk"), bean("1", 3, null, null));
        assertEquals(2, code);
        choose(1, bean("1", 0, null, "wl_game_5.apk"), bean("1", 3, null, null));
        assertEquals(0, code);
        assertNull(whole);
    }
}
