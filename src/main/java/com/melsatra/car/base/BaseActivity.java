/*
 * Base for the app's activities: onCreate builds the subclass layout, injects annotated views,
 * registers the activity with TApplication and loads the stored EID, Code and shared Volley queue.
 * It then calls initData, initTitle and setListener in that order. sendHttp sends tagged GET
 * requests whose bodies reach the overridable UpData, except a failed status with info code 1000,
 * which clears the stored login and opens LoginActivity. sendPostHttp posts through xUtils and
 * reports to UpPostData or postDataFail. onDestroy cancels this activity's tagged GET requests.
 */
package com.melsatra.car.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.custom.SystemBarTintManager;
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

public abstract class BaseActivity extends AppCompatActivity {
	
	private static final String TAG = "TAG";

	public Context context;
	public String EID;
	private RequestQueue mQueue;
	/**
	 * Read once in onCreate and sent as the Authentication header, so a Code saved later is not
	 * used until the activity is recreated.
	 */
	private String Code;
	
	/** 通用等待对话框 **/
	public ProgressDialog proDialog;
	
	/** 系统渲染工具 **/
	private SystemBarTintManager tintManager;
	/** 当前请求的权限索引值 **/
	int mCurrentPerminssionCodeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first so the layout exists before ViewUtils.inject looks up the annotated
		// views.
		setContentView(initView());
		context = this;

		ViewUtils.inject(this);
		// 保存Activity到容器
		TApplication.activitys.add(this);
		EID = SharedPreferencesUtils.getString(this, "EID", "");
		Code = SharedPreferencesUtils.getString(this, "Code", "");
		// sendHttp adds to mQueue, so the queue is set before initData or any later hook can send.
		mQueue = TApplication.getApp().getRequestQueue();
		// 初始化数据
		initData();
		// 初始化头部标题
		initTitle();
		// 设置监听
		setListener();

	}

	/** 沉浸式状态栏，设置状态栏颜色 **/
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow() {
		// Only from KitKat on is the status bar made translucent and tinted with main_color;
		// onCreate does not call this, so subclasses that want it call it themselves.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	/** 按钮设置监听 **/
	public abstract void setListener();

	/** 初始化数据 **/
	public abstract void initData();

	/** 初始化界面 **/
	public abstract int initView();

	/** 初始化标题*/
	public void initTitle() {

	}

	/**
	 * Static, so one Toast serves every activity; reusing it lets a new message replace the one
	 * showing rather than queue another, and the application context keeps the field from holding
	 * an activity.
	 */
	private static Toast toast = null;

	public void showInfo(String info) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public void sendHttp(String strUri, final String tag) {
		// Any URI with no http in it is treated as relative: order/list becomes Global.BASE_URI +
		// order/list.
		if (!strUri.contains("http")) {
			strUri = Global.BASE_URI + strUri;
		}

		LogUtil.i(TAG, "volley_uri=" + strUri);
		StringRequest stringRequest = new StringRequest(Method.GET, strUri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, "volley_result=" + response);
				try {
					JSONObject json = new JSONObject(response);
					boolean status = json.getBoolean("status");
					// This local Code is the response's info code and hides the Code field used
					// for the Authentication header.
					String Code = json.getJSONObject("info").getString("Code");
					if (status == false && Code.equals("1000")) {
						// Only the first such response after a login (while SaleId is stored) starts
						// LoginActivity. Later ones just return.
						if (!SharedPreferencesUtils.getString(BaseActivity.this.getApplication(), "SaleId", "").equals("")) {
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "SaleId", null);
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(),
									"userType", null);
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "maingrid", null);
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "TypeID", null);
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "EID", "");
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "userName", "");
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "Number", "");
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "Modules", "");
							SharedPreferencesUtils.saveString(BaseActivity.this.getApplication(), "Code", "");
							intent = new Intent(BaseActivity.this.getApplication(), LoginActivity.class);
							intent.putExtra("Code", "1000");
							BaseActivity.this.startActivity(intent);
							TApplication.finish();
						}
						return;
					}

				} catch (JSONException e) {
					// A body that is not JSON or lacks status or info.Code is printed here and
					// still passed to UpData, as is every response outside the 1000 case.
					e.printStackTrace();
				}
				UpData(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley failures only show a toast and are logged; UpData is not called.
				showInfo(error.toString());
				LogUtil.i(TAG, "volley_error=" + error.toString());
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
		// onDestroy cancels every tag that this activity has sent with.
		tags.add("BaseActivity" + tag);
		// The class-name prefix keeps these tags apart from BaseFragment's in the shared queue;
		// sending twice with one tag keeps a single set entry.
		stringRequest.setTag("BaseActivity" + tag);
		mQueue.add(stringRequest);
	}
	
	private Set<String> tags = new HashSet<String>();
	private static Intent intent;
	/**
	 * Subclasses override this to receive a GET response body; the base does nothing.
	 */
	public void UpData(String result) {
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by tag keeps responses from reaching UpData after the activity is destroyed;
		// other requests in the shared queue are left alone.
		for (String tag : tags) {
			mQueue.cancelAll(tag);
		}
	}
	
	public void sendPostHttp(RequestParams params, String strUri) {
		if (!strUri.contains("http")) {
			strUri = Global.BASE_URI + strUri;
		}
		LogUtil.i(TAG, "volley_post_uri=" + strUri);
		HttpUtils httpUtils = new HttpUtils();
		// POSTs carry Authentication and APPVersion but no Flag header, skip the 1000 check and
		// are not tagged, so onDestroy does not cancel them.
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
	 * Receives the raw POST body, and postDataFail the xUtils failure message; the base does
	 * nothing with either.
	 */
	public void UpPostData(String result) {
	};

	public void postDataFail(String result) {

	};

}
