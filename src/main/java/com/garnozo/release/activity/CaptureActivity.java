/*
 * Barcode scanning screen. The camera opens in onResume, its preview starts once the SurfaceView's
 * surface is created, and every preview frame goes to onPreviewFrame. A frame that ZXing decodes
 * is posted to the scan service behind a waiting dialog, and while that dialog shows, no more
 * frames are decoded. onPause releases the camera and resets the flash state and its label.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫
 */

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	
	/* UI Interface */
	private SurfaceView previewView;
	private ImageButton backButton;
	TextView flashText;
	
	/**
	 * Flash state shared with the toggle listener. onPause sets it back to false together with the
	 * label.
	 */
	boolean flashOn = false;
	CameraManager cameraManager = new CameraManager();
	private MultiFormatReader reader = new MultiFormatReader();
	/* Shown while a decoded code is being sent */
	private AlertDialog scanDialog;
	
	private void sendCode(String code) {
		// The dialog is stored before posting so that onPreviewFrame stops decoding while it
		// shows. A JSONException only leaves code out of the body.
		scanDialog = ApiHelper.showDialog(this);
		JSONObject data = new JSONObject();
		try {
			data.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "scan", data, new CaptureResponseHandler(this, scanDialog));
	}
	
	/**
	 * Decodes one NV21 preview frame. Frames are skipped while a found code is being sent; a
	 * failed request dismisses the dialog, so scanning goes on.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (scanDialog != null && scanDialog.isShowing())
			return;
		// The source covers the whole frame from offset 0,0, unmirrored. At 640x480 that is the
		// first 307200 bytes, the Y plane of the NV21 data, read as luminance.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			sendCode(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (NotFoundException e) {
			// no code in this frame
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The preview only starts here if onResume has already opened the camera; otherwise
			// startPreview skips it.
			cameraManager.startPreview(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		
		previewView = (SurfaceView) findViewById(R.id.surfaceview_capture);
		backButton = (ImageButton) findViewById(R.id.imagebutton_capture_back);
		flashText = (TextView) findViewById(R.id.textview_capture_flash);
		
		previewView.getHolder().addCallback(this);
		backButton.setOnClickListener(new CaptureBackListener(this));
		flashText.setOnClickListener(new FlashlightToggleListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opening here and closing in onPause means the camera is held only while the screen
			// is in the foreground.
			cameraManager.open(this);
		} catch (RuntimeException e) {
			// no camera, or camera permission refused
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		cameraManager.close();
		flashOn = false;
		flashText.setText("开灯");
		super.onPause();
	}
}
