/*
 * Drives the personal centre through Robolectric against the backend that Host sets up for each
 * test, and provides helpers that the personal-info tests reuse. answerWithPhoto taps an avatar,
 * picks camera or gallery in the chooser and returns a freshly written JPEG as the activity
 * result. assertNewAvatar waits for the backend's headerurl to change, reads the bytes back from
 * that URL, then waits until the ImageView shows the bitmap Universal Image Loader cached for it.
 * assertRefusedUpload answers the upload from a server that refuses it and checks the toast. Each
 * test calls Host.setUp first, so logins and backend data are made inside the test.
 */
package com.garnozo.release;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.garnozo.release.activity.FeedBackActivity;
import com.garnozo.release.activity.LoginActivity;
import com.garnozo.release.activity.MsgActivity;
import com.garnozo.release.activity.MyWebView;
import com.garnozo.release.activity.PersonalCenterActivity;
import com.garnozo.release.activity.SettingActivity;
import com.garnozo.release.util.AddressHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: the personal centre from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class J16PersonalCenterTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Opens the centre as a user does, through the user button on the home screen, so the
	 * navigation from MainActivity is covered too; Host.follow returns the PersonalCenterActivity
	 * that the click started.
	 */
	static PersonalCenterActivity openFromHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.button_main_user).performClick();
		return Host.follow(main, PersonalCenterActivity.class);
	}

	/** Taps the avatar, picks the chooser's item (0 camera, 1 gallery); the host answers with a small JPEG file. */
	static File answerWithPhoto(Activity screen, int avatarId, int item) throws Exception {
		screen.findViewById(avatarId).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The chooser must have started an activity for result, and its intent is reused so
		// receiveResult routes the answer back to that same request.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Item 0 must ask for the camera capture action and item 1 for the gallery pick action.
		assertEquals(item == 0 ? "android.media.action.IMAGE_CAPTURE" : Intent.ACTION_PICK, asked.getAction());
		// nanoTime in the name keeps each photo distinct, so repeated calls in one run never
		// overwrite a file that is still compared against.
		File photo = new File(Host.app().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
		// An 8x8 RGB image written as JPEG gives the app a real image file to read and upload.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Both the camera and the gallery path get the file URI as the result data, so the same
		// handling is exercised with either item.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return photo;
	}

	/** The backend kept the uploaded file as the user's avatar, and the view shows the image loaded from it. */
	static void assertNewAvatar(String phone, String oldUrl, File photo, ImageView view) throws Exception {
		// The upload is asynchronous, so this waits until headerurl differs from oldUrl; the
		// caller must therefore read oldUrl before the upload starts.
		Host.waitUntil(() -> !Host.backend.user(phone).optString("headerurl").equals(oldUrl));
		String url = Host.backend.user(phone).optString("headerurl");
		try (InputStream in = new URL(url).openStream()) {
			// Byte-for-byte equality requires the app to upload the file unchanged and the server
			// to keep it as sent.
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
		// The view's bitmap must be the same object as the first memory-cache entry for the new
		// URL, which rules out a stale drawable; the wait covers the loader's background decode.
		Host.waitUntil(() -> {
			List<android.graphics.Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
					ImageLoader.getInstance().getMemoryCache());
			return !cached.isEmpty() && view.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) view.getDrawable()).getBitmap() == cached.get(0);
		});
	}

	@Test
	public void showsBackendUserAndUploadsTakenPhoto() throws Exception {
		String phone = "13900000160";
		J17PersonalInfoTest.reviews("13900000161", phone, 1); // a courier with one good review
		// reviews leaves the customer logged in, so logging in as this phone has to come after it.
		Host.login(phone);
		// The expected figures come from the backend's own user info for the logged-in user's id,
		// so the screen is compared with the backend rather than with fixed numbers.
		JSONObject user = new JSONObject(Host.post("", new JSONObject()
				.put("touserid", AddressHelper.getUserId(Host.app()))).getString("userinfo"));
		PersonalCenterActivity centre = openFromHome();
		// The name is filled asynchronously from the backend; it is the name review gave the
		// courier when the order was grabbed, so once it appears the user info has arrived.
		Host.waitUntil(() -> StartApp.text(centre, R.id.textview_user_phone).equals("王师傅"));
		assertEquals(user.getString("praise"), StartApp.text(centre, R.id.textview_user_01));
		assertEquals(user.getString("servicenum"), StartApp.text(centre, R.id.textview_user_02));
		assertEquals(user.getString("ranking"), StartApp.text(centre, R.id.textview_user_03));
		// When logged in, the centre hides its login button.
		assertEquals(View.GONE, centre.findViewById(R.id.button_main_login).getVisibility());

		// Item 0 takes the camera path.
		File photo = answerWithPhoto(centre, R.id.imageview_user_photo, 0);
		assertNewAvatar(phone, user.getString("headerurl"), photo, centre.findViewById(R.id.imageview_user_photo));
	}

	/** The server refuses the upload with a message and no url; the screen shows the message. */
	static void assertRefusedUpload(Activity screen, int avatarId, int item) throws Exception {
		// The returned server answers with status 0 and a message but no url; it is stopped once
		// the toast has appeared.
		HttpServer server = Host.answering("{\"status\":\"0\",\"msg\":\"上传失败\"}");
		answerWithPhoto(screen, avatarId, item);
		// The toast must carry the server's msg text exactly.
		Host.waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		Host.stop(server);
	}

	@Test
	public void aRefusedUploadShowsTheServersMessage() throws Exception {
		Host.login("13900000162");
		// The centre is built directly, without going through home, because only the refused
		// upload is under test.
		assertRefusedUpload(Robolectric.buildActivity(PersonalCenterActivity.class).setup().get(), R.id.imageview_user_photo, 0);
	}

	@Test
	public void loggedOutTilesOpenLoginOthersTheirScreens() {
		// Clearing the stored login makes the centre show its login button and send the account
		// tiles to login.
		AddressHelper.clearLogin(Host.app());
		PersonalCenterActivity centre = openFromHome();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.button_main_login).getVisibility());
		// tiles and screens are parallel: clicking tiles[i] must open screens[i]. Logged out, the
		// login button and tiles 01, 03 and 04 lead to LoginActivity, while 05, 06, 07 and 09 open
		// their own screens.
		int[] tiles = { R.id.button_main_login, R.id.button_01, R.id.button_03, R.id.button_04, R.id.button_05,
				R.id.button_06, R.id.button_07, R.id.button_09 };
		List<Class<? extends Activity>> screens = Arrays.asList( LoginActivity.class, LoginActivity.class, LoginActivity.class, LoginActivity.class,
				MsgActivity.class, MyWebView.class, FeedBackActivity.class, SettingActivity.class);
		for (int i = 0; i < tiles.length; i++) {
			// Every click is made on the same centre instance and is followed before the next tile
			// is tried.
			centre.findViewById(tiles[i]).performClick();
			Host.follow(centre, screens.get(i));
		}
	}
}
