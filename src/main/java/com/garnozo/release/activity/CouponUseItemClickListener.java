package com.garnozo.release.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CouponUseItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DiscountCouponActivity activity;

    CouponUseItemClickListener(DiscountCouponActivity discountcouponactivity) {
        activity = discountcouponactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Map item = (Map)adapterview.getItemAtPosition(i);
        activity.showUseDialog((String)item.get("couponsid"));
    }
}
