/*
 * Hosts four tab fragments in one container, switched by image buttons, and keeps a reminder-count
 * badge. Each onResume reads SaleId from preferences, sets id to 1 and sends a version request.
 * UpData case 1 may show an upgrade dialog, then sets id to 2 and sends a count request. UpData
 * case 2 updates the badge. Pressing back twice within two seconds ends the process.
 * onActivityResult routes image-pick and crop results to MeFragment and request code 3 to
 * MainFragment.
 */
package com.melsatra.car.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.CustomDialog;
import com.melsatra.car.entity.Version;
import com.melsatra.car.fragment.CustomerInformationFragment;
import com.melsatra.car.fragment.MainFragment;
import com.melsatra.car.fragment.MeFragment;
import com.melsatra.car.fragment.RemindFragment;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.service.UpdateService;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.NetworkUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private CustomerInformationFragment customerFragment;
	private MainFragment mainFragment;
	private RemindFragment remindFragment;
	private MeFragment meFragment;
	/**
	 * Indices 0 to 3 hold the main, customer, remind and me fragments. They must line up with
	 * radio0 to radio3 in buttonArray.
	 */
	Fragment[] fragmentArray = new Fragment[4];
	ImageView[] buttonArray = new ImageView[4];

	/**
	 * Starts at 0, matching the main fragment that initData adds first.
	 */
	int currentFragmentIndex = 0;
	int selectedFragmentIndex;
	private String SaleId;
	private String userType;

	@ViewInject(R.id.tv_remind_num)
	private static TextView tvRemindNum;

	/**
	 * Request step that UpData switches on: 1 means the version reply, 2 means the reminder-count
	 * reply.
	 */
	int id = 1;
	private String tag = "MainActivity";
	private Version version;

	/**
	 * True between onResume and onPause.
	 */
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;

	@Override
	public int initView() {
		return R.layout.activity_main;
	}

	@Override
	public void initData() {

		// Initialised here, before onResume calls JPushInterface.onResume.
		JPushInterface.init(getApplicationContext());
		id = 1;

		registerMessageReceiver(); // used for receive msg
		mainFragment = new MainFragment();
		customerFragment = new CustomerInformationFragment();
		meFragment = new MeFragment();
		remindFragment = new RemindFragment();

		fragmentArray[0] = mainFragment;
		fragmentArray[1] = customerFragment;
		fragmentArray[2] = remindFragment;
		fragmentArray[3] = meFragment;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only the main fragment is added at start; the click listener adds the others the first
		// time they are chosen.
		transaction.add(R.id.fragment_container, mainFragment);
		transaction.show(mainFragment);
		transaction.commit();
		buttonArray[0] = (ImageView) findViewById(R.id.radio0);
		buttonArray[1] = (ImageView) findViewById(R.id.radio1);
		buttonArray[2] = (ImageView) findViewById(R.id.radio2);
		buttonArray[3] = (ImageView) findViewById(R.id.radio3);

		buttonArray[currentFragmentIndex].setSelected(true);

		initWindow();
	}

	@Override
	public void setListener() {
		MyListener myListener = new MyListener();
		for (int i = 0; i < buttonArray.length; i++) {
			buttonArray[i].setOnClickListener(myListener);
		}
	}

	@Override
	public void UpData(String json) {
		// A null reply is ignored and id is left unchanged.
		if (json == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			switch (id) {

			case 1:
				// Set to 2 before parsing, so the next reply goes to case 2. The count request
				// below is sent whether or not status was "success", but an exception thrown
				// before it skips the request.
				id = 2;
				// Here status is compared as the string "success", while case 2 reads it as a
				// boolean.
				if (obj.getString("status").equals("success")) {
					List<Version> versions = Parser.getVersion(obj.getJSONArray(
							"result").toString());
					if (versions != null && versions.size() != 0) {
						version = versions.get(0);
					}
					// The field is not cleared, so an empty result list leaves any version from an
					// earlier reply in place.
					if (version != null) {
						TApplication.apkurl = version.getPath();
						updateVersion();
					}
				}
				// Builds, for example, "AllNumber.ashx?saleid=12&EID=3" from the saved sale id.
				sendHttp("AllNumber.ashx?saleid=" + SaleId + "&EID=" + EID,
						tag + "1");
				break;
			case 2:
				boolean status = obj.getBoolean("status");
				if (status) {
					String TrackNumber = obj.getJSONObject("result").getString(
							"TrackNumber");
					setRemindNum(TrackNumber);
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	public static void setRemindNum(String num) {
		// Only the exact string "0" hides the badge; any other string, including "", is shown.
		if (!num.equals("0")) {
			tvRemindNum.setVisibility(View.VISIBLE);
			tvRemindNum.setText(num + "");
		} else {
			tvRemindNum.setVisibility(View.GONE);
		}
	}

	public void finis() {
		finish();
	}

	/**
	 * Static, so the flag is shared by every instance of this activity.
	 */
	private static boolean isExit = false;
	/**
	 * Receives the delayed message from exit and clears the flag, which closes the double-press
	 * window.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			isExit = false;
		}
	};

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// A second back press within 2000 ms calls finish and then System.exit(0), ending the
			// process.
			mHandler.sendEmptyMessageDelayed(0, 2000);

		} else {
			finish();
			System.exit(0);
		}
	}

	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.radio0:

					selectedFragmentIndex = 0;
					break;

				case R.id.radio1:

					selectedFragmentIndex = 1;
					break;

				case R.id.radio2:

					selectedFragmentIndex = 2;
					break;

				case R.id.radio3:

					selectedFragmentIndex = 3;
					break;

				default:
					break;
				}

				// A click on the tab already shown does nothing. So does an unknown view id,
				// because selectedFragmentIndex keeps its last value, which equals the current
				// one.
				if (selectedFragmentIndex != currentFragmentIndex) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					// Hiding rather than removing keeps the old fragment's state.
					fragmentTransaction.hide(fragmentArray[currentFragmentIndex]);
					// A fragment is added only once, because adding an already-added fragment
					// throws IllegalStateException.
					if (!fragmentArray[selectedFragmentIndex].isAdded()) {
						fragmentTransaction.add(R.id.fragment_container,
								fragmentArray[selectedFragmentIndex]);

					}
					fragmentTransaction.show(fragmentArray[selectedFragmentIndex]);
					if (fragmentArray[selectedFragmentIndex] == mainFragment) {
						setTitle("广汽传祺");
					} else if (fragmentArray[selectedFragmentIndex] == customerFragment) {
						setTitle("客户管理");
					} else if (fragmentArray[selectedFragmentIndex] == remindFragment) {
						setTitle("提醒");
					} else if (fragmentArray[selectedFragmentIndex] == meFragment) {
						setTitle("我的");
					}
					fragmentTransaction.commit();
					// The selection state and the current index are updated only after the commit.
					buttonArray[currentFragmentIndex].setSelected(false);
					buttonArray[selectedFragmentIndex].setSelected(true);
					currentFragmentIndex = selectedFragmentIndex;
				}
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
	}

	// 消息接收
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");

			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 places this receiver early for ordered broadcasts.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered in initData and unregistered in onDestroy; these calls must stay paired.
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so a new login takes effect; both default to "".
		SaleId = SharedPreferencesUtils.getString(this, "SaleId", "");
		userType = SharedPreferencesUtils.getString(this, "userType", "");

		isForeground = true;
		JPushInterface.onResume(getApplicationContext());
		if (NetworkUtil.checkNetworkState(this)) {
			// Resetting to 1 restarts the request chain at the version check each time.
			id = 1;
			sendHttp(Global.UPDATA_URI, tag
					+ "2");
		} else {
			// Without a network, no request is sent and id stays unchanged.
			NetworkUtil.showDialog(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		JPushInterface.onPause(getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// 获取服务器版本号
	public int getServiceVersion(String ServiceVersion) {
		// Parses the digits before the first dot, so "3.2" gives 3 and "5" gives 5. An unparseable
		// or null string falls into the catch and returns 0.
		int serviceversion = 0;
		try {
			if (ServiceVersion.contains(".")) {
				serviceversion = Integer.valueOf(ServiceVersion.substring(0,
						ServiceVersion.indexOf(".")));
			} else {
				serviceversion = Integer.valueOf(ServiceVersion);
			}

		} catch (Exception e) {

			ExceptionUtil.handleException(e);
		}
		return serviceversion;
	}

	// 获取本地版本号
	public int getlocalVersion() {
		// Returns the installed versionCode, or 0 if the package cannot be found.
		int localversion = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			localversion = info.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localversion;
	}

	/** 更新版本 */
	public void updateVersion() {
		// Compares the server's leading number with the local versionCode. For example, "12.1"
		// against 11 shows the dialog, while 12 against 12 does not.
		if (getServiceVersion(version.getNumber()) > getlocalVersion()) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					MainActivity.this);
			builder.setTitle("升级提醒");
			builder.setMessage(version.getContents());
			builder.setNegativeButton("稍后再说",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.setPositiveButton("立刻升级",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// TApplication.apkurl was set in UpData before updateVersion ran.
							startService(new Intent(MainActivity.this,
									UpdateService.class));
						}

					});
			builder.create().show();
		}
	}

	/**
	 * 接收裁剪后的图片 system
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, but super is always called.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {// 请求码

			// The chosen image goes to startPhotoZoom, whose result returns under request code 2.
			case 0:// 选择系统图片
				LogUtil.i("TAG", "照片地址=" + data.getData());
				startPhotoZoom(data.getData());
				break;
			case 1:
				// First tries to decode the file at the URI's path. If that yields nothing, the
				// intent is passed as it is; otherwise the decoded bitmap is attached as the
				// "data" extra first.
				Bitmap photo_t = null;
				Uri photoUri = data.getData();
				if (photoUri != null) {
					photo_t = BitmapFactory.decodeFile(photoUri.getPath());
				}
				if (photo_t == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						Bitmap bitmap = (Bitmap) extra.get("data");
						meFragment.getImageToView(data);
					}
				} else {
					meFragment.getImageToView(data.putExtra("data", photo_t));
				}
				break;
			case 2:
				if (data != null) {

					meFragment.getImageToView(data);
				}
				break;
			// Request code 3 is forwarded to the main fragment.
			case 3:
				if (data != null) {
					mainFragment.setMianGridView(data);
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 系统裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop with a 320 by 320 output. return-data asks for the bitmap in the
		// result extras, which arrive under request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
}
