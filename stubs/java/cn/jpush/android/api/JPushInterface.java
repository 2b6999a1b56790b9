// Stand-in for the JPush SDK's JPushInterface: does nothing here, as there is no push service.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

	private JPushInterface() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** There is no push service here, so there is no registration id: always "". */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
