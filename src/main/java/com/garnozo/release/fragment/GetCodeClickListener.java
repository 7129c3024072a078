/*
 * Checks the phone field before asking for an SMS code. An empty field and a badly formatted
 * number each show their own toast; only a valid number moves focus to the code field and sends
 * the request.
 */
package com.garnozo.release.fragment;

import android.view.View;

import com.garnozo.release.util.StringUtils;

class GetCodeClickListener implements View.OnClickListener {

	final LoginFragment fragment;

	GetCodeClickListener(LoginFragment loginFragment) {
		fragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(fragment.phoneEdit.getText().toString())) {
			fragment.showToast("请先输入您的手机号");
		} else if (!StringUtils.isValidPhone(fragment.phoneEdit.getText()
				.toString())) {
			fragment.showToast("您输入的手机号格式有误");
		} else {
			fragment.authCodeEdit.requestFocus();
			fragment.requestSmsCode();
		}
	}
}
