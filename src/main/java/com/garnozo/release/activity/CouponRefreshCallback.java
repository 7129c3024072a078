/*
 * Handles a coupon action whose reply is checked only as raw text by ApiHelper.checkResponse. When
 * the reply is accepted, the coupon list is reloaded from the first page; a network failure shows
 * a fixed connection toast instead. The loading dialog is dismissed on both paths.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import java.util.Map;

import org.apache.http.Header;

class CouponRefreshCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final DiscountCouponActivity activity;
    private final AlertDialog dialog;

    CouponRefreshCallback(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog) {
        activity = discountcouponactivity;
        dialog = alertdialog;
    }

    /**
     * Parsing always yields null here, so the Map passed on to handleSuccess is never read.
     */
    protected Object parseResponse(String s, boolean isFailure) {
        return parseResponseMap(s, isFailure);
    }

    public void onSuccess(int i, Header headers[], String s, Object obj) {
        handleSuccess(i, headers, s, (Map)obj);
    }

    /**
     * An accepted response reloads from page 1, which makes the list callback clear the list
     * before adding. parseResponseMap returns null, so only the raw text is checked.
     */
    public void handleSuccess(int i, Header headers[], String s, Map map) {
        dialog.dismiss();
        if(ApiHelper.checkResponse(s, activity, true)) {
            activity.pageIndex = 1;
            activity.loadCoupons(false);
        }
    }

    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        handleFailure(i, headers, throwable, s, (Map)obj);
    }

    /**
     * A failure leaves pageIndex and the list as they were, so the coupons already shown stay
     * until the next refresh.
     */
    public void handleFailure(int i, Header headers[], Throwable throwable, String s, Map map) {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }

    protected Map parseResponseMap(String s, boolean isFailure) {
        return null;
    }
}
