/*
 * Chooses which plugin version the update flow should act on from the server's version list, and
 * hands the decision to a PluginUpdateDispatcher. dispatchVersionList first keeps only entries
 * that pass the checker's applicability test and its optional device id, model and equipment JSON
 * filters. It then sorts the survivors and either asks for a reset to the base version or builds
 * patch and whole-package update beans from the first sorted entry. It reads the checker's shared
 * state and overwrites its updateMessage. Each path that returns normally ends in exactly one
 * dispatchUpdate call, with code 0 or 2.
 */
package app.plugin.impl;

import android.app.Application;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;
import com.eldanex.gamesdk.entity.update.DeviceId;
import com.eldanex.gamesdk.entity.update.Equipment;
import com.eldanex.gamesdk.entity.update.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.plugin.control.PluginUpdateDispatcher;
import app.plugin.core.install.UpdateDispatchHandler;
import app.plugin.install.MarkerC;
import app.util.text.TextLogUtils;

/**
 * All fields are final and set once, so any state that changes during a check lives in the
 * PluginUpdateChecker passed in.
 */
public class PluginVersionChooser implements MarkerC {

    /**
     * Holds the log tag, the local device id, model and equipment, the base and current plugin
     * version codes, the tenant key, the URL template and updateMessage, which this class sets to
     * the chosen entry's id.
     */
    public final PluginUpdateChecker session;
    /**
     * Every dispatch casts this to PluginUpdateDispatcher, so any other UpdateDispatchHandler
     * throws ClassCastException at the first dispatch.
     */
    public final UpdateDispatchHandler resultCallback;
    public final Application application;
    public final AgilePlugin plugin;

    public PluginVersionChooser(PluginUpdateChecker session, UpdateDispatchHandler resultCallback, Application application, AgilePlugin agilePlugin) {
        this.session = session;
        this.resultCallback = resultCallback;
        this.application = application;
        this.plugin = agilePlugin;
    }

    @Override
    public void dispatchVersionList(List<PluginVersionBean> remoteVersionList) {
        // VersionListCallback passes null here when the request or parsing fails. That case and an
        // empty list both mean no update: dispatch code 0 with no beans and the unchanged
        // updateMessage.
        if (WLCGCommonUtils.isEmpty(remoteVersionList)) {
            WLLog.w(session.logTag,"plugin verison list is empty!");
            ((PluginUpdateDispatcher) resultCallback).dispatchUpdate(0, null, null,session.updateMessage);
            return;
        }

        // Collects entries that pass every filter below; any failed filter or parse exception
        // moves on to the next entry with continue.
        List<PluginVersionBean> validList = new ArrayList<>();
        for (PluginVersionBean pluginVersionBean : remoteVersionList) {
            if (!session.isPluginVersionApplicable(pluginVersionBean)) {
                continue;
            }
            // Each targeting field is a JSON array string. An empty string or an empty parsed
            // array puts no limit on that dimension; otherwise the local value must be contained
            // in the array, which depends on equals in DeviceId, Model and Equipment.
            String deviceJson = pluginVersionBean.getDeviceId();
            String modelJson = pluginVersionBean.getModel();
            String equipmentJson = pluginVersionBean.getEquipment();
            if (!TextUtils.isEmpty(deviceJson)) {
                try {
                    List<DeviceId> deviceIdList = WLCGGsonUtils.parseArray(deviceJson, DeviceId.class);
                    if (!WLCGCommonUtils.isEmpty(deviceIdList)) {
                        // Only the device id filter checks for a missing local value. When the
                        // list restricts devices and the app set no deviceId, the entry is skipped
                        // rather than matched.
                        DeviceId deviceId = session.deviceId;
                        if (deviceId == null) {
                            WLLog.w(session.logTag, "app not config deviceId,skip");
                            continue;
                        }
                        if (!deviceIdList.contains(deviceId)) {
                            WLLog.i(session.logTag, pluginVersionBean.getId() + " not found in deviceId");
                            continue;
                        }
                    }
                } catch (Exception e) {
                    TextLogUtils.logStackTrace(e, new StringBuilder().append(pluginVersionBean.getId()).append(" parse deviceId has exception:\n"), session.logTag);
                    continue;
                }
            }
            if (!TextUtils.isEmpty(modelJson)) {
                try {
                    List<Model> modelList = WLCGGsonUtils.parseArray(modelJson, Model.class);
                    // Model and equipment are compared directly with the session values. A null
                    // local value therefore matches only an array that holds a null element.
                    if (!WLCGCommonUtils.isEmpty(modelList) && !modelList.contains(session.model)) {
                        WLLog.i(session.logTag, pluginVersionBean.getId() + " not found in model");
                        continue;
                    }
                } catch (Exception e) {
                    TextLogUtils.logStackTrace(e, new StringBuilder().append(pluginVersionBean.getId()).append(" parse model has exception:\n"), session.logTag);
                    continue;
                }
            }
            if (!TextUtils.isEmpty(equipmentJson)) {
                try {
                    List<Equipment> equipmentList = WLCGGsonUtils.parseArray(equipmentJson, Equipment.class);
                    if (!WLCGCommonUtils.isEmpty(equipmentList) && !equipmentList.contains(session.equipment)) {
                        WLLog.i(session.logTag, pluginVersionBean.getId() + " not found in equipment");
                        continue;
                    }
                } catch (Exception e) {
                    TextLogUtils.logStackTrace(e, new StringBuilder().append(pluginVersionBean.getId()).append(" parse equipment has exception:\n"), session.logTag);
                    continue;
                }
            }
            validList.add(pluginVersionBean);
        }

        // No entry survived. Report the mismatch with both flags false, then dispatch code 0 with
        // no beans.
        if (WLCGCommonUtils.isEmpty(validList)) {
            session.reportUpdateResult(application, plugin, WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_update_not_compare_list, "plugin version list is empty!"), false, false);
            ((PluginUpdateDispatcher) resultCallback).dispatchUpdate(0, null, null, session.updateMessage);
            return;
        }
        // Uses PluginVersionBean's natural ordering, so its compareTo decides which entry counts
        // as first on the normal path below.
        Collections.sort(validList);


