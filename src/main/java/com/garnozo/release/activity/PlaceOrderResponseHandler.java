/*
 * Handles the reply to an order submission from PlaceOrderActivity. The library passes
 * parseResponse's Map to onSuccess or onFailure, which forward it to handleOrderResult or
 * handleFailure. Both paths first dismiss the dialog given at construction. Status 1 clears the
 * cart and shows the order-placed dialog. Status -1 clears the login and opens LoginActivity.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

class PlaceOrderResponseHandler
        extends com.loopj.android.http.BaseJsonHttpResponseHandler {
    final PlaceOrderActivity activity;
    private final AlertDialog dialog;

    PlaceOrderResponseHandler(PlaceOrderActivity placeorderactivity, AlertDialog alertdialog) {
        activity = placeorderactivity;
        dialog = alertdialog;
    }

    // Library callbacks, forwarded to the typed handlers below
    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleOrderResult(i, aheader, s, (Map) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (Map) obj);
    }

    protected Map parseResponse(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }

    public void handleOrderResult(int i, Header aheader[], String s, Map map) {
        // The dialog is dismissed before any check, so a null map still closes it.
        dialog.dismiss();
        if (map != null) {
            if (map.get("status").toString().equals("1")) {
                AddressHelper.clearCart(activity);
                activity.showOrderPlacedDialog();
            } else if (map.get("status").toString().equals("-1")) {
                AddressHelper.clearLogin(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
            // The server's msg is shown for every parsed status, including 1 and -1, after the
            // branch above has run.
            activity.showToast(map.get("msg").toString());
        }
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, Map map) {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }
}
