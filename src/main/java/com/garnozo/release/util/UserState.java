/*
 * Reports whether a user is logged in by asking AppConfig for the given context.
 */
package com.garnozo.release.util;

import android.content.Context;

public class UserState {

	public static boolean isLoggedIn(Context context) {
		return AppConfig.isLoggedIn(context);
	}
}
