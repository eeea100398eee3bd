/*
 * Mutable holder for a whole-package rollback that mirrors RollbackPatchInfo, except that the
 * update entity is a WLPluginUpdate. Apart from the log tag, every field is public and null until
 * set.
 */
package plugin.rollback;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGTAGUtils;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

import java.io.File;

public class RollbackWholeInfo {

    public final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("RollbackWhole");

    public AgilePlugin plugin;

    public Application application;

    public WLPluginUpdate pluginUpdateBean;

    public File cacheFile;

    public String cacheMd5;

    public String tenantKey;

    public String pluginName;

    public String pluginVersion;

    public RollbackWholeInfo() {
    }
}
