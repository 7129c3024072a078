/*
 * Static wrapper over one private SharedPreferences file. Every method opens the file by name, and
 * writes go through commit, so each one is stored before it returns. Login, address and basket
 * live under separate keys, so clearing one group leaves the others intact.
 */
package com.garnozo.release.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local store (SharedPreferences): the login, the saved phone, the address, the basket and the
 * complaint types. Getters give "" when nothing is stored.
 */
public class AddressHelper {

	private static final String PREFS_NAME = "garnozo_prefs";

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		// An absent key reads as "", which AppConfig tests through StringUtils.isEmpty.
		return prefs(context).getString(key, "");
	}

	private static void put(Context context, String key, String value) {
		// commit writes synchronously, and its boolean result is not read.
		prefs(context).edit().putString(key, value).commit();
	}

	/* 登录信息 */
	public static void saveUserInfo(Context context, String phone,
			String sessionid, String userid, String headurl, String price) {
		// All six values go into one editor and one commit, and the phone is written twice, under
		// phone and savedphone.
		prefs(context).edit().putString("phone", phone)
				.putString("savedphone", phone)
				.putString("sessionid", sessionid)
				.putString("userid", userid)
				.putString("headurl", headurl)
				.putString("price", price).commit();
	}

	public static void saveHeaderUrl(Context context, String headurl) {
		put(context, "headurl", headurl);
	}

	public static String getSessionId(Context context) {
		return get(context, "sessionid");
	}

	public static String getUserId(Context context) {
		return get(context, "userid");
	}

	public static String getPhone(Context context) {
		return get(context, "phone");
	}

	// The last login phone, kept after a logout.
	public static String getSavedPhone(Context context) {
		return get(context, "savedphone");
	}

	/* 退出登录: the saved phone, the address and the basket stay */
	public static void clearLogin(Context context) {
		// Afterwards getSessionId and getUserId read "", so AppConfig.isLoggedIn returns false.
		prefs(context).edit().remove("sessionid").remove("userid")
				.remove("phone").remove("headurl").remove("price").commit();
	}

	/* 地址 */
	public static void saveAddress(Context context, String province,
			String city, String district, String street, String detail,
			String latitude, String longitude) {
		// Coordinates are stored as the strings given, with no check that they parse as numbers.
		prefs(context).edit().putString("province", province)
				.putString("city", city)
				.putString("district", district)
				.putString("street", street)
				.putString("detail", detail)
				.putString("latitude", latitude)
				.putString("longitude", longitude).commit();
	}

	// The display address is the detail text given to saveAddress.
	public static String getDetailAddress(Context context) {
		return get(context, "detail");
	}

	public static String getProvince(Context context) {
		return get(context, "province");
	}

	public static String getCity(Context context) {
		return get(context, "city");
	}

	public static String getDistrict(Context context) {
		return get(context, "district");
	}

	public static String getStreet(Context context) {
		return get(context, "street");
	}

	public static String getLatitude(Context context) {
		return get(context, "latitude");
	}

	public static String getLongitude(Context context) {
		return get(context, "longitude");
	}

	/* 菜篮子 */
	public static String getGoodListJson(Context context) {
		// Holds the basket as one JSON string; clearCart removes the key, after which this reads
		// "".
		return get(context, "goodlist");
	}

	public static void saveGoodListJson(Context context, String json) {
		put(context, "goodlist", json);
	}

	public static void clearCart(Context context) {
		prefs(context).edit().remove("goodlist").commit();
	}

	/* 投诉类型 (the raw complainttypelist answer) */
	public static void saveComplaintTypes(Context context, String json) {
		// Stored verbatim, so the reader must parse it again.
		put(context, "complainttypes", json);
	}

	public static String getComplaintTypes(Context context) {
		return get(context, "complainttypes");
	}
}
