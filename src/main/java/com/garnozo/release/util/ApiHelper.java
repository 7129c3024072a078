/*
 * Wraps one shared AsyncHttpClient for the app's requests, set up once with an 11-second timeout
 * and an Android user agent. postJson sends JSON to a single endpoint with the session id, user id
 * and service id merged in. upload posts form parameters to a URL that carries the same ids, and
 * checkResponse reads the status field of a reply. showDialog shows an alert using a custom
 * layout.
 */
package com.garnozo.release.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.garnozo.release.R;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {
	private static com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
	public static String noSessionUrl = "https://app.example/nosession";
	public static String uploadUrl = "https://app.example/upload?type=%s&userid=%s&sessionid=%s";
	public static String imageUrl = "http://app.example/file/img/%s.jpg";
	static {
		// 设置超时的联机
		httpClient.setTimeout(1000 * 11); // 11秒
		httpClient.setUserAgent("Android");
	}
	
	
	public static AlertDialog showDialog(Context context){
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_alertxml, null);
		AlertDialog dialog = (new AlertDialog.Builder(context)).create();
		dialog.show();
		// The content view is set after show(), once the dialog's window exists, and it replaces
		// the standard alert layout.
		dialog.getWindow().setContentView(v);
		return dialog;	
	}

	public static void upload(Context context, String type, RequestParams params,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		String url = String.format(uploadUrl, type,
				AddressHelper.getUserId(context), AddressHelper.getSessionId(context));
		httpClient.post(context, url, params,responseHandler);
	}

	public static void postJson(Context context, String serviceid,
			JSONObject data, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		StringEntity entity = null;
		try {
			// These keys are written into the caller's JSONObject itself, so any values already
			// under the same names are overwritten.
			data.put("sessionid", AddressHelper.getSessionId(context));
			data.put("userid", AddressHelper.getUserId(context));
			data.put("serviceid", serviceid);
			entity = new StringEntity(RequestEncoder.encode(data.toString()), HTTP.UTF_8);
		} catch (JSONException e) {
			entity = null;
			e.printStackTrace();
		} catch (UnsupportedCharsetException e) {
			entity = null;
			e.printStackTrace();
		} catch (Exception e) {
			entity = null;
		}
		// When building the entity fails, it stays null and the post still goes out without a
		// body.
		httpClient.post(context, noSessionUrl, entity, "application/json", responseHandler);
	}
	

	public static boolean checkResponse(String json, Context context,
			boolean showMessage){
		try{
			JSONObject reply = new JSONObject(json);
			int status = reply.getInt("status");
			// Status 1 gives true, while any other status, a missing status or unparsable JSON
			// gives false. When showMessage is set, a msg field is toasted in both cases.
			if (status == 1) {
				if(showMessage&&reply.has("msg")){
					Toast.makeText(context, reply.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} else {
				if(showMessage&&reply.has("msg")){
					Toast.makeText(context, reply.getString("msg"), Toast.LENGTH_LONG).show();
				}
				return false;
			}
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
