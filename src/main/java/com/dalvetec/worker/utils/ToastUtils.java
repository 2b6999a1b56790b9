/*
 * Shows short and long toasts, and keeps at most one progress toast in a static field that hide
 * cancels.
 */
package com.dalvetec.worker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具；showCustomToast 作为加载进度提示，hide 关闭它
 */
public class ToastUtils {
	private static Toast progressToast;

	public static void showShortToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示加载提示，msg为空时显示“正在加载...”
	 */
	public static void showCustomToast(String msg, Context context) {
		// Cancels any earlier progress toast first, so two never stack.
		hide();
		progressToast = Toast.makeText(context, TextUtils.isEmpty(msg) ? "正在加载..." : msg, Toast.LENGTH_LONG);
		progressToast.show();
	}

	public static void hide() {
		if (progressToast != null) {
			progressToast.cancel();
			// Clearing the field makes a second call to hide do nothing.
			progressToast = null;
		}
	}
}
