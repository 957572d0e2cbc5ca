/*
 * Logs an exception with its stack trace unless TApplication.isRelease is set; otherwise the
 * exception is dropped.
 */
package com.melsatra.car.utils;

import android.util.Log;

import com.melsatra.car.TApplication;

/**
 * 异常处理：非发布版本时打印异常
 */
public class ExceptionUtil {

	public static void handleException(Exception e) {
		if (!TApplication.isRelease) {
			Log.e("ExceptionUtil", String.valueOf(e), e);
		}
	}
}
