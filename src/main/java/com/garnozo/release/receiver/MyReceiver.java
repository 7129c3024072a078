/*
 * Handles JPush broadcasts by their action. Registration, rich-push callbacks, connection changes
 * and unknown actions are only logged. A received notification is re-broadcast under the app's own
 * action with the same extras, and an opened one launches MsgActivity. A custom message is stored
 * through MessageStore, then parsed by the DataService field, and a serviceid of s9995 turns it
 * into a DialogActivity alert.
 */
package com.garnozo.release.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.garnozo.release.activity.DialogActivity;
import com.garnozo.release.activity.MsgActivity;
import com.garnozo.release.bean.IMMessage;
import com.garnozo.release.db.MessageStore;
import com.garnozo.release.data.DataService;
import com.garnozo.release.data.DataServiceImpl;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.DateHelper;

import java.util.Map;

public class MyReceiver extends BroadcastReceiver {
	private DataService parser = new DataServiceImpl();
	
	/**
	 * Builds a debug string with one "key:..., value:..." line per extra. The notification id is
	 * read as an int and the connection state as a boolean because those extras are not strings.
	 * Every other key goes through getString, which yields null for a value of another type.
	 */
	private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(bundle, context);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Forwards the notification extras unchanged, so components listening for this action
            // get the same keys JPush delivered.
            Intent msgIntent=new Intent("com.garnozo.release.message");
            msgIntent.putExtras(bundle);
		    context.sendBroadcast(msgIntent);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
		    Intent openIntent = new Intent(context, MsgActivity.class);
            openIntent.putExtras(bundle);
            // The receiver's context is not an activity, so NEW_TASK is needed to start one.
            // CLEAR_TOP brings an existing MsgActivity forward and drops anything above it.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        }else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        	Log.w("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        }else {
        	Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
	}
	
	private void handleCustomMessage(Bundle bundle,Context context) {
		try {
            String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
	        String message
	                = bundle.getString(JPushInterface.EXTRA_MESSAGE);
	        String extra
	                = bundle.getString(JPushInterface.EXTRA_EXTRA);
	        String title
	                = bundle.getString(JPushInterface.EXTRA_TITLE);
	        
	        
	        String appKey = bundle.getString(JPushInterface.EXTRA_APP_KEY);
	        
	        // The stored record maps the push fields as the setters below show: receiver holds the
	        // message body, sender the app key, type the phone number from AddressHelper, content
	        // the fixed value "0", and send time the moment of arrival.
	        IMMessage msg = new IMMessage();
	        msg.setSendTime(DateHelper.getCurrentTime());
	        msg.setReceiver(message);
	        msg.setContent("0");
	        msg.setSender(appKey);
	        msg.setType(AddressHelper.getPhone(context));
	        
	        // Saving happens before parsing, so the message is kept even when its body is not JSON
	        // or carries no alert.
	        new MessageStore(context).saveMessage(msg);
	        
	        Map resultMap = parser.parseJson(message);
	        if (resultMap != null && resultMap.size() != 0) {
	        	// Only serviceid s9995 opens the alert. If serviceid, username, orderid or userid
	        	// is missing, toString on null throws and the catch below prints the trace, so no
	        	// dialog appears.
	        	if("s9995".equals(resultMap.get("serviceid").toString())){
	        		Intent alertIntent = new Intent(context,DialogActivity.class);
					Bundle alertExtras = new Bundle();
					alertExtras.putString("username", resultMap.get("username").toString());
					alertExtras.putString("orderid", resultMap.get("orderid").toString());
					alertExtras.putString("userid", resultMap.get("userid").toString());
					alertIntent.putExtras(alertExtras);
					alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(alertIntent);
	        	}
	        }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
