/*
 * Processes one page of orders for MyOrderListActivity, sharing its page, orderList, loading flag
 * and views. Status 1 appends the page, advances page and toggles the empty message; status -1
 * sends the user to login; other statuses report the server's message. Every path ends the pull
 * refresh, and loading is reset on success and failure alike so that another load can start.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.view.View;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

class OrderListResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {
	
	final MyOrderListActivity activity;

	OrderListResponseHandler(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString, Object obj) {
		handleSuccess(statusCode, headers, responseString, (Map) obj);
	}

	@SuppressWarnings("unchecked")
	public void handleSuccess(int statusCode, Header[] headers,
			String responseString, Map resp) {
		if (resp != null) {
			String status = resp.get("status").toString();
			if (status.equals("1")) {
				this.activity.pullListView.onRefreshComplete(true);
				// Page 1 starts the list afresh, so old rows are dropped before this page is
				// added.
				if (this.activity.page == 1) {
					this.activity.orderList.clear();
				}
				int total = Integer.parseInt(resp.get("count").toString());
				// The end-of-list toast appears only when this page is empty, the server count is
				// nonzero and the list already holds that many rows, for example count 20 with 20
				// rows held.
				if (((ArrayList) resp.get("orderlist")).size() == 0
						&& total != 0 && this.activity.orderList.size() >= total) {
					this.activity.showToast(R.string.pull_msg);
				}
				this.activity.orderList.addAll((ArrayList) resp.get("orderlist"));
				if (this.activity.orderListAdapter != null) {
					this.activity.orderListAdapter.notifyDataSetChanged();
				}

				// page advances after each successful reply, so the next pull-up requests the
				// following page.
				this.activity.page += 1;
				// An empty adapter shows the message layout in place of the list.
				if (this.activity.orderListAdapter.getCount() == 0) {
					this.activity.msgLayout.setVisibility(View.VISIBLE);
					this.activity.pullListView.setVisibility(View.GONE);
				} else {
					this.activity.msgLayout.setVisibility(View.GONE);
					this.activity.pullListView.setVisibility(View.VISIBLE);
				}
			} else if (status.equals("-1")) {
				// Status "-1" ends the refresh, clears the login and opens LoginActivity.
				this.activity.pullListView.onRefreshComplete(false);

				AddressHelper.clearLogin(this.activity);
				Intent intent = new Intent(this.activity,
						LoginActivity.class);
				this.activity.startActivity(intent);
			} else {
				// Other statuses end the refresh and show the server's message, if any.
				this.activity.pullListView.onRefreshComplete(false);
				ApiHelper.checkResponse(responseString, this.activity, true);
			}
		} else {
			this.activity.pullListView.onRefreshComplete(false);
		}
		this.activity.loading = false;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			String content, Object obj) {
		handleFailure(statusCode, headers, error, content, (Map) obj);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable error,
			String content, Map resp) {
		this.activity.showToast(R.string.connect_failure);
		this.activity.pullListView.onRefreshComplete(false);
		this.activity.loading = false;
	}

	protected Map parseResponse(String responseBody, boolean isFailure) {
		return activity.dataService.parseJson(responseBody);
	}
}
