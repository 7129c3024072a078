package com.garnozo.release;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

import com.garnozo.release.util.ApiHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part for the tests and the start: the backend stand-in on loopback, the app pointed at
 * it through ApiHelper's URL fields, a host position for the location stand-in, and a wait that runs
 * the main looper until the app's replies have arrived.
 */
public final class Host {
	public static final BackendStub backend = BackendStub.start();

	private Host() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Points the app at the backend stand-in and sets the host's position. */
	public static void setUp() {
		ApiHelper.noSessionUrl = backend.baseUrl() + "/nosession";
		ApiHelper.uploadUrl = backend.baseUrl() + "/upload?type=%s&userid=%s&sessionid=%s";
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9087);
		location.setLongitude(116.3975);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Runs the main looper until the condition holds (the app's HTTP replies come on it). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity that the given one asked for, as the host would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getName() + " but got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}
}
