package com.garnozo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.garnozo.release.activity.CaptureActivity;
import com.garnozo.release.util.ApiHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** J23: the scan screen decodes a QR code in a preview frame and sends its text to the backend. */
@RunWith(RobolectricTestRunner.class)
public class J23ScanTest {
	private CaptureActivity capture;
	private Camera device;
	private ShadowCamera camera;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.login("13700000023");
		Intent scan = new Intent("com.garnozo.release.SCAN").setPackage(Host.app().getPackageName());
		assertEquals(CaptureActivity.class.getName(),
				Host.app().getPackageManager().resolveActivity(scan, 0).activityInfo.name);
		capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The host's window creates the preview surface (Robolectric does not).
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) capture.findViewById(R.id.surfaceview_capture)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// Reflection reads the private cameraManager and then its camera field. The asserts that
		// follow confirm that the surface callbacks above started the preview on this holder.
		Field manager = CaptureActivity.class.getDeclaredField("cameraManager");
		manager.setAccessible(true);
		Field field = manager.getType().getDeclaredField("camera");
		field.setAccessible(true);
		device = (Camera) field.get(manager.get(capture));
		camera = shadowOf(device);
		assertTrue(camera.isPreviewing());
		assertSame(holder, camera.getPreviewDisplay());
	}

	/** A 640x480 NV21 frame, white, with the QR code of the text in its middle (or none for null). */
	private static byte[] frame(String text) throws Exception {
		// NV21 is a full 640*480 luma plane followed by interleaved chroma at quarter resolution,
		// so the frame is 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma; the next fill whitens only the luma plane.
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			// The 400x400 code is offset by (640-400)/2 = 120 columns and (480-400)/2 = 40 rows,
			// which centres it inside the luma plane; dark modules get luma 0.
			for (int y = 0; y < 400; y++)
				for (int x = 0; x < 400; x++)
					if (qr.get(x, y))
						nv21[(y + 40) * 640 + x + 120] = 0;
		}
		return nv21;
	}

	@Test
	public void decodedCodeReachesBackendAndScreenCloses() throws Exception {
		camera.invokePreviewCallback(frame("GARNOZO-ORDER-42"));
		// Decoding and the request finish asynchronously, so the test waits for the screen to
		// close before reading the last scan.
		Host.waitUntil(capture::isFinishing);
		assertEquals("GARNOZO-ORDER-42", Host.backend.lastScan());
		assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noCodeOrFailedRequestKeepsScanning() throws Exception {
		camera.invokePreviewCallback(frame(null));
		// A plain white frame holds no code, and no toast may follow it.
		Host.waitUntil(() -> true);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		String url = ApiHelper.noSessionUrl;
		ApiHelper.noSessionUrl = Host.backend.baseUrl() + "/missing";
		camera.invokePreviewCallback(frame("GARNOZO-FAILED"));
		Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(Host.app().getString(R.string.connect_failure), ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());
		// Restoring the URL lets the retry frame reach the scan service and close the screen.
		ApiHelper.noSessionUrl = url;
		camera.invokePreviewCallback(frame("GARNOZO-RETRY"));
		Host.waitUntil(capture::isFinishing);
		assertEquals("GARNOZO-RETRY", Host.backend.lastScan());
	}

	@Test
	public void torchTogglesWithItsLabelAndBackCloses() {
		TextView flash = capture.findViewById(R.id.textview_capture_flash);
		flash.performClick();
		// Each click flips both the label and the camera's flash mode between torch and off.
		assertEquals("关灯", flash.getText().toString());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device.getParameters().getFlashMode());
		flash.performClick();
		assertEquals("开灯", flash.getText().toString());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, device.getParameters().getFlashMode());
		capture.findViewById(R.id.imagebutton_capture_back).performClick();
		assertTrue(capture.isFinishing());
	}
}
