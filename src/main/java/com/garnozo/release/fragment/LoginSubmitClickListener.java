/*
 * Checks the login form in a fixed order: phone present, phone format valid, code present,
 * agreement checked. The first check that fails shows its toast; only when all four pass does it
 * call LoginFragment.login.
 */
package com.garnozo.release.fragment;

import android.view.View;

import com.garnozo.release.util.StringUtils;

class LoginSubmitClickListener implements View.OnClickListener {

	final LoginFragment fragment;

	LoginSubmitClickListener(LoginFragment loginFragment) {
		fragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(fragment.phoneEdit.getText().toString())) {
			fragment.showToast("请先输入您的手机号");
		} else if (!StringUtils.isValidPhone(fragment.phoneEdit.getText()
				.toString())) {
			fragment.showToast("您输入的手机号格式有误");
		} else if (StringUtils.isEmpty(fragment.authCodeEdit.getText()
				.toString())) {
			fragment.showToast("请先输入您的验证码");
		} else if (!fragment.agreementCheck.isChecked()) {
			fragment.showToast("请先阅读许可协议");
		} else {
			fragment.login();
		}
	}
}