        boolean needRest2baseVersion = false;
        PluginVersionBean rollBackVersionBean = null;
        //如果列表中有需要重置的版本，则取出该重置版本
        for (PluginVersionBean versionBean : validList) {
            if (versionBean.getType() == PluginUpdateTypeEnum.RESET2BASEVERSION.value) {
                session.updateMessage = versionBean.getId();
                needRest2baseVersion = true;
                rollBackVersionBean = versionBean;
                break;
            }
        }
        if (needRest2baseVersion) {//需要回退版本到base版本
            Log.i(session.logTag, "needRest2baseVersion is true");
            // The reset entry is recorded as the plugin version before the dispatch code is
            // chosen.
            session.updatePluginVersion(rollBackVersionBean);
            // A reset is pointless when the current version already equals the base. Then code 0
            // dispatches nothing; otherwise code 2 tells the dispatcher to reset.
            if (session.pluginBaseVersionCode == session.gamePluginVersionCode) {
                Log.i(session.logTag, "plugin currentVersion is the baseVersion,skip reset2BaseVersion!!!");
                session.reportCheckProgress("插件已是最初版本，不执行回退到基础版本");
                ((PluginUpdateDispatcher) resultCallback).dispatchUpdate(0, null, null, session.updateMessage);
            } else {
                Log.i(session.logTag, "will reset2BaseVersion!!!!");
                session.reportCheckProgress("插件即将执行回退到基础版本");
                ((PluginUpdateDispatcher) resultCallback).dispatchUpdate(2, null, null, session.updateMessage);
            }
        } else {
            // Normal path: only the first sorted entry is used, for both the patch and the
            // whole-package checks.
            PluginVersionBean versionBean = validList.get(0);
            WLLog.i(session.logTag, "=================PluginVersionBean===============");
            String versionBeanJson = WLCGCommonUtils.toJSONString(versionBean);
            WLLog.printJson(session.logTag, versionBeanJson);
            session.reportCheckProgress("用来计算插件更新/回退的版本信息：" + versionBeanJson);
            session.updateMessage = versionBean.getId();
            // Stays -1 unless patch info is read. The whole-package check below uses it to see
            // whether the two sources agree.
            int serviceVersionCode = -1;
            WLPatchPluginUpdate patchPluginUpdate = null;
            String serviceAddress = versionBean.getServiceAddress();
            if (!TextUtils.isEmpty(serviceAddress)) {
                Point pluginPatchInfo = versionBean.getPluginPatchInfo();//x baseverion，y versionCode
                if (pluginPatchInfo != null) {
                    int baseVersion = pluginPatchInfo.x;
                    serviceVersionCode = pluginPatchInfo.y;
                    // A patch applies only on top of the base it was made from. With local base 4
                    // and remote x 5, no patch bean is built, but serviceVersionCode keeps y for
                    // the whole-package cross-check.
                    if (baseVersion != session.pluginBaseVersionCode) {
                        String msg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_patch_update_basever_not_compare, session.pluginBaseVersionCode, baseVersion);
                        session.reportUpdateResult(application, plugin, msg, true, true);
                    } else {
                        // For example, with y = 5: local 5 is skipped, local 3 builds an upgrade
                        // of type 0, and local 7 builds a rollback of type 3.
                        if (session.gamePluginVersionCode == serviceVersionCode) {
                            String msg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_patch_update_skip, session.gamePluginVersionCode, serviceVersionCode);
                            session.reportUpdateResult(application, plugin, msg, false, false);
                        } else {
                            patchPluginUpdate = new WLPatchPluginUpdate();
                            patchPluginUpdate.setPluginName(plugin.getPluginName());
                            patchPluginUpdate.setVersionCode(serviceVersionCode);
                            patchPluginUpdate.setTenantKey(session.tenantKey);
                            if (session.gamePluginVersionCode < serviceVersionCode) {
                                WLLog.v(session.logTag, "create patch update bean");
                                patchPluginUpdate.setUpdateType(0);
                            } else {
                                WLLog.v(session.logTag, "create patch rollback bean");
                                patchPluginUpdate.setUpdateType(3);
                            }
                            // configUrlTemplate is a format string whose placeholder takes the
                            // relative service address.
                            patchPluginUpdate.setPatchPath(String.format(session.configUrlTemplate, serviceAddress));
                            patchPluginUpdate.setPatchMD5(versionBean.getServiceMd5());
                        }
                    }
                } else {
                    // Mismatches and unreadable versions are reported with flags true, true; skips
                    // and missing URLs use false, false.
                    String msg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_patch_update_get_version_failed, versionBean.getServiceName());
                    session.reportUpdateResult(application, plugin, msg, true, true);
                }
            } else {
                session.reportUpdateResult(application, plugin,  WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_patch_remote_url_is_null), false,false);
            }
            String packageAddress = versionBean.getPackageAddress();
            WLPluginUpdate pluginUpdate = null;
            if (!TextUtils.isEmpty(packageAddress)) {
                // A negative value means no version code could be read from the package name, so
                // no whole-package bean is built.
                int wholePackageVersionCode = versionBean.getPluginVersionFromName();
                if (wholePackageVersionCode < 0) {
                    String msg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_whole_update_get_version_failed, versionBean.getPackageName());
                    session.reportUpdateResult(application, plugin, msg, true, true);
                } else {
                    // When patch info gave a version, the whole package must carry the same one.
                    // With y = 5 and package 6, the whole bean is skipped; with no patch info (-1)
                    // the check is bypassed.
                    if (serviceVersionCode != -1 && wholePackageVersionCode != serviceVersionCode) {
                        String msg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_whole_update_skip, wholePackageVersionCode, serviceVersionCode);
                        session.reportUpdateResult(application, plugin, msg, true, true);
                    } else {
                        // This follows the same rule as the patch: equal versions skip, a lower
                        // local version gives type 0 and a higher one gives type 3.
                        if (session.gamePluginVersionCode == wholePackageVersionCode) {
                            String msg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_whole_update_skip2, session.gamePluginVersionCode, wholePackageVersionCode);
                            session.reportUpdateResult(application, plugin, msg, false, false);
                        } else {
                            pluginUpdate = new WLPluginUpdate();
                            pluginUpdate.setPluginName(plugin.getPluginName());
                            pluginUpdate.setVersionCode(wholePackageVersionCode);
                            pluginUpdate.setTenantKey(session.tenantKey);
                            if (session.gamePluginVersionCode < wholePackageVersionCode) {
                                WLLog.v(session.logTag, "create whole update bean");
                                pluginUpdate.setUpdateType(0);
                            } else {
                                WLLog.v(session.logTag, "create whole rollback bean");
                                pluginUpdate.setUpdateType(3);
                            }
                            pluginUpdate.setPluginPath(String.format(session.configUrlTemplate, packageAddress));
                            pluginUpdate.setPluginMD5(versionBean.getPackageMd5());
                        }
                    }
                }
            } else {
                session.reportUpdateResult(application, plugin, WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_whole_remote_url_is_null), false, false);
            }
            // Both beans may be null, for example when both URLs are empty; code 0 is still
            // dispatched, with only this warning logged.
            if (patchPluginUpdate == null && pluginUpdate == null) {
                WLLog.w(session.logTag, "补丁更新-整包更新的bean均为null");
            }
            // The chosen entry is recorded as the plugin version whether or not any bean was
            // built.
            session.updatePluginVersion(versionBean);
            ((PluginUpdateDispatcher) resultCallback).dispatchUpdate(0, patchPluginUpdate, pluginUpdate, session.updateMessage);
        }
    }

}
