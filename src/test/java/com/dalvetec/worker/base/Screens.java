package com.dalvetec.worker.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.refreshlistview.RefreshListView;
import com.dalvetec.worker.utils.StringUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** What a user does on the app's screens: reading texts, confirming dialogs, using the lists. */
public class Screens {

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Presses the confirm button of the dialog shown last. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
	}

	/** The rows a list shows, without its header and footer. */
	public static int rows(Activity activity, int list) {
		ListView view = (ListView) activity.findViewById(list);
		return view.getAdapter() == null ? 0 : ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The row of a list whose view textId shows this text, or null. */
	public static View row(ListView list, int textId, String text) {
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(textId) != null && text.equals(text(row, textId))) {
				return row;
			}
		}
		return null;
	}

	/** The day grid of the month a calendar (CalendarActivityNew) shows. */
	public static GridView monthGrid(Activity calendar) {
		ViewGroup main = (ViewGroup) calendar.findViewById(R.id.calendar_main);
		Waiting.until(() -> main.getChildCount() > 0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return (GridView) ((ViewGroup) main.getChildAt(0)).getChildAt(0);
	}

	/** Taps the cell of a calendar's month grid that shows this date (yyyy-MM-dd). */
	public static void tapDay(GridView grid, String date) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (date.equals(StringUtils.formatDate((Date) grid.getAdapter().getItem(i)))) {
				grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
				return;
			}
		}
		throw new AssertionError("no cell " + date);
	}

	/** Taps the row that shows this text, once the list shows it, where the text is. */
	public static void tap(Activity activity, int listId, int textId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		Waiting.until(() -> row(list, textId, text) != null);
		View tapped = row(list, textId, text).findViewById(textId);
		while (!tapped.hasOnClickListeners()) {
			tapped = (View) tapped.getParent();
		}
		tapped.performClick();
	}

	/**
	 * Pulls a list up at its end, as a finger does, to load its next page, once the screen's
	 * loads on showing (each handled a second later) are in.
	 */
	public static void loadMore(ListView list) {
		Waiting.within(1500, () -> false);
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		drag(list, 300, 100);
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls a list back to its top and pulls it down past its header, as a finger does, to reload it. */
	public static void refresh(ListView list) {
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		drag(list, 10, 10 - list.getChildAt(0).getPaddingTop() * 3 + 60);
	}

	/** A finger's move from fromY to toY: the list takes over the touch at the first move and follows the second. */
	private static void drag(ListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
