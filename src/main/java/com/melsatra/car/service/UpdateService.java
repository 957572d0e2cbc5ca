/*
 * A started service that downloads the update package from TApplication.apkurl on a background
 * thread. Back on the main thread, it opens the system installer or shows a failure message, then
 * stops itself. The `downloading` flag, read and written only on the main thread, makes any start
 * request that arrives during a download return without doing anything.
 */
package com.melsatra.car.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.melsatra.car.TApplication;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并提示安装，完成后停止
 */
public class UpdateService extends Service {

	private static final String APK_TYPE = "application/vnd.android.package-archive";

	/**
	 * Posts results to the main thread, where the toast, the installer launch and stopSelf run.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (downloading) {
			return START_NOT_STICKY;
		}
		String url = TApplication.apkurl;
		// With no URL there is nothing to download, so the service stops at once.
		if (url == null || url.equals("")) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// 与图片地址相同，相对路径补全服务器地址
		if (!url.contains("http")) {
			// For example, a value without "http" is treated as relative and appended to
			// Global.BASE_IMG_URI.
			url = Global.BASE_IMG_URI + url;
		}
		downloading = true;
		Tools.showInfo(this, "正在下载新版本...");
		final String apkUrl = url;
		new Thread() {
			@Override
			public void run() {
				final File apk = download(apkUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							install(apk);
						} else {
							Tools.showInfo(UpdateService.this, "下载失败，请稍后再试");
						}
						downloading = false;
						stopSelf();
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	/** 下载到应用的外部文件目录（不可用时用缓存目录），失败返回 null **/
	private File download(String url) {
		// getExternalFilesDir returns null when external storage is unavailable.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getCacheDir();
		}
		// A fixed name, so each download overwrites the previous package.
		File apk = new File(dir, "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apk);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// Reached only after the whole body was copied and both streams were closed.
			return apk;
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			// Deletes the partly written file on any failure, so it is never offered for install.
			apk.delete();
			return null;
		}
	}

	/** 打开系统安装界面 **/
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the activity is started from a Service, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, APK_TYPE);
		startActivity(intent);
	}
}
