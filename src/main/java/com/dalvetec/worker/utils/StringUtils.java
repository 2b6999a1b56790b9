/*
 * Formats and compares yyyy-MM-dd dates, checks ID-card and phone-number strings against patterns,
 * and reads the app's version name; each date method makes its own SimpleDateFormat.
 */
package com.dalvetec.worker.utils;

import android.content.pm.PackageManager;

import com.dalvetec.worker.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** 日期格式化为yyyy-MM-dd，null返回"" */
	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/** 两个yyyy-MM-dd日期之间的天数，首尾都算 */
	public static int getDays(String start, String end) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			long diff = sdf.parse(end).getTime() - sdf.parse(start).getTime();
			// Rounding absorbs days that are an hour short or long. Start and end on the same day
			// give 0 + 1 = 1. An end one day before the start gives 0, the same as a parse
			// failure.
			return (int) Math.round((double) diff / DAY_MILLIS) + 1;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** d1是否早于d2（yyyy-MM-dd），同一天不算 */
	public static boolean isEarly(String d1, String d2) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			return sdf.parse(d1).before(sdf.parse(d2));
		} catch (ParseException e) {
			return false;
		}
	}

	/** 15位或18位身份证号（末位可为X） */
	public static boolean isIDCardNumber(String str) {
		// Only the length and the digits are checked, and matches requires the whole string to
		// fit.
		return str != null && str.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/** 11位手机号 */
	public static boolean isPhoneNumber(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/** 当前版本名 */
	public static String getVersion() {
		try {
			return BaseApplication.getContext().getPackageManager()
					.getPackageInfo(BaseApplication.getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
