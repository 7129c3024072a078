/*
 * Shows the user's profile hub. onCreate measures the screen width, builds the avatar image
 * options, binds views and sets the unread-message badges. Each onResume then either hides the
 * login button and requests user info from the server, or shows the login button. Taps on the grid
 * rows open other screens; orders, coupons and personal info go to the login screen instead when
 * AppConfig reports no session. A newly picked photo comes back through onActivityResult, and once
 * the inherited handleMediaResult reports success, the inherited filePath is displayed and
 * uploaded. Server replies go to handler objects that are built with this activity.
 */
package com.garnozo.release.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.db.MessageStore;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.AppConfig;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.view.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton backButton;
	TextView phoneText,praiseText,serviceCountText,rankingText;
	private LinearLayout orderLayout,pendingLayout,couponLayout,infoLayout;
	private LinearLayout msgLayout,helpLayout,feedbackLayout,callLayout;
	private TextView msgText,orderText;
	/**
	 * Width of the display in pixels. onCreate sets it before bindViews runs, because bindViews
	 * sizes rows from it.
	 */
	private int screenWidth;
	private Button loginButton;

    RoundImageView photoView;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	
	private LinearLayout settingLayout;

	boolean firstShow = true;

	/**
	 * Must run after setContentView and after screenWidth is set. Three rows get a height of
	 * screenWidth/3-2 using integer division, so a 1080 px screen gives 1080/3-2 = 358 px. If the
	 * width were still 0, the height would be -2, which layout params treat as WRAP_CONTENT.
	 */
	private void bindViews() {
		
		backButton=(ImageButton) findViewById(R.id.imagebutton_main_back);
		phoneText=(TextView) findViewById(R.id.textview_user_phone);
		photoView=(RoundImageView)findViewById(R.id.imageview_user_photo);
		praiseText=(TextView) findViewById(R.id.textview_user_01);
		serviceCountText=(TextView) findViewById(R.id.textview_user_02);
		rankingText=(TextView) findViewById(R.id.textview_user_03);
		orderLayout=(LinearLayout) findViewById(R.id.button_01);
		pendingLayout=(LinearLayout) findViewById(R.id.button_02);
		couponLayout=(LinearLayout) findViewById(R.id.button_03);
		infoLayout=(LinearLayout) findViewById(R.id.button_04);
		msgLayout=(LinearLayout) findViewById(R.id.button_05);
		helpLayout=(LinearLayout) findViewById(R.id.button_06);
		feedbackLayout=(LinearLayout) findViewById(R.id.button_07);
		callLayout=(LinearLayout) findViewById(R.id.button_08);
		settingLayout=(LinearLayout)findViewById(R.id.button_09);
		msgText=(TextView) findViewById(R.id.textview_user_msg);
		orderText=(TextView) findViewById(R.id.textview_user_order);
		loginButton=(Button) findViewById(R.id.button_main_login);
		
		// row height is a third of the screen width
		orderLayout.getLayoutParams().height=screenWidth/3-2;
		msgLayout.getLayoutParams().height=screenWidth/3-2;
		callLayout.getLayoutParams().height=screenWidth/3-2;
		
		backButton.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		pendingLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
        // The photo and the login button use their own listener objects, so onClick below never
        // sees them.
        photoView.setOnClickListener(new PersonalCenterActionListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
	}
	
	private void handlePhotoResult(int requestCode) {
		switch (requestCode) {
		case 1:
			imageLoader.displayImage("file://" + filePath,
					photoView, displayOptions, null);
			uploadAvatar();
			break;
		case 2:
			imageLoader.displayImage("file://" + filePath,
					photoView, displayOptions, null);
			uploadAvatar();
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Shows a progress dialog and passes it, together with this activity, to the response handler.
	 * The request body only carries touserid, which is read from the stored user id.
	 */
	private void requestUserInfo() {
		AlertDialog dialog = ApiHelper.showDialog(PersonalCenterActivity.this);
		JSONObject json = new JSONObject();
		try {
			json.put("touserid", AddressHelper.getUserId(PersonalCenterActivity.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(PersonalCenterActivity.this, "", json,
				new PersonalCenterInfoHandler(PersonalCenterActivity.this,dialog));
	}

	/**
	 * Builds a multipart request. The file part is added only when filePath is non-empty, so an
	 * empty path still sends a request with no file. A repeatable entity lets the HTTP client
	 * resend the body on retry, and turning off the JSON streamer keeps the body multipart. If the
	 * file is missing, the exception is logged and nothing is sent.
	 */
	private void uploadAvatar() {
		try {
			RequestParams params = new RequestParams();
			if (!StringUtils.isEmpty(filePath)) {
				params.put("file", new File(filePath), "application/octet-stream");
			}
			params.setHttpEntityIsRepeatable(true);
			params.setUseJsonStreamer(false);
			ApiHelper.upload(PersonalCenterActivity.this, "0", params,
					new AvatarUploadHandler(PersonalCenterActivity.this));
		} catch (FileNotFoundException e) {
			Log.e("uploader", e.getMessage().toString());
		}
	}

	
	/**
	 * Counts unread messages for the stored phone number. Both badges share one state: they show
	 * when the count is at least 1 and are removed from layout when it is 0.
	 */
	@Override
	protected void onMessageReceived() {
		// show the badges while there are unread messages
		MessageStore store = new MessageStore( activityContext );
		int unreadCount = store.countUnread(AddressHelper.getPhone(activityContext));
		if (unreadCount > 0) {
			msgText.setVisibility(View.VISIBLE);
			orderText.setVisibility(View.VISIBLE);
		} else {
			msgText.setVisibility(View.GONE);
			orderText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only RESULT_OK is handled. If handleMediaResult rejects the data, a file-error toast is
	 * shown; otherwise codes 1 and 2 go on to handlePhotoResult.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (!handleMediaResult(data, requestCode)) {
				Toast.makeText(this, R.string.str_err_file, Toast.LENGTH_SHORT)
						.show();
			} else {				
				switch (requestCode) {
				case 1:
					handlePhotoResult(requestCode);
					break;
				case 2:
					handlePhotoResult(requestCode);
					break;
				default:
					break;
				}			
			}
		}
	}

	/**
	 * The checks are separate ifs rather than an else-if chain. Since a view can equal only one
	 * field, at most one branch runs per tap.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			this.finish(); 
		}
		if(v==orderLayout){
			if(AppConfig.isLoggedIn(this)){
				startActivity(new Intent(this,MyOrderListActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}	
		}
		if(v==couponLayout){
			if(AppConfig.isLoggedIn(this)){
				startActivity(new Intent(this,DiscountCouponActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}
			
		}
		if(v==infoLayout){
			if(AppConfig.isLoggedIn(this)){
				startActivity(new Intent(this,PersonalInfoActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}
		}
		if(v==msgLayout){
			startActivity(new Intent(this,MsgActivity.class));
			
		}
		if(v==helpLayout){
			// The web view screen reads its page address from the "URL" extra and its heading from
			// the "TITLE" extra.
			Intent intent= new Intent(this,MyWebView.class);
	        Bundle bundle = new Bundle();
	        bundle.putString("URL", "http://app.store.example/a/help.html");
	        bundle.putString("TITLE", "");
	        intent.putExtras(bundle);
	        startActivity(intent);				
		}
		if(v==feedbackLayout){
			startActivity(new Intent(this,FeedBackActivity.class));
		}
		if(v==callLayout){
			// ACTION_DIAL only opens the dialer with the given data; it places no call and needs
			// no call permission.
			Intent intent = new Intent(); 
	        intent.setAction(Intent.ACTION_DIAL); 
	        intent.setData(Uri.parse(""));
	        startActivity(intent); 			
		}
		if(v==settingLayout){
			startActivity(new Intent(this,SettingActivity.class));
		}
	}
	
	/**
	 * The order matters: the layout must exist before bindViews, and screenWidth must be set
	 * before bindViews, which computes row heights from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		// Avatars are cached in memory and on disk and rotated by their EXIF data. The same
		// placeholder is shown when a load fails or the URI is empty.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.ceshiphoto).showImageForEmptyUri(R.drawable.ceshiphoto).build();
		bindViews();
		onMessageReceived();
	}
	/**
	 * Runs on every return to this screen, so after the user signs in elsewhere the login button
	 * is hidden and user info is fetched again.
	 */
	@Override
	protected void onResume() {
		if(AppConfig.isLoggedIn(this)){
			loginButton.setVisibility(View.GONE);
			requestUserInfo();
			phoneText.setText("");
		}else{
			phoneText.setText("");
			loginButton.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
}
