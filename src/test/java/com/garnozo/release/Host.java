/*
 * Static helpers for Robolectric tests. The app's requests go to BackendStub, started once when
 * this class loads, through ApiHelper's static URL fields. answering can point those fields at a
 * one-off loopback HttpServer instead, and stop points them back. setUp also fixes the device
 * position and the geocoder's answer. waitUntil pumps the main looper, where the app's HTTP
 * replies arrive, and post and login talk to whichever server noSessionUrl names. Because the URL
 * fields are global, each answering call must be paired with stop before the next test relies on
 * BackendStub.
 */
package com.garnozo.release;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

import com.baidu.mapapi.SDKInitializer;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.widget.pull.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.NoopUserTokenHandler;
import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.Robolectric;

/**
 * The host's part for the tests and the start: the backend stand-in on loopback, the app pointed at
 * it through ApiHelper's URL fields, a host position for the location stand-in, and a wait that runs
 * the main looper until the app's replies have arrived.
 */
public final class Host {
	/**
	 * Started during class initialisation, so every test in the same JVM shares one BackendStub
	 * and its state.
	 */
	public static final BackendStub backend = BackendStub.start();

	/** The app's HTTP client, which ApiHelper keeps private. */
	private static final AsyncHttpClient client = appClient();

	static {
		// loopj hands one HttpContext to all of its requests at once, and the host's HttpClient 4.5 reads
		// the connection from it in its proxy step and its user token step: a request could read another's,
		// already released, and die ("Connection has been shut down"). Here no proxy and no user token
		// (a client certificate or NTLM) are used, so those steps go.
		AbstractHttpClient http = (AbstractHttpClient) client.getHttpClient();
		http.removeRequestInterceptorByClass(RequestProxyAuthentication.class);
		// The static block runs once, right after client is read, so the trimmed client serves
		// every later test.
		http.setUserTokenHandler(NoopUserTokenHandler.INSTANCE);
	}

	private Host() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Points the app at the backend stand-in and sets the host's position. */
	public static void setUp() {
		// The URLs are reset first so that a test begins on BackendStub even if an earlier one
		// left answering's server in place.
		useBackend();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9087);
		location.setLongitude(116.3975);
		// The timestamp is set to now so the location has a current time rather than zero.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		address.setSubLocality("东城区");
		address.setThoroughfare("东长安街");
		address.setFeatureName("天安门");
		address.setAddressLine(0, "北京市东城区东长安街天安门");
		address.setLatitude(39.9087);
		address.setLongitude(116.3975);
		// The same point as the location above, so reverse geocoding of the last known position
		// returns this single address.
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(address));
	}

	static void useBackend() {
		ApiHelper.noSessionUrl = backend.baseUrl() + "/nosession";
		// The three %s slots are filled in the order type, userid, sessionid.
		ApiHelper.uploadUrl = backend.baseUrl() + "/upload?type=%s&userid=%s&sessionid=%s";
	}

	/**
	 * Points the app back at the backend stand-in, lets every request that the app still has going end
	 * while the throwaway server answers, then stops that server, so that no later request finds it gone.
	 */
	public static void stop(HttpServer server) {
		useBackend();
		// New requests now reach BackendStub, and the wait lasts until the client's pool has no
		// active thread, or fails after waitUntil's 15 s.
		waitUntil(() -> ((ThreadPoolExecutor) client.getThreadPool()).getActiveCount() == 0);
		server.stop(0);
	}

	private static AsyncHttpClient appClient() {
		try {
			// The field is read by its name, httpClient; if it is renamed, loading Host fails with
			// an AssertionError.
			Field field = ApiHelper.class.getDeclaredField("httpClient");
			field.setAccessible(true);
			return (AsyncHttpClient) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Posts one request to the backend stand-in as the app would, outside the app. */
	public static JSONObject post(String serviceid, JSONObject body) {
		try {
			// The caller's JSONObject is changed in place: serviceid, sessionid and userid are
			// added or overwritten.
			body.put("serviceid", serviceid);
			body.put("sessionid", AddressHelper.getSessionId(app()));
			body.put("userid", AddressHelper.getUserId(app()));
			// The current noSessionUrl is used, so while answering's server is active the request
			// goes to that server, not BackendStub.
			HttpURLConnection c = (HttpURLConnection) new URL(ApiHelper.noSessionUrl).openConnection();
			// With output enabled and no method set, HttpURLConnection sends a POST.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(bytes);
			}
			// Any failure, including an error status that makes getInputStream throw or a reply
			// that is not JSON, becomes an AssertionError.
			return new JSONObject(bytes.toString(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Points the app at a server on loopback that answers every request with json; end with stop(server). */
	public static HttpServer answering(String json) throws IOException {
		// Port 0 lets the system pick a free port, which is read back below to build the URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path and every method gets the same 200 reply with the given body.
		server.createContext("/", ex -> {
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		ApiHelper.noSessionUrl = base + "/";
		ApiHelper.uploadUrl = base + "/upload?type=%s&userid=%s&sessionid=%s";
		return server;
	}

	/** A pull-down refresh answered with status 0 ends (its header hides) and shows the server's message. */
	public static void refreshRefused(PullToRefreshBase<?> pull) throws IOException {
		HttpServer server = answering("{\"status\":\"0\",\"msg\":\"服务器繁忙\"}");
		// The refresh starts at once and its reply is delivered by waitUntil's looper runs.
		pull.setRefreshing();
		waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// Child 0 is the header TextView that PullToRefreshBase adds first.
		Assert.assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
		stop(server);
	}

	/** Logs in through the backend's SMS code and stores the session as the app's login does. */
	public static JSONObject login(String phone) {
		try {
			// This request carries only the mobile number; a0101 then sends the code that
			// BackendStub keeps for that number.
			post("s9999", new JSONObject().put("mobile", phone));
			JSONObject reply = post("a0101", new JSONObject().put("mobile", phone)
					.put("validcode", backend.smsCode(phone)));
			// A reply that lacks any of these four fields throws a JSONException, which becomes an
			// AssertionError.
			AddressHelper.saveUserInfo(app(), phone, reply.getString("sessionid"),
					reply.getString("userid"), reply.getString("headurl"), reply.getString("price"));
			return reply;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (the app's HTTP replies come on it). */
	public static void waitUntil(BooleanSupplier condition) {
		// A deadline of 15 s; the condition is always checked at least once before it can time
		// out.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idle runs every task now queued on the main looper, including reply callbacks that
			// worker threads have posted, before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The 20 ms pause gives worker threads time to post more replies before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity that the given one asked for, as the host would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getName() + " but got " + next);
		}
		// The activity is built with the captured intent, so its extras reach the new activity.
		return Robolectric.buildActivity(expected, next).setup().get();
	}
}
