/*
 * Reads metadata and resources from an APK file on disk without installing it. Every method calls
 * PackageManager.getPackageArchiveInfo with the same flags value. Each method parses the archive
 * again on its own, and nothing is cached between calls. The version and application-name lookups
 * swallow failures and return -1 or null, while getResources rethrows any failure unchanged.
 */
package app.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.obrevo.utils.WLCGTAGUtils;

import java.io.File;

import app.util.text.TextLogUtils;

public class PackageArchiveUtils {

	/**
	 * Log tag passed to TextLogUtils when a lookup fails.
	 */
	public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PackageManager");

	/**
	 * Returns null, without throwing, when the archive cannot be parsed.
	 */
	public static PackageInfo getPackageInfo(Context context, File file) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 16384);
	}

	public static long getFileVersionCode(Context context, File file) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 16384);
			// Below Android P only the int versionCode field exists; from P on the long version
			// code is read.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				//noinspection deprecation
				return packageInfo.versionCode;
			}
			return packageInfo.getLongVersionCode();
		} catch (Exception e) {
			// A null PackageInfo from an unreadable archive fails with NullPointerException and
			// ends up as -1, the same as any other error.
			e.printStackTrace();
			TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("getFileVersionCode fail："), logTag);
			return -1;
		}
	}

	public static Resources getResources(Context context, File file, String ownerPackageName) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 16384);
			// The parsed ApplicationInfo is filled in before getResourcesForApplication: the
			// native library dir is cleared, the data dir is set, both source dirs point at the
			// archive, and shared libraries are copied from the host app.
			packageInfo.applicationInfo.nativeLibraryDir = null;
			File dataDir;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				dataDir = context.getDataDir();
			} else {
				// Before N there is no Context.getDataDir, so a subfolder of the files dir named
				// after ownerPackageName is used, and mkdirs creates it if absent.
				dataDir = new File(context.getFilesDir(), ownerPackageName);
			}
			dataDir.mkdirs();

			packageInfo.applicationInfo.dataDir = dataDir.getAbsolutePath();
			String publicSourceDir = file.getAbsolutePath();
			PackageManager pm = context.getPackageManager();
			packageInfo.applicationInfo.publicSourceDir = publicSourceDir;
			packageInfo.applicationInfo.sourceDir = publicSourceDir;
			packageInfo.applicationInfo.sharedLibraryFiles = context.getApplicationInfo().sharedLibraryFiles;

			return pm.getResourcesForApplication(packageInfo.applicationInfo);
		} catch (Throwable rethrow) {
			// Checked exceptions such as NameNotFoundException leave this method unwrapped,
			// through sneakyRethrow.
			throw sneakyRethrow(rethrow);
		}
	}

	/**
	 * The cast targets a type variable that is erased at runtime, so the original Throwable is
	 * thrown as-is without being declared; the return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		//noinspection unchecked
		throw (T) t;
	}

	public static String getFileApplicationName(Context context, File file) {
		String className = null;

		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 16384);
			// className is null when the manifest names no Application class, so a null result
			// means either that case or a failure.
			className = packageInfo.applicationInfo.className;
		} catch (Exception e) {
			e.printStackTrace();
			TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("getFileApplicationName fail："), logTag);
		}

		return className;
	}

}
