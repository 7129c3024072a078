package com.garnozo.release.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CouponItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DiscountCouponActivity activity;

    CouponItemClickListener(DiscountCouponActivity discountcouponactivity) {
        activity = discountcouponactivity;
    }

    /**
     * Does nothing unless couponSource is set. A payType of 1 redeems the coupon through
     * useCoupon. Any other payType returns paytype, cutprice and couponsid to the caller with
     * result RESULT_OK, then finishes.
     */
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Map item = (Map)adapterview.getItemAtPosition(position);
        if(activity.couponSource != null) {
            if(activity.payType == 1) {
                activity.useCoupon((String)item.get("couponsid"));
            } else {
                Intent intent = new Intent();
                intent.putExtra("paytype", (new StringBuilder(String.valueOf(activity.payType))).toString());
                intent.putExtra("cutprice", (String)item.get("cutprice"));
                intent.putExtra("couponsid", (String)item.get("couponsid"));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
