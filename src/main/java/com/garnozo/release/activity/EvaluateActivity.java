/*
 * Lets the user evaluate an order by typing text and ticking a positive or a negative checkbox,
 * then posts the result as JSON to the "a0103" API. onCreate reads the order id from the intent
 * extras, then looks up the views, then attaches listeners. The back and submit buttons share this
 * activity's onClick. Each checkbox and its label get their own listener object, built around this
 * activity.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */


public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
	
	/* UI Interface */
	private ImageButton backButton;
	private EditText    contentEdit;
	private Button 		submitButton;
	CheckBox  		    positiveCheckBox;
	TextView  			positiveText;
	CheckBox  			negativeCheckBox;
	TextView  			negativeText;
	
	/* Receive */
	private Bundle	  extras;
	/**
	 * Stays null when the intent has no extras; org.json drops a key whose value is null, so
	 * "orderid" is then not sent.
	 */
	private String    orderId;
	
	/* Init UI lements */
	private void initViews()
	{
		backButton = (ImageButton) findViewById(R.id.imagebutton_evaluate_back);
		contentEdit = (EditText) findViewById(R.id.edittext_evaluate_content);
		submitButton = (Button) findViewById(R.id.button_evaluate_submit);
		positiveCheckBox = (CheckBox) findViewById(R.id.checkbox_evaluate_01);
		positiveText = (TextView) findViewById(R.id.textview_evaluate_01);
		negativeCheckBox = (CheckBox) findViewById(R.id.checkbox_evaluate_02);
		negativeText = (TextView) findViewById(R.id.textview_evaluate_02);
	}

	private void submit()
	{
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject  data = new JSONObject();
		
		try {
			data.put("orderid", orderId);
			data.put("content", contentEdit.getText().toString());
			
			// If both boxes are ticked, the second put wins and status is "2"; if neither is
			// ticked, no "status" key is sent.
			if (positiveCheckBox.isChecked())
				data.put("status", "1");
			if (negativeCheckBox.isChecked())
				data.put("status", "2");
			
		} catch (JSONException e) {
			// A JSON failure is only logged, and the request below is still posted with whatever
			// fields were added.
			e.printStackTrace();
		}
		
		// The waiting dialog opened above goes to the response handler together with this
		// activity.
		ApiHelper.postJson(this, "a0103", data ,new EvaluateResponseHandler(this, dialog));
	}
	
	/* Set Listeners */
	public void setListeners()
	{
		backButton   .setOnClickListener(this);
		submitButton .setOnClickListener(this);
		positiveCheckBox .setOnCheckedChangeListener(new EvaluatePositiveCheckedListener(this));
		positiveText .setOnClickListener(new EvaluatePositiveClickListener(this));
		negativeCheckBox .setOnCheckedChangeListener(new EvaluateNegativeCheckedListener(this));
		negativeText .setOnClickListener(new EvaluateNegativeClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
		
		if (v == submitButton)
			submit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		
		extras = getIntent().getExtras();
		if (extras != null) {
			orderId = extras.getString("orderid");
		}
		
		// Must run before setListeners, which calls methods on the fields that initViews fills.
		initViews();
		setListeners();
		
	}

	
}
