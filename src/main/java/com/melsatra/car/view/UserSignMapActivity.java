/*
 * Shows a map centred on the device's location and lets the user sign in and then sign out for the
 * day. initData reads the sales id, starts the map and continuous location updates, and asks the
 * server for today's attendance records. UpData turns the number of records into the signID state
 * and the button text. Location fixes arrive through MyLocationListener into setLocation, which
 * fills latLng, signLatLng and Address, and a map tap near the fix can move signLatLng. The
 * tv_sign click sends a sign-in, or a sign-out after a confirm dialog, with signLatLng, and the id
 * field tells UpData which kind of reply it is reading.
 */
package com.melsatra.car.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.CustomDialog;
import com.melsatra.car.entity.Sign;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到(地图显示方式)
 * 
 */
public class UserSignMapActivity extends BaseActivity {
	@ViewInject(R.id.tv_location_address)
	TextView tvLocationAddress;
	@ViewInject(R.id.tv_title)
	TextView tvTitle;
	@ViewInject(R.id.tv_sign)
	TextView tvSign;
	@ViewInject(R.id.tv_title_right)
	TextView tvTitleRight;
	@ViewInject(R.id.mapview_sign)
	MapView mMapView;
	@ViewInject(R.id.iv_back)
	ImageView ivLeft;

	/**
	 * Set from mMapView in initMap; every later map call in this class relies on it.
	 */
	private BaiduMap mBaiduMap;
	/**
	 * True until setLocation handles a fix; tapping the own-location dot sets it back, so the next
	 * fix recentres the map and resets signLatLng.
	 */
	private boolean isFirstIn = true;
	/**
	 * Latest GPS or network fix, replaced on every such result; map taps are measured against it.
	 */
	private LatLng latLng;
	private String userId;
	/**
	 * Chooses the branch UpData uses to read a reply: 1 for today's record lookup, 2 after a
	 * sign-in or sign-out request.
	 */
	private int id = 1;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private List<Sign> signs = new ArrayList<Sign>();
	/**
	 * Point sent with both sign-in and sign-out; it comes from the first fix or from an accepted
	 * map tap.
	 */
	private LatLng signLatLng;
	/**
	 * Holds the sign state, which moves SIGN(1) to SIGNOUT(2) to COMPLETE(3). It stays 0 until a
	 * record response sets it.
	 */
	private int signID = 0;

	private final int SIGN = 1;// 签到
	private final int SIGNOUT = 2;// 签退
	private final int COMPLETE = 3;// 完成

	/**
	 * Address text of the first fix, URL-encoded into the sign-in request.
	 */
	private String Address = "";
	private String tag = "UserSignMapActivity";

	@Override
	public int initView() {
		return R.layout.activity_user_sign_map;
	}

	@Override
	public void initData() {
		tvTitle.setText("签到");
		tvTitleRight.setText("签到记录");
		tvTitleRight.setTextSize(15);

		ivLeft.setImageResource(R.drawable.back);

		// An empty string is used when no SaleId is stored.
		userId = SharedPreferencesUtils.getString(UserSignMapActivity.this,
				"SaleId", "");

		// 获取当前签到记录状态
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());
		String today = formatter.format(curDate);

		initMap();

