/*
 * Cart helper that converts the cart between a JSON string of the form {"goodlist":[...]} and a
 * list of maps, one per good. Each map carries the "goodid" and "number" keys read by
 * indexOfGoodId and getTotalCount. getGoodList either reads the JSON that saveGoodList stored
 * through AddressHelper or parses a given string. toJson builds the same shape without saving it.
 * One shared instance is created on the first getInstance call.
 */
package com.garnozo.release.db;

import android.content.Context;

import com.garnozo.release.data.DataService;
import com.garnozo.release.data.DataServiceImpl;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartManager {

	public DataService dataService = new DataServiceImpl();
	private static CartManager _instance;
	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static CartManager getInstance(){
		if (_instance==null) {
			_instance = new CartManager();
		}
		return _instance;
	}

	/**
	 * Adds up the "number" values, each read through toString, so strings and numbers both work:
	 * entries "2" and 3 give 5, and an empty list gives 0. A value that is not an integer throws
	 * NumberFormatException.
	 */
	public int getTotalCount(ArrayList<Map<String, Object>> goodList) {
		int total = 0;

		for (int i = 0; i < goodList.size(); i++) {
			String number = goodList.get(i).get("number").toString();
			total += Integer.parseInt(number);
		}

		return total;
	}

	// 查询goodId的索引值
	public int indexOfGoodId(ArrayList<Map<String, Object>> goodList,
			String goodId) {
		// Compares by toString, so a numeric goodid matches its decimal text; the first match
		// wins, and -1 means absent.
		for (int i = 0; i < goodList.size(); i++) {
			if (goodList.get(i).get("goodid").toString().equals(goodId)) {
				return i;
			}
		}
		return -1;
	}

	// 获取GoodList
	public ArrayList<Map<String, Object>> getGoodList(Context context) {
		ArrayList<Map<String, Object>> goodList = new ArrayList<Map<String, Object>>();

		// Without a saved cart an empty list is returned, so callers can add to it directly.
		if (!StringUtils.isEmpty(AddressHelper.getGoodListJson(context))) {
			Map<String, Object> jobj = dataService.parseJson(AddressHelper.getGoodListJson(context));
			goodList = (ArrayList<Map<String, Object>>) jobj.get("goodlist");
		}
		return goodList;
	}

	public ArrayList<Map<String, Object>> getGoodList(String data) {
		ArrayList<Map<String, Object>> goodList = new ArrayList<Map<String, Object>>();

		if (!StringUtils.isEmpty(data)) {
			Map<String, Object> jobj = dataService.parseJson(data);
			goodList = (ArrayList<Map<String, Object>>) jobj.get("goodlist");
		}
		return goodList;
	}

	/**
	 * Each map becomes one JSON object inside "goodlist", the shape getGoodList reads back.
	 */
	public void saveGoodList(ArrayList<Map<String, Object>> goodList,
			Context context) {
		JSONObject jobj = new JSONObject();
		org.json.JSONArray jarray = new JSONArray();

		for (int i = 0; i < goodList.size(); i++) {
			jarray.put(new JSONObject(goodList.get(i)));
		}

		try {
			jobj.put("goodlist", jarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AddressHelper.saveGoodListJson(context, jobj.toString());
	}

	/**
	 * Builds the same JSON as saveGoodList but returns it instead of storing it;
	 * getGoodList(String) parses it back.
	 */
	public String toJson(ArrayList<Map<String, Object>> goodList) {
		JSONObject jobj = new JSONObject();
		org.json.JSONArray jarray = new JSONArray();

		for (int i = 0; i < goodList.size(); i++) {
			jarray.put(new JSONObject(goodList.get(i)));
		}

		try {
			jobj.put("goodlist", jarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj.toString();
	}


}
