/*
 * Watches PlaceOrderActivity's mobile field, caps the input at 11 characters and shows an error
 * toast when an 11-character entry fails StringUtils.isValidPhone.
 */
package com.garnozo.release.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.garnozo.release.util.StringUtils;

class PhoneTextWatcher implements TextWatcher {
    final PlaceOrderActivity activity;

    PhoneTextWatcher(PlaceOrderActivity placeorderactivity) {
        activity = placeorderactivity;
    }

    public void afterTextChanged(Editable editable) {
        if (editable.length() == 11) {
            if (!StringUtils.isValidPhone(activity.mobileEdit.getText().toString())) {
                activity.showToast("\u7535\u8bdd\u53f7\u7801\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
            }
        } else if (editable.length() > 11) {
            // Removes the twelfth character. Changing the Editable here calls afterTextChanged
            // again, so longer input is trimmed one character per call until 11 remain and the
            // phone check runs.
            editable.delete(11, 12);
            return;
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
