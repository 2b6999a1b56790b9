/*
 * Counts down to an end time held in milliseconds and shows the remaining time as text, refreshing
 * once a second. Attaching to a window creates a handler and a runnable that reposts itself,
 * computes the seconds left, fires listener callbacks near and at the end, and formats the text
 * with one of two static formatters. The layout of that text depends on a static length setting
 * shared by every instance and on the per-instance format selector, which must be 1 or 2 for any
 * text to be set. Detaching, or reaching zero, stops the loop.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {

	/**
	 * Defaults to three seconds after construction until setEndTime replaces it, and is compared
	 * against the wall clock on each tick.
	 */
	private long timeend = System.currentTimeMillis() + 3000;
	private int format;
	Calendar mCalendar;
	private Handler mHandler;
	private Runnable mTicker;
	private boolean mTickerStopped = false;
	private FormatChangeObserver mFormatChangeObserver;
	private String mFormat;

	private ClockListener mClockListener;

	public interface ClockListener {
		public void remainTenMinutes();

		public void remainFiveMinutes();

		public void timeEnd();
	}

	private static final String m12 = "hh:mm:ss";
	private static final String m24 = "HH:mm:ss";

	/**
	 * Static, so setFormat(int) on any instance changes the fields shown by all of them; 4 shows
	 * days down to seconds, 1 shows only seconds.
	 */
	private static int timeLength = 2;

	public CustomDigitalClock(Context context) {
		super(context);
		initClock(context);
	}

	public void setFormat(int flag) {
		CustomDigitalClock.timeLength = flag;
	}

	public void setDealTimeFormat(int format) {
		this.format = format;

	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();
		getContext()
				.getContentResolver()
				.registerContentObserver(Settings.System.CONTENT_URI, true,
						mFormatChangeObserver);

		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		mHandler = new Handler();

		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				long now = System.currentTimeMillis();
				// Both checks run on every tick. Within the last 300 seconds both
				// remainFiveMinutes and remainTenMinutes fire once per second, and from 600 down
				// to 300 seconds only remainTenMinutes fires.
				if (now / 1000 >= timeend / 1000 - 300) {
					if (mClockListener != null)
						mClockListener.remainFiveMinutes();
				}
				if (now / 1000 >= timeend / 1000 - 600) {
					if (mClockListener != null)
						mClockListener.remainTenMinutes();
				}
				// Integer division truncates. For example, 1500 ms left gives 1 and shows 01,
				// while 999 ms gives 0 and ends the countdown.
				long distancetime = (timeend - now) / 1000;
				if (distancetime <= 0) {
					// Sets the stop flag and unregisters the observer, so this run still reposts
					// itself but the next run returns at once.
					onDetachedFromWindow();
					if (mClockListener != null)
						mClockListener.timeEnd();
				}
				else if(format ==1){
					setText(dealTime(distancetime));
				}else if(format ==2){
					setText(dealTime2(distancetime));
				}
				invalidate();
				long now1 = SystemClock.uptimeMillis();
				// Schedules the next run on the next whole second of uptime. For example, 12345
				// gives 12345 + 655 = 13000, and an exact multiple of 1000 waits a full second.
				long next1 = now1 + (1000 - now1 % 1000);
				mHandler.postAtTime(mTicker, next1);
			}
		};
		mTicker.run();
	}

	/**
	 * Runs a tick immediately, for example after setEndTime. It does nothing before the view is
	 * attached, and once stopRun or detaching has set the stop flag, the run returns without
	 * redrawing.
	 */
	public void startRun() {
		if (mTicker == null)
			return;
		mHandler.removeCallbacks(mTicker);
		mTicker.run();
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds and keeps only the trailing
	 * fields chosen by timeLength. For example, 90061 gives 1天01时01分01秒 at length 4 and 01分01秒 at
	 * length 2; the higher fields are dropped, not folded into the lower ones.
	 */
	public static String dealTime(long timeend) {
		StringBuffer returnString = new StringBuffer();
		long day = timeend / (24 * 60 * 60);
		long hour = (timeend % (24 * 60 * 60)) / (60 * 60);
		long minute = ((timeend % (24 * 60 * 60)) % (60 * 60)) / 60;
		long second = ((timeend % (24 * 60 * 60)) % (60 * 60)) % 60;

		String dayStr = String.valueOf(day);
		String hourStr = String.valueOf(hour);
		String minuteStr = String.valueOf(minute);
		String secondStr = String.valueOf(second);
		hourStr = timeStrFormat(hourStr);
		minuteStr = timeStrFormat(minuteStr);
		secondStr = timeStrFormat(secondStr);

		switch (timeLength) {
		case 4:
			returnString.append(dayStr + "天" + hourStr + "时" + minuteStr + "分"
					+ secondStr + "秒");
			break;
		case 3:
			returnString.append(hourStr + "时" + minuteStr + "分" + secondStr
					+ "秒");
			break;
		case 2:
			returnString.append(minuteStr + "分" + secondStr + "秒");
			break;
		case 1:
			returnString.append(secondStr + "秒");
			break;

		default:
			break;
		}

		return returnString.toString();
	}
	
	/**
	 * Colon-separated variant without days. For example, 3661 at length 3 gives 01:01:01; days are
	 * discarded by the modulo, and length 4 or any value outside 1 to 3 yields an empty string.
	 */
	public static String dealTime2(long timeend) {
		StringBuffer returnString = new StringBuffer();
		long hour = (timeend % (24 * 60 * 60)) / (60 * 60);
		long minute = ((timeend % (24 * 60 * 60)) % (60 * 60)) / 60;
		long second = ((timeend % (24 * 60 * 60)) % (60 * 60)) % 60;

		String hourStr = String.valueOf(hour);
		String minuteStr = String.valueOf(minute);
		String secondStr = String.valueOf(second);
		hourStr = timeStrFormat(hourStr);
		minuteStr = timeStrFormat(minuteStr);
		secondStr = timeStrFormat(secondStr);

		switch (timeLength) {
		case 4:
			break;
		case 3:
			returnString.append(hourStr + ":" + minuteStr  + ":"+ secondStr);
			break;
		case 2:
			returnString.append(minuteStr +":" + secondStr);
			break;
		case 1:
			returnString.append(secondStr);
			break;

		default:
			break;
		}

		return returnString.toString();
	}

	/**
	 * Pads single-digit values with a leading zero; longer strings, such as a day count, pass
	 * through unchanged.
	 */
	private static String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		default:
			break;
		}
		return timeStr;
	}

	public void stopRun() {
		mTickerStopped = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(
				mFormatChangeObserver);
	}

	public void setEndTime(long timeend) {
		this.timeend = timeend;
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m12;
		}
	}

	/**
	 * Reacts to any change under system settings by recomputing the 12 or 24 hour pattern; it is
	 * registered in initClock and removed on detach.
	 */
	private class FormatChangeObserver extends ContentObserver {

		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	public void setClockListener(ClockListener clockListener) {
		mClockListener = clockListener;
	}

}
