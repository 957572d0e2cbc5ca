/*
 * Follows the same request flow as the activity-based loader, but takes its Context from the
 * fragment's host activity. That activity is used both to read the EID preference on the worker
 * thread and to show the error after a null result.
 */
package com.melsatra.car.biz;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.LoadData;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;

/**
 * Fragment数据异步加载
 */
public class LoadFragmentDataBiz extends AsyncTask<String, Void, String> {

	private Fragment fragment;
	private int id;
	private String newuri;
	public LoadFragmentDataBiz(Fragment fragment, int id) {
		this.fragment = fragment;
		this.id = id;
	}

	@Override
	protected String doInBackground(String... uri) {
		try {
			String EID = SharedPreferencesUtils.getString(fragment.getActivity(), "EID", "");
            if(EID !=null &&EID.equals(""))
            {
            	EID = "bwrc";
            }
			// Same separator rule: if "?" is already present, "&EID=" is appended, otherwise
			// "?EID=".
			if (uri[0].contains("?")) {
				newuri = uri[0] + "&EID="+EID;
			} else if (!uri[0].contains("?")) {
				newuri = uri[0] + "?EID="+EID;
			}
			if (!newuri.contains("http")) {
				newuri = Global.BASE_URI + newuri;
			}
			String data = LoadData.loadData(newuri);
			if (data != null)
				return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here covers both an empty load and a caught exception.
		return null;

	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result == null){
			Tools.showInfo(fragment.getActivity(),"网络错误！");
			Tools.closeProgrtssDialog();
		}
	}
}
