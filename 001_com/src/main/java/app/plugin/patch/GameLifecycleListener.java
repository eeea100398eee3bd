/*
 * Callback contract for game start, pause, resume and exit, which PluginUpdater registers its
 * chosen updaters under.
 */
package app.plugin.patch;

import com.obrevo.utils.prototol.GameSchemeEnum;

public interface GameLifecycleListener {

    /**
     * 游戏启动
     */
    void onGameStart(GameSchemeEnum schemeEnum);

    /**
     * 游戏暂停
     */
    void onGamePause();

    /**
     * 游戏恢复
     */
    void onGameResume();

    /**
     * 游戏退出
     */
    void onGameExit(boolean isFinish);
}
