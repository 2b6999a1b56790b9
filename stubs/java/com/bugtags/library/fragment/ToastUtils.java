// Stand-in for the Bugtags SDK's ToastUtils: a short toast in the app of the fragment shown.
package com.bugtags.library.fragment;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
	/** The app's context, set when a BaseFragment shows. */
	static Context context;

	private ToastUtils() {
	}

	public static void show(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
