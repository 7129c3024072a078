/*
 * Complaint form for one order. The order id comes from the intent extras, complaint types fill
 * one grid from a cached list, and picked pictures fill another grid that ends in an add slot.
 * Each picture the media picker returns is inserted before that slot and uploaded at once, and
 * successful uploads land in uploadList. submit requires at least one type, then posts the order
 * id, the comma-joined type ids, the text and the uploaded URLs to the complaint service.
 */
package com.garnozo.release.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉
 */

public class ComplainActivity extends BaseActivity implements View.OnClickListener {
	
	/* UI Interface */
	private ImageButton backButton;
	private GridView typeGrid;
	private GridView pictureGrid;
	private EditText contentEdit;
	private Button submitButton;
	
	/**
	 * Stays null when the intent has no extras, and JSONObject.put with a null value then leaves
	 * orderid out of the body.
	 */
	private String orderId;
	
	/* Checked complaint type ids */
	List<String> complainTypeIds = new ArrayList<String>();
	/* Picked pictures {picPath}; the last entry is the add slot */
	ArrayList pictures = new ArrayList();
	/* Uploaded pictures {url, path} */
	ArrayList uploadList = new ArrayList();
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	
	/* Complaint types from the cached complainttypelist reply */
	private void loadComplainTypes() {
		// The cached reply is parsed again on each call. A null map or a missing complainttypelist
		// key leaves the type grid without an adapter.
		Map map = dataService.parseJson(AddressHelper.getComplaintTypes(this));
		if (map != null && map.get("complainttypelist") != null) {
			typeGrid.setAdapter(new ComplainTypeAdapter(this,
					(ArrayList) map.get("complainttypelist"), this));
		}
	}
	
	void refreshPictures(ArrayList list) {
		pictureGrid.setAdapter(new ComplainPictureAdapter(this, list, this));
	}
	
	private void uploadPicture(String path) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		try {
			RequestParams params = new RequestParams();
			params.put("file", new File(path), "application/octet-stream");
			params.setHttpEntityIsRepeatable(true);
			// With the JSON streamer off, the file goes out as a multipart field named file. The
			// repeatable entity lets the client resend it on a retry.
			params.setUseJsonStreamer(false);
			ApiHelper.upload(this, "1", params,
					new UploadPictureResponseHandler(this, dialog, path));
		} catch (FileNotFoundException e) {
			dialog.dismiss();
			Log.e("uploader", e.getMessage().toString());
		}
	}
	
	private void submit() {
		// Only the type choice is required; empty content and no pictures are accepted.
		if (complainTypeIds.size() == 0) {
			showToast("请选择投诉类型");
			return;
		}
		JSONArray urls = new JSONArray();
		// Only finished uploads are sent. Two uploads give a JSON array string like ["u1","u2"],
		// and none gives [].
		for (int i = 0; i < uploadList.size(); i++) {
			urls.put(((Map) uploadList.get(i)).get("url"));
		}
		
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject data = new JSONObject();
		try {
			data.put("orderid", orderId);
			// Type ids 3 and 5 are sent as the single string 3,5.
			data.put("complainttypeids", TextUtils.join(",", complainTypeIds));
			data.put("content", contentEdit.getText().toString());
			data.put("piclist", urls.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ApiHelper.postJson(this, "complaint", data, new ComplainSubmitCallback(this, dialog));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick does nothing. A result that handleMediaResult rejects only shows the
		// file error toast.
		if (resultCode == Activity.RESULT_OK) {
			if (!handleMediaResult(data, requestCode)) {
				showToast(R.string.str_err_file);
			} else {
				// The new picture goes before the add slot.
				Map map = new HashMap();
				map.put("picPath", filePath);
				// With only the add slot present, size is 1 and the picture goes in at index 0.
				// With two pictures already added, it goes in at index 2, which keeps the slot
				// last.
				pictures.add(pictures.size() - 1, map);
				refreshPictures(pictures);
				uploadPicture(filePath);
			}
		}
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
		setContentView(R.layout.activity_complain);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderId = extras.getString("orderid");
		}
		
		// The add slot has an empty path, so it shows the fail image.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(android.R.drawable.ic_input_add).showImageForEmptyUri(android.R.drawable.ic_input_add).build();
		
		backButton = (ImageButton) findViewById(R.id.imagebutton_complain_back);
		typeGrid = (GridView) findViewById(R.id.gridview_complain_type);
		pictureGrid = (GridView) findViewById(R.id.gridview_complain_picture);
		contentEdit = (EditText) findViewById(R.id.edittext_complain_content);
		submitButton = (Button) findViewById(R.id.button_complain_submit);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		loadComplainTypes();
		// Appended once here, so every later insert at size minus 1 lands before it.
		Map addSlot = new HashMap();
		addSlot.put("picPath", "");
		pictures.add(addSlot);
		refreshPictures(pictures);
	}
}
