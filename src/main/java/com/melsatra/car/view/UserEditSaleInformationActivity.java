/*
 * Lets a logged-in sales user change their password. changePassword checks the old, new and
 * confirmation fields in turn, then builds an EditSalePwd.ashx request from the stored sale id,
 * both URL-encoded passwords and EID, and passes it to sendHttp. UpData reads a JSON reply whose
 * status field decides whether the server's result text is shown and the screen closes.
 */
package com.melsatra.car.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 功 能：修改输入密码
 */
public class UserEditSaleInformationActivity extends BaseActivity {

	@ViewInject(R.id.et_new_password)
	EditText etNewPassword;

	/**
	 * Declared as TextView, not EditText; changePassword only reads its text, so the wider type is
	 * enough for that.
	 */
	@ViewInject(R.id.et_confirm_password)
	TextView etConfirmPassword;
	
	@ViewInject(R.id.et_old_password)
	EditText etOldPassword;

	@ViewInject(R.id.textView_title)
	TextView title;

	private String tag = "UserEditSaleInformationActivity";

	private String userId;//登陆人id

	@Override
	public int initView() {
		return R.layout.activity_edit_sales_information;
	}

	@Override
	public void initData() {
		// Read from the "SaleId" preference; if it is absent, the empty default is sent as the
		// saleid value.
		userId = SharedPreferencesUtils.getString(this, "SaleId", "");
		title.setText("修改密码");
	}

	@Override
	public void setListener() {

	}

	@OnClick({ R.id.btn_save_password, R.id.iv_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 保存修改的密码
		case R.id.btn_save_password:
			changePassword();
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void changePassword() {
		String oldPassword = etOldPassword.getText().toString();
		String newPassword = etNewPassword.getText().toString();
		String confirmPassword = etConfirmPassword.getText().toString();
		
		// Checks run in order and only the first failure is reported, so an empty old password
		// hides any other problem. The comparison is exact, so a field holding only spaces counts
		// as filled.
		if(oldPassword.equals("")){
			Tools.showInfo(UserEditSaleInformationActivity.this, "请输入旧密码");
		}else if (newPassword.equals("")) {
			Tools.showInfo(UserEditSaleInformationActivity.this, "请输入密码");
		} else if (confirmPassword.equals("")) {
			Tools.showInfo(UserEditSaleInformationActivity.this, "请再次输入密码");
		} else if (!newPassword.equals(confirmPassword)) {
			Tools.showInfo(UserEditSaleInformationActivity.this, "两次输入的密码不一致");
		} else {
			try {
				// The passwords are encoded so characters such as & or = cannot split the query;
				// userId and EID are appended as they are.
				String uri = "EditSalePwd.ashx?saleid=" + userId + "&pwd="
						+ URLEncoder.encode(newPassword, "UTF-8") + "&oldpwd="
						+ URLEncoder.encode(oldPassword, "UTF-8") + "&EID=" + EID;
				sendHttp(uri, tag + "1");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by Java, so this branch is not expected to run; if it
				// did, no request would be sent.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void UpData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// A missing status key throws JSONException, which the catch below hands to
			// ExceptionUtil. A status other than "success" or "error" shows nothing.
			String status = obj.getString("status");

			// 修改成功
			if (status.equals("success")) {
				Tools.showInfo(UserEditSaleInformationActivity.this,
						obj.getString("result"));
				// The screen closes only on success, so after an error the user can correct the
				// fields and try again.
				finish();

			} else if (status.equals("error")) {
				Tools.showInfo(UserEditSaleInformationActivity.this,
						obj.getString("result"));

			}

		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}

	}

}
