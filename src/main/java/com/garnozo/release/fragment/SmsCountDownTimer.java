package com.garnozo.release.fragment;

import android.os.CountDownTimer;

import com.garnozo.release.R;

class SmsCountDownTimer extends CountDownTimer {

	final LoginFragment fragment;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive {@link #onTick(long)}
	 *            callbacks.
	 */
	public SmsCountDownTimer(LoginFragment loginFragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		fragment = loginFragment;
	}

	@Override
	public void onFinish() {
		// Restores the re-fetch label and normal background, and makes the button clickable again.
		fragment.getCodeButton.setText(R.string.afresh_get_code);
		fragment.getCodeButton.setBackgroundResource(R.drawable.btn_selector);
		fragment.getCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick keeps the button locked and shows whole seconds left; for example, 42500 ms
		// shows "42秒" because integer division truncates.
		fragment.getCodeButton.setClickable(false);
		fragment.getCodeButton.setBackgroundResource(R.drawable.login_btn_codetime);
		fragment.getCodeButton.setText((millisUntilFinished / 1000) + "秒");
	}

}
