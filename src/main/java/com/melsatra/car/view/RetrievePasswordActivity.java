/*
 * Password-recovery screen: it checks the phone number, asks the server to text a verification
 * code, then sends the phone number, the code and an MD5 digest of the new password. Both requests
 * go through sendHttp, and their replies come back to the one UpData callback. The id field
 * records which request was sent last, so UpData can pass the reply to the matching parser. Both
 * replies are JSON with a boolean status and an info.Msg message to show the user.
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
 * 
 * 此类描述的是 ：找回密码页面
 */
public class RetrievePasswordActivity extends BaseActivity {/** 电话 */
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    /** 验证码 */
    @ViewInject(R.id.et_code)
    EditText etCode;
    /** 设置密码 */
    @ViewInject(R.id.et_psd)
    EditText etPsd;
    /** 再次输入密码 */
    @ViewInject(R.id.et_comfirm_psd)
    EditText etComfirmPsd;
    /** 获取验证码按钮 */
    @ViewInject(R.id.btn_getcode)
    Button btnGetCode;
    /** 标题 */
    @ViewInject(R.id.textView_title)
    TextView tvTitle;
    /** 返回 */
    @ViewInject(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Says which request the next UpData reply belongs to: 1 for the code request, 2 for the
     * password reset. It is set just before each sendHttp call.
     */
    private int id = 1;
    /** 网络请求的标识.*/
    private String tag = "RetrievePasswordActivity";

    @Override
    public int initView() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    public void initData() {
        ivLeft.setImageResource(R.drawable.back);
        tvTitle.setText("找回密码");
    }

    @Override
    public void setListener() {
    }

    /**
     * 对象点击事件
     * @param v
     */
    @OnClick({ R.id.iv_back, R.id.btn_getcode, R.id.btn_retrieve_psd })
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.iv_back:
                finish();
                break;
            // 获取验证码
            case R.id.btn_getcode:
                getCode();
                break;
            // 找回密码
            case R.id.btn_retrieve_psd:
                retrievePsd();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showInfo(getString(R.string.acticity_register_input_phone));
        } else if (!Tools.isChinaPhoneLegal(phone)) {
            showInfo(getString(R.string.acticity_register_input_phone_erro));
        } else {
            // Set before the request so that its reply is parsed by getCodeResult.
            id = 1;
            sendHttp("GetValiCode.ashx?Mob=" + phone, tag + 1);
        }
    }

    /**
     * 找回密码
     */
    private void retrievePsd() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String psd = etPsd.getText().toString();
        String comfigPsd = etComfirmPsd.getText().toString();
        // Checks run in this order and stop at the first failure, so only one message is shown per
        // tap.
        if (TextUtils.isEmpty(phone)) {
            showInfo(getString(R.string.acticity_register_input_phone));
        } else if (!Tools.isChinaPhoneLegal(phone)) {
            showInfo(getString(R.string.acticity_register_input_phone_erro));
        } else if (TextUtils.isEmpty(code)) {
            showInfo(getString(R.string.acticity_register_input_code));
        } else if (TextUtils.isEmpty(psd)) {
            showInfo(getString(R.string.acticity_register_input_psd));
        } else if (TextUtils.isEmpty(comfigPsd)) {
            showInfo(getString(R.string.acticity_register_input_confirm_psd));
        } else if (!psd.equals(comfigPsd)) {
            showInfo(getString(R.string.acticity_register_input_confirm_psd_erro));
        } else {
            id = 2;
            // Only the MD5Util digest of the password goes into the request, not the typed text.
            psd = MD5Util.getStringMD5(psd);
            sendHttp("Sale/ForgotPassword.ashx?&Mobile=" + phone + "&Pwd=" + psd + "&VCode=" + code, tag + 2);
        }
    }

    @Override
    public void UpData(String backData) {
        // Routes the reply by whichever request set id last.
        switch (id) {
            case 1:
                getCodeResult(backData);
                break;
            case 2:
                retrieveResult(backData);
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码数据解析
     * @param backData
     */
    private void getCodeResult(String backData) {
        try {
            JSONObject obj = new JSONObject(backData);
            // A reply without a boolean status throws a JSONException, which the catch below
            // handles.
            if (obj.getBoolean("status")) {
                showInfo(getString(R.string.acticity_register_send_code));
                // The button stays unclickable until the delayed runnable below re-enables it
                // 60000 ms later.
                btnGetCode.setClickable(false);
                // After a minute a new code can be asked for, as the one sent may be lost or expired.
                btnGetCode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnGetCode.setClickable(true);
                    }
                }, 60000);
            } else {
                // On failure the server's own message from info.Msg is shown.
                showInfo(obj.getJSONObject("info").getString("Msg"));
            }

        } catch (Exception e) {
            // Malformed JSON or a missing key ends here, and the user sees no message.
            ExceptionUtil.handleException(e);
        }

    }

    /**
     * 找回密码数据解析
     * @param backData
     */
    private void retrieveResult(String backData) {
        try {
            JSONObject obj = new JSONObject(backData);
            if (obj.getBoolean("status")) {
                showInfo(obj.getJSONObject("info").getString("Msg"));
                // On success the server message is shown and the screen closes.
                finish();
            } else {
                showInfo(obj.getJSONObject("info").getString("Msg"));
            }

        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
