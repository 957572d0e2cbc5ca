/*
 * Base for the app's fragments: onCreate reads the stored EID and Code, onCreateView builds the
 * view through initView and injects annotated fields, and onActivityCreated fetches the shared
 * Volley queue before calling initData, initTitle and setListener. Requests must wait until
 * onActivityCreated, since sendHttp adds to that queue. GET responses go to UpData unless they
 * carry a failed status with info code 1000, which clears the stored login and opens
 * LoginActivity. POSTs through xUtils report to UpPostData or postDataFail. onDestroy cancels the
 * fragment's tagged GET requests.
 */
package com.melsatra.car.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melsatra.car.TApplication;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.view.LoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment父类，提供一些常用变量及网络请求方法。
 */
public abstract class BaseFragment extends Fragment {

	private static final String TAG = "TAG";

	/** Fragment中的视图 */
	public View view;
	public Context context;
	public String EID;
	private RequestQueue mQueue;
	/**
	 * Read once in onCreate and sent as the Authentication header with every request from this
	 * fragment.
	 */
	private String Code;
	
	public FragmentManager manager;

	/** fragment 通用等待对话框 **/
	public ProgressDialog proDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment onCreate runs after attachment, so getActivity gives the host activity here.
		context = getActivity();
		EID = SharedPreferencesUtils.getString(getActivity(), "EID", "");
		Code = SharedPreferencesUtils.getString(getActivity(), "Code", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The subclass inflates its own layout; ViewUtils.inject then binds annotated fields to
		// views inside it.
		view = initView(inflater);

		ViewUtils.inject(this, view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The queue is set here, before initData, so sendHttp calls from initData onward find it.
		mQueue = TApplication.getApp().getRequestQueue();
		// 初始化数据
		initData();

		initTitle();

		setListener();
	}
	
	 public void showDialog() {
			// Each call creates a new dialog that back can cancel, after dismissing the one before,
			// so cancelDialog dismisses the only one.
			cancelDialog();
			proDialog = ProgressDialog.show(context, null, "正在努力加载数据...");
			proDialog.setCancelable(true);	
	}

	/**
	 * Does nothing before the first showDialog; afterwards it dismisses the last dialog shown,
	 * which stays referenced.
	 */
	public void cancelDialog() {
		if (proDialog != null) {
			proDialog.dismiss();
		}
	}

	/**
	 * 初始化数据
	 * */
	public abstract void initData();

	/** 初始化fgm视图 **/
	public abstract View initView(LayoutInflater inflater);

	/** 给按钮添加监听 **/
	public abstract void setListener();

	/** 初始化标题*/
	public void initTitle() {

	}
	
	/**
	 * Static, so all fragments share one Toast, apart from BaseActivity's; showInfo calls
	 * getActivity, so the fragment must be attached when it is used.
	 */
	private static Toast toast = null;

	public void showInfo(String info) {
		if (toast == null) {
			toast = Toast.makeText(getActivity().getApplicationContext(), info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	public void sendHttp(String strUri, final String tag) {
		// URIs with no http in them are taken as relative to Global.BASE_URI.
		if (!strUri.contains("http")) {
			strUri = Global.BASE_URI + strUri;
		}
		
		 LogUtil.i(TAG, "volley_uri="+strUri);
		 StringRequest stringRequest = new StringRequest(Method.GET, strUri, new Response.Listener<String>() {

		 @Override
		 public void onResponse(String response) {
		 LogUtil.i(TAG, "volley_result="+response);
		 try {
		 JSONObject json = new JSONObject(response);
		 boolean status = json.getBoolean("status");
		 // This local Code comes from the response and hides the field sent as Authentication.
		 String Code = json.getJSONObject("info").getString("Code");
		 if (status == false && Code.equals("1000")) {
			// Only the first such response after a login (while SaleId is stored) triggers the
			// logout.
			if (!SharedPreferencesUtils.getString(BaseFragment.this.getActivity(), "SaleId", "").equals("")) {
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "SaleId", null);
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "userType", null);
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "maingrid", null);
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "TypeID", null);
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "EID", "");
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "userName", "");
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "Number", "");
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "Modules", "");
				SharedPreferencesUtils.saveString(BaseFragment.this.getActivity(), "Code", "");
				intent = new Intent(BaseFragment.this.getActivity(), LoginActivity.class);
				intent.putExtra("Code", "1000");
				BaseFragment.this.startActivity(intent);
				TApplication.finish();
			}
			return;
		}
		 
		 } catch (JSONException e) {
		 // A body that is not JSON or lacks status or info.Code is still passed to UpData after
		 // the stack trace.
		 e.printStackTrace();
		 }
		 UpData(response);
		 }
		 }, new Response.ErrorListener() {
		 
		 @Override
		 public void onErrorResponse(VolleyError error) {
		 // Errors only show a toast and are logged; UpData is not called.
		 showInfo(error.toString());
		 LogUtil.i(TAG, "volley_error="+error.toString());
		 }
		 }) {
		 @Override
		 public Map<String, String> getHeaders() throws AuthFailureError {
		 Map<String, String> headers = new HashMap<String, String>();
		 headers.put("Flag", "CRM");
		 headers.put("Authentication", Code);
		 headers.put("APPVersion","1");
		 return headers;
		 };
		 };
		 // onDestroy cancels every tag that this fragment has sent with.
		 tags.add("BaseFragment" + tag);
		 // The BaseFragment prefix keeps these tags apart from an activity's own tags in the
		 // shared queue.
		 stringRequest.setTag("BaseFragment" + tag);
		 mQueue.add(stringRequest);
	}
	  
	  private Set<String> tags = new HashSet<String>();
	  
	  private static Intent intent;
	  
	  /**
	   * Subclasses override this to receive a GET response body; the base does nothing.
	   */
	  public void UpData(String result) {};
	  
	  @Override public void onDestroy() { super.onDestroy();
	  // Only tagged GET requests are cancelled, so no GET response reaches UpData after the
	  // fragment is destroyed; POSTs are not tracked.
	  for (String tag : tags) { mQueue.cancelAll(tag); } }
	 
	
	 public void sendPostHttp(RequestParams params, String strUri) {
			if (!strUri.contains("http")) {
				strUri = Global.BASE_URI + strUri;
			}
			LogUtil.i(TAG, "volley_post_uri=" + strUri);
			HttpUtils httpUtils = new HttpUtils();
			// POSTs carry Authentication and APPVersion but no Flag header, and their results skip
			// the 1000 check.
			params.addHeader("Authentication", Code);
			params.addHeader("APPVersion","1");
			httpUtils.send(HttpMethod.POST, strUri, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtil.i(TAG, "volley_post_uri=" + responseInfo.result);
					UpPostData(responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					postDataFail(msg);
				}
			});
		}

	 /**
	  * Receives the raw POST body, and postDataFail the failure message; both do nothing here.
	  */
	 public void UpPostData(String result) {
	 };
	 
	 public void postDataFail(String result) {

	 }; 

}
