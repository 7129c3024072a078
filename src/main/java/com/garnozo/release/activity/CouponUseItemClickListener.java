/*
 * Tap handler for the coupon list when it is opened without extras. It takes the tapped row's
 * couponsid and asks the activity to confirm using that coupon.
 */
package com.garnozo.release.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CouponUseItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DiscountCouponActivity activity;

    CouponUseItemClickListener(DiscountCouponActivity discountcouponactivity) {
        activity = discountcouponactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Map item = (Map)adapterview.getItemAtPosition(position);
        activity.showUseDialog((String)item.get("couponsid"));
    }
}
