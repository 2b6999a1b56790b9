// Stand-in for the Bugtags SDK's Logger: writes to the device log.
package com.bugtags.library.utils;

import android.util.Log;

public final class Logger {

	private Logger() {
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}
}
