/*
 * Activity base that wraps its context for custom fonts, keeps a message receiver registered while
 * it lives, and offers toasts, a device id lookup and a complaint type request. Its main flow is
 * getting a picture. showPhotoChooser leads to takePhoto or pickFromGallery, which set filePath
 * and start another activity. The returned intent must then be passed to handleMediaResult with
 * the same request code. That method copies or saves the image at filePath, downsamples it and
 * turns it upright by its EXIF tag. filePath and mediaDuration are the state these steps share.
 */
package com.garnozo.release.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garnozo.release.R;
import com.garnozo.release.data.DataService;
import com.garnozo.release.data.DataServiceImpl;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

	/**
	 * Request codes passed to startActivityForResult and checked by handleMediaResult; any other
	 * code, such as 5, takes its video or audio branch.
	 */
	public static int REQUEST_NONE = 0;
	public static int REQUEST_CAMERA = 1;
	public static int REQUEST_GALLERY = 2;

	/**
	 * Set to this in onCreate, so it is null before that.
	 */
	public Context activityContext = null ;
	public DataService dataService = new DataServiceImpl();
	protected BaseApplication application;
	public String storageDir = "";
	/**
	 * Target path for the result: takePhoto and pickFromGallery set it to storageDir plus a
	 * millisecond timestamp, and handleMediaResult may append the source extension or replace it
	 * with the media file's own path.
	 */
	public String filePath = "";
	/**
	 * Length in whole seconds of the last video or audio result, at least 1 once handleMediaResult
	 * has set it.
	 */
	public int mediaDuration = 0;


	private String tag = "BaseActivity";
	private Matrix rotationMatrix = new Matrix();
	/**
	 * Created with this activity, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver messageReceiver = new ActivityMessageReceiver(this);

	/**
	 * Picks the BitmapFactory sample factor as the larger of the rounded height and width ratios,
	 * so the decoded image is at most about the requested size. Example: a 1920 by 2560 image
	 * against 480 by 800 gives widthRatio round(4.0) = 4 and heightRatio round(3.2) = 3, so 4; an
	 * image within both limits gives 1.
	 */
	private static int calculateInSampleSize(Options options, int width,
			int height) {

		int inSampleSize = 1;

		final int imageHeight = options.outHeight;
		final int imageWidth = options.outWidth;

		if (imageHeight > height || imageWidth > width) {
			final int heightRatio = Math.round((float) imageHeight
					/ height);
			final int widthRatio = Math.round((float) imageWidth
					/ width);

			inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so the Calligraphy font default set in BaseApplication applies to
		// this activity's views.
		super.attachBaseContext(new uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper(newBase));
	}

	/**
	 * Returns an empty string when the telephony lookup throws; the exception is only printed.
	 */
	public String getDeviceId(Context context) {
		String szImei = "";
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			szImei = TelephonyMgr.getDeviceId();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return szImei;
	}

	protected void onMessageReceived() {

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityContext = this ;
		this.application = (BaseApplication) getApplication();
		// storageDir must be set here, because takePhoto and pickFromGallery build filePath from
		// it.
		this.storageDir = FileUtils.getStorageDir(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garnozo.release.message");
		registerReceiver(this.messageReceiver, filter);
	};

	protected void onDestroy() {

		// Unregistering throws if the receiver is not registered; the error is ignored so
		// super.onDestroy still runs.
		try {
			unregisterReceiver(this.messageReceiver);
		} catch (Exception e) {
			// pass
		}

		super.onDestroy();
	};

	protected void onPause() {
		super.onPause();
		com.e.a.b_2.a(this);
	};

	protected void onResume() {
		super.onResume();

		com.e.a.b_2.b(this);
	};

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Decodes in two passes: the first only reads the size into options so inSampleSize can be set
	 * for a 480 by 800 bound, and the second decodes the sampled pixels. The bitmap is then
	 * redrawn through rotationMatrix by the EXIF angle; a missing file returns null.
	 */
	public Bitmap loadRotatedBitmap(String pathName) {
		if (FileUtils.exists(pathName, false)) {
			Bitmap result = null;

			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, options);
			options.inSampleSize = calculateInSampleSize(options, 480, 800);
			options.inJustDecodeBounds = false;
			result = BitmapFactory.decodeFile(pathName, options);

			this.rotationMatrix.setRotate(getExifRotation(pathName));
			result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
					result.getHeight(), this.rotationMatrix, true);

			return result;
		} else {
			return null;
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, including normal,
	 * flipped or absent, and a read failure give 0.
	 */
	public int getExifRotation(String imgPath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns true only when filePath names an existing file at the end; any exception is logged
	 * and yields false, and a null intent yields false without any work.
	 */
	public boolean handleMediaResult(Intent data, int requestCode) {
		boolean result = false;

		if (data != null) {
			Uri uri = data.getData();
			Cursor cursor = null;
			ContentResolver cr = this.getContentResolver();

			try {
				// With no uri, a picture result is taken from the bitmap in the "data" extra and
				// written straight to filePath.
				if (uri == null) {
					Bitmap bitmap = null;

					if (requestCode == REQUEST_CAMERA
							|| requestCode == REQUEST_GALLERY) {
						Bundle bundle = data.getExtras();

						if (bundle != null) {
							Object obj = bundle.get("data");
							if (obj == null) {
								bitmap = null;
							} else {
								bitmap = (Bitmap) obj;
							}

							if (bitmap != null) {
								FileUtils.saveBitmap(bitmap, this.filePath);
							}
						}
					}
				} else {
					// Pictures need only the file path column; other request codes also read the
					// duration column.
					if (requestCode == REQUEST_CAMERA
							|| requestCode == REQUEST_GALLERY) {
						cursor = cr.query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
					} else {
						cursor = cr.query(uri,
								new String[] { MediaStore.Video.Media.DATA,
										MediaStore.Video.Media.DURATION }, null,
								null, null);
					}

					// When the provider gives no cursor, the uri's encoded path becomes filePath
					// directly.
					if (cursor == null) {
						// request code 5 carries its duration in the "audio_duration" extra
						if (requestCode == 5) {
							this.filePath = uri.getEncodedPath();
							mediaDuration = data.getIntExtra("audio_duration",
									0);
							// Converts milliseconds to whole seconds with a floor of 1: 2500 gives
							// 2, and 800 gives 0, which becomes 1.
							mediaDuration = mediaDuration / 1000 == 0 ? 1
									: mediaDuration / 1000;
						} else {
							this.filePath = uri.getEncodedPath();
							// Without duration data the length defaults to 1 second.
							mediaDuration = 1;
						}
					} else {
						// An empty cursor is only logged here.
						if (cursor.getCount() == 0) {
							Log.e(this.tag, "take video cursor getcount is 0");
						}

						cursor.moveToFirst();

						if (requestCode == REQUEST_CAMERA
								|| requestCode == REQUEST_GALLERY) {
							String fPath = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
							// Keeps the source extension so the copy is named like the original: a
							// source "a.jpg" and filePath ".../123" give ".../123.jpg". A path
							// with no dot is copied without an extension.
							if (!TextUtils.isEmpty(fPath)
									&& fPath.contains(".")) {
								String fType = fPath.substring(fPath
										.lastIndexOf("."));
								this.filePath = this.filePath + fType;
							}

							FileUtils.copyFile(fPath, this.filePath);
						} else {
							this.filePath = cursor.getString(cursor
									.getColumnIndex(MediaStore.Video.Media.DATA));
							mediaDuration = cursor.getInt(cursor
									.getColumnIndex(MediaStore.Video.Media.DURATION));
							mediaDuration = mediaDuration / 1000 == 0 ? 1
									: mediaDuration / 1000;
						}
					}
				}

				// Only a picture is decoded and saved again; a video or audio file is kept as it is.
				if (requestCode == REQUEST_CAMERA
						|| requestCode == REQUEST_GALLERY) {
					// Overwrites filePath with the downsampled, EXIF-rotated image, so the saved
					// picture is upright and at most about 480 by 800.
					Bitmap bitmap = loadRotatedBitmap(this.filePath);
					FileUtils.saveBitmap(bitmap, this.filePath);
				}

				result = FileUtils.exists(this.filePath, false);
			} catch (Exception e) {
				Log.e(this.tag, "getVideoOrPhoto error :" + e.getMessage());
			} finally {
				// Runs on every path, including after an exception, so the cursor never stays
				// open.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return result;
	}

	/**
	 * Item order matters, because PhotoChooserListener maps index 0 to takePhoto and index 1 to
	 * pickFromGallery.
	 */
	public void showPhotoChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(new String[] { getString(R.string.str_take_photo),
				getString(R.string.str_choose_photo) },
				new PhotoChooserListener(this));
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	public void pickFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");

		// filePath is set before launching so handleMediaResult knows where to copy the picture;
		// the extension is added there.
		String fileName = String.valueOf(System.currentTimeMillis());
		this.filePath = this.storageDir
				+ File.separator + fileName;

		try {
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUEST_GALLERY);
		} catch (Exception e) {
			// If starting the pick intent throws, the same request is retried with
			// ACTION_GET_CONTENT.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	public void takePhoto() {
		// The intent has no output location, so the picture comes back to handleMediaResult as a
		// content uri or as a "data" extra bitmap.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String fileName = String.valueOf(System.currentTimeMillis());
		this.filePath = this.storageDir
				+ File.separator + fileName;

		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			// When starting the camera fails, a short toast is shown instead.
			Toast.makeText(this, R.string.str_no_app, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Posts {"type":"1"} to the complainttypelist endpoint; ComplaintTypeCallback stores the reply
	 * or shows a failure toast.
	 */
	public void requestComplaintTypes() {
		JSONObject jobj = new JSONObject();

		try {
			jobj.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiHelper.postJson(this, "complainttypelist", jobj,
				new ComplaintTypeCallback(this));
	}
}
