/*
 * Builds a UTC timestamp string and an HMAC-SHA256 hex digest for signing requests.
 */
package com.dalvetec.worker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名
 */
public class ParamSignUtils {

	/** 当前UTC时间，如2016-05-01T08:00:00Z */
	public static String getUTCTimeStr() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		// The time is formatted in UTC, whatever the device's time zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}

	/** HMAC-SHA256，结果为小写十六进制 */
	public static String HmacSHA256Encrypt(String data, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
		StringBuilder sb = new StringBuilder();
		for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
			// Masking keeps each byte unsigned, so each byte gives two hex digits and the 32-byte
			// MAC gives 64 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
