// Stand-in for the Umeng update service's UmengUpdateAgent: there is no update service here, so every
// check reports "no update" (status 1) to the listener on the main thread, and no dialog is shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {
	/** The check's answer: the newest version is installed. */
	static final int NO_UPDATE = 1;
	private static UmengUpdateListener updateListener;

	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		check();
	}

	public static void silentUpdate(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	private static void check() {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}
}
