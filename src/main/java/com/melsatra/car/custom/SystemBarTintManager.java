/*
 * Sets the window's status bar colour on Android 5.0 and later when tinting is enabled. Both
 * setters store their value and apply again, so the call order does not matter. The colour field
 * starts at 0 until it is set.
 */
package com.melsatra.car.custom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置状态栏颜色（Android 5.0 及以上）
 */
public class SystemBarTintManager {

	private Window window;
	private boolean statusBarTintEnabled;
	private int statusBarTintColor;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
		applyStatusBarColor();
	}

	public void setStatusBarTintColor(int color) {
		statusBarTintColor = color;
		applyStatusBarColor();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void applyStatusBarColor() {
		// Does nothing on older versions or while disabled.
		if (!statusBarTintEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		// 半透明状态栏下颜色不生效，改为由窗口绘制状态栏背景
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// setStatusBarColor has an effect only when the window draws the system bar backgrounds.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(statusBarTintColor);
	}
}
