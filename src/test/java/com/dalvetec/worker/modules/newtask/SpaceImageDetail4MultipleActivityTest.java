/*
 * Robolectric tests of the multi-image viewer, which is started with one comma-separated string of
 * image addresses and a start position. The tests check the page count and the index label, and
 * how the screen behaves when there is no address at all.
 */
package com.dalvetec.worker.modules.newtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalvetec.worker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpaceImageDetail4MultipleActivityTest {

	/**
	 * Builds the viewer through create, start and resume with the two extras it reads, so each
	 * test gets a laid-out screen.
	 */
	private SpaceImageDetail4MultipleActivity open(String uri, int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceImageDetail4MultipleActivity.class)
				.putExtra("uri", uri).putExtra("position", position);
		return Robolectric.buildActivity(SpaceImageDetail4MultipleActivity.class, intent).setup().get();
	}

	@Test
	public void pagesThroughTheCommaSeparatedImagesSkippingEmptyOnes() {
		// Splitting on commas gives four pieces, two of them empty. Only the two addresses become
		// pages, and start position 1 makes the index read 2/2.
		SpaceImageDetail4MultipleActivity activity = open("http://127.0.0.1:9/a.png,,http://127.0.0.1:9/b.png,", 1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_spaceimage);
		TextView index = (TextView) activity.findViewById(R.id.viewpager_spaceimage_index);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("2/2", index.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("1/2", index.getText().toString());
	}

	@Test
	public void withoutAnImageItSaysSoAndCloses() {
		// An empty string yields no page, so the screen toasts a load failure and finishes itself
		// with result code 505.
		SpaceImageDetail4MultipleActivity activity = open("", 0);
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(505, shadowOf(activity).getResultCode());
	}
}
