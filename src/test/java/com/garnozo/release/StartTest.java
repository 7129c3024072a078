/*
 * Checks the launcher. With a fresh host it reports the position and, after a second of idle main
 * looper, lands on MainActivity with its type list filled. With a saved session the backend never
 * issued, it opens LoginActivity instead.
 */
package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garnozo.release.activity.LoginActivity;
import com.garnozo.release.activity.Welcome;
import com.garnozo.release.util.AddressHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J01: the launcher reports the position and opens the home screen after the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	private Welcome launch() {
		Intent launch = Host.app().getPackageManager()
				.getLaunchIntentForPackage(Host.app().getPackageName());
		return Robolectric.buildActivity(Welcome.class, launch).setup().get();
	}

	@Test
	public void launcherReportsPositionAndLandsOnHome() {
		Welcome welcome = launch();
		// The backend stores latitude and longitude exactly as sent, joined by a comma.
		Host.waitUntil(() -> "39.9087,116.3975".equals(Host.backend.position()));
		// Nothing has started before the looper idles, so the move to the home screen is delayed
		// rather than immediate.
		assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MainActivity main = Host.follow(welcome, MainActivity.class);
		Host.waitUntil(() -> StartApp.text(main, R.id.textview_main_02).endsWith("种"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.relativelayout_main_03).getVisibility());
		assertTrue(StartApp.text(main, R.id.textview_main_05).length() > 0);
	}

	@Test
	public void staleSessionOpensLogin() {
		AddressHelper.saveUserInfo(Host.app(), "13800000000", "stale", "nobody", "", "0");
		Welcome welcome = launch();
		Host.waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
