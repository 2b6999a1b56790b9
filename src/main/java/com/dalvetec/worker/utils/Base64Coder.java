/*
 * Turns bytes into Base64 text using Android's DEFAULT flag, which keeps the '=' padding.
 */
package com.dalvetec.worker.utils;

import android.util.Base64;

/** 标准Base64编码，上传图片时用 */
public class Base64Coder {

	/** 编码成每行76个字符、以换行分隔的Base64字符串 */
	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
