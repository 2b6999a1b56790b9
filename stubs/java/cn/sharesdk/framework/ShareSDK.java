// Stand-in for the ShareSDK sharing service's ShareSDK: there is no sharing service here, so
// starting it does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}
