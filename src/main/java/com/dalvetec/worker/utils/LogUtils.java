/*
 * Logs at debug level only in debug builds; msg + "" makes a null message print as null.
 */
package com.dalvetec.worker.utils;

import android.util.Log;

import com.dalvetec.worker.BuildConfig;

/**
 * 日志工具：只在调试版本输出
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg + "");
		}
	}
}
