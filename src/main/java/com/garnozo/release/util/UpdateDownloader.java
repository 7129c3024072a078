/*
 * Downloads an APK on a new background thread into update.apk in the directory that FileUtils
 * gives, then posts AppVersionUtil.installApk for that file to the main thread. One lazily created
 * instance holds the application context for every call. Any exception during the download is
 * printed, and no install follows.
 */
package com.garnozo.release.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the new version's APK into the storage dir, then hands it to the installer.
 */
public class UpdateDownloader {

	private static UpdateDownloader instance;
	private final Context context;

	private UpdateDownloader(Context context) {
		// The instance outlives any activity, so it keeps only the application context.
		this.context = context.getApplicationContext();
	}

	public static UpdateDownloader getInstance(Context context) {
		// The first caller's context decides; the context passed on later calls is ignored.
		if (instance == null) {
			instance = new UpdateDownloader(context);
		}
		return instance;
	}

	public void download(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Every download writes the same file name, replacing the previous APK.
					final File file = new File(FileUtils.getStorageDir(context), "update.apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					conn.disconnect();
					// Installing is handed to the main looper only after both streams are closed,
					// so the installer sees a complete file.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							AppVersionUtil.installApk(context, file);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
