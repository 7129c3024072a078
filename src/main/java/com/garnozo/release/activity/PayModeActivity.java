/*
 * Lets the user pick one of three payment methods for an order whose id, species count and price
 * arrive as intent extras. Each method row opens WXPayEntryActivity with paytype 1, 2 or 3 and the
 * same three extras copied through, then closes this screen. The back button just closes it.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.wxapi.WXPayEntryActivity;

public class PayModeActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView speciesCountText;
	private TextView priceText;
	private RelativeLayout payType1Layout;
	private RelativeLayout payType2Layout;
	private RelativeLayout payType3Layout;

	/**
	 * Intent extras read in onCreate. When they are absent, the method rows ignore clicks and the
	 * count and price texts stay as the layout sets them.
	 */
	private Bundle extras;
	
	/**
	 * Listeners are registered here, before extras is read in onCreate, which is why onClick
	 * checks extras for null itself.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imagebutton_paymode_back);
		speciesCountText = (TextView) findViewById(R.id.textview_paymode_01);
		priceText = (TextView) findViewById(R.id.textview_paymode_02);
		payType1Layout = (RelativeLayout) findViewById(R.id.relativelayout_paymode_01);
		payType2Layout = (RelativeLayout) findViewById(R.id.relativelayout_paymode_02);
		payType3Layout = (RelativeLayout) findViewById(R.id.relativelayout_paymode_03);
		backButton.setOnClickListener(this);
		payType1Layout.setOnClickListener(this);
		payType2Layout.setOnClickListener(this);
		payType3Layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
		// The three branches differ only in the paytype number. orderid, speciesnum and orderprice
		// are forwarded unchanged as strings.
		if (v == payType1Layout&&extras!=null) {
			Intent intent=new Intent(this,WXPayEntryActivity.class);
			Bundle bd=new Bundle();
			bd.putInt("paytype", 1);
			bd.putString("orderid", extras.getString("orderid"));
			bd.putString("speciesnum", extras.getString("speciesnum"));
			bd.putString("orderprice", extras.getString("orderprice"));
			intent.putExtras(bd);
			startActivity(intent);
			finish();
		}
		if (v == payType2Layout&&extras!=null) {
			Intent intent=new Intent(this,WXPayEntryActivity.class);
			Bundle bd=new Bundle();
			bd.putInt("paytype", 2);
			bd.putString("orderid", extras.getString("orderid"));
			bd.putString("speciesnum", extras.getString("speciesnum"));
			bd.putString("orderprice", extras.getString("orderprice"));
			intent.putExtras(bd);
			startActivity(intent);
			finish();
		}
		if (v == payType3Layout &&extras!=null) {
			Intent intent=new Intent(this,WXPayEntryActivity.class);
			Bundle bd=new Bundle();
			bd.putInt("paytype", 3);
			bd.putString("orderid", extras.getString("orderid"));
			bd.putString("speciesnum", extras.getString("speciesnum"));
			bd.putString("orderprice", extras.getString("orderprice"));
			intent.putExtras(bd);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymode);
		initViews();
		extras=getIntent().getExtras();
		if(extras!=null){
			speciesCountText.setText("您共选择了"+extras.getString("speciesnum")+"种商品");
			String price=extras.getString("orderprice");
			// A price that StringUtils.isEmpty reports as empty shows the not-yet-quoted message.
			// Otherwise the price gets a label and unit, so "25.5" becomes 送鲜员报价  25.5元.
			if(StringUtils.isEmpty(price)){
				price="送鲜员未报价";
			}else {
				price="送鲜员报价  "+price+"元";
			}
			priceText.setText(price);
		}
		
	}
}
