/*
 * Version record for one plugin build, with download addresses, MD5 values, sizes, banner reminder
 * settings and an update type. Beyond plain accessors, it parses numeric versions out of
 * serviceName and packageName, and compareTo uses those numbers to order records. Reset-to-base
 * records come first, then records spanning more versions, then records with a later times value.
 * getPluginPatchInfo and getPluginVersionFromName both read the digits between the last underscore
 * and the last dot, so file names must keep that layout for the ordering to work.
 */
package com.eldanex.gamesdk.entity;

import android.graphics.Point;
import android.text.TextUtils;

import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

public class PluginVersionBean implements Comparable<PluginVersionBean> {

    public String id;//id
    public String model;//标识
    public String tenantId;//租户id
    public String packageName;//插件名称
    public String serviceName;//文件名称
    public String version;//版本
    public String androidVersion;//安卓版本
    public String appPackName;//主工程包名
    public String bannerMsg;//消息提醒 > banner消息
    public String packageMd5;//插件zip MD5
    public String packageAddress;//插件zip下载地址
    public String serviceMd5;//服务插件 MD5
    public String serviceAddress;//服务插件下载地址
    public String equipment;//特定设备
    public String deviceId;//设备ID
    public String systemType;//系统类型
    public String env;//环境
    /**
     * compareTo uses this only when two records span the same number of versions; the larger value
     * sorts first.
     */
    public long times;//版本发布时间
    public int status;//强制更新状态
    public int packageLen;//文件插件 大小
    public int serviceLen;//插件 大小
    public int bannerStatus;//消息提醒 > 消息状态
    public int bannerDay;//消息提醒 > 提醒间隔天数
    public int bannerNum;//消息提醒 > 提醒次数
    /**
     * compareTo checks this against PluginUpdateTypeEnum.RESET2BASEVERSION.value to move reset
     * records ahead of all others.
     */
    public int type;//插件更新类型

    public String getAndroidVersion() {
        return androidVersion == null ? "" : androidVersion;
    }

    /**
     * Some getters turn null into "" and some, like this one, return the field as stored, so
     * whether a null check is needed depends on the getter.
     */
    public String getAppPackName() {
        return appPackName;
    }

    public int getBannerDay() {
        return bannerDay;
    }

    /**
     * 提醒
     */
    public String getBannerMsg() {
        return bannerMsg == null ? "" : bannerMsg;
    }

    /**
     * 提醒次数
     */
    public int getBannerNum() {
        return bannerNum;
    }

