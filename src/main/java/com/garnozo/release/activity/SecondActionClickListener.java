/*
 * Calls DialogActivity.declineOrder with the shown order's "orderid" and "userid", but only when
 * order data exists and carries a non-empty order id.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.util.StringUtils;

class SecondActionClickListener implements android.view.View.OnClickListener {

    final DialogActivity activity;

    SecondActionClickListener(DialogActivity dialogactivity) {
        activity = dialogactivity;
    }

    public void onClick(View view) {
        if(activity.orderData != null && !StringUtils.isEmpty(activity.orderData.get("orderid").toString())) {
            activity.declineOrder(activity.orderData.get("orderid").toString(), activity.orderData.get("userid").toString());
        }
    }
}
