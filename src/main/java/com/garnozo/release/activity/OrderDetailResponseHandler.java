/*
 * Handles the reply to an order-detail request. The loopj callbacks parse the body with
 * dataService.parseJson, then forward to handleSuccess or handleFailure, and both of these first
 * dismiss the progress dialog. On status 1, the action string chosen at construction picks the
 * next screen: PlaceOrderActivity for one label, PayModeActivity otherwise. Status -1 clears the
 * login and opens LoginActivity.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.garnozo.release.R;
import com.garnozo.release.db.CartManager;
import com.garnozo.release.util.AddressHelper;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

class OrderDetailResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {
	final MyOrderListActivity activity;
	/**
	 * This button label decides where a successful reply leads, and it is compared by exact string
	 * equality.
	 */
	private final String action;
	private final AlertDialog dialog;

	OrderDetailResponseHandler(MyOrderListActivity activity, AlertDialog dialog, String action) {
		this.activity = activity;
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString, Object obj) {
		handleSuccess(statusCode, headers, responseString, (Map) obj);
	}

	public void handleSuccess(int statusCode, Header[] headers, String responseString, Map resp) {
		// The dialog is dismissed first, so it closes whatever the status is and even when the
		// body is null.
		this.dialog.dismiss();
		// A null body, or any status other than 1 or -1, ends with nothing more than the dialog
		// dismissal.
		if (resp != null) {
			String status = resp.get("status").toString();
			if (status.equals("1")) {
				// Goods from every goodmap group are collected into one flat list, and each good
				// gets its group's type as a string; two groups with 2 and 3 goods yield 5 tagged
				// maps.
				ArrayList arrayList = new ArrayList();
				// orderinfo arrives as JSON text and is parsed a second time here.
				Map orderInfo = this.activity.dataService.parseJson(resp.get("orderinfo").toString());
				ArrayList<Map> goodMap = (ArrayList) orderInfo.get("goodmap");
				for (int i = 0; i < goodMap.size(); i++) {
					ArrayList<Map> goodList = (ArrayList) goodMap.get(i).get("goodlist");
					for (int j = 0; j < goodList.size(); j++) {
						Map map = goodList.get(j);
						map.put("type", goodMap.get(i).get("type").toString());
						arrayList.add(map);
					}
				}

				String orderId = orderInfo.get("orderid").toString();
				String address = orderInfo.get("shortaddress").toString();
				String brandNum = orderInfo.get("brandnum").toString();
				// The flattened list is serialized back to JSON so that it fits in a Bundle
				// string.
				String goods = CartManager.getInstance().toJson(arrayList);
				String speciesNum = orderInfo.get("speciesnum").toString();
				String orderPrice = orderInfo.get("orderprice").toString();

				// Only this branch sends address, brand count and goods; the payment path sends
				// species count and price instead.
				if (this.action.equals("重新发布")) {
					Intent intent = new Intent(this.activity, PlaceOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderid", orderId);
					bundle.putString("shortaddress", address);
					bundle.putString("brandnum", brandNum);
					bundle.putString("goodlist", goods);
					intent.putExtras(bundle);
					this.activity.startActivity(intent);
					return;
				}

				Intent intent = new Intent(this.activity, PayModeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderid", orderId);
				bundle.putString("speciesnum", speciesNum);
				bundle.putString("orderprice", orderPrice);
				intent.putExtras(bundle);
				this.activity.startActivity(intent);
				return;

			} else if (status.equals("-1")) {
				AddressHelper.clearLogin(this.activity);
				Intent intent = new Intent(this.activity, LoginActivity.class);
				this.activity.startActivity(intent);
				return;
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object obj) {
		handleFailure(statusCode, headers, error, content, (Map) obj);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable error, String content, Map resp) {
		this.dialog.dismiss();
		this.activity.showToast(R.string.connect_failure);
	}

	protected Map parseResponse(String responseBody, boolean isFailure) {
		return this.activity.dataService.parseJson(responseBody);
	}
}