		// GetType=dd with today's zero-padded yyyy/MM/dd date asks for today's records; id is
		// still 1 here, so UpData reads the reply as the record lookup.
		sendHttp("Attendance/GetAttendanceRecord.ashx?SaleID=" + userId
				+ "&GetType=dd&dt=" + today + "&EID=" + EID, tag + 1);
	}

	// 初始化地图
	private void initMap() {
		// The SDK is initialised before getMap and the location client are used.
		SDKInitializer.initialize(getApplicationContext());
		// 初始化地图
		mBaiduMap = mMapView.getMap();
		// 设置地图类型为普通类型
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启定位
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		// 定位
		initLocation();
		// With the 1000 ms scan span set in initLocation, the client keeps delivering fixes to
		// myListener instead of locating once.
		mLocationClient.start();
		// 设置定位图层
		mBaiduMap.setMyLocationEnabled(true);
	}

	@Override
	public void setListener() {
		// 地图点击事件回调接口
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param latLng
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng latLng) {
				// Distance from the last fix to the tapped point, in whatever unit
				// Tools.getDistance returns.
				double distance = Tools.getDistance(UserSignMapActivity.this.latLng, latLng);
				// Only a distance strictly between 0 and 0.2 is accepted: 0.15 moves the sign
				// point, while 0.2 or exactly 0 shows the too-far message.
				if (distance < 0.2 && distance > 0) {
					signLatLng = latLng;
					// Hiding the own-location layer leaves only the tapped marker on the map.
					mBaiduMap.setMyLocationEnabled(false);
					setMapOverlay(latLng);
					getInfoFromLAL(latLng);
				} else {
					Tools.showInfo(UserSignMapActivity.this, "抱歉，离定位位置太远");
				}
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param mapPoi
			 *            点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});

		// 我的定位点回调响应监听接口(集成OnMarkerClickListener）
		mBaiduMap
				.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
					/**
					 * 地图内 我的定位点 单击事件回调函数
					 */
					public boolean onMyLocationClick() {
						// The next fix will recentre the map and reset signLatLng and Address to
						// the device position, undoing a tapped point.
						isFirstIn = true;
						// Removes the tapped marker before the own-location layer is shown again.
						mBaiduMap.clear();
						mBaiduMap.setMyLocationEnabled(true);
						return false;
					}
				});
	}

	@Override
	public void UpData(String JSONstring) {
		try {
			// A null or empty reply is skipped, so signID and the button text stay as they were.
			if (JSONstring != null && !JSONstring.equals("")) {
				JSONObject obj = new JSONObject(JSONstring);
				Boolean status = obj.getBoolean("status");
				switch (id) {
				case 1:// 查看当前签到状态
					// On a false status signID is not set, so while it is still 0 the tv_sign
					// click reports that today's state is unknown.
					if (status) {
						signs = Parser.getSigns(obj.getString("result")
								.toString());
						if (signs != null) {
							// The number of records today sets the state. 0 means not yet signed
							// in, 1 means signed in, and 2 or more means both done.
							if (signs.size() == 0) {
								signID = SIGN;
								tvSign.setText("签到");
							} else if (signs.size() == 1) {
								signID = SIGNOUT;
								tvSign.setText("签退");
							} else if (signs.size() == 2) {
								signID = COMPLETE;
								tvSign.setText("完成");
							} else {
								signID = COMPLETE;
								tvSign.setText("完成");
							}
						}
					} else {
						Tools.showInfo(this, obj.getJSONObject("info")
								.getString("Msg"));
					}
					break;
				case 2:// 签到
					// A success advances the state by one step; a failure only shows the server
					// message and leaves signID unchanged, so the same button can be pressed
					// again.
					if (status) {
						Tools.showInfo(this, obj.getJSONObject("info")
								.getString("Msg"));
						if (signID == SIGN) {
							signID = SIGNOUT;
							tvSign.setText("签退");
						} else if (signID == SIGNOUT) {
							signID = COMPLETE;
							tvSign.setText("完成");
						}
					} else {
						Tools.showInfo(this, obj.getJSONObject("info")
								.getString("Msg"));
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Parse errors, such as a missing status or Msg key, are passed to ExceptionUtil
			// instead of ending the activity.
			ExceptionUtil.handleException(e);
		}
	}

	@OnClick({ R.id.tv_title_right, R.id.tv_sign, R.id.linear_back })
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tv_title_right:
				startActivity(new Intent(UserSignMapActivity.this,
						UserSignRecordActivity.class));
				break;
			case R.id.tv_sign:
				// Before the record response arrives, or after it failed, signID is 0 and lands in
				// the default branch: the day's state is not known.
				switch (signID) {
				case SIGN:
					// id 2 makes UpData read the reply as a sign-in or sign-out result.
					id = 2;
					// The type word and Address are URL-encoded as UTF-8 because they go into the
					// query string; the coordinates are appended as plain numbers.
					String sign = URLEncoder.encode("签到", "UTF-8");
					String address = URLEncoder.encode(String.valueOf(Address), "UTF-8");
					// 获取地址并提交
					sendHttp("Attendance/Attendance.ashx?SaleID=" + userId
							+ "&Type=" + sign + "&Lat="
							+ signLatLng.latitude + "&Lon="
							+ signLatLng.longitude + "&Address=" + address + "&EID=" + EID, tag + 2);
					break;
				case SIGNOUT:
					// Sign-out goes through a confirm dialog before any request is sent.
					signOut();
					break;
				case COMPLETE:
					Tools.showInfo(UserSignMapActivity.this, "今日签到已完成");
					break;
				default:
					Tools.showInfo(UserSignMapActivity.this, "未获取到今日签到状态");
					break;
				}
				break;
			case R.id.linear_back:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	private void signOut() {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				UserSignMapActivity.this);
		builder.setTitle("提醒");
		builder.setMessage("您确定要签退吗？");
		// Cancel does nothing, so id and signID stay as they were.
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
						try {
							// The sign-out request uses the same signLatLng but sends no Address.
							id = 2;
							String signout = URLEncoder.encode("签退", "UTF-8");
							sendHttp("Attendance/Attendance.ashx?SaleID="
									+ userId + "&Type=" + signout + "&Lat="
									+ signLatLng.latitude + "&Lon="
									+ signLatLng.longitude + "&EID=" + EID, tag + 3);
						} catch (Exception e) {
							ExceptionUtil.handleException(e);
						}
					}
				});
		builder.create().show();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
		int span=1000;
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		// The options take effect once set on the client; initMap calls start only after this
		// call.
		mLocationClient.setLocOption(option);
		// 设置地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
		mBaiduMap.setMapStatus(msu);
	}

	/**
	 * Every accepted fix updates latLng. signLatLng and the map setup below take only the first
	 * fix, or the first fix after the own-location dot is tapped, so a tapped point is kept.
	 */
	private void setLocation(BDLocation bdLocation) {
		LogUtil.i("TAG", "Latitude=" + bdLocation.getLatitude()
				+ ";Longitude=" + bdLocation.getLongitude());
		latLng = new LatLng(bdLocation.getLatitude(),
				bdLocation.getLongitude());
		if (isFirstIn) {
			signLatLng = latLng;
			tvLocationAddress.setText(bdLocation.getAddress().address);
			Address = bdLocation.getAddress().address;
			// Only the first fix, or the first one after a tap on the own-location dot, recentres
			// the map; later fixes leave the view where the user put it.
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.animateMapStatus(msu);
			isFirstIn = false;
			// 定位数据
			MyLocationData locData = new MyLocationData.Builder()
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.accuracy(bdLocation.getRadius()).direction(100)
					.latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);

			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.dingwei);

			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, false,
					mCurrentMarker);

			mBaiduMap.setMyLocationConfigeration(config);
		}
	}

	/**
	 * 根据经度纬度获取信息
	 * 
	 * @param latlng
	 */
	private void getInfoFromLAL(LatLng latlng) {
		// Each tap creates a new GeoCoder, destroyed once it answers. Its result updates only the
		// label, so Address keeps the value from the location fix.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The coder is destroyed before the result is checked, so it is released even when
				// nothing is found.
				geoCoder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {// 没有找到检索结果
					Log.e("发起反地理编码请求", "未能找到结果");
					return;
				}

				LogUtil.i("TAG","reverseGeoCodeResult=" + result.getAddressDetail().toString());
				tvLocationAddress.setText(result.getAddress().toString());

			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
					tvLocationAddress.setText(geoCodeResult.getAddress());
				} else {// 没有找到检索结果
					Log.e("发起反地理编码请求", "未能找到结果");
				}
			}
		});
	}

	private void setMapOverlay(LatLng latLng) {
		// Clearing first keeps at most one marker: each accepted tap replaces the previous one.
		mBaiduMap.clear();
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.dingwei);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(latLng).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	/**
	 * 实现定位回调
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS and network fixes reach setLocation; the error types listed are just
			// logged, and any other type is ignored, so latLng keeps its last value.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				LogUtil.i("TAG", "GPS定位成功");
				setLocation(location);
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				LogUtil.i("TAG", "网络定位成功");
				setLocation(location);
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				LogUtil.i("TAG", "服务端网络定位失败");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				LogUtil.i("TAG",
						"网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				LogUtil.i("TAG",
						"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 开启图层定位
		mBaiduMap.setMyLocationEnabled(true);
		// isStarted avoids starting a client that is already running, such as the one started in
		// initMap.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 关闭图层定位
		mBaiduMap.setMyLocationEnabled(false);
		// Stopping the client ends fix delivery while the screen is hidden; onStart restarts it.
		mLocationClient.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}
}
