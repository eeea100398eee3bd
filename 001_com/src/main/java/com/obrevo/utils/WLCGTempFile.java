/*
 * Wraps a temporary file as a Closeable so that try-with-resources deletes it in close.
 * deleteOnExit also covers files that are never closed. An IOException from creation escapes the
 * constructor through @SneakyThrows.
 */
package com.obrevo.utils;

import com.obrevo.utils.log.WLLog;

import java.io.Closeable;
import java.io.File;

import app.util.text.TextLogUtils;
import lombok.SneakyThrows;

public class WLCGTempFile implements Closeable {

	public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("TempFile");

	public final File file;

	@SneakyThrows
	public WLCGTempFile(final String prefix, final String suffix) {
		// Appending "_" means a two-character prefix already meets createTempFile's
		// three-character minimum; for example, "ab" and "png" give a name starting "ab_" and
		// ending "_png".
		file = File.createTempFile(TextLogUtils.concat(prefix, "_"), "_" + suffix);

		if (!file.exists()) {
			final boolean ret = file.createNewFile();
			WLLog.v(TAG, file.getName() + " retry createNewFile:" + ret);
		}

		file.deleteOnExit();
	}

	@Override
	public void close() {
		WLLog.v(TAG, file.getName() + " delete:" + file.delete());
	}

}
