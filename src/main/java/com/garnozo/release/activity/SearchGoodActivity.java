/*
 * Goods search screen: onCreate sets the layout, then runs findViews, setListeners and
 * setupAdapter in that order, because the listeners and adapter use the views found first. Typed
 * text goes to a SearchTextWatcher, and searchGoods posts the key under "query" to
 * "get_fuzzyresult" with a SearchNameResponseHandler. The items list backs an ArrayAdapter shown
 * in the result list.
 */
package com.garnozo.release.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.view.ClearEditText;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView backView;
	ClearEditText searchEdit;
	private ListView resultList;
	
	ArrayAdapter adapter;
	ArrayList items = new ArrayList();
	/**
	 * The field is static, so its value is shared by every instance of this screen and outlives
	 * any one of them.
	 */
	public static String keyword = "";

	void searchGoods(String key){
        JSONObject postBody = new JSONObject();
        // If put throws, the body goes out without "query", because the request below is still
        // sent.
        try {
            postBody.put("query", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.postJson(this, "get_fuzzyresult", postBody, new SearchNameResponseHandler(this));
    }
	
	public void findViews() {
		searchEdit = (ClearEditText)findViewById(R.id.editview_searchgood_key);
		backView = (TextView)findViewById(R.id.textview_searchgood_back);
		resultList = (ListView)findViewById(R.id.listview_searchgood);
		
		// Runs ShowKeyboardTask once, 300 milliseconds later, on a new Timer's background thread
		// rather than the UI thread.
		new Timer().schedule(new ShowKeyboardTask(this), 300);
	}
	
	public void setListeners() {
		backView.setOnClickListener(this);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
	}
	
	public void setupAdapter() {
		// The null check keeps a repeated call from creating a second adapter and replacing the
		// one already on the list.
		if (adapter==null) {
			adapter = new ArrayAdapter(activityContext, R.layout.item_search_list, items);
			resultList.setAdapter(adapter);
		}
	}
	
	
	@Override
	public void onClick(View view) {
		if (view==backView){
			finish();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_searchgood);
		
		findViews();
		setListeners();
		setupAdapter();
	}
	
	
}
