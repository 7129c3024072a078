/*
 * Holds one android.hardware.Camera for the scan screen. open must run before startPreview or
 * enableTorch can do anything, and close undoes open.
 */
package com.garnozo.release.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scan screen's camera: opened with its preview callback, shown on the preview surface once
 * that exists, and closed when the screen pauses.
 */
class CameraManager {

	/**
	 * Null before open and after close. Every method except open checks it, so calls in those
	 * states do nothing.
	 */
	Camera camera;

	void open(Camera.PreviewCallback callback) {
		camera = Camera.open();
		camera.setPreviewCallback(callback);
	}

	void startPreview(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
	}

	void enableTorch(boolean on) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	void close() {
		if (camera != null) {
			// The callback is cleared first so no frame is delivered while the camera is being
			// stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
