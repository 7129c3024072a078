package com.garnozo.release;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnozo.release.activity.Welcome;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host (Robolectric) against the backend stand-in and prints the
 * home screen. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Host.setUp();
		System.out.println("[start] backend stand-in at " + Host.backend.baseUrl());
		Intent launch = Host.app().getPackageManager()
				.getLaunchIntentForPackage(Host.app().getPackageName());
		Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
		// Waits for the position report, then idles the main looper for a second so the splash can
		// move on.
		Host.waitUntil(() -> Host.backend.position() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MainActivity main = Host.follow(welcome, MainActivity.class);
		// Printing waits until the second text view is filled, taken here as the sign that the
		// home data has arrived.
		Host.waitUntil(() -> !text(main, R.id.textview_main_02).isEmpty());
		System.out.println("[start] position reported: " + Host.backend.position());
		System.out.println("[start] screen: " + main.getClass().getSimpleName());
		System.out.println("[start] address:" + text(main, R.id.textview_main_01));
		System.out.println("[start] type 1: " + text(main, R.id.textview_main_02));
		System.out.println("[start] type 2: " + text(main, R.id.textview_main_03));
		System.out.println("[start] type 3: " + text(main, R.id.textview_main_04));
		System.out.println("[start] basket: " + text(main, R.id.textview_main_05));
		Host.backend.stop();
	}

	/**
	 * Gives "" when the activity has no view with that id; a view that is not a TextView fails
	 * with ClassCastException.
	 */
	static String text(android.app.Activity activity, int id) {
		View view = activity.findViewById(id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}
}
