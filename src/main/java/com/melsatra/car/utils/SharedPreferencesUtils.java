/*
 * Reads and writes string values in the app's private "config" preferences file.
 */
package com.melsatra.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的配置信息
 */
public class SharedPreferencesUtils {

	private static final String NAME = "config";

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/** 保存 null 时删除该项 **/
	public static void saveString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		if (value == null) {
			// apply() updates memory at once and writes to disk in the background.
			sp.edit().remove(key).apply();
		} else {
			sp.edit().putString(key, value).apply();
		}
	}
}
