/*
 * Strategy PluginUpdater uses to build the update request and to turn a string into UpdateInfo2.
 */
package aplugin.core.update;

import android.content.Context;

import com.calbetra.agileplugin.AgilePlugin;

public interface UpdateInfoProvider
{
    CheckUpdateInfo getUpdateInfo(Context context, AgilePlugin plugin);

    UpdateInfo2 getPluginInfo(String string);
}
