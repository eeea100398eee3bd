/*
 * An install-state listener that only logs. For suspend, success and failure it writes the
 * tracker's plugin name at info level, or at error level for failure. It then dumps the whole
 * tracker as JSON.
 */
package app.plugin.install;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import app.util.text.TextLogUtils;
import aplugin.core.InstallStateListener;
import aplugin.core.install.InstallTracker;

public class PluginInstallLogger implements InstallStateListener {

    /**
     * Static, so every instance and any outside reader share this one tag.
     */
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PluginInstall");

    @Override
    public void onInitSuspend(InstallTracker installTracker) {
        WLLog.i(logTag, TextLogUtils.builderOf("plugin install Suspend：").append(installTracker.pluginName).toString());
        // The JSON dump follows each one-line summary, recording the tracker's full state next to
        // the plugin name.
        WLLog.printJson(logTag, WLCGCommonUtils.toJSONString(installTracker));
    }

    @Override
    public void onInitSuccess(InstallTracker installTracker) {
        WLLog.i(logTag,TextLogUtils.builderOf("plugin install Success：pluginName：").append(installTracker.pluginName).toString());
        WLLog.printJson(logTag, WLCGCommonUtils.toJSONString(installTracker));
    }

    @Override
    public void onInitFailure(InstallTracker installTracker) {
        WLLog.e(logTag,TextLogUtils.builderOf("plugin install fail：pluginName：").append(installTracker.pluginName).toString());
        WLLog.printJson(logTag, WLCGCommonUtils.toJSONString(installTracker));
    }
}
