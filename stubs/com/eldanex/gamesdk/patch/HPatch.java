/*
 * Stand-in for the native HDiffPatch patcher (JNI library) that the SDK calls as HPatch.patch. It hands the
 * work on to the served bsdiff port io.sigpipe:jbsdiff: a patch is what io.sigpipe.jbsdiff.Diff makes from
 * the old and the new file. Returns 0 on success, a negative code on failure, as the callers read it.
 */
package com.eldanex.gamesdk.patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

public final class HPatch {
    private HPatch() {
    }

    /** Writes outPath from oldPath and patchPath; bufferSize (the native memory limit) is not needed here. */
    public static int patch(String oldPath, String patchPath, String outPath, long bufferSize) {
        File oldFile = new File(oldPath);
        File patchFile = new File(patchPath);
        if (!oldFile.isFile() || !patchFile.isFile()) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(outPath)) {
            Patch.patch(Files.readAllBytes(oldFile.toPath()), Files.readAllBytes(patchFile.toPath()), out);
            return 0;
        } catch (IOException e) {
            return -3;
        } catch (Exception e) {
            return -2;
        }
    }
}
