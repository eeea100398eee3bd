/*
 * Mutable holder for a patch-based rollback. It keeps the plugin, the application, the patch
 * update entity, the cached file with its MD5, the tenant key, the name and the version, all
 * public and null until set, plus a per-instance log tag.
 */
package plugin.rollback;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGTAGUtils;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

import java.io.File;

public class RollbackPatchInfo {

    public final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("RollbackPatch");

    public AgilePlugin plugin;

    public Application application;

    public WLPatchPluginUpdate pluginUpdateBean;

    public File cacheFile;

    public String cacheMd5;

    public String tenantKey;

    public String pluginName;

    public String pluginVersion;

    public RollbackPatchInfo() {
    }

}
