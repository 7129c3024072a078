/*
 * Shows one user's profile and a paged, pull-to-refresh list of evaluations for that user. If the
 * intent has extras, the user id comes from the "userid" extra; otherwise it is the stored id of
 * the signed-in user. onCreate binds views, then listeners, requests the user info and finally
 * starts the list, where setupList resets pageNumber and triggers the refreshing state.
 * loadEvaluations posts a page request built from pageNumber and userId, and its replies go to a
 * handler built with this activity. A picked photo follows the same display-then-upload path as on
 * the profile hub.
 */
package com.garnozo.release.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.view.RoundImageView;
import com.garnozo.release.widget.pull.PullMode;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	private Bundle intentExtras;
	PullToRefreshListView refreshList;
	private ListView listView;
	
	/**
	 * Backing list handed to the adapter when it is created in setupList.
	 */
	ArrayList items = new ArrayList();
	PersonalInfoAdapter adapter;
	TextView phoneText, serviceCountText;
	RoundImageView photoView;
	TextView praiseText, rankingText;
	/**
	 * Starts empty. If extras exist but have no "userid" key, Bundle.getString returns null and
	 * that null is what gets sent.
	 */
	private String userId = "";
	/**
	 * Page index sent to the server, counting from 1. setupList puts it back to 1 before every
	 * full reload.
	 */
	int pageNumber = 1;
	
	RelativeLayout msgLayout;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	/**
	 * Same request shape as the profile hub, but for whichever user id is passed in. The progress
	 * dialog goes to the response handler.
	 */
	private void requestUserInfo(String id) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject json = new JSONObject();
		try {
			json.put("touserid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "", json,
				new UserInfoResponseHandler(this, dialog));
	}

	/**
	 * When clear is true, the pull view's refreshing indicator is shown first. The request asks
	 * for page pageNumber with 10 items per page for userId; every value is sent as a string, for
	 * example "1" and "10".
	 */
	void loadEvaluations(boolean clear) {
		if(clear) {
			refreshList.setRefreshing();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("page", Integer.toString(pageNumber));
			json.put("num", "10");
			json.put("touserid", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "", json,
				new EvaluationListResponseHandler(this));
	}

	/**
	 * Codes 1 and 2 both show the picked file and then upload it; any other code does nothing.
	 */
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
	 * BOTH lets the list be pulled from the top and from the bottom. The inner ListView is taken
	 * from the wrapper here, so it must exist before setupList attaches the adapter. The phone
	 * label shows the stored phone even when another user's id is being viewed.
	 */
	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.imagebutton_personal_back);
		phoneText = (TextView) findViewById(R.id.textview_personal_phone);
		photoView = (RoundImageView) findViewById(R.id.imageview_personal_photo);
		praiseText = (TextView) findViewById(R.id.textview_personal_01);
		serviceCountText = (TextView) findViewById(R.id.textview_personal_02);
		rankingText = (TextView) findViewById(R.id.textview_personal_03);
		refreshList = (PullToRefreshListView) findViewById(R.id.listview_personal);
		msgLayout = (RelativeLayout)findViewById(R.id.relativelayout_personal_msg);

		refreshList.setMode(PullMode.BOTH);
		listView = refreshList.getRefreshableView();
		
		phoneText.setText(AddressHelper.getPhone(this));
	}

	/**
	 * The adapter is created and attached only once, so calling this again keeps the same adapter
	 * and just restarts paging at page 1.
	 */
	private void setupList() {
		if (adapter == null) {
			adapter = new PersonalInfoAdapter(this, items,this);
			listView.setAdapter(adapter);
		}
		pageNumber = 1;
		refreshList.setRefreshing(); // its listener loads page 1; loadEvaluations(true) here posted it twice
	}

	/**
	 * The file part is added only for a non-empty filePath. A missing file is logged and stops the
	 * upload.
	 */
	private void uploadAvatar() {
		try {
			RequestParams params = new RequestParams();
			if (!StringUtils.isEmpty(filePath)) {
				params.put("file", new File(filePath), "application/octet-stream");
			}
			params.setHttpEntityIsRepeatable(true);
			params.setUseJsonStreamer(false);
			ApiHelper.upload(this, "0", params,
					new HeaderUploadResponseHandler(this));
		} catch (FileNotFoundException e) {
			Log.e("uploader", e.getMessage().toString());
		}
	}
	/**
	 * Must run after bindViews, because it dereferences the views found there.
	 */
	public void bindListeners() {
		backButton.setOnClickListener(this);
		refreshList.setOnRefreshListener(new PersonalInfoRefreshListener(this));
		photoView.setOnClickListener(new PersonalInfoClickListener(this));		
	}
	
	/**
	 * Opens the main screen and finishes this one, so Back does not return here.
	 */
	public void home(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Only RESULT_OK is handled. A rejected result shows a toast; codes 1 and 2 continue to
	 * handlePhotoResult.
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

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfo);
		
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.ceshiphoto).showImageForEmptyUri(R.drawable.ceshiphoto).build();
		
		// getExtras returns null when the intent carries no extras at all, and that is the only
		// case that falls back to the stored id.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			userId=intentExtras.getString("userid");
		}else{
			userId=AddressHelper.getUserId(this);
		}
		bindViews();
		bindListeners();
		requestUserInfo(userId);
		setupList();
	}
}
