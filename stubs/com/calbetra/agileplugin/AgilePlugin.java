package com.calbetra.agileplugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Method;

import aplugin.core.install.PluginInfo;
import aplugin.core.install.UpdateResult;

/**
 * Stand-in for one plugin of the plugin host (see AgilePluginManager): its info, its loaded
 * Application and its versions. The version in use, the one before it and a staged new one are kept
 * in the SharedPreferences file "agile_plugin" under "<name>.version", "<name>.previous" and
 * "<name>.new"; a plugin version's APK lies at files/agile_plugin/<name>/<version>/plugin.apk. The host takes
 * a staged version into use when it next starts or installs the plugin (or, if newer, in update()).
 */
public class AgilePlugin {

    private final AgilePluginManager manager;
    private PluginInfo mPluginInfo;
    private String mBaseVersion;
    private String mVersion;
    private Application mApplication;

    AgilePlugin(AgilePluginManager manager, PluginInfo info) {
        this.manager = manager;
        this.mPluginInfo = info;
        this.mBaseVersion = info.version;
        initPluginVersion();
    }

    private void initPluginVersion() {
        SharedPreferences prefs = prefs();
        mVersion = prefs == null ? mBaseVersion : prefs.getString(key("version"), mBaseVersion);
        mPluginInfo.version = mVersion;
    }

    private SharedPreferences prefs() {
        return manager.hostApplication == null ? null
                : manager.hostApplication.getSharedPreferences("agile_plugin", Context.MODE_PRIVATE);
    }

    private String key(String what) {
        return mPluginInfo.name + "." + what;
    }

    void load(Application application) throws Exception {
        if (manager.hostApplication != null) {
            Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(application, manager.hostApplication);
        }
        application.onCreate();
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getPluginName() {
        return mPluginInfo.name;
    }

    public String getVersionCode() {
        return mVersion;
    }

    public String getVersionName() {
        return "1.0." + mVersion;
    }

    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    public String getApkFilePath() {
        File files = manager.hostApplication == null ? new File("files") : manager.hostApplication.getFilesDir();
        return new File(files, "agile_plugin/" + mPluginInfo.name + "/" + mVersion + "/plugin.apk").getAbsolutePath();
    }

    public AgilePlugin cloneOne() {
        PluginInfo info = PluginInfo.fromJson(mPluginInfo.toJson());
        AgilePlugin copy = new AgilePlugin(manager, info);
        copy.mBaseVersion = mBaseVersion;
        copy.mVersion = mVersion;
        copy.mApplication = mApplication;
        return copy;
    }

    /** Points this (cloned) plugin at another version, whose APK prepare() then checks. */
    public boolean upgradeVersion(String version) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        mVersion = version;
        mPluginInfo.version = version;
        return true;
    }

    /** 2 when the APK of the version this plugin points at is there, -203 when it is missing or empty. */
    public int prepare() {
        File apk = new File(getApkFilePath());
        return apk.isFile() && apk.length() > 0 ? 2 : -203;
    }

    /**
     * Checks the plugin framework's update server (aplugin.core.update.PluginUpdater downloads, verifies and
     * stages a newer version, or reverts or resets); any other outcome of that check is returned as it is.
     * Then takes the staged new version ("<name>.new") into use: 1 when it changed, 0 when none is newer.
     */
    public UpdateResult update() {
        final UpdateResult[] checked = new UpdateResult[1];
        aplugin.core.update.PluginUpdater.checkUpdate(manager.hostApplication, this, new app.download.UpdateErrorListener() {
            @Override
            public void onSuccess(UpdateResult result) {
                checked[0] = result;
            }

            @Override
            public void onError(UpdateResult result) {
                checked[0] = result;
            }
        });
        if (checked[0] != null && checked[0].resultCode != 1) {
            return checked[0];
        }
        SharedPreferences prefs = prefs();
        String staged = prefs == null ? null : prefs.getString(key("new"), null);
        if (staged == null || compare(staged, mVersion) <= 0) {
            return new UpdateResult(getPluginName(), 0);
        }
        UpdateResult result = new UpdateResult(getPluginName(), 1);
        result.oldVersionCode = mVersion;
        result.oldVersionName = getVersionName();
        use(staged);
        prefs.edit().remove(key("new")).commit();
        result.newVersionCode = mVersion;
        result.newVersionName = getVersionName();
        result.detail = checked[0] == null ? "" : checked[0].detail;
        result.updated = true;
        return result;
    }

    /** Takes the staged version ("<name>.new", the one the plugin takes next) into use, as the host starts it. */
    void useStaged() {
        SharedPreferences prefs = prefs();
        String staged = prefs == null ? null : prefs.getString(key("new"), null);
        if (staged != null) {
            if (!staged.equals(mVersion)) {
                use(staged);
            }
            prefs.edit().remove(key("new")).commit();
        }
    }

    /** Back to the base version the host shipped. */
    public boolean resetVersion() {
        use(mBaseVersion);
        return true;
    }

    /** Back to the version used before the last change. */
    public void revertVersion() {
        SharedPreferences prefs = prefs();
        String previous = prefs == null ? null : prefs.getString(key("previous"), null);
        if (previous != null) {
            use(previous);
        }
    }

    private void use(String version) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key("previous"), mVersion).putString(key("version"), version).commit();
        }
        mVersion = version;
        mPluginInfo.version = version;
    }

    private static int compare(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
