/*
 * Robolectric tests of the pull-to-refresh list, whose header is hidden by a negative top padding.
 * A drag of down, move and up events pulls it into view. The listener's refresh count and the
 * header's padding then show whether the pull refreshed and whether the header slid back.
 */
package com.dalvetec.worker.refreshlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {
	private RefreshListView listView;
	/**
	 * Counts onDownPullRefresh calls, and the tests assert on it.
	 */
	private int refreshes;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new RefreshListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(listView);
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadingMore() {
			}
		});
		// Idling lets the list lay out, so its first child, the header, exists with its padding
		// set.
		ShadowLooper.idleMainLooper();
	}

	private int headerPaddingTop() {
		// The header is child 0 while the list sits at the top.
		return listView.getChildAt(0).getPaddingTop();
	}

	private void drag(float toY) {
		long t = SystemClock.uptimeMillis();
		// A single move carries the whole pull: down at y 0, one move to toY, then up at toY, 10
		// ms apart.
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void headerStartsHiddenAndAShortPullSlidesBackWithoutRefreshing() {
		int hidden = headerPaddingTop();
		assertTrue(hidden < 0);
		// the finger travels three times the header's height to show it in full: a pull of its height is short
		drag(-hidden);
		// 400 ms of looper time lets the slide-back finish.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(0, refreshes);
		assertEquals(hidden, headerPaddingTop());
	}

	@Test
	public void pullPastTheHeaderRefreshesOnReleaseAndCompleteHidesIt() {
		int hidden = headerPaddingTop();
		// For a header 50 high the drag is 180, which is 30 past the 150 that shows it in full. On
		// release the listener runs once and the header stays at padding 0.
		drag(-hidden * 3 + 30);
		assertEquals(1, refreshes);
		assertEquals(0, headerPaddingTop());

		listView.onRefreshComplete();
		// After onRefreshComplete the header slides back to its hidden padding once the looper has
		// run.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(hidden, headerPaddingTop());
	}
}
