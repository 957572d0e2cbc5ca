/*
 * Offers three choices after login: a quick-experience login sent over HTTP, registering a company
 * (with the mobile number passed along) or joining a company. Because id stays 1, UpData always
 * routes the JSON reply to loginSuccess. On a true status, loginSuccess saves the session fields
 * to shared preferences and opens MainActivity. Otherwise it shows the server's message.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class LoginSelectActivity extends BaseActivity {

	@ViewInject(R.id.iv_left)
	ImageView ivLeft;
	@ViewInject(R.id.textView_title)
	TextView tvTitle;

	/**
	 * Never changed in this class, so UpData and loginSuccess always take case 1.
	 */
	private int id = 1;
	private String mobile;// 电话号码
	private String tag = "LoginSelectActivity";

	@Override
	public int initView() {
		return R.layout.activity_login_select;
	}

	@Override
	public void initData() {
		ivLeft.setImageResource(R.drawable.back);
		tvTitle.setText("登录选择");
		// Null if the launching intent carried no "mobile" extra; it is passed on unchanged to the
		// company registration screen.
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void setListener() {

	}

	@OnClick({ R.id.iv_back, R.id.btn_login, R.id.btn_add_company,
			R.id.btn_join })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 登陆
		case R.id.btn_login:
			// The second argument is tag with "1" appended, giving "LoginSelectActivity1".
			sendHttp("RapidExperience.ashx?", tag + "1");
			break;
		case R.id.btn_add_company:
			Intent registerIntent = new Intent(this,
					RegisterCompanyActivity.class);
			registerIntent.putExtra("mobile", mobile);
			startActivity(registerIntent);
			break;
		case R.id.btn_join:
			startActivity(new Intent(this, JoinCompanyActivity.class));
			break;
		}
	}

	@Override
	public void UpData(String json) {
		switch (id) {
		case 1:// 快速体验
			loginSuccess(json);
			break;

		default:
			break;
		}

	}

	/**
	 * 登陆成功
	 */
	private void loginSuccess(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			switch (id) {
			case 1:// 快速体验

				// getBoolean, getJSONObject and getString throw on a missing key. The catch below
				// then handles it, so a malformed reply ends without saving or navigating.
				boolean status = obj.getBoolean("status");
				if (status) {
					JSONObject result = obj.getJSONObject("result");

					String EID = result.getString("EID");
					String userId = result.getString("SaleId"); // 用户id
					String Name = result.getString("Name");
					String userName = result.getString("SaleName");
					String TypeID = result.getString("Number");
					String Modules = result.getString("Modules");// 模块的权限
					// MainActivity.onResume reads "SaleId" and "userType" back. Note that
					// "userType" stores the reply's Name field, not a type code.
					SharedPreferencesUtils.saveString(this, "SaleId", userId);
					SharedPreferencesUtils.saveString(this, "userType", Name);
					SharedPreferencesUtils.saveString(this, "userName", userName);
					SharedPreferencesUtils.saveString(this, "Number", TypeID);
					SharedPreferencesUtils.saveString(this, "EID", EID);
					SharedPreferencesUtils.saveString(this, "Modules", Modules);
					// Read back only so it can be logged.
					String ceshi = SharedPreferencesUtils.getString(this,
							"SaleId", "");
					LogUtil.i("TAG11", ceshi);
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("SaleId", userId);
					startActivity(intent);
					// Finishing this screen means back from MainActivity does not return here.
					finish();
				} else {
					// The failure path expects info.Msg; if info is absent, the exception goes to
					// the catch below.
					Tools.showInfo(this, (obj.getJSONObject("info")
							.getString("Msg")));
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}
}
