/*
 * Fetches text from the server off the UI thread. doInBackground reads the stored EID preference,
 * uses a fixed fallback when it is empty, appends it to the first URI argument, adds the base URI
 * to relative paths, and passes the result to LoadData. onPostExecute acts only on a null result,
 * showing a network error and closing the progress dialog.
 */
package com.melsatra.car.biz;

import android.app.Activity;
import android.os.AsyncTask;

import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.LoadData;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;

/**
 * 数据异步加载
 */
public class LoadDataBiz extends AsyncTask<String, Void, String> {

    private Activity activity;
    private int id;
    private String newuri;
    public LoadDataBiz(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    protected String doInBackground(String... uri) {
        try {

            String EID = SharedPreferencesUtils.getString(activity, "EID", "");
            if(EID !=null &&EID.equals(""))
            {
                EID = "bwrc";
            }
            // The separator depends on whether a query already exists: "list?page=1" becomes
            // "list?page=1&EID=..." and "list" becomes "list?EID=...". Only uri[0] is read, so
            // execute with no arguments throws inside the try and ends as null.
            if (uri[0].contains("?")) {
                newuri = uri[0] + "&EID="+EID;
            } else if (!uri[0].contains("?")) {
                newuri = uri[0] + "?EID="+EID;
            }
            // Any URI with no "http" anywhere in it is treated as relative to Global.BASE_URI.
            if (!newuri.contains("http")) {
                newuri = Global.BASE_URI + newuri;
            }
            String data = LoadData.loadData(newuri);
            if (data != null)
                return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when loadData yields null and when an exception was caught, so
        // onPostExecute cannot tell these cases apart.
        return null;

    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(result == null){
            Tools.showInfo(activity,"网络错误！");
            Tools.closeProgrtssDialog();
        }

    }
}
