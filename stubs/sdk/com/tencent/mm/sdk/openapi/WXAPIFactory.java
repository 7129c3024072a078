// Stand-in for the WeChat SDK's WXAPIFactory. No WeChat here: the IWXAPI it makes reports WeChat
// installed and supported, and sendReq answers every payment unpaid (errCode -2), unless a test
// sets paid (errCode 0). The answer goes, as WeChat's does, to the app's
// <package>.wxapi.WXPayEntryActivity in an Intent, which handleIntent turns into a BaseResp of type
// COMMAND_PAY_BY_WX for the handler's onResp, each time it is handed that Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static boolean paid = false;

	static final String EXTRA_ERRCODE = "wxapi_pay_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return ConstantsAPI.COMMAND_PAY_BY_WX;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(EXTRA_ERRCODE, paid ? 0 : -2);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
