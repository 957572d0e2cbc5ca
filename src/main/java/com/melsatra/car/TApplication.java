/*
 * Holds process-wide state for the app. onCreate stores the instance and initializes the image
 * loader and the map SDK, and getRequestQueue lazily builds one shared Volley queue. The public
 * static fields carry activity lists and car-selection targets between screens. finish() walks
 * activitys, finishes each screen that is still open, then empties the list.
 */
package com.melsatra.car;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.melsatra.car.fragment.SolutionFragment;
import com.melsatra.car.view.CustomerEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口，保存全局数据
 */
public class TApplication extends Application {

	/**
	 * Set in onCreate, so getApp returns null until the Application has been created.
	 */
	private static TApplication app;

	/** 全局请求队列 **/
	private RequestQueue requestQueue;

	/** 所有打开过的界面 **/
	public static List<Activity> activitys = new ArrayList<Activity>();
	/** 选车流程中的界面，选定车辆后一起关闭 **/
	public static List<Activity> carActivitys = new ArrayList<Activity>();
	/** 选车用途：0 客户登记，1 方案，2 仅浏览 **/
	public static int selectCar;
	/** 选车后回填车辆的方案界面 **/
	public static SolutionFragment solutionFragment;
	/** 选车后回填车辆的客户登记界面 **/
	public static CustomerEntryActivity cuEntryActivity;
	/** 新版本安装包地址 **/
	public static String apkurl;
	/** 是否发布版本 **/
	public static boolean isRelease = !BuildConfig.DEBUG;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// 图片加载
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 地图
		SDKInitializer.initialize(this);
	}

	public static TApplication getApp() {
		return app;
	}

	/**
	 * Synchronized so that two concurrent first calls create only one queue; every later call
	 * returns that same instance.
	 */
	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// 地址中的中文和空格按 UTF-8 编码后再发送，已编码的部分不变
			requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					// The allowed set keeps the URL's delimiters intact, so the scheme, path,
					// query and fragment still parse after rewriting.
					return Uri.encode(originalUrl, ":/?#[]@!$&'()*+,;=%");
				}
			}));
		}
		return requestQueue;
	}

	/** 关闭所有界面（不结束进程） **/
	public static void finish() {
		for (Activity activity : activitys) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop rather than during it, because removing from a list while a
		// for-each iterates it throws ConcurrentModificationException.
		activitys.clear();
	}
}
