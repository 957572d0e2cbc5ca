/*
 * Registers a personal account by phone number using two requests. One asks the server to send a
 * verification code; the other sends the phone, the code and the hashed password. The field id
 * records which request was sent last, so UpData hands the JSON reply to getCodeResult or
 * registerResult. Both replies carry a boolean status, and an info object whose Msg is shown on
 * failure and on successful registration.
 */
package com.melsatra.car.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.MD5Util;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 个人注册
 */

public class RegisterActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_left)
	ImageView ivLeft;
	@ViewInject(R.id.textView_title)
	TextView tvTitle;
	@ViewInject(R.id.btn_get_code)
	Button btnGetCode;
	
	@ViewInject(R.id.et_phone)
	EditText etPhone;
	@ViewInject(R.id.et_code)
	EditText etCode;
	@ViewInject(R.id.et_psd)
	EditText etPsd;
	@ViewInject(R.id.et_confirm_psd)
	EditText etConfirmPsd;

	@Override
	public int initView() {
		return R.layout.activity_register;  
	}

	/**
	 * 1 while waiting for a code reply and 2 while waiting for a register reply. It is set just
	 * before each sendHttp.
	 */
	private int id=1;
	private String tag="RegisterActivity";
	@Override
	public void initData() {
		ivLeft.setImageResource(R.drawable.back);
		tvTitle.setText("注册");
	}

	@Override
	public void setListener() {
		
	}
	
	@OnClick({R.id.iv_back,R.id.btn_register,R.id.btn_get_code})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		}
	}
	
	/**
	 * Before asking for a code, checks that the phone is non-empty and passes
	 * Tools.isChinaPhoneLegal. Each failure shows its own string resource and sends nothing.
	 */
	private void getCode() {
		String phone=etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showInfo(getString(R.string.acticity_register_input_phone));
		}else{
			if (!Tools.isChinaPhoneLegal(phone)) {
				showInfo(getString(R.string.acticity_register_input_phone_erro));
			}else{
				id=1;
				sendHttp("GetValiCode.ashx?Mob="+phone,tag+"1");
			}
		}
	}

	/**
	 * Validates in order: all four fields non-empty, then the two passwords equal, then the phone
	 * format. Only the first failing check is reported.
	 */
	private void register() {
		String phone=etPhone.getText().toString();
		String code=etCode.getText().toString();
		String psd=etPsd.getText().toString();
		String confirmPsd=etConfirmPsd.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showInfo(getString(R.string.acticity_register_input_phone));
		}else if (TextUtils.isEmpty(code)){
			showInfo(getString(R.string.acticity_register_input_code));
		}else if (TextUtils.isEmpty(psd)){
			showInfo(getString(R.string.acticity_register_input_psd));
		}else if (TextUtils.isEmpty(confirmPsd)){
			showInfo(getString(R.string.acticity_register_input_confirm_psd));
		}else{
			if (!psd.equals(confirmPsd)) {
				showInfo(getString(R.string.acticity_register_input_confirm_psd_erro));
			}else if (!Tools.isChinaPhoneLegal(phone)){
				showInfo(getString(R.string.acticity_register_input_phone_erro));
			}else{
				id=2;
				// The password is replaced by its MD5Util digest before it goes into the query
				// string.
				psd=MD5Util.getStringMD5(psd);
				sendHttp("Sale/Register.ashx?Mobile="+phone+"&Password="+psd+"&valiCode="+code,tag+"2");
			}
		}
	}

	@Override
	public void UpData(String json) {
		switch (id) {
		case 1:
			getCodeResult(json);
			break;
		case 2:
			registerResult(json);
			break;
		}
	}
	
	/**
	 * 获取验证码结果
	 * @param json
	 */
	private void getCodeResult(String json) {
		try {
			JSONObject obj=new JSONObject(json);
			boolean status=obj.getBoolean("status");
			if (status) {
				showInfo(getString(R.string.acticity_register_send_code));
				// Only clickable is turned off, so the button keeps its enabled look during the
				// wait.
				btnGetCode.setClickable(false);
				// After a minute a new code can be asked for, as the one sent may be lost or expired.
				btnGetCode.postDelayed(new Runnable() {
					@Override
					public void run() {
						btnGetCode.setClickable(true);
					}
				}, 60000);
			}else{
				// On failure the reason is read from info.Msg. A reply without it throws and is
				// passed to ExceptionUtil.
				JSONObject info=obj.getJSONObject("info");
				showInfo(info.getString("Msg"));
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}
	
	/**
	 * 注册结果
	 * @param json
	 */
	private void registerResult(String json) {
		try {
			JSONObject obj=new JSONObject(json);
			boolean status=obj.getBoolean("status");
			if (status) {
				JSONObject info=obj.getJSONObject("info");
				showInfo(info.getString("Msg"));
				// On success the screen closes after showing the server's message.
				finish();
			}else{
				JSONObject info=obj.getJSONObject("info");
				showInfo(info.getString("Msg"));
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}
}