    public int getBannerStatus() {
        return bannerStatus;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public String getEnv() {
        return env;
    }

    public String getEquipment() {
        return equipment == null ? "" : equipment;
    }

    /**
     * 插件版本的id
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getPackageAddress() {
        return packageAddress;
    }

    public int getPackageLen() {
        return packageLen;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 从增量包文件名 "..._pluginPatch_旧版本_to_..._新版本.xxx" 中解析 (旧版本, 新版本)
     */
    public Point getPluginPatchInfo() {
        // getServiceName never returns null, so the empty check also covers an unset name.
        String name = getServiceName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int oldVer = -1;
        int newVer = -1;

        // lastIndexOf is used for both markers, so when a marker repeats, the last occurrence
        // decides which digits are read.
        int patchMarker = name.lastIndexOf("_pluginPatch_");
        int toMarker = name.lastIndexOf("_to_");
        if (patchMarker == -1 || toMarker == -1 || patchMarker > toMarker) {
            return null;
        } else {
            try {
                // 13 is the length of "_pluginPatch_", so the substring runs from just after the
                // marker up to "_to_". For "game_pluginPatch_12_to_game_15.zip" the marker is at 4
                // and "_to_" at 19, giving substring(17, 19) = "12".
                String substring = name.substring(patchMarker + 13, toMarker);
                oldVer = Integer.parseInt(substring);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A parse failure leaves oldVer at -1, and a parsed negative number also fails this
            // check, so either way no Point is returned.
            if (oldVer < 0) return null;
        }

        // The new version is the text between the last underscore and the last dot, which is
        // substring(28, 30) = "15" in the example above. A name without a dot, or with a dot
        // before the last underscore, gives null.
        int lastUnderscore = name.lastIndexOf("_");
        int lastDot = name.lastIndexOf(".");
        if (lastUnderscore == -1 || lastDot == -1 || lastUnderscore > lastDot) {
            return null;
        } else {
            try {
                String substring = name.substring(lastUnderscore + 1, lastDot);
                newVer = Integer.parseInt(substring);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (newVer < 0) return null;
        }

        // x holds the old version and y the new one, so y - x is how many versions the patch
        // spans: 3 in the example.
        return new Point(oldVer, newVer);
    }

    /**
     * Reads the version number between the last underscore and the last dot of packageName, e.g. 7
     * for "game_7.apk". Failures return negative codes: -1 for an empty or null name, -2 when the
     * underscore or dot is missing or out of order, and -3 when the text there is not an integer.
     */
    public int getPluginVersionFromName() {
        int ver = -1;
        String name = getPackageName();
        if (TextUtils.isEmpty(name)) return ver;
        int lastUnderscore = name.lastIndexOf("_");
        int lastDot = name.lastIndexOf(".");
        if (lastUnderscore == -1 || lastDot == -1 || lastUnderscore > lastDot) {
            ver = -2;
        } else {
            try {
                String substring = name.substring(lastUnderscore + 1, lastDot);
                ver = Integer.parseInt(substring);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ver = -3;
            }
        }
        return ver;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public int getServiceLen() {
        return serviceLen;
    }

    public String getServiceMd5() {
        return serviceMd5 == null ? "" : serviceMd5;
    }

    public String getServiceName() {
        return serviceName == null ? "" : serviceName;
    }

    /**
     * 强制更新标记
     */
    public int getStatus() {
        return status;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public long getTimes() {
        return times;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setBannerDay(int bannerDay) {
        this.bannerDay = bannerDay;
    }

    public void setBannerMsg(String bannerMsg) {
        this.bannerMsg = bannerMsg;
    }

    public void setBannerNum(int bannerNum) {
        this.bannerNum = bannerNum;
    }

    public void setBannerStatus(int bannerStatus) {
        this.bannerStatus = bannerStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackageAddress(String packageAddress) {
        this.packageAddress = packageAddress;
    }

    public void setPackageLen(int packageLen) {
        this.packageLen = packageLen;
    }

    public void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceLen(int serviceLen) {
        this.serviceLen = serviceLen;
    }

    public void setServiceMd5(String md5) {
        this.serviceMd5 = md5;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int compareTo(PluginVersionBean pluginVersionBean) {
        // A null argument sorts after this record.
        if (null == pluginVersionBean) return -1;

        // Type checks come before any version math: a reset record sorts ahead of a non-reset one
        // regardless of versions or times, and two reset records fall through to the span
        // comparison.
        if (getType() == PluginUpdateTypeEnum.RESET2BASEVERSION.value && pluginVersionBean.getType() != PluginUpdateTypeEnum.RESET2BASEVERSION.value) {
            return -1;
        }
        if (getType() != PluginUpdateTypeEnum.RESET2BASEVERSION.value && pluginVersionBean.getType() == PluginUpdateTypeEnum.RESET2BASEVERSION.value) {
            return 1;
        }

        // The span stays 0 when neither the patch name nor the package name and version give
        // usable numbers.
        int thisPatchTime = 0;
        Point plugInfo = getPluginPatchInfo();

        if (plugInfo != null) {
            thisPatchTime = plugInfo.y - plugInfo.x;
        } else {
            // Without patch info, the span is the version from packageName minus version. It stays
            // 0 when the name gives a negative code or version is not a positive integer. A null
            // version also throws NumberFormatException here.
            int versionFromName = getPluginVersionFromName();
            int version = 0;
            try {
                version = Integer.parseInt(getVersion());
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
            if (versionFromName >= 0 && version > 0) {
                thisPatchTime = versionFromName - version;
            }
        }

        int otherPatchTime = 0;
        Point otherPluginInfo = pluginVersionBean.getPluginPatchInfo();

        if (otherPluginInfo != null) {
            otherPatchTime = otherPluginInfo.y - otherPluginInfo.x;
        } else {
            int versionFromName2 = pluginVersionBean.getPluginVersionFromName();
            int version2 = 0;
            try {
                version2 = Integer.parseInt(pluginVersionBean.getVersion());
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
            if (versionFromName2 >= 0 && version2 > 0) {
                otherPatchTime = versionFromName2 - version2;
            }
        }

        // Subtracting this span from the other's puts larger spans first: if this spans 5 and the
        // other 3, the result is -2 and this sorts ahead.
        int diffResult = otherPatchTime - thisPatchTime;
        if (diffResult == 0) {
            // The arguments are swapped so that, on equal spans, the record with the larger times
            // sorts first.
            return Long.compare(pluginVersionBean.getTimes(), getTimes());
        }
        return diffResult;
    }

}
