/*
 * Checks that the portrait and landscape camera screens save a taken picture under the folder and
 * name in their intent and return its path. setUp gives the Robolectric device a camera feature
 * and one back-facing camera. The shared helper opens a screen, fires the preview's surface
 * callbacks by hand, clicks the shutter, and waits for the screen to finish before checking the
 * result.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.view.MyCameraPreview;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCameraActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A phone with a back camera (the framework's shadow camera). */
	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registered as id 0, this is the only camera the shadow reports.
		ShadowCamera.addCameraInfo(0, back);
	}

	/**
	 * Opens the screen as its callers do, lets the host create the preview's surface, takes the
	 * picture, and checks the picture is saved under the given path and name and handed back.
	 */
	private void takePicture(Class<? extends Activity> screen, String picName) {
		// picPath ends with a slash before picName follows, so the expected path below is the
		// DJPictures subfolder plus the name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("picPath", folder.getRoot() + "/DJPictures/").putExtra("picName", picName);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		MyCameraPreview preview = (MyCameraPreview) activity.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		// The shadow surface holder never creates a surface itself, so each registered callback is
		// invoked by hand to let the preview start as it would on a device.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		activity.findViewById(R.id.takePic).performClick();
		// Taking and saving the picture does not finish within the click, so the test polls until
		// the screen is finishing.
		Waiting.until(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("insertImagePath");
		assertEquals(new File(folder.getRoot(), "DJPictures/" + picName).getAbsolutePath(), path);
		// The file must really exist; returning the path alone is not enough.
		assertTrue(new File(path).isFile());
	}

	@Test
	public void portraitCameraSavesThePictureUnderTheGivenPathAndName() {
		takePicture(MyCameraPortraitActivity.class, "headphoto.jpg");
	}

	@Test
	public void landscapeCameraSavesThePictureUnderTheGivenPathAndName() {
		takePicture(MyCameraLandscapeActivity.class, "idcard.jpg");
	}
}
