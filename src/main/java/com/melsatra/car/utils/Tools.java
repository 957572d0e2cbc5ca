/*
 * Static helpers shared by the screens: one reused Toast and one tracked ProgressDialog kept in
 * static fields, a mainland mobile-number check, and the great-circle distance in kilometres
 * between two map points.
 */
package com.melsatra.car.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

/**
 * 常用工具：提示、等待对话框、手机号校验、距离计算
 */
public class Tools {

	private static Toast toast;
	private static ProgressDialog progressDialog;

	/** 地球半径（千米） **/
	private static final double EARTH_RADIUS = 6378.137;

	/** 提示信息，新提示替换正在显示的提示 **/
	public static void showInfo(Context context, String info) {
		if (toast == null) {
			// Made from the application context, so the static toast keeps no activity alive;
			// later calls only swap its text and duration.
			toast = Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/** 显示等待对话框 **/
	public static void showProgrtssDialog(Context context, String msg) {
		// Closing first keeps the static field pointing at the newest dialog only.
		closeProgrtssDialog();
		progressDialog = ProgressDialog.show(context, null, msg);
		progressDialog.setCancelable(true);
	}

	/** 关闭等待对话框，没有对话框时什么也不做 **/
	public static void closeProgrtssDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/** 大陆手机号：1 开头，第二位 3-9，共 11 位 **/
	public static boolean isChinaPhoneLegal(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/** 两点间的距离（千米） **/
	public static double getDistance(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude);
		double lat2 = Math.toRadians(end.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.longitude - start.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine formula: two points one degree of latitude apart give 2 × 6378.137 × asin(sin
		// 0.5°) ≈ 111.3 km.
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
