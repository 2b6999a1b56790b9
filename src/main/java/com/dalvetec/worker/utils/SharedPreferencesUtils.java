/*
 * Reads and writes string, boolean and int settings in one private SharedPreferences file named by
 * ConstantValues.CONFIG, reached through BaseApplication.getContext(), so callers pass no context.
 */
package com.dalvetec.worker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.global.ConstantValues;

/**
 * 配置存储（ConstantValues.CONFIG）
 */
public class SharedPreferencesUtils {

	private static SharedPreferences getSp() {
		return BaseApplication.getContext().getSharedPreferences(ConstantValues.CONFIG, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static void setString(String key, String value) {
		// apply changes memory at once and writes to disk in the background, so a read right after
		// this already sees the new value.
		getSp().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		getSp().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		getSp().edit().putInt(key, value).apply();
	}
}
