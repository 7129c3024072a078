/*
 * Handles a page of the coupon list. Status "1" ends the pull refresh as successful, replaces the
 * list on page 1 or appends to it on later pages, and advances pageIndex so the next pull-up asks
 * for the following page. Status "-1" clears the saved login and opens LoginActivity. A null parse
 * result, any other status or a network failure ends the refresh as unsuccessful. The loading
 * dialog is dismissed in every case.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

class CouponListCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final DiscountCouponActivity activity;
    private final AlertDialog dialog;

    CouponListCallback(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog) {
        activity = discountcouponactivity;
        dialog = alertdialog;
    }

    protected Object parseResponse(String s, boolean isFailure) {
        return parseResponseMap(s, isFailure);
    }

    public void onSuccess(int i, Header headers[], String s, Object obj) {
        handleSuccess(i, headers, s, (Map)obj);
    }

    public void handleSuccess(int i, Header headers[], String s, Map map) {
        dialog.dismiss();
        if(map != null) {
            if(map.get("status").toString().equals("1")) {
                activity.pullView.onRefreshComplete(true);
                // Page 1 means a fresh load, set by a pull-down or by CouponRefreshCallback, so
                // the old rows are dropped first; for example, a reload after three pages leaves
                // only the new page.
                if(activity.pageIndex == 1) {
                    activity.couponList.clear();
                }
                activity.couponList.addAll((ArrayList)map.get("couponslist"));
                if(activity.couponAdapter != null) {
                    activity.couponAdapter.notifyDataSetChanged();
                }
                // The index advances only on success, so a failed page is requested again on the
                // next pull-up; for example, after page 1 loads, pageIndex is 2.
                activity.pageIndex++;
            } else
            if(map.get("status").toString().equals("-1")) {
                activity.pullView.onRefreshComplete(false);
                AddressHelper.clearLogin(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            } else {
                // Any other status ends the refresh and shows the server's message, if any.
                activity.pullView.onRefreshComplete(false);
                ApiHelper.checkResponse(s, activity, true);
            }
        } else {
            activity.pullView.onRefreshComplete(false);
        }
    }

    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        handleFailure(i, headers, throwable, s, (Map)obj);
    }

    public void handleFailure(int i, Header headers[], Throwable throwable, String s, Map map) {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
        activity.pullView.onRefreshComplete(false);
    }

    protected Map parseResponseMap(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }
}
