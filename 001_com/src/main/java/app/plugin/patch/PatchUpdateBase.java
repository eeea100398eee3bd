package app.plugin.patch;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

import app.plugin.install.PluginUpdateListener;

public abstract class PatchUpdateBase implements GameLifecycleListener {

    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("AbsPatchUpdate");

    @Override
    public void onGameStart(GameSchemeEnum schemeEnum) {
        WLLog.v(logTag, "onGameStart");
    }

    @Override
    public void onGamePause() {
        WLLog.v(logTag, "onGamePause");
    }

    @Override
    public void onGameResume() {
        WLLog.v(logTag, "onGameResume");
    }

    @Override
    public void onGameExit(boolean isFinish) {
        WLLog.v(logTag, "onGameExit");
    }


    /**
     * 更新差分包
     *
     * @param application    系统 application
     * @param oldPlugin       需要更新的插件
     * @param pluginUpdateBean 差分更新bean
     * @param updateListener  监听器
     */
    public abstract void performUpdate(final Application application, AgilePlugin oldPlugin, WLPatchPluginUpdate pluginUpdateBean, final PluginUpdateListener updateListener);

    /**
     * rollback the last file by patch
     *
     * @param application     the AgilePluginApplication
     * @param oldPlugin       this old plugin that will be rollback
     * @param pluginUpdateBean the new infomation which can be used to rollback
     * @param updateListener  listener
     */
    public abstract void performRollback(final Application application, AgilePlugin oldPlugin, WLPatchPluginUpdate pluginUpdateBean, final PluginUpdateListener updateListener);

}
