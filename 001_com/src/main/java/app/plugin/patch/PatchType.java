/*
 * Enumerates patch formats, each with a type name and a file-name prefix; create returns the first
 * type, in declaration order, whose prefix starts the given name.
 */
package app.plugin.patch;

import android.text.TextUtils;

/**
 * 差分包的类型
 */
public enum PatchType {
    @Deprecated
    ARCHIVE("archive_patcher","archive"),

    @Deprecated
    ARCHIVE_HDIFF("hdiff_archive_patcher", "hdiff_archive"),

    HDIFF_PATCH("HDIFF_PATCH", "hdiffpatch"),

    ;

    /**
     * 差分的类型名称
     */
    public String name;
    /**
     * 加载时，通过文件名称前缀判断
     */
    public String patchFileNamePrefix;

    PatchType(String name, String patchFileNamePrefix) {
        this.name = name;
        this.patchFileNamePrefix = patchFileNamePrefix;
    }

    /**
     * 根据文件名称前缀，返回对应的差分类型，未匹配时为 HDIFF_PATCH
     */
    public static PatchType create(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Order matters: for example "hdiff_archive_x" fails ARCHIVE's "archive" and matches
            // ARCHIVE_HDIFF, while "hdiffpatch_x" fails both and matches HDIFF_PATCH.
            for (PatchType item : PatchType.values()) {
                if (path.startsWith(item.patchFileNamePrefix)) {
                    return item;
                }
            }
        }
        // Null or empty names and unmatched names all fall back here.
        return HDIFF_PATCH;//默认使用HDIFF_PATCH
    }

    public String getName() {
        // The fields are public and non-final, so getters map null to "".
        return null == name ? "" : name;
    }

    public String getPatchFileNamePrefix() {
        return null == patchFileNamePrefix ? "" : patchFileNamePrefix;
    }
}
