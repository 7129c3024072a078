/*
 * Application start-up that initializes, in order, the map SDK, the push service, the image loader
 * and the default font, and keeps the application as a static context. The map SDK is initialized
 * before super.onCreate runs, and the rest after it.
 */
package com.garnozo.release.base;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.util.UserState;

public class BaseApplication extends Application{

	/**
	 * Assigned in onCreate, so it is null until the application is created.
	 */
	private static Context appContext;

	@Override
	public void onCreate() {
		appContext = this ;

	    SDKInitializer.initialize(getApplicationContext());

		super.onCreate();

		initPush();

		initImageLoader(getApplicationContext());

		uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault("", R.attr.fontPath);
	}

	/**
	 * Push setup failures are printed and swallowed, so start-up goes on without push.
	 */
	public void initPush(){
		try {
			JPushInterface.setDebugMode(false);

			JPushInterface.init(this);
			// An alias is only set for a logged-in user; it is built from the stored phone number
			// passed through StringUtils.encode and toAlias.
			if (UserState.isLoggedIn(this))
			{
				String alias = AddressHelper.getPhone(this).replaceAll("", "");
				alias = StringUtils.encode(alias);
				alias = StringUtils.toAlias(alias);

				JPushInterface.setAlias(this, alias, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initImageLoader(Context context) {
		// Images are cached on disk under MD5-derived file names with a 52428800 byte (50 MiB)
		// limit. LIFO order loads the most recently requested image first, and only one size of
		// each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).diskCacheSize(52428800)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
}
