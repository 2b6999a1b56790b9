// Stand-in for the Umeng analytics SDK's MobclickAgent: does nothing here and records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onProfileSignIn(String provider, String id) {
	}

	public static void onProfileSignOff() {
	}
}
