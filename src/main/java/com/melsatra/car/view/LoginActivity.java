/*
 * Handles sign-in and the app update check. initData goes straight to MainActivity when both
 * SaleId and userType are saved; otherwise it asks Global.UPDATA_URI for the latest version with
 * id 0. UpData reads id to tell the version reply (id 0) from the login reply (id 1), and login
 * sets id to 1 before sending. A successful login saves SaleId and Code, then opens
 * LoginSelectActivity when EID is "0", or else saves the profile fields and opens MainActivity.
 * updateVersion compares the integer part of the server number against the local versionCode and
 * offers to start UpdateService.
 */
package com.melsatra.car.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.CustomDialog;
import com.melsatra.car.entity.Version;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.service.UpdateService;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.MD5Util;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: LoginActivity
 * @Description: TODO(登陆界面)
 */
public class LoginActivity extends BaseActivity{
	@ViewInject(R.id.et_name)EditText etName;
	@ViewInject(R.id.et_password)EditText etPassword;
	@ViewInject(R.id.tv_forgot_password)TextView tvForgotPassword;
	private TelephonyManager telephonyManager;
	/**
	 * Holds 0 while the version check is pending and 1 once login is pressed; the version branch
	 * sets it to 2, which UpData's switch ignores.
	 */
	private int id=0;//网络请求标识
	/**
	 * Kept so LoginSelectActivity receives the name that was typed.
	 */
	private String mobile;
	private Version version;
	private String tag = LoginActivity.class.getSimpleName();
	@Override
	public int initView() {
		return R.layout.activity_login;
	}
	@Override
	public void setListener() {
	}
	@Override
	public void initData() {
		String SaleId=SharedPreferencesUtils.getString(this, "SaleId", "");
		String userType=SharedPreferencesUtils.getString(this, "userType", "");
		// Both keys must be present; a login whose EID is "0" saves SaleId but not userType, so
		// that user comes back to this form next time.
		if(!TextUtils.isEmpty(SaleId)&&!TextUtils.isEmpty(userType)){
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("SaleId", SaleId);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}else{
			tvForgotPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			id=0;
			sendHttp(Global.UPDATA_URI, tag+"1");
		}
		// Runs on both paths; a "1000" Code extra shows the expiry toast.
		String code = getIntent().getStringExtra("Code");
		if("1000".equals(code)){//过期用户
			Toast.makeText(context, "身份信息过期，请重新登陆", Toast.LENGTH_LONG).show();
		}
	}
	@OnClick({R.id.btn_login,R.id.btn_register,R.id.tv_forgot_password})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_login:
			login();			
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forgot_password:
			
