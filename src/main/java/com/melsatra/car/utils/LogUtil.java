package com.melsatra.car.utils;

import android.util.Log;

import com.melsatra.car.TApplication;

/**
 * 用于全局打印测试用
 */
public class LogUtil {

    /**
     * 非发布版本时打印日志
     */
    public static void i(String tag, Object msg) {
        // Release builds log nothing. String.valueOf turns a null msg into "null".
        if (!TApplication.isRelease) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
