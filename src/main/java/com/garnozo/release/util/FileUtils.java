/*
 * File helpers: finding a writable storage directory, checking paths, saving a bitmap as JPEG and
 * copying files byte for byte. IO errors are printed and not passed on.
 */
package com.garnozo.release.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/* the app's own files dir on external storage, else internal */
	public static String getStorageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files dir is used.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static boolean exists(String path, boolean isDirectory) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return isDirectory ? file.isDirectory() : file.isFile();
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(path);
			// Quality 100 is the JPEG maximum, and an existing file at the path is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyFile(String src, String dst) {
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of file, and only the len bytes actually read are written.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
