/*
 * Drives CropImgActivityNew end to end under Robolectric: a helper opens the screen with a photo
 * URI and the extras its callers pass, and another replays a one-step drag on the crop view. One
 * test writes a 300×200 JPEG, moves the crop frame's top left corner and confirms, then decodes
 * the saved file to check the crop's size. The other test points at an absent file and expects the
 * screen to close as cancelled with no result intent.
 */
package com.dalvetec.worker.modules.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalvetec.worker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropImgActivityNewTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * setup() creates, starts and resumes the activity before it is returned; picName is the name
	 * the saved path must end with.
	 */
	private CropImgActivityNew open(Uri uri) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImgActivityNew.class)
				.putExtra("uri", uri).putExtra("CLICKPHOTONUMBER", 2).putExtra("from", 2).putExtra("picName", "/headphoto_1.jpg");
		return Robolectric.buildActivity(CropImgActivityNew.class, intent).setup().get();
	}

	/**
	 * Down, one move and up share a single timestamp, so the view sees one jump from start to end
	 * with no positions in between.
	 */
	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void cropsThePhotoToTheFrameAndReturnsTheSavedFile() throws IOException {
		File photo = folder.newFile("photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		CropImgActivityNew activity = open(Uri.fromFile(photo));
		View crop = activity.findViewById(R.id.crop_image);
		// the picture fills the view's width; the frame starts a tenth in from each side
		float scale = crop.getWidth() / 300f;
		// The picture is centred vertically: with a view 600 wide the scale is 2, the picture is
		// 400 high, and in a 1000-high view its top sits at 300.
		float top = (crop.getHeight() - 200 * scale) / 2;
		// the top left corner dragged to the middle of the picture
		drag(crop, 30 * scale, top + 20 * scale, 150 * scale, top + 100 * scale);
		// Clicking the title bar's right item saves the crop and finishes the screen, which the
		// assertions below rely on.
		activity.findViewById(R.id.title_reuse_right_ll).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("cropImagePath");
		assertTrue(path.endsWith("/DJPictures/headphoto_1.jpg"));
		Bitmap cropped = BitmapFactory.decodeFile(path);
		// In picture pixels the left edge moves from 30 (a tenth of 300) to 150 and the top from
		// 20 to 100, while the opposite corner stays at 270,180. That gives 120 by 80, with two
		// pixels allowed for rounding.
		assertEquals(120, cropped.getWidth(), 2);
		assertEquals(80, cropped.getHeight(), 2);
	}

	@Test
	public void anUnreadablePictureClosesWithoutAResult() {
		// No file is written at this path, so the picture cannot be read during setup and the
		// activity is already finishing when the test checks it.
		CropImgActivityNew activity = open(Uri.fromFile(new File(folder.getRoot(), "missing.jpg")));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
