// Stand-in for the analytics SDK's session hooks (obfuscated as com.e.a.b_2): a(Context) is called
// from onPause and b(Context) from onResume. No analytics here: both do nothing.
package com.e.a;

import android.content.Context;

public class b_2 {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
