/*
 * Login check: true only when both the stored session id and the user id are non-empty.
 */
package com.garnozo.release.util;

import android.content.Context;

public class AppConfig {

	/* logged in: a stored session and userid */
	public static boolean isLoggedIn(Context context) {
		return !StringUtils.isEmpty(AddressHelper.getSessionId(context))
				&& !StringUtils.isEmpty(AddressHelper.getUserId(context));
	}
}
