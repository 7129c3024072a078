/*
 * Submits the phone number of the person who invited this user, along with the device id, model
 * and OS version, as JSON type "1" to the "earthpush" API. onCreate looks up the views and
 * attaches listener objects built around this activity, which call the public submit.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码
 */

public class InvitationCodeActivity extends BaseActivity {
	
	/* UI Interface */
	private ImageButton backButton;
	private Button      submitButton;
	EditText  	        phoneEdit;
	
	/* Submit invitation */
	public void submit()
	{
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject  data   = new JSONObject();
		
		try
		{
			// Type "1" separates this request from the type "2" feedback sent with the same device
			// fields.
			data.put("type", "1");
			data.put("deviceid", getDeviceId(this));
			data.put("devicemodel", getDeviceModel());
			data.put("deviceos", getDeviceOs());
			// The raw text of the field, with no check for an empty or invalid number.
			data.put("pushmobile", phoneEdit.getText().toString());
		}
		catch (JSONException e)
		{
			// On failure the exception is only logged, and the partly filled object is still
			// posted.
			e.printStackTrace();
		}
		
		// The waiting dialog goes to the response handler together with this activity.
		ApiHelper.postJson(this, "earthpush", data, new InvitationResponseHandler(this, dialog));
	}
	public String getDeviceModel() {
		return Build.MODEL;
	}
	
	public String getDeviceOs() {
		return Build.VERSION.RELEASE;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitationcode);
		
		backButton   = (ImageButton) findViewById(R.id.imagebutton_invitationcode_back);
		submitButton = (Button) findViewById(R.id.button_invitationcode_submit);
		phoneEdit  = (EditText) findViewById(R.id.editview_invitationcode);
		
		submitButton.setOnClickListener(new InvitationSubmitListener(this));
		backButton  .setOnClickListener(new InvitationBackListener(this));
		
	}

}
