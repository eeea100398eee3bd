package app.plugin.patch;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

public abstract class WholeUpdateBase implements GameLifecycleListener {

    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("AbsWholeUpdate");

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
     * 更新整包
     *
     * @param application  系统 application
     * @param oldPlugin    需要更新的插件
     * @param updateBean    插件更新bean
     * @param updateListener 监听器
     */
    public abstract void performUpdate(final Application application, AgilePlugin oldPlugin, WLPluginUpdate updateBean, final WLPluginUpdateListener updateListener);

    /**
     * whole file rollback
     *
     * @param application the AgilePluginApplication
     * @param oldPlugin    old plugin info
     * @param updateBean    new plugin info which will rollback to
     * @param updateListener listener
     **/
    public abstract void performRollback(final Application application, AgilePlugin oldPlugin, WLPluginUpdate updateBean, final WLPluginUpdateListener updateListener);

}
