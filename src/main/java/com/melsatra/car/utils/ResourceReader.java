/*
 * Loads a drawable through ContextCompat, so the same call works on every API level.
 */
package com.melsatra.car.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 读取资源
 */
public class ResourceReader {

	public static Drawable readDrawable(Context context, int resId) {
		return ContextCompat.getDrawable(context, resId);
	}
}
