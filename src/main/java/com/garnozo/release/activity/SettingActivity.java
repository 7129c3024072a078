/*
 * Settings screen: onCreate finds the rows and exit button and routes all their clicks to onClick.
 * It then starts an ad query and shows the exit button only when logged in. Depending on the view
 * clicked, onClick finishes the screen, checks for a new version, opens a web page or another
 * screen, or logs out. The version check posts to "checkversion" with a SettingVersionCallback,
 * and loadAds posts to "adlist" with an AdListCallback and a progress dialog. showUpdateDialog,
 * setupBanner and the three banner lists are not private, so other classes in this package can
 * reach them.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.AppConfig;
import com.garnozo.release.util.AppVersionUtil;
import com.garnozo.release.view.BannerAdapter;
import com.garnozo.release.widget.bannerview.CircleFlowIndicator;
import com.garnozo.release.widget.bannerview.ViewFlow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton backButton;
	private RelativeLayout checkUpdateRow, contactRow, agreementRow, privacyRow, aboutRow, inviteRow;
	private Button exitButton;

	private ViewFlow bannerFlow;
	private CircleFlowIndicator bannerIndicator;
	private ImageView emptyImage;
	
	/**
	 * These three lists are passed together to BannerAdapter, and setupBanner shows the banner
	 * only if none of them is empty.
	 */
	ArrayList titles = new ArrayList();
	ArrayList imageUrls = new ArrayList();
	ArrayList links = new ArrayList();

	private void checkVersion() {
		JSONObject postBody = new JSONObject();
		
		try {
			// The body holds "type", the platform name and the current version name; if
			// getVersionName throws, the first two puts have already run and the request is still
			// sent without "version".
			postBody.put("type", "1");
			postBody.put("deviceos", "android");
			postBody.put("version", AppVersionUtil.getVersionName(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//Query API
		ApiHelper.postJson(this, "checkversion", postBody, new SettingVersionCallback(this));
	}
	
	/**
	 * When isforced is "1", the dialog cannot be cancelled and has only the update button, so it
	 * can only be left through that button. Any other value, including null, gives a cancellable
	 * dialog that also has a later button handled by UpdateCancelListener.
	 */
	final void showUpdateDialog(String content, final String downloadURL, String isforced) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本更新");
		builder.setMessage(content);
		
		if ("1".equals(isforced)) {
			builder.setCancelable(false);
		}
		
		builder.setPositiveButton("立即更新", new UpdateConfirmListener(this, downloadURL));
		
		if (!"1".equals(isforced)) {
			builder.setNegativeButton("以后再说", new UpdateCancelListener(this));
		}
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void loadAds() {
		AlertDialog queryDialog = ApiHelper.showDialog(this);
		JSONObject postBody = new JSONObject();
		try {
			postBody.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "adlist", postBody, new AdListCallback(this, queryDialog));
	}
	
	final void setupBanner() {
		// If any of the three lists is empty, for example two titles but no links, the placeholder
		// image shows, the indicator hides and no adapter is set.
		if (links.size()==0 || titles.size()==0 || imageUrls.size()==0) {
			emptyImage.setVisibility(View.VISIBLE);
			bannerIndicator.setVisibility(View.GONE);
			return;
		}
		
		bannerFlow.setAdapter(new BannerAdapter(this, imageUrls, links, titles).setLoop(true));
		bannerFlow.setmSideBuffer(titles.size());
		bannerFlow.setFlowIndicator(bannerIndicator);
		bannerFlow.setTimeSpan(4500L);
		// Starts the looping adapter at a large multiple of the slide count, so three slides give
		// position 3000, far from position 0.
		bannerFlow.setSelection((titles.size()) * 1000);
		bannerFlow.startAutoFlow();
	}
	
	/**
	 * Public with a single View parameter, the shape Android needs for a layout onClick handler;
	 * it opens MainActivity and finishes this screen.
	 */
	public void home(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
		if (v == checkUpdateRow) {
			
			checkVersion();
		}
		if (v == contactRow) {
			
			// Each web row starts MyWebView with a Bundle holding the page under "URL" and its
			// heading under "TITLE".
			Intent intent = new Intent(this, MyWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("URL", "http://app.example/a/contant.html");
			bundle.putString("TITLE", "联系我们");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (v == agreementRow) {
			Intent intent = new Intent(this, MyWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("URL", "http://app.example/a/readme.html");
			bundle.putString("TITLE", "服务协议");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (v == privacyRow) {
			Intent intent = new Intent(this, MyWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("URL", "http://app.example/a/ysxy.html");
			bundle.putString("TITLE", "隐私政策");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Logging out clears stored login data through AddressHelper, shows a toast and closes the
		// screen; the button is visible only if onCreate found the user logged in.
		if (v == exitButton) {	
			AddressHelper.clearLogin(this);
			showToast("退出成功");
			finish();
		}
		if (v == aboutRow) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}
		if (v == inviteRow) {
			Intent intent = new Intent(this, InvitationCodeActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		backButton = (ImageButton)this.findViewById(R.id.imagebutton_settings_back);
		checkUpdateRow = (RelativeLayout)this.findViewById(R.id.relativelayout_setting_04);
		contactRow = (RelativeLayout)this.findViewById(R.id.relativelayout_setting_05);
		agreementRow = (RelativeLayout)this.findViewById(R.id.relativelayout_setting_07);
		privacyRow =(RelativeLayout)this.findViewById(R.id.relativelayout_setting_08);
		aboutRow= (RelativeLayout)this.findViewById(R.id.relativelayout_setting_10);
		inviteRow = (RelativeLayout)this.findViewById(R.id.relativelayout_setting_11);
		exitButton = (Button)this.findViewById(R.id.button_setting_exit);
		
		backButton.setOnClickListener(this);
		checkUpdateRow.setOnClickListener(this);
		contactRow.setOnClickListener(this);
		agreementRow.setOnClickListener(this);
		privacyRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		inviteRow.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		emptyImage = (ImageView)findViewById(R.id.imageview_setting_01);
		
		bannerFlow = (ViewFlow)findViewById(R.id.setting_viewflow);
		bannerIndicator = (CircleFlowIndicator)findViewById(R.id.setting_viewflowindic);
		
		loadAds();
		
		// The exit button's visibility is decided only here, once, when the screen is created.
		if (AppConfig.isLoggedIn(this)) {
			exitButton.setVisibility(View.VISIBLE);
		}
		else {
			exitButton.setVisibility(View.GONE);
		}
		
	}

}
