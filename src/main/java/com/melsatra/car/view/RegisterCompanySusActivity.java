/*
 * Shows the company code, name and phone passed in the Intent extras code, name and phone after a
 * company registers. The main button opens LoginActivity and closes this screen, while back only
 * closes it.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 开通企业成功
 */

public class RegisterCompanySusActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_left)
	ImageView ivLeft;
	@ViewInject(R.id.textView_title)
	TextView tvTitle;
	
	@ViewInject(R.id.tv_company_code)
	TextView tvCode;
	@ViewInject(R.id.tv_company_name)
	TextView tvName;
	@ViewInject(R.id.tv_company_phone)
	TextView tvPhone;

	/**
	 * These empty defaults are replaced in initData by the extras, and getStringExtra returns null
	 * for any extra that is absent.
	 */
	private String code="";
	private String name="";
	private String phone="";
	@Override
	public int initView() {
		return R.layout.activity_register_company_suss;
	}

	@Override
	public void initData() {
		ivLeft.setImageResource(R.drawable.back);
		tvTitle.setText("注册成功");
		Intent intent=getIntent();
		code=intent.getStringExtra("code");
		name=intent.getStringExtra("name");
		phone=intent.getStringExtra("phone");
		tvCode.setText(code);
		tvName.setText(name);
		tvPhone.setText(phone);
	}

	@Override
	public void setListener() {
	}

	@OnClick({ R.id.iv_back, R.id.btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn:
			startActivity(new Intent(this,LoginActivity.class));
			// Finishing after starting login removes this screen from the back stack, so going
			// back from login does not return here.
			finish();
			break;
		}
	}
}
