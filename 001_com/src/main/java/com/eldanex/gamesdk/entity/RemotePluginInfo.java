/*
 * A game plugin package as offered remotely (its address, MD5, versions and status) together with
 * the local path it was saved to. Equality and hashing ignore localPath, so a saved copy still
 * matches the offer it came from.
 */
package com.eldanex.gamesdk.entity;

import java.util.Objects;

/** The remote game plugin offered by the plugin config server (JSON), and where it was saved. */
public class RemotePluginInfo {
    public String packageAddress;
    public String packageMd5;
    public String pluginVersion;
    public String gamePluginBaseVersionCode;
    public String containerVersionName;
    public int status;
    /**
     * This is the only field with a setter. The others are filled directly, since they are public.
     */
    public String localPath;

    public String getPackageAddress() {
        return packageAddress;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public String getGamePluginBaseVersionCode() {
        return gamePluginBaseVersionCode;
    }

    public String getContainerVersionName() {
        return containerVersionName;
    }

    public int getStatus() {
        return status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The same plugin package: address, MD5 and versions equal (the local path aside). */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) answers false without a separate check.
        if (!(o instanceof RemotePluginInfo)) {
            return false;
        }
        RemotePluginInfo other = (RemotePluginInfo) o;
        // status is an int and is compared with ==. The strings go through Objects.equals, so two
        // nulls count as equal.
        return status == other.status && Objects.equals(packageAddress, other.packageAddress)
                && Objects.equals(packageMd5, other.packageMd5) && Objects.equals(pluginVersion, other.pluginVersion)
                && Objects.equals(gamePluginBaseVersionCode, other.gamePluginBaseVersionCode)
                && Objects.equals(containerVersionName, other.containerVersionName);
    }

    @Override
    public int hashCode() {
        // Hashes three of the six fields that equals compares. Objects that are equal agree on
        // these three, so they still hash alike.
        return Objects.hash(packageAddress, packageMd5, pluginVersion);
    }
}
