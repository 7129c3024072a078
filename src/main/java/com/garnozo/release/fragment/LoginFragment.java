/*
 * Drives the phone-and-SMS-code login screen. Setup loads the ad banner and fills in a saved phone
 * number. Listeners in separate classes check the input and call requestSmsCode or login. The
 * reply handlers then update this fragment's package-visible fields. The countdown timer is
 * created in initData and cancelled in onDestroy, so onDestroy depends on initData having run.
 */
package com.garnozo.release.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseFragment;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.view.BannerAdapter;
import com.garnozo.release.view.ClearEditText;
import com.garnozo.release.widget.bannerview.CircleFlowIndicator;
import com.garnozo.release.widget.bannerview.ViewFlow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
	Button getCodeButton;
	private Button submitButton;
	ClearEditText phoneEdit;
	EditText authCodeEdit;
	private TextView agreementText;
	CheckBox agreementCheck;
	/**
	 * Created in initData and started by SendCodeResponseHandler only after the code request
	 * passes its check.
	 */
	SmsCountDownTimer countDownTimer;
	/**
	 * Set by LoginResponseHandler from the hosting activity's intent to choose where to go after
	 * login.
	 */
	Bundle extras;
	private ViewFlow bannerFlow;
	private CircleFlowIndicator bannerIndicator;
	private ImageView placeholderImage;
	/**
	 * Parallel lists filled by AdListResponseHandler: index i of each one holds a single ad's
	 * picture URL, link URL and title.
	 */
	ArrayList imageUrls = new ArrayList();
	ArrayList linkUrls = new ArrayList();
	ArrayList titles = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView(R.layout.fragment_login);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
	}

	@Override
	public void initViews() {
		getCodeButton = (Button) findViewById(R.id.button_login_getcode);
		submitButton = (Button) findViewById(R.id.button_login_submit);
		phoneEdit = (ClearEditText) findViewById(R.id.editview_login_phonenumber);
		authCodeEdit = (EditText) findViewById(R.id.editview_login_authcode);
		agreementText = (TextView) findViewById(R.id.textview_login_agreement);
		agreementCheck = (CheckBox) findViewById(R.id.checkbox_login);
		// The agreement box starts checked, so the submit listener's agreement check passes unless
		// the user clears it.
		agreementCheck.setChecked(true);
		placeholderImage = (ImageView) findViewById(R.id.imageview_login_01);

		bannerFlow = (ViewFlow) findViewById(R.id.viewflow);
		bannerIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		// The ad request goes out only after the banner views are found, so showBanner can use
		// them when the reply arrives.
		loadAdList();

		if (!StringUtils.isEmpty(AddressHelper.getSavedPhone(getActivity()))) {
			phoneEdit.setText(AddressHelper.getSavedPhone(getActivity()));
		}
	}

	@Override
	public void initData() {
		// 60000 ms with 1000 ms ticks gives about 60 ticks, each showing the whole seconds left on
		// the code button.
		countDownTimer = new SmsCountDownTimer(this, 60000, 1000);

		submitButton.setOnClickListener(new LoginSubmitClickListener(this));

		getCodeButton.setOnClickListener(new GetCodeClickListener(this));

		agreementText.setOnClickListener(new AgreementClickListener(this));

		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}

	private void loadAdList() {
		AlertDialog dialog = ApiHelper.showDialog(getActivity());
		JSONObject json = new JSONObject();
		try {
			json.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiHelper.postJson(getActivity(), "adlist", json,
				new AdListResponseHandler(this, dialog));
	}

	/**
	 * Shows the placeholder image and hides the indicator dots when any of the three lists is
	 * empty. Otherwise it builds a looping adapter that rotates every 4500 ms and starts far from
	 * position zero. With 3 images the start is 3000, a multiple of the image count.
	 */
	final void showBanner() {
		if (titles.size() == 0 || imageUrls.size() == 0 || linkUrls.size() == 0) {
			placeholderImage.setVisibility(View.VISIBLE);
			bannerIndicator.setVisibility(View.GONE);
		} else {
			BannerAdapter adapter = new BannerAdapter(getActivity(),
					imageUrls, linkUrls, titles);
			bannerFlow.setAdapter(adapter.setLoop(true));
			bannerFlow.setmSideBuffer(imageUrls.size()); // 实际图片张数
			bannerFlow.setFlowIndicator(bannerIndicator);
			bannerFlow.setTimeSpan(4500);
			bannerFlow.setSelection(imageUrls.size() * 1000); // 设置初始位置
			bannerFlow.startAutoFlow();
		}
	}

	/**
	 * Posts the phone number to s9999 behind a progress dialog, which SendCodeResponseHandler
	 * dismisses whether the request succeeds or fails.
	 */
	public void requestSmsCode() {
		AlertDialog dialog = ApiHelper.showDialog(getActivity());
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", phoneEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiHelper.postJson(getActivity(), "s9999", json,
				new SendCodeResponseHandler(this, dialog));
	}

	/**
	 * Posts the phone number and the typed code to a0101. LoginSubmitClickListener calls this only
	 * after all its checks pass.
	 */
	public void login() {
		AlertDialog dialog = ApiHelper.showDialog(getActivity());
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", phoneEdit.getText().toString());
			json.put("validcode", authCodeEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiHelper.postJson(getActivity(), "a0101", json,
				new LoginResponseHandler(this, dialog));
	}
}
