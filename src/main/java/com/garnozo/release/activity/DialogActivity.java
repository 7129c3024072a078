/*
 * Screen opened for a pushed order. It shows the user name and order id from the intent extras and
 * wires two buttons to the accept and decline handlers. Both answers go through answer, which
 * posts the order id and user id to the gotorder or declineorder service behind a waiting dialog
 * that the matching callback closes.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.garnozo.release.R;
import com.loopj.android.http.ResponseHandlerInterface;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送订单提醒
 */

public class DialogActivity extends BaseActivity {
	
	/* UI Interface */
	private TextView userText;
	private TextView orderText;
	private Button firstButton;
	private Button secondButton;
	
	/* username, orderid and userid from the pushed message */
	Bundle orderData;
	
	/* 接单 */
	void gotOrder(String orderId, String userId) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		answer("gotorder", orderId, userId, new GotOrderCallback(this, dialog));
	}
	
	/* 拒绝 */
	void declineOrder(String orderId, String userId) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		answer("declineorder", orderId, userId, new DeclineOrderCallback(this, dialog));
	}
	
	/**
	 * Shared body for both answers: userId goes out under touserid, and serviceid picks accept or
	 * decline. A JSONException only drops a field.
	 */
	private void answer(String serviceid, String orderId, String userId,
			ResponseHandlerInterface handler) {
		JSONObject data = new JSONObject();
		try {
			data.put("orderid", orderId);
			data.put("touserid", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, serviceid, data, handler);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		
		userText = (TextView) findViewById(R.id.textview_dialog_user);
		orderText = (TextView) findViewById(R.id.textview_dialog_order);
		firstButton = (Button) findViewById(R.id.button_dialog_first);
		secondButton = (Button) findViewById(R.id.button_dialog_second);
		
		// Kept for DeclineOrderCallback, which broadcasts it again. When it is null, the two text
		// views keep their layout text.
		orderData = getIntent().getExtras();
		if (orderData != null) {
			userText.setText(orderData.getString("username"));
			orderText.setText(orderData.getString("orderid"));
		}
		
		firstButton.setOnClickListener(new FirstActionClickListener(this));
		secondButton.setOnClickListener(new SecondActionClickListener(this));
	}
}
