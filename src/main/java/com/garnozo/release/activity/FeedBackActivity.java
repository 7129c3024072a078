/*
 * Sends user feedback, tagged with the device id, model and OS version, as JSON type "2" to the
 * "feedback" API. onCreate looks up the views and attaches listener objects built around this
 * activity. submit is public so that those objects can call it. home opens MainActivity and closes
 * this screen.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {
	
	/* UI Interface */
	private ImageButton backButton;
	private Button      submitButton;
	EditText  	        contentEdit;
	
	/* Submit Feedback */
	public void submit()
	{
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject  data   = new JSONObject();
		
		try
		{
			// Type "2" separates feedback from the type "1" invitation that InvitationCodeActivity
			// sends with the same device fields.
			data.put("type", "2");
			data.put("deviceid", getDeviceId(this));
			data.put("devicemodel", getDeviceModel());
			data.put("deviceos", getDeviceOs());
			data.put("content", contentEdit.getText().toString());
		}
		catch (JSONException e)
		{
			// On failure the exception is only logged, and the partly filled object is still
			// posted.
			e.printStackTrace();
		}
		
		ApiHelper.postJson(this, "feedback", data, new FeedBackResponseHandler(this, dialog));
	}
	
	public String getDeviceModel() {
		// The model string that the device's build reports.
		return Build.MODEL;
	}
	
	public String getDeviceOs() {
		// The user-visible Android release string, such as "4.4".
		return Build.VERSION.RELEASE;
	}
	
	/* Return home */
	public void home(View view) {
		// finish() removes this screen from the back stack, so Back does not return to it from
		// MainActivity.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		backButton   = (ImageButton) findViewById(R.id.imagebutton_feedback_back);
		submitButton = (Button) findViewById(R.id.button_setting_submit);
		contentEdit  = (EditText) findViewById(R.id.editview_feedback);
		
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
		backButton  .setOnClickListener(new FeedBackCloseListener(this));
		
	}

}
