/*
 * Registers a company. Five form fields are checked for presence and the legal person's phone for
 * format, then all are sent in one request together with the mobile number taken from the starting
 * Intent. On success the code, name and mobile are passed to RegisterCompanySusActivity and this
 * screen closes; on failure the server's info.Msg is shown. id is never changed from 1, so every
 * reply goes to RegisterResult.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 企业注册
 */

public class RegisterCompanyActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_left)
	ImageView ivLeft;
	@ViewInject(R.id.textView_title)
	TextView tvTitle;
	
	@ViewInject(R.id.et_company_code)
	EditText etCompanyCode;
	@ViewInject(R.id.et_company_name)
	EditText etCompanyName;
	@ViewInject(R.id.et_company_credit_code)
	EditText etCompanyCreditCode;
	@ViewInject(R.id.et_company_corporation_name)   //法人
	EditText etCompanyCorporationName;
	@ViewInject(R.id.et_company_corporation_mobile)
	EditText etCompanyCorporationMobile;

	@Override
	public int initView() {
		return R.layout.activity_register_conpamy;
	}

	private int id = 1;
	private String tag = "RegisterCompanyActivity";
	/**
	 * companyCode and companyName are kept as fields because RegisterResult forwards them after
	 * the reply arrives.
	 */
	private String mobile, companyCode, companyName;

	@Override
	public void initData() {
		ivLeft.setImageResource(R.drawable.back);
		tvTitle.setText("注册企业");
		
		// Read once here and reused both in the request and in the screen opened after success.
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void setListener() {

	}

	@OnClick({ R.id.iv_back, R.id.btn_register })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_register:
			register();
			break;
		}
	}

	private void register() {
		companyCode = etCompanyCode.getText().toString();
		companyName = etCompanyName.getText().toString();
		String companyCreditCode = etCompanyCreditCode.getText().toString();
		String companyCorporationName = etCompanyCorporationName.getText().toString();
		String companyCorporationMobile = etCompanyCorporationMobile.getText().toString();
		
		// Checks run from top to bottom and stop at the first failure, showing that field's
		// message. The phone-format message is the same string personal registration uses.
		if (TextUtils.isEmpty(companyCode)) {
			showInfo(getString(R.string.acticity_register_company_input_code));
		}else if (TextUtils.isEmpty(companyName)) {
			showInfo(getString(R.string.acticity_register_company_input_name));
		}else if (TextUtils.isEmpty(companyCreditCode)) {
			showInfo(getString(R.string.acticity_register_company_credit_input_code));
		}else if (TextUtils.isEmpty(companyCorporationName)) {
			showInfo(getString(R.string.acticity_register_company_corporation_input_name));
		}else if (TextUtils.isEmpty(companyCorporationMobile)) {
			showInfo(getString(R.string.acticity_register_company_corporation_input_phone));
		}else if (!Tools.isChinaPhoneLegal(companyCorporationMobile)) {
			showInfo(getString(R.string.acticity_register_input_phone_erro));
		}else {
			try {
				// Free-text fields are URL-encoded as UTF-8, while the two phone numbers are
				// appended as they are.
				sendHttp("Enterprise/Reg.ashx?EnterpriseNumber="+URLEncoder.encode(companyCode, "UTF-8")+"&LegalPersonPhone="+companyCorporationMobile
						+"&EnterpriseName="+URLEncoder.encode(companyName, "UTF-8")+"&EnterpriseSN="+URLEncoder.encode(companyCreditCode, "UTF-8")
						+"&LegalPerson="+URLEncoder.encode(companyCorporationName, "UTF-8")+"&Mobile="+mobile,tag);
			} catch (UnsupportedEncodingException e) {
				ExceptionUtil.handleException(e);
			}
		}
	}

	@Override
	public void UpData(String json) {
		switch (id) {
		case 1:
			RegisterResult(json);
			break;

		default:
			break;
		}
	}

	private void RegisterResult(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			boolean status = obj.getBoolean("status");
			if (status) {
				JSONObject info = obj.getJSONObject("info");
				showInfo(info.getString("Msg"));
				// The values forwarded are the ones read by the last register() call, which are
				// the ones just sent.
				Intent intent=new Intent(this,RegisterCompanySusActivity.class);
				intent.putExtra("code", companyCode);
				intent.putExtra("name", companyName);
				intent.putExtra("phone",mobile);
				startActivity(intent);
				finish();
			} else {
				JSONObject info = obj.getJSONObject("info");
				showInfo(info.getString("Msg"));
			}
		} catch (Exception e) {
			
		}
	}
}
