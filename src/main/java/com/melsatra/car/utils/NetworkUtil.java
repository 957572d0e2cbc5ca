/*
 * Checks for a network and, when there is none, lets the user jump to the wireless settings.
 * checkNetworkState returns true as soon as getActiveNetworkInfo gives a non-null object.
 * showDialog builds a two-button alert bound to the given activity and shows it at once.
 */
package com.melsatra.car.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 判断是否有网络的一个工具类
 */
public class NetworkUtil {

    /**
     * 查看网络情况 . <br />
     *
     * @param activity
     * @return 是否有可用网络
     */
    public static boolean checkNetworkState(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 检查网络连接
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // Logs the NetworkInfo or "null"; LogUtil prints nothing in release builds.
        LogUtil.i("TAG", "网络状态=" + activeNetworkInfo);
        if (activeNetworkInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提示窗 . <br />
     *
     * @param activity
     */
    public static void showDialog(final Activity activity) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle("您的手机没有网络");

        dialog.setPositiveButton("打开网络",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // GINGERBREAD_MR1 is API level 10; below that the button only closes the
                        // dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                            Intent intent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);
                            activity.startActivity(intent);
                        }
                        // Runs in both branches of the version check, so the dialog always closes
                        // after the tap.
                        dialog.cancel();
                    }
                });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        // Shown immediately, so the activity must still be alive and this must run on its UI
        // thread.
        dialog.show();
    }
}
