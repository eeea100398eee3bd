package app.plugin.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brimemex.zennorio.client_player.DemoApplication;
import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.ZennoRioService;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.download.HashUtils;
import app.plugin.api.PluginConfigSource;
import app.plugin.impl.DefaultPluginConfig;
import standin.plugin.game.GamePluginApplication;
import standin.server.PluginUpdateService;
import standin.server.StandInServer;

/**
 * Remote plugin load before install, in an app whose plugin config asks for it: the plugin info comes from the
 * plugin config server, the newer remote plugin is downloaded, checked and installed by the host.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (a fresh process for the SDK's singletons), so that this app's config is read at install.
@Config(application = RemotePluginLoadJobTest.RemotePluginApp.class, instrumentedPackages = "app.plugin.update")
public class RemotePluginLoadJobTest {
    static byte[] remoteApk;
    /** The url.<host> settings of the other sandbox's stand-in server, given back when this class is done. */
    static Map<Object, Object> otherServer;

    @AfterClass
    public static void giveBackServerUrls() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("url."));
        System.getProperties().putAll(otherServer);
    }

    /** The remote plugin's Application; its base version is the one the SDK's plugin config names. */
    public static class RemoteGamePlugin extends GamePluginApplication {
        @Override
        public int getPluginBaseVersionCode() {
            return 202004;
        }
    }

    /** The app, with its plugin config asking for the remote plugin; the server has it before the app starts. */
    public static class RemotePluginApp extends DemoApplication {
        @Override
        public void onCreate() {
            otherServer = new HashMap<>();
            System.getProperties().forEach((k, v) -> {
                if (k.toString().startsWith("url.")) {
                    otherServer.put(k, v);
                }
            });
            try {
                StandInServer.start();
                ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
                remoteApk = PluginPackages.apk("wl_game", 202005, RemoteGamePlugin.class.getName());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            PluginUpdateService.publishFile("plugin-config.example", "remote/wl_game_202005.apk", remoteApk);
            PluginUpdateService.publishPluginInfo("YOUR_APP_ID", "WL_20240528_4.0.0", 202004, "[{\"status\":1,"
                    + "\"gamePluginBaseVersionCode\":\"202004\",\"containerVersionName\":\"WL_20240528_4.0.0\","
                    + "\"pluginVersion\":\"202005\",\"packageAddress\":\"remote/wl_game_202005.apk\","
                    + "\"packageMd5\":\"" + HashUtils.md5(remoteApk) + "\"}]");
            ZennoRioService.getInstance();
            ((DefaultPluginConfig) WLCGProtocolService.getService(PluginConfigSource.class)).getConfig(this).setLoadRemotePlugin(true);
            super.onCreate();
        }
    }

    @Test
    public void newerRemotePluginIsDownloadedCheckedAndInstalled() throws Exception {
        AgilePlugin plugin = AgilePluginManager.instance().getPlugin("wl_game");
        Await.until(() -> ZennoRioService.getInstance().mGamePluginManager.checkGameReady(null));

        assertEquals("202005", plugin.getVersionCode());
        assertArrayEquals(remoteApk, Files.readAllBytes(new File(plugin.getPluginInfo().path).toPath()));
    }
}
