/*
 * Shows the signed-in salesperson's profile screen (name, role, company and avatar) with entries
 * to the customer, order, profile-edit, password, sign-in map and login screens. Each onResume
 * sets id to 1 and requests the person record. UpData parses that reply, sets id to 2 and requests
 * the company record, so the shared id field tells the two boolean-status replies apart. A
 * version-check reply is recognised by its text status instead. A new avatar reaches
 * getImageToView, is uploaded as Base64 through sendPostHttp, and is cached under photoToString so
 * the next setUserData shows it once. The switch toggles JPush delivery, and a server version
 * above the installed versionCode offers an update through UpdateService.
 */
package com.melsatra.car.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.base.BaseFragment;
import com.melsatra.car.custom.CircleImageView;
import com.melsatra.car.custom.CustomDialog;
import com.melsatra.car.custom.SwitchButton;
import com.melsatra.car.entity.Company;
import com.melsatra.car.entity.Person;
import com.melsatra.car.entity.Version;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.service.UpdateService;
import com.melsatra.car.utils.CacheManager;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.MyUtils;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.melsatra.car.view.LoginActivity;
import com.melsatra.car.view.PersonEntryActivity;
import com.melsatra.car.view.PhotoAlbumActivity;
import com.melsatra.car.view.UserCustomerInformationActivity;
import com.melsatra.car.view.UserEditSaleInformationActivity;
import com.melsatra.car.view.UserOrderListActivity;
import com.melsatra.car.view.UserSignMapActivity;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment {
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	
	@ViewInject(R.id.tv_title_right) 
	private TextView tvTitleRight;
	/**
	 * Stays null until a profile reply arrives with status true; setUserData and the profile-edit
	 * click both check it before use.
	 */
	private Person person = null;
	@ViewInject(R.id.rela_customer_info) RelativeLayout relaCustomerInfo;
	private Version version;
	@ViewInject(R.id.ivPhoto_mefragment) CircleImageView ivPhoto;
	@ViewInject(R.id.tv_user_name) TextView tvUserName;
	@ViewInject(R.id.tv_user_level) TextView tvUserLevel;
	@ViewInject(R.id.sbtn_center_message) SwitchButton swBtnMessage;
	@ViewInject(R.id.tv_company_name) TextView tvCompanyName;
	/**
	 * Read from shared preferences in initData, defaulting to an empty string, and concatenated
	 * into the profile and company query strings.
	 */
	private String EID,SaleId;
	private Company company;
	/**
	 * The order matters: updatePhoto maps index 0 to the gallery picker, 1 to the camera and 2 to
	 * the avatar viewer.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照", "查看头像" };
	/**
	 * These codes go to the host activity's startActivityForResult, so the results arrive in that
	 * activity's onActivityResult rather than in this fragment.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int CAIJIAN_IMAGE=2;
	/**
	 * Passed to ActivityCompat.requestPermissions on the activity, so the grant result is
	 * delivered to the activity with this code.
	 */
	private static final int LOCATION_REQUEST_CODE = 6;
	/**
	 * Holds the person's SaleImage, turned into an absolute URL by setUserData when relative; the
	 * view-avatar option only opens when it is non-empty.
	 */
	private String userImg;
	/**
	 * Request state read by UpData: 1 while waiting for the person reply, 2 while waiting for the
	 * company reply.
	 */
	private int id;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String tag = "MeFragment";
	@Override
	public View initView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.fragment_me, null);
	}

	@Override
	public void setListener() {
		swBtnMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					// 还原推送
					JPushInterface.resumePush(getActivity());
				} else {
					// 关闭推送
					JPushInterface.stopPush(getActivity());
				}
			}
		});

	}

	@Override
	public void initData() {
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		tvTitle.setText("我的");
		tvTitleRight.setText("签到");
		EID = SharedPreferencesUtils.getString(getActivity(), "EID", "");
		SaleId=SharedPreferencesUtils.getString(getActivity(),"SaleId", "");
		//动态获取定位权限
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			// 申请权限
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					LOCATION_REQUEST_CODE);

		}

		// Both an empty URI and a failed load fall back to the man drawable, with memory and disk
		// caching enabled.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.man)
				.showImageOnFail(R.drawable.man)
				 .cacheInMemory(true)
				 .cacheOnDisc(true)
				.build();



	}
	public void setUserData(){
		SharedPreferencesUtils.getString(getContext(),"userName","");
		// imgPath is written by UpPostData after a successful upload; here it is only logged.
		String imgPath= SharedPreferencesUtils.getString(getContext(),"imgPath","");
		LogUtil.i("TAG","imgPath      "+imgPath);
		if (person!=null) {
			if (!TextUtils.isEmpty(person.getSaleName())) {
				tvUserName.setText(person.getSaleName());

			}
			if (!TextUtils.isEmpty(person.getName())) {
				tvUserLevel.setText(person.getName() + "");

			}
			userImg = person.getSaleImage();
		}
		// A non-null value means getImageToView has just produced a new avatar, which is shown
		// instead of the server image.
		String photoToString= SharedPreferencesUtils.getString(context,"photoToString",null);
		if (photoToString==null) {
			// For example, "a/b.jpg" becomes BASE_IMG_URI + "/a/b.jpg", while a value that already
			// contains "http" is loaded unchanged.
			if (!TextUtils.isEmpty(userImg) && !userImg.contains("http")) {
				userImg = Global.BASE_IMG_URI + "/" + userImg;

			}
			Glide.with(getContext()).load(userImg).into(ivPhoto);
		}else {
			Bitmap bitmap = MyUtils.convertStringToIcon(photoToString);
			ivPhoto.setImageBitmap(bitmap);
			// The cached Base64 is cleared after one use, so the next refresh loads the server
			// image through Glide.
			SharedPreferencesUtils.saveString(context,"photoToString",null);
		}
	}

	/**
	 * xUtils binds a click on any of these view ids to this method, and the switch dispatches on
	 * the clicked id.
	 */
	@OnClick({ R.id.rela_customer_info, R.id.rela_order_info,
			R.id.rela_change_info, R.id.rela_change_password,
			R.id.rela_center_clearcache, R.id.rela_about, R.id.rela_updata,
			R.id.ivPhoto_mefragment,R.id.btn_exit,R.id.rela_right })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.ivPhoto_mefragment:
			updatePhoto();
			break;
		// 客户信息
		case R.id.rela_customer_info:
			Intent userCustomerInfoIntent = new Intent(getActivity(),
					UserCustomerInformationActivity.class);
			startActivity(userCustomerInfoIntent);
			break;
		// 订单列表
		case R.id.rela_order_info:
			Intent orderInfoIntent = new Intent(getActivity(),
					UserOrderListActivity.class);
			startActivity(orderInfoIntent);
			break;
		// 人员信息修改
		case R.id.rela_change_info:
			// Without a loaded person record, there is nothing to edit, so the click does nothing.
			if (person!=null) {
				Intent personDetailIntent = new Intent(getActivity(),
						PersonEntryActivity.class);
				personDetailIntent.putExtra("person", person);
				personDetailIntent.putExtra("title", "人员信息修改");
				personDetailIntent.putExtra("Type", "personDetail");
				startActivity(personDetailIntent);
			}

			break;
		// 修改密码
		case R.id.rela_change_password:
			Intent intent = new Intent(getActivity(),
					UserEditSaleInformationActivity.class);
			startActivity(intent);
			break;
		// 清除缓存
		case R.id.rela_center_clearcache:
			showDialogClean();
			break;
		// 关于我们
		case R.id.rela_about:
			Tools.showInfo(getActivity(), "敬请期待");
			break;
		// 检测更新
		case R.id.rela_updata:
			// The version reply returns through UpData and is routed to case 3 by its string
			// status, whatever id currently holds.
			this.sendHttp(Global.UPDATA_URI,tag+"1");
			break;
		// 退出登录
		case R.id.btn_exit:
			logout();
			break;
		case R.id.rela_right:
			startActivity(new Intent(getActivity(), UserSignMapActivity.class));
			break;
		}

	}

	private void showDialogClean() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("提示" );
		builder.setMessage("确定清楚缓存?");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cleanCache();
					}

				});
		builder.create().show();

	}

	// 获取缓存大小
	public void getCacheSize() {
		// Sums the size of the app's cache directory and formats it for display.
		long size = CacheManager.getFolderSize(getActivity().getCacheDir());
		Formatter.formatFileSize(getActivity(), size);
	}

	// 删除缓存
	public void cleanCache() {
		// Deletes the contents of the app's cache directory and then recomputes its size.
		CacheManager.clearCacheFolder(getActivity().getCacheDir());
		getCacheSize();
		Tools.showInfo(getActivity(), "缓存已清除");
	}

	@Override
	public void UpData(String result) {
		// A null reply is ignored, leaving id and the displayed data unchanged.
		if (result == null) {
			return;
		}
		try {
			JSONObject obj;

			// The version check answers with a text status ("success"); the profile and company
			// replies, which id tells apart, with a boolean one.
			switch (new JSONObject(result).opt("status") instanceof String ? 3 : id) {
			case 1:
				// id advances before the company request is sent, so its reply lands in case 2.
				// The company is requested even when the person status is false.
				id = 2;
				obj = new JSONObject(result);
				boolean status = obj.getBoolean("status");
				if (status) {
					//解析个人信息
					person = Parser.getPerson(obj.getString("result"));
					setUserData();
				}
				//请求公司信息
				sendHttp("GetEnterpriseInfo.ashx?EID=" + EID,tag+"2");

				break;
			case 2:
				obj = new JSONObject(result);
				boolean companyStatus = obj.getBoolean("status");
				if (companyStatus) {
					//解析公司信息
					company = Parser.getCompany(obj.getJSONObject("result")
							.toString());
					tvCompanyName.setText(company.getEnterpriseName());

				} else {
					// On a false status, the server's info.Msg text is shown in place of the
					// company name.
					Tools.showInfo(getActivity(), obj.getJSONObject("info")
							.getString("Msg"));
				}
				break;
			case 3:
				obj = new JSONObject(result);
				if (obj.getString("status").equals("success")) {
					List<Version> versions = Parser
							.getVersion(obj.getJSONArray("result").toString());
					// Only the first entry of the result array is used. updateVersion runs only
					// once a Version is held.
					if (versions != null && versions.size() != 0)
						version = versions.get(0);
					if (version != null) {
						// The download path is stored on TApplication before the upgrade dialog is
						// shown.
						TApplication.apkurl = version.getPath();
						updateVersion();
					}

				}

				break;

			default:
				break;
			}
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);
		}

	}
  //手机头像更改
    private void  updatePhoto(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("设置头像");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						Intent intentFromGallery = new Intent();
						intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
						intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
						getActivity().startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
						break;
					case 1:
						Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						getActivity().startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
						break;
					case 2:
						if (!TextUtils.isEmpty(userImg)){
							Intent photo = new Intent(getActivity(), PhotoAlbumActivity.class);
							photo.putExtra("photo", userImg);
							// The sex is passed along so the viewer can pick its display, and it
							// requires person to be loaded.
							photo.putExtra("gender", person.getSaleSex());
							startActivity(photo);
						}else {
							showInfo("暂无头像");
						}

						break;
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	public void getImageToView(Intent data) {
		// The picked or captured image is expected as a Bitmap in the "data" extra; if it is
		// absent, nothing is shown or uploaded.
		Bitmap bitmapThumbnail = data.getParcelableExtra("data");
		if (bitmapThumbnail != null) {
			// The bitmap is stretched to exactly 380x380 pixels whatever its aspect ratio, and
			// then shown at once.
			bitmapThumbnail = Bitmap.createScaledBitmap(bitmapThumbnail, 380, 380, true);
			ivPhoto.setImageBitmap(bitmapThumbnail);
			/*
			 * 上传服务器代码
			 */
			String photoBase64 =MyUtils.bitmapToBase64(bitmapThumbnail);
			// The server receives ".jpg " followed by the Base64 text in fileStr. Preferences keep
			// the bare Base64 so setUserData can decode it.
			uploadImage(".jpg "+photoBase64);
			SharedPreferencesUtils.saveString(context,"photoToString",photoBase64);
			LogUtil.i("TAG1",".jpg "+MyUtils.bitmapToBase64(bitmapThumbnail));
		}
	}
	/**
	 * The POST reply arrives in UpPostData on success, or in postDataFail when the request fails.
	 */
	private void uploadImage(String bitmapStr) {
		RequestParams params = new RequestParams();
		String saleId = SharedPreferencesUtils.getString(getActivity(), "SaleId",
				null);
		params.addBodyParameter("SaleID", saleId);
		params.addBodyParameter("EID", EID);
		params.addBodyParameter("fileStr", bitmapStr);
		sendPostHttp(params, "ChangeUserAva.ashx?");

	}
	@Override
	public void UpPostData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// On "success", the new server-side image path is kept under imgPath. Any parse error
			// is only printed.
			if (obj.getString("status").equals("success")) {
				String imgPath=obj.getJSONObject("result").getString("SaleImage");
				SharedPreferencesUtils.saveString(getActivity(),"imgPath",imgPath);
				Toast.makeText(getActivity(), "更换成功", Toast.LENGTH_SHORT).show();
			} else {
				showInfo("更换失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void postDataFail(String result) {
		// Every failed POST from this fragment is reported as a failed avatar change, since the
		// avatar upload is its only POST.
		showInfo("更换失败");
	}
	@Override
	public void onResume() {
		super.onResume();
		//查询个人信息
		id = 1;
		sendHttp(Global.GET_PERSON_DETAILS_URI + "SID="+SaleId+"&EID="+EID,tag+"3");
	}

	private void logout() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确定退出当前用户?");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirm button clears the stored session keys (some to null, some to
						// an empty string) and then opens LoginActivity.
						SharedPreferencesUtils.saveString(getActivity(),
								"SaleId", null);
						SharedPreferencesUtils.saveString(getActivity(),
								"userType", null);
						SharedPreferencesUtils.saveString(getActivity(),
								"maingrid", null);
						SharedPreferencesUtils.saveString(getActivity(),
								"TypeID", null);
						SharedPreferencesUtils.saveString(getActivity(), "EID",
								"");
						SharedPreferencesUtils.saveString(getActivity(),
								"userName", "");
						SharedPreferencesUtils.saveString(getActivity(),
								"Number", "");
						SharedPreferencesUtils.saveString(getActivity(),
						"Modules", "");
						SharedPreferencesUtils.saveString(getActivity(), "Code",
								"");
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
						TApplication.finish();

					}

				});
		builder.create().show();
	}

	// 服务器的版本号
	public int getServiceVersion(String ServiceVersion) {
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

	// 本地版本号
	public int getlocalVersion() {
		// Returns 0 when the package lookup fails, so any positive server version then counts as
		// newer.
		int localversion = 0;
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			localversion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localversion;
	}

	// 升级
	public void updateVersion() {
		// For example, server "5.1" against versionCode 4 compares 5 > 4 and shows the dialog,
		// while "4.9" gives 4 and reports the app as current.
		if (getServiceVersion(version.getNumber()) > getlocalVersion()) {
			
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setTitle("升级提醒" );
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
							getActivity().startService(
									new Intent(getActivity(),
											UpdateService.class));
						}
					});
			builder.create().show();
		} else {
			Tools.showInfo(getActivity(), "当前为最新版本！");
		}
	}

}