			startActivity(new Intent(this, RetrievePasswordActivity.class));
			break;
		}
	}
	private void login() {
		String name = etName.getText().toString();
		String password = etPassword.getText().toString();
		mobile=name;
		// Only empty fields are rejected; text made of spaces counts as input.
		if (name.equals("")) {
			Tools.showInfo(this,"请输入用户名");
		} else if (password.equals("")) {
			Tools.showInfo(this,"请输入密码");
		}else{
			id=1;
			telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String DeviceId= telephonyManager.getDeviceId();
			// Spaces in the manufacturer-model text become underscores, so the DN value holds
			// none.
			String dn=Build.MANUFACTURER + "-" + Build.MODEL;
			dn=dn.replaceAll(" ", "_");
			// The password is sent as its MD5 digest.
			password=MD5Util.getStringMD5(password);
			PackageInfo info = null;
			try {
				info = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String appsv = info.versionName;
			// SV carries the Android release string, and APPVersion carries this package's
			// versionName.
			String url=Global.LOGIN_URI+ "LoginName=" + name + "&Password=" + password + "&DId=" + DeviceId + "&DN=" + dn + "&SV=" + android.os.Build.VERSION.RELEASE + "&APPVersion=" + appsv;
			sendHttp(url, tag+"2");
		}
	}
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj=new JSONObject(json);
			switch (id) {
			case 0:
				String status=obj.getString("status");
				  // Set to 2 before any parsing, so a later reply that arrives before login is
				  // pressed falls through the switch.
				  id=2;
				  if(status.equals("success")){
						List<Version>versions=Parser.getVersion(obj.getJSONArray("result").toString());
						// Only the first entry is used; an empty or null list leaves version null
						// and skips the prompt.
						if(versions!=null&&versions.size()!=0){
							version=versions.get(0);
						}
						if(version!=null){
							TApplication.apkurl = version.getPath();
							updateVersion();
						}
				  }
			    break;
			case 1:
				boolean status1=obj.getBoolean("status");
				if(status1){
					JSONObject result=obj.getJSONObject("result");
					JSONObject info=obj.getJSONObject("info");
					String EID=result.getString("EID");
					String SaleId=result.getString("SaleId");
					String Code =info.getString("Code");
					SharedPreferencesUtils.saveString(this, "SaleId", SaleId);
					SharedPreferencesUtils.saveString(this, "Code", Code);
					// An EID of "0" sends the user to LoginSelectActivity with the typed mobile,
					// and the profile fields below are neither read nor saved.
					if(EID.equals("0")){
						Intent intent = new Intent(this, LoginSelectActivity.class);
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					}else{
						String Name=result.getString("Name");
						String userName=result.getString("SaleName");
						String TypeID=result.getString("Number");
						String Modules=result.getString("Modules");
						String imgPath=result.getString("SaleImage");
						// A non-empty path without "http" is prefixed with Global.BASE_IMG_URI and
						// a slash; other non-empty paths are kept as they are, and an empty path
						// is saved empty.
						if(!TextUtils.isEmpty(imgPath)){
							if(!imgPath.contains("http"))
							imgPath=Global.BASE_IMG_URI+"/"+imgPath;
						}
						SharedPreferencesUtils.saveString(this, "userType", Name);
						SharedPreferencesUtils.saveString(this, "imgPath", imgPath);//保存头像路径
						SharedPreferencesUtils.saveString(this, "userName", userName);//保存用户名
						SharedPreferencesUtils.saveString(this, "Number", TypeID);
						SharedPreferencesUtils.saveString(this, "EID", EID);//保存企业ID
						SharedPreferencesUtils.saveString(this, "Modules", Modules);
						Intent intent = new Intent(this, MainActivity.class);
						intent.putExtra("SaleId", SaleId);
						startActivity(intent);
					}
					// Both success paths show the message and finish, so back does not return to
					// the login form.
					Tools.showInfo(this,getString(R.string.login_success));
					finish();
				}else{
					// On failure, the server's info.Msg is shown and the form stays open.
					Tools.showInfo(this, obj.getJSONObject("info").getString("Msg"));
				}
				break;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}
	public void  updateVersion(){
		// Only integer parts are compared: a server number "3.2" gives 3, which must exceed the
		// local versionCode to prompt.
		if(getServiceVersion(version.getNumber())>getlocalVersion()){
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("升级提醒");
			builder.setMessage(version.getContents());
			builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
			});
			builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startService(new Intent(LoginActivity.this, UpdateService.class));
					}
			});
		builder.create().show();
		}
	}
	/**
	 * Takes the digits before the first dot, so "12" gives 12 and "12.5" gives 12; text that does
	 * not parse is handled and gives 0.
	 */
	public int getServiceVersion(String ServiceVersion){
		int serviceversion =0;
		try{
		if(ServiceVersion.contains(".")){
			serviceversion=Integer.valueOf(ServiceVersion.substring(0, ServiceVersion.indexOf(".")));
		}else{
			serviceversion=Integer.valueOf(ServiceVersion);
		}
		}catch(Exception e){
			ExceptionUtil.handleException(e);
		}
		return serviceversion;
	}
	/**
	 * Returns 0 if the package lookup fails.
	 */
	public int  getlocalVersion(){
		int localversion = 0;
		try{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			localversion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localversion;
	}
}
