/*
 * Limits the login phone field to 11 characters and warns when an 11-character entry fails the
 * phone format check.
 */
package com.garnozo.release.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.garnozo.release.util.StringUtils;

class PhoneTextWatcher implements TextWatcher {

	final LoginFragment fragment;

	PhoneTextWatcher(LoginFragment loginFragment) {
		fragment = loginFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() == 11) {
			if (!StringUtils.isValidPhone(fragment.phoneEdit.getText()
					.toString())) {
				fragment.showToast("电话号码输入有误，请重新输入！");
			}
		} else if (editable.length() > 11) {
			// Deletes only the twelfth character. Editing inside afterTextChanged calls the
			// watcher again, so a 13-character paste is cut to 12, then to 11, and then checked.
			editable.delete(11, 12);
		}
	}
}
