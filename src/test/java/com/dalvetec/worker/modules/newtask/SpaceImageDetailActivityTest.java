/*
 * Robolectric test of the single-image viewer opened for an ID card. The bitmap comes from a
 * static field on the application class, not from the intent, and a tap on the photo closes the
 * screen with result code 505.
 */
package com.dalvetec.worker.modules.newtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpaceImageDetailActivityTest {

	@Test
	public void showsTheIdCardUnderItsWatermarkAndClosesWith505() {
		// The static field must be set before the activity is built, because the intent carries
		// only an index and flags; assertSame below checks that this exact instance is shown.
		BaseApplication.idcardfrontinvitation = Bitmap.createBitmap(342, 216, Bitmap.Config.ARGB_8888);
		// as the invitation screen opens it for the ID card's front
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceImageDetailActivity.class)
				.putExtra("invitation", true).putExtra("bitmapIndex", 3).putExtra("isShowIdCard", true);
		SpaceImageDetailActivity activity = Robolectric.buildActivity(SpaceImageDetailActivity.class, intent).setup().get();

		ImageView photo = (ImageView) activity.findViewById(R.id.img_photo);
		assertSame(BaseApplication.idcardfrontinvitation, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		// With isShowIdCard true, the overlay view above the photo is expected to be visible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_photo_id_mc).getVisibility());
		// A click on the photo, not the back key, is what finishes the screen here.
		photo.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(505, shadowOf(activity).getResultCode());
	}
}
