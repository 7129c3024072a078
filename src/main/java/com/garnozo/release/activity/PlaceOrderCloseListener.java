package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.util.AppVersionUtil;

class PlaceOrderCloseListener implements View.OnClickListener {
    final PlaceOrderActivity activity;

    PlaceOrderCloseListener(PlaceOrderActivity placeorderactivity) {
        activity = placeorderactivity;
    }

    public void onClick(View view) {
        // Saves the version code under this activity's class name, then hides the tips image.
        AppVersionUtil.saveVersionCode(activity, activity.getClass().getName());
        activity.tipsImage.setVisibility(View.GONE);
    }
}
