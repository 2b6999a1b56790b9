// Stand-in for the Umeng analytics SDK's AnalyticsConfig: does nothing here.
package com.umeng.analytics;

public final class AnalyticsConfig {

	private AnalyticsConfig() {
	}

	public static void enableEncrypt(boolean enable) {
	}
}
