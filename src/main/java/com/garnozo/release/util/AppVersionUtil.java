/*
 * Reads the app's version code and name from PackageManager, starts the system installer for a
 * downloaded APK, and tracks per key which version code was last recorded. isUpToDate compares the
 * current code with the one saveVersionCode stored under the same key in the same private
 * preferences file.
 */
package com.garnozo.release.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class AppVersionUtil {

	public static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		// 12 is returned as-is when the package lookup fails.
		int version = 12;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;

	}

	public static String getVersionName(Context context)
			throws NameNotFoundException {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		return info.versionName;

	}

	public static void installApk(Context context, File file) {
		// Nothing happens for a missing, empty or null file or for a null context.
		if (file != null && file.exists() && context != null
				&& file.length() != 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}

	}

	public static boolean isUpToDate(Context context, String key) {
		if (context != null && key != null && !"".equalsIgnoreCase(key)) {
			int versionCode = getVersionCode(context);
			SharedPreferences sp = context.getSharedPreferences("",
					Context.MODE_PRIVATE);
			int savedVersionCode = sp.getInt(key, -1);
			// An unsaved key reads as -1, so the result is false before the first saveVersionCode.
			// For example, a saved 11 with a current 12 gives false, and a saved 12 gives true.
			if (savedVersionCode < versionCode) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	public static void saveVersionCode(Context context, String key) {
		if (context != null && key != null && !"".equalsIgnoreCase(key)) {
			int versionCode = getVersionCode(context);
			SharedPreferences sp = context.getSharedPreferences("",
					Context.MODE_PRIVATE);
			// commit writes synchronously, so a later isUpToDate sees the new value.
			sp.edit().putInt(key, versionCode).commit();
		}
	}

}
