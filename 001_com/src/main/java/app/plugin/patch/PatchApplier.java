/*
 * Contract for building a new APK from an old APK and a patch file.
 */
package app.plugin.patch;

import java.io.File;

// 插件文件合成接口，按 PatchType 选择实现
public interface PatchApplier {
    void applyPatch(File oldApk, File patchFile, File newApk);

}
