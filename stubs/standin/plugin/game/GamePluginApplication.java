/*
 * Stand-in for the Application of the "wl_game" plugin that the plugin host (com.calbetra.agileplugin)
 * loads: hands the host the game engine stand-in (StandInGame) and the plugin's versions.
 */
package standin.plugin.game;

import android.app.Application;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.bridge.WLCGPluginInfo;

public class GamePluginApplication extends Application implements WLCGGameHandle, WLCGPluginInfo {

    private final StandInGame game = new StandInGame();

    @Override
    public WLCGGame getWLCGGame() {
        return game;
    }

    @Override
    public String getPluginName() {
        return "wl_game";
    }

    @Override
    public String getPluginVersion() {
        return game.getSdkPluginVersion();
    }

    @Override
    public int getPluginBaseVersionCode() {
        return 1;
    }
}
