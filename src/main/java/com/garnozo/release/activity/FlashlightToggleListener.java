/*
 * Flips the camera torch on each click and updates CaptureActivity's flashOn flag and flashText
 * label to match.
 */
package com.garnozo.release.activity;

import android.view.View;

class FlashlightToggleListener implements View.OnClickListener {
	final CaptureActivity activity;

	FlashlightToggleListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The direction of the toggle comes from flashOn alone, so the flag must stay in step with
		// the torch.
		if (this.activity.flashOn) {
			this.activity.flashOn = false;
			this.activity.flashText.setText("开灯");
			this.activity.cameraManager.enableTorch(false);
			return;
		} else {
			this.activity.flashOn = true;
			this.activity.flashText.setText("关灯");
			this.activity.cameraManager.enableTorch(true);
			return;
		}
	}
}
