package com.garnozo.release.base;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.c.a.b.g_2;
import com.c.a.b.h;
import com.c.a.b.j;
import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.util.UserState;

public class BaseApplication extends Application{

	private static Context appContext;

	@Override
	public void onCreate() {
		appContext = this ;

	    SDKInitializer.initialize(getApplicationContext());

		super.onCreate();

		initPush();

		initImageLoader(getApplicationContext());

		c.a.a.a.a_2.a("", R.attr.fontPath);
	}

	public void initPush(){
		try {
			JPushInterface.setDebugMode(false);

			JPushInterface.init(this);
			if (UserState.isLoggedIn(this))
			{
				String alias = AddressHelper.getAccount(this).replaceAll("", "");
				alias = StringUtils.encode(alias);
				alias = StringUtils.toAlias(alias);

				JPushInterface.setAlias(this, alias, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initImageLoader(Context context) {
		h config = new j(context).a(3)
				.a().a(new com.c.a.a.a.b.c_2()).b(52428800)
				.a(com.c.a.b.a.h.LIFO)
			.b().c();
		g_2.a().a(config);
	}
}
