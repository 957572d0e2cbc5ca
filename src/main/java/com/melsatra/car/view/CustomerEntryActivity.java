/*
 * Serves as a form for adding a new customer or, when started with Type "customerDetail" and a
 * Customer extra, for editing an existing one. Six drop-down popups, a date dialog and a photo
 * picker fill per-field values, and getData validates them before uploadImage posts them to
 * AddCustomer.ashx. GET requests share one reply handler, UpData, which picks its branch from the
 * id field set just before each sendHttp call. At start-up the id runs 3 then 4: customer levels
 * load first, then areas. A guide ViewPager can replace the form's ScrollView until its last
 * page's button is pressed.
 */
package com.melsatra.car.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.adapter.GuidePageAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.CircleImageView;
import com.melsatra.car.custom.CustomDialog;
import com.melsatra.car.entity.Car;
import com.melsatra.car.entity.CarName;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.entity.CustomerLenvel;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.LogUtil;
import com.melsatra.car.utils.MyUtils;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout fields are injected by xUtils ViewInject. Popup lists, flags and the values to submit are
 * plain fields, some declared further down the class.
 */
public class CustomerEntryActivity extends BaseActivity {
	@ViewInject(R.id.textView_title)
	TextView tvTitle;
	@ViewInject(R.id.iv_photo)
	CircleImageView ivPhoto;
	@ViewInject(R.id.tv_birth)
	TextView mDateDisplay;
	@ViewInject(R.id.tv_sale_join_time)
	TextView tvSaleJoinTime;
	@ViewInject(R.id.btn_select_gender)
	TextView btnGenderType;// 性别
	@ViewInject(R.id.btn_select_area)
	TextView btnSelectArea;
	@ViewInject(R.id.btn_staice)
	TextView btnState; // 状态
	@ViewInject(R.id.btn_source)
	TextView btnSource; // 来源
	@ViewInject(R.id.btn_select_car)
	TextView btnSelectCar;
	@ViewInject(R.id.btn_select_level)
	TextView btnLevelType;// 客户级别
	@ViewInject(R.id.et_name)
	EditText etName;
	@ViewInject(R.id.et_phone)
	EditText etPhone;
	@ViewInject(R.id.et_school)
	EditText etSchool;// 学校
	@ViewInject(R.id.et_work)
	EditText etWork;
	@ViewInject(R.id.et_email)
	EditText etEmail;
	@ViewInject(R.id.et_address)
	EditText etAddress;
	@ViewInject(R.id.et_negotiate)
	EditText etNegotiate;// 关注
	@ViewInject(R.id.et_sale_job)
	EditText etSaleJob;
	@ViewInject(R.id.et_qq)
	EditText etQq;// QQ
	@ViewInject(R.id.et_Wechat)
	EditText etWechat;
	@ViewInject(R.id.et_features)
	EditText etFeatures;
	@ViewInject(R.id.et_age)
	EditText etAge;
	@ViewInject(R.id.linear_person_sale_job)// 个人简历
	LinearLayout linearPersonLayout;
	@ViewInject(R.id.linear_more_layout)
	LinearLayout linearMoreLayout;
	@ViewInject(R.id.linear_select_area)
	LinearLayout linearSelectArea;
	@ViewInject(R.id.linear_select_staice)
	LinearLayout linearSelectStaice;
	@ViewInject(R.id.linear_select_source)
	LinearLayout linearSelectSource;
	@ViewInject(R.id.linear_select_car)
	LinearLayout linearSelectCar;
	@ViewInject(R.id.linear_select_gender)
	LinearLayout linearSelectGender;
	@ViewInject(R.id.linear_select_level)
	LinearLayout linearSelectLevel;
	
	/**
	 * The ViewPager, its button and the scroll view are looked up by hand in initData. This is
	 * because they are not injected like the fields above.
	 */
	private ViewPager viewPager;
	
	private Button viewPagerButton;
	
	private ScrollView scrollView;
	
	
	/**
	 * lvGenderType is bound to this array, so a clicked position indexes straight into it.
	 */
	private final static String[] strGender = { "男", "女" };// 性别
	/**
	 * These hold the birthday. The month is zero-based like Calendar, and the values start as
	 * today or the stored birthday. Both the date dialog and getData read them.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private ListView lvGenderType, lvLevelType, lvState, lvSource, lvCar,lvArea;;
	private PopupWindow popupLevelWindow, popupGenderWindow,popupWindow,sourceWindow,carWindow,areaWindow;
	private View popuwindowGenderView, popuwindowLevelView ,popuwindowView ,popuSourceWindow		,popuCarWindow ,popuAreaWindow;

	/**
	 * The launching intent is kept so edit mode can put the updated customer back on it and return
	 * it with setResult.
	 */
	private Intent intent;
	/**
	 * Read from shared preferences with "" as the default. It is appended to every request.
	 */
	private String EID;
	private DisplayImageOptions options;
	private Customer customer;
	
	@Override
	public int initView() {
		return R.layout.activity_customer_entry;
	}

	@Override
	public void initData() {
		 scrollView=(ScrollView) findViewById(R.id.customer_entry_scrollView);
		 viewPager=(ViewPager) findViewById(R.id.customer_entry_viewPager);
		 viewPagerButton=(Button) findViewById(R.id.customer_entry_lead_button);
		
		intent = getIntent();
		// Only the exact value "customerDetail" turns on edit mode. Null or any other value means
		// adding a new customer.
		Type = intent.getStringExtra("Type");
		customer = (Customer) intent.getSerializableExtra("customer");
		title = intent.getStringExtra("title");
		EID = SharedPreferencesUtils.getString(this, "EID", "");
		setviews();
	}

	/**
	 * Builds all six popups and their lists, sets input types and default dates, and prefills the
	 * form in edit mode. It ends by starting the level request.
	 */
	private void setviews() {
		// The image loader is a singleton and must be initialised before displayImage is called
		// for the stored customer photo below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 客户级别
		popuwindowLevelView = View.inflate(this, R.layout.item_popuwindow, null);
		// 性别
		popuwindowGenderView = View.inflate(this, R.layout.item_popuwindow2, null);
		//客户状态
		popuwindowView = View.inflate(this, R.layout.item_popuwindow, null);
		
		//客户来源
		popuSourceWindow = View.inflate(this, R.layout.item_popuwindow, null);
		
		//选择车型
		popuCarWindow = View.inflate(this, R.layout.item_popuwindow, null);
		
		//选择区域
		popuAreaWindow = View.inflate(this, R.layout.item_popuwindow, null);
		
		// An empty photo URI or a failed load shows the default icon. Loaded photos are cached
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
		
		// The order here fixes list positions for lvState. The state ids are matched by text: 1
		// for bought, 2 for potential, 3 for failed.
		stateTitles.add("已购车客户");
		stateTitles.add("潜在客户");
		stateTitles.add("失败客户");
		SourceTitle.add("来店");
		SourceTitle.add("来电");
		SourceTitle.add("网络");
		SourceTitle.add("车展");
		// Each popup is focusable and outside-touchable and has a background drawable. A touch
		// outside therefore closes it and fires the dismiss listener that resets its toggle flag.
		carWindow = new PopupWindow(popuCarWindow, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		carWindow.setFocusable(true);
		carWindow.setOutsideTouchable(true);
		carWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//客户状态
		popupWindow = new PopupWindow(popuwindowView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//客户级别
		popupLevelWindow = new PopupWindow(popuwindowLevelView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupLevelWindow.setFocusable(true);
		popupLevelWindow.setOutsideTouchable(true);
		popupLevelWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//客户性别
		popupGenderWindow = new PopupWindow(popuwindowGenderView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupGenderWindow.setFocusable(true);
		popupGenderWindow.setOutsideTouchable(true);
		popupGenderWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//客户来源
		sourceWindow = new PopupWindow(popuSourceWindow, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		sourceWindow.setFocusable(true);
		sourceWindow.setOutsideTouchable(true);
		sourceWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//客户区域
		areaWindow = new PopupWindow(popuAreaWindow, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		areaWindow.setFocusable(true);
		areaWindow.setOutsideTouchable(true);
		areaWindow.setBackgroundDrawable(new BitmapDrawable());
		
		lvCar = (ListView) popuCarWindow.findViewById(R.id.lv_popuwindow);
		// The car list adapter is bound to CarsTitle. Here the car choice actually reaches the
		// form through setCar, called from CarListFirstActivity.
		lvCar.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner2, CarsTitle));
		

		lvState = (ListView) popuwindowView.findViewById(R.id.lv_popuwindow);
		lvState.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner2, stateTitles));
		
		lvGenderType = (ListView) popuwindowGenderView.findViewById(R.id.lv_gendler_popuwindow);
		lvGenderType.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner2, strGender));
		
		lvSource = (ListView) popuSourceWindow.findViewById(R.id.lv_popuwindow);
		lvSource.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner2, SourceTitle));
		
		// The area list gets its adapter only in UpData case 4, once areas have been received.
		lvArea = (ListView) popuAreaWindow.findViewById(R.id.lv_popuwindow);
		
		// The level list gets its adapter only in UpData case 3, built from the server's levels.
		lvLevelType = (ListView) popuwindowLevelView.findViewById(R.id.lv_popuwindow);
		// The phone input type brings up a numeric keypad for the phone, QQ and age fields.
		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		etQq.setInputType(InputType.TYPE_CLASS_PHONE);
		etAge.setInputType(InputType.TYPE_CLASS_PHONE);
		// The birthday defaults to today, so the date dialog opens on today when no birthday is
		// stored.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		tvTitle.setText(title);
		// Edit mode copies every stored field into the views and into the values getData and
		// uploadImage send. An untouched field is therefore resent unchanged.
		if (customer != null) {
			CustID = customer.getCustId();
			etName.setText(customer.getCustName() + "");
			btnGenderType.setText(customer.getCustSex());
			btnLevelType.setText(customer.getCustLenvel()+"");
			etPhone.setText(customer.getCustPhone() + "");
			etWechat.setText(customer.getCustWeiChat() + "");
			etQq.setText(customer.getCustQQ() + "");
			etEmail.setText(customer.getCustEmail() + "");
			etAddress.setText(customer.getCustAddress() + "");
			etWork.setText(customer.getCustWork() + "");
			etSchool.setText(customer.getCustEducation() + "");
			if (!customer.getCustBirthday().equals("")) {
				mDateDisplay.setText(customer.getCustBirthday());
				// The picker and the save start from the stored birthday, not today.
				String[] birthday = customer.getCustBirthday().split("[-/]");
				mYear = Integer.parseInt(birthday[0]);
				mMonth = Integer.parseInt(birthday[1]) - 1;
				mDay = Integer.parseInt(birthday[2]);
			}
			btnSelectArea.setText(customer.getCustArea() + "");
			level = customer.getCustLenvel();
			gender = customer.getCustSex();
			etAge.setText(customer.getCustAge()+"");
			etFeatures.setText(customer.getCustFeatures()+"");
			etNegotiate.setText(customer.getCustNegotiate()+"");
			btnState.setText(customer.getCustState());
			state = customer.getCustState();
			btnSelectCar.setText(customer.getCarName()+"");
			carName = customer.getCarName();
			CarId = customer.getCarID();
			area = customer.getCustArea();
			source=customer.getCustSource();
			// photoId 2 marks a real photo, so a later gender pick will not replace it with the
			// default man or woman drawable.
			if (!customer.getCustImg().equals("")) {
				imageLoader.displayImage(customer.getCustImg(), ivPhoto,options); // 客户图片
				photoId = 2;
			} else if (!customer.getCustSex().equals("")) {
				if (customer.getCustSex().equals("男")) {
					ivPhoto.setImageResource(R.drawable.man);
				} else {
					ivPhoto.setImageResource(R.drawable.woman);
				}
			}
			btnSource.setText(customer.getCustSource());
			// A state text that matches none of the three keeps the default stateId "2".
			if (!TextUtils.isEmpty(customer.getCustState()) && customer.getCustState().equals("已购车客户")) {
				stateId = "1";
			} else if (!TextUtils.isEmpty(customer.getCustState()) && customer.getCustState().equals("潜在客户")) {
				stateId = "2";
			} else if (!TextUtils.isEmpty(customer.getCustState()) && customer.getCustState().equals("失败客户")) {
				stateId = "3";
			}
		}
		// The id is set before the request so the level list reply is handled by case 3. That case
		// then chains to case 4 for areas.
		id=3;
		sendHttp("CustomLenvelList.ashx?EID=" + EID, tag+"1");
	}

	@Override
	public void setListener() {
		
		// Each popup is shown or hidden by a flag that is true while it is hidden. Dismissal from
		// an outside touch resets the flag, so the next tap opens the popup again instead of
		// taking the hide branch. The gender and level popups share isFirstArea.
		sourceWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFirstSource=true;
			}
		});
		
		popupGenderWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isFirstArea=true;
			}
		});
		
		popupLevelWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isFirstArea=true;
			}
		});
		
		carWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFirstCar=true;
			}
		});
		
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFirstArea2=true;
			}
		});
		
		areaWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFirstSelectArea=true;
			}
		});
		// 设置性别
		lvGenderType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Only the avatar placeholder follows gender. A chosen or loaded photo (photoId 2)
				// is kept.
				String selectedGender = strGender[position];
				if (selectedGender.equals("男")) {
					if (photoId!=2) {
						ivPhoto.setImageResource(R.drawable.man);
					}
				} else {
					if (photoId!=2) {
						ivPhoto.setImageResource(R.drawable.woman);
					}
				}
				btnGenderType.setText(selectedGender);
				popupGenderWindow.dismiss();
				gender = selectedGender;
			}
		});
		// 设置客户级别
		lvLevelType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The id comes from customerLevels and the label from LenvleS at the same
				// position. Case 3 fills both in one loop, so the positions line up.
				CustLId = customerLevels.get(position).getCustLId();
				String selectedLevel = LenvleS.get(position);
				btnLevelType.setText(selectedLevel);
				level = selectedLevel;
				popupLevelWindow.dismiss();
			}
		});

		// 设置客户类型
		lvState.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The clicked label decides the numeric stateId sent as CustSID when editing.
				state = stateTitles.get(position);
				btnState.setText(state);
				popupWindow.dismiss();
				isFirstArea2 = true;
				if (state.equals("已购车客户")) {
					stateId = "1";
				} else if (state.equals("潜在客户")) {
					stateId = "2";
				} else if (state.equals("失败客户")) {
					stateId = "3";
				}
			}
		});
		
		//设置客户来源
		lvSource.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The source text itself is posted as CustSource. There is no numeric id.
				source = SourceTitle.get(position);
				btnSource.setText(source);
				sourceWindow.dismiss();// 消失popuwindow
				isFirstSource = true;// 点击的设置为true。popuwindow消失
			}
		});
		//设置车型
		lvCar.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// This reads CarsTitle and carNames by the same position, so the two lists must be
				// filled in the same order.
				carName=CarsTitle.get(position);
				btnSelectCar.setText(carName);
			   carWindow.dismiss();//消失popuwindow
				isFirstCar=true;//点击的设置为true。popuwindow消失
				CarId=carNames.get(position).getCategoryNumber();
			}
		});
		
		//设置区域
		lvArea.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The area text is posted as CustArea.
				area=customerAreas.get(position);
				btnSelectArea.setText(area);
				areaWindow.dismiss();//消失popuwindow
				isFirstSelectArea=true;//点击的设置为true。popuwindow消失
			}
		});
		
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an entry of exactly 11 characters sends the check, and only then does id
				// switch to 5 so the duplicate-number reply is read by case 5; shorter edits leave a
				// pending startup reply to its own case. Clearing the field at case 5 fires this
				// again with length 0, so no second request goes out.
				if (s.length() == 11) {
					id = 5;
					sendHttp("CheckCustomer.ashx?CustPhone=" + s + "&EID=" + EID, tag+"2");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// The lead button shows only on the last guide page. For example, with three images it
		// appears on position 2 and hides on positions 0 and 1.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(position==imgPaths.size()-1){
				   viewPagerButton.setVisibility(View.VISIBLE);
				}
				if(position!=(imgPaths.size()-1)){
				   viewPagerButton.setVisibility(View.GONE);
				}
				LogUtil.i("TAG11", "onPageSelected");
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Leaves the guide by hiding the pager and showing the form again.
		viewPagerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				viewPagerButton.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * This flag is true while the level or gender popup is hidden. Both popups share it, through
	 * showType.
	 */
	private boolean isFirstArea = true;

	/**
	 * A tap hides the source popup if it is showing, otherwise it drops it down under the source
	 * row.
	 */
	private void showSourceType() {
		try {
			if (!isFirstSource) {
				sourceWindow.dismiss();// 消失popuwindow
				isFirstSource = true;// 点击的设置为true。popuwindow消失
			} else {
				sourceWindow.showAsDropDown(linearSelectSource, 0, 0);
				isFirstSource = false;// 点击的设置为false。popuwindow出现
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * Toggles the customer state popup with isFirstArea2, the same way showSourceType does.
	 */
	private void showCustomerType() {
		try {
			if (!isFirstArea2) {
				popupWindow.dismiss();// 消失popuwindow
				isFirstArea2 = true;// 点击的设置为true。popuwindow消失
			} else {
				popupWindow.showAsDropDown(linearSelectStaice, 0, 0);
				isFirstArea2 = false;// 点击的设置为false。popuwindow出现
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * Handles every GET reply. The branch is chosen by id, not by the request tag, so id must be
	 * set before each sendHttp. A JSONException is passed to ExceptionUtil, and a null reply is
	 * ignored.
	 */
	@Override
	public void UpData(String json) {
		try {
			if (json != null) {
				JSONObject obj = new JSONObject(json);
				switch (id) {
				// After case 4 sets id to 2, a GET reply with no freshly set id is read here as a
				// save result.
				case 2:
					String status2 = obj.getString("status");
					if (status2.equals("success")) {
						if (Type != null && Type.equals("customerDetail")) {
							Tools.showInfo(this, obj.getString("result"));
							intent.putExtra("customer", customer);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							Tools.showInfo(this, obj.getString("result"));
							startActivity(new Intent(this, UserCustomerInformationActivity.class));
							finish();
						}
					} else if (status2.equals("error")) {
						Tools.showInfo(this, obj.getString("result"));
					}
					break;
				case 3:
					String status3 = obj.getString("status");
					if (status3.equals("success")) {
						// Each level entry's text goes into LenvleS, in the same order as
						// customerLevels.
						customerLevels = Parser.getCustomerLevel(obj.getString("result"));
						if (customerLevels.size() != 0) {
							for (int i = 0; i < customerLevels.size(); i++) {
								LenvleS.add(customerLevels.get(i).getCustLenvel());
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner2,
									LenvleS);
							lvLevelType.setAdapter(adapter);
							// This recovers CustLId for the level text prefilled in edit mode. If
							// several levels match, the last one wins. If none match, CustLId
							// stays "".
							for (int i = 0; i < customerLevels.size(); i++) {
								if (level.equals(customerLevels.get(i).getCustLenvel())) {
									CustLId = customerLevels.get(i).getCustLId();
								}
							}
						}
					} else {
						Tools.showInfo(this, obj.getString("result"));
					}
					// The area request goes out even when the level request failed, so areas still
					// load.
					id=4;
					sendHttp("GetArea.ashx?EID=" + EID, tag+"3");
					break;
				case 4:
					
					// The id is reset first, so any later reply without a new id falls to case 2.
					id = 2;
					String status4 = obj.getString("status");
					if (status4.equals("success")) {
						JSONArray jsonary=obj.getJSONArray("result");
						  for(int i=0;i<jsonary.length();i++){
							  customerAreas.add(jsonary.getJSONObject(i).getString("Area"));
						  }
					}
					// The adapter is set even on failure. The list then shows whatever areas were
					// collected, possibly none.
					lvArea.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner2, customerAreas));
					break;
				case 5:
					// Here "success" means the phone number is already registered. The field is
					// cleared and a dialog asks for another number.
					String status5 = obj.getString("status");
					if (status5.equals("success")) {
						etPhone.setText("");
						CustomDialog.Builder builder = new CustomDialog.Builder(this);
						builder.setTitle("提示");
						builder.setMessage("该手机号已被登记，请更换手机号！").setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create().show();
					}
					break;
				case 6:
					// Unlike the other replies, status here is a boolean. Element 1 of the result
					// array holds the guide image paths.
					boolean   status6=obj.getBoolean("status");
					if(status6){
						JSONArray jsonArray = obj.getJSONArray("result");
						JSONArray jsonArray2 = jsonArray.getJSONArray(1);
						for (int i = 0; i < jsonArray2.length(); i++) {
							imgPaths.add(jsonArray2.getString(i));
						}
						GuidePageAdapter adapter=new GuidePageAdapter(this, imgPaths);
						viewPager.setAdapter(adapter);
					}
					break;
				}
			}
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * One xUtils click handler covers the buttons and selector rows. Most selector rows first hide
	 * the soft keyboard so the popup is not covered.
	 */
	@OnClick({ R.id.btn_more, R.id.iv_back, R.id.btn_customre_details, R.id.btn_save, R.id.tv_birth, R.id.iv_photo,
			R.id.linear_select_gender, R.id.linear_select_staice, R.id.linear_select_source, R.id.linear_select_car,
			R.id.linear_select_level,R.id.linear_select_area })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			getData();
			break;
		case R.id.iv_photo:
			updatePhoto();
			break;
		case R.id.linear_select_level:
			InputMethodManager imm1 = (InputMethodManager) getApplicationContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
			showType("级别");
			break;
		case R.id.linear_select_car:
			InputMethodManager imm4 = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm4.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// A static reference lets the car list screen call setCar on this activity once a car
			// is picked.
			TApplication.cuEntryActivity = this;
			TApplication.selectCar = 0;
			startActivity(new Intent(this, CarListFirstActivity.class));
			break;
		case R.id.linear_select_gender:
			InputMethodManager imm2 = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
			showType("性别");
			break;
		case R.id.linear_select_area:
			InputMethodManager imm5 = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm5.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// Once areas are loaded, the popup opens on the form. Otherwise the guide pager
			// replaces the form and guide images are fetched with id 6. Fresh path lists are used
			// for each fetch.
			if(customerAreas.size()!=0){
				scrollView.setVisibility(View.VISIBLE);
			    viewPager.setVisibility(View.GONE);
			    viewPagerButton.setVisibility(View.GONE);
				showAreaType();
			}else{
				scrollView.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				imgPaths=new ArrayList<String>();
				images=new ArrayList<String>();
				id=6;
				sendHttp("GetGuideMap.ashx?", tag+"4");
			}
			break;
		case R.id.linear_select_source:
			showSourceType();
			break;
		case R.id.btn_more:
			if (linearMoreLayout.getVisibility() == View.GONE) {
				linearMoreLayout.setVisibility(View.VISIBLE);
			} else {
				linearMoreLayout.setVisibility(View.GONE);
			}
			
			break;
		case R.id.linear_select_staice:
			InputMethodManager imm3 = (InputMethodManager) getApplicationContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm3.hideSoftInputFromWindow(view.getWindowToken(), 0);
			showCustomerType();
			break;
		case R.id.tv_birth:
			// This goes through onCreateDialog with DATE_DIALOG_ID.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.btn_customre_details:
			// customerDatils is set only in UpPostData after a successful add. Until then, this
			// shows a prompt to save first.
			if(customerDatils!=null)
			{
				Intent intent = new Intent(this, CustomerDetailsActivity.class);
				intent.putExtra("customer", customerDatils);
				startActivity(intent);
				finish();
			}
			else
            {
				Tools.showInfo(this, "请先保存客户信息");
            }
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private String carName;
	private String CarId = "";
	/**
	 * Takes the name and id from the Car chosen on the car list screen. The id is turned into the
	 * string posted as CarID.
	 */
	public void setCar(Car car) {
		carName = car.getCarName();
		btnSelectCar.setText(carName);
		isFirstCar = true;
		CarId = String.valueOf(car.getCarID());
	}
	
	/**
	 * Toggles the area popup under the area row with isFirstSelectArea.
	 */
	private void showAreaType() {
		try {
			if (!isFirstSelectArea) {
				areaWindow.dismiss();// 消失popuwindow
				isFirstSelectArea = true;// 点击的设置为true。popuwindow消失
			} else {
				areaWindow.showAsDropDown(linearSelectArea, 0, 0);
				isFirstSelectArea = false;// 点击的设置为false。popuwindow出现
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}
	
	/**
	 * Shows or hides the car popup under the car row.
	 */
	private void showCarType() {
		try {
			if (!isFirstSource) {
				carWindow.dismiss();// 消失popuwindow
				isFirstCar = true;// 点击的设置为true。popuwindow消失
			} else {
				carWindow.showAsDropDown(linearSelectCar, 0, 0);
				isFirstCar = false;// 点击的设置为false。popuwindow出现
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * The type string picks the level or gender popup. Both use the single isFirstArea flag, so
	 * the flag says only whether one of them was last shown.
	 */
	private void showType(String type) {
		try {
			if (!isFirstArea) {
				if (type.equals("级别")) {
					popupLevelWindow.dismiss();// 消失popuwindow
				} else if (type.equals("性别")) {
					popupGenderWindow.dismiss();
				}
				isFirstArea = true;// 点击的设置为true。popuwindow消失
			} else {
				if (type.equals("级别")) {
					popupLevelWindow.showAsDropDown(linearSelectLevel, 0, 0);
				} else if (type.equals("性别")) {
					popupGenderWindow.showAsDropDown(linearSelectGender, 0, 0);
				}
				isFirstArea = false;// 点击的设置为false。popuwindow出现
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * This builder is reused by updateDisplay, which clears it before each date is written.
	 */
	private StringBuilder builder = new StringBuilder();
	private String title = "";
	private String level = "";
	private String gender = "";
	private String CustLId = "";
	/**
	 * Routing key for UpData: 2 save, 3 levels, 4 areas, 5 phone check, 6 guide images.
	 */
	private int id;
	String SaleBirthday = "";
	String phone = "";
	String name = "";
	String email = "";
	String school = "";
	String address = "";
	String wechat = "";
	String qq = "";
	String work = "";
	String area = "";
	String age = "";
	String negotiate = "";
	String features = "";

	/**
	 * Reads the fields, then checks them in order: name, phone present, phone format, car chosen.
	 * The first failure shows its message and stops. On success, edit mode writes the values into
	 * customer, and uploadImage posts them.
	 */
	private void getData() {
		try {
			id = 2;
			// The placeholder text means no date was picked, so an empty birthday is sent.
			// Otherwise, for example, mYear 1990, mMonth 4 and mDay 3 give "1990-5-3", with no
			// zero padding.
			if (mDateDisplay.getText().toString().equals("请选择出生日期")) {
				SaleBirthday = "";
			} else {
				SaleBirthday = new StringBuilder().append(mYear).append("-").append(mMonth + 1).append("-")
						.append(mDay).toString();
			}
			name = etName.getText().toString();
			email = etEmail.getText().toString();
			phone = etPhone.getText().toString();
			school = etSchool.getText().toString();// 文化程度
			address = etAddress.getText().toString();
			wechat = etWechat.getText().toString();
			qq = etQq.getText().toString();
			work = etWork.getText().toString();
			age = etAge.getText().toString(); // 年龄
			negotiate = etNegotiate.getText().toString(); // 关注
			features = etFeatures.getText().toString();// 特征
			if (TextUtils.isEmpty(name)) {
				Tools.showInfo(this, "请输入姓名");
			} else if (TextUtils.isEmpty(phone)) {
				Tools.showInfo(this, "请输入手机号");
			} else if (!Tools.isChinaPhoneLegal(phone)) {
				Tools.showInfo(this, "请输入正确的手机号");
			} else if (TextUtils.isEmpty(CarId)) {
				Tools.showInfo(this, "请选择拟购车型");
			} else {
				// Edit mode updates the Customer object in place so the caller gets it back
				// through setResult after a successful post.
				if (Type != null && Type.equals("customerDetail")) {
					customer.setCustAddress(address);
					customer.setCustEmail(email);
					customer.setCustLenvel(level);
					customer.setCustPhone(phone);
					customer.setCustName(name);
					customer.setCustQQ(qq);
					customer.setCustSex(gender);
					customer.setCustWork(work);
					customer.setCustSource(source);
					customer.setCustWeiChat(wechat);
					customer.setCustBirthday(SaleBirthday);
					customer.setCustEducation(school);
					customer.setCustArea(area);
					customer.setCustAge(age);
					customer.setCustState(state);
					customer.setCarID(CarId);
					customer.setCarName(carName);
					customer.setCustFeatures(features);
					customer.setCustNegotiate(negotiate);
				}
				uploadImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The index of each item here is the which value in updatePhoto: 0 picks from the gallery, 1
	 * opens the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };

	/**
	 * The gallery and camera results come back through onActivityResult with the request codes
	 * below.
	 */
	private void updatePhoto() {
		new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent intentFromGallery = new Intent();
					intentFromGallery.setType("image/*"); // 设置文件类型
					intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
					break;
				case 1:
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
					break;
				}

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Request code 2, used by startPhotoZoom for the crop result, is written as a literal and not
	 * named here.
	 */
	private final static int CAMERA_REQUEST_CODE = 1;
	private final static int IMAGE_REQUEST_CODE = 0;
	private String tag = "CustomerEntryActivity";
	private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * 1 means the placeholder avatar is shown, 2 means a real photo is shown.
	 */
	private int photoId = 1;
	/*
	 * 显示返回的头像并转为 Base64
	 */
	public void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			setPhoto((Bitmap) extras.getParcelable("data"));
		}
	}

	private void setPhoto(Bitmap photo) {
		if (photo != null) {
			// The image is always stretched to 380 by 380, whatever its aspect ratio. Its Base64
			// form is stored in bitmapStr for the next save.
			photo = Bitmap.createScaledBitmap(photo, 380, 380, true);
			ivPhoto.setImageBitmap(photo);
			photoId = 2;
			bitmapStr = MyUtils.bitmapToBase64(photo);
		}
	}

	/**
	 * Builds the POST body for AddCustomer.ashx. CustID and CustSID are added only in edit mode,
	 * which decides whether the customer is updated or added.
	 */
	private void uploadImage() {
		RequestParams params = new RequestParams();
		String SaleId = SharedPreferencesUtils.getString(this, "SaleId", "");
		params.addBodyParameter("SaleId", SaleId);
		params.addBodyParameter("CustName", name);
		params.addBodyParameter("CustPhone", phone);
		params.addBodyParameter("CustLId", CustLId);
		params.addBodyParameter("CustSex", gender);
		params.addBodyParameter("CustBirthday", SaleBirthday);
		params.addBodyParameter("CustEmail", email);
		params.addBodyParameter("CustEducation", school);
		params.addBodyParameter("CustAddress", address);
		params.addBodyParameter("CustWeiChat", wechat);
		params.addBodyParameter("CustQQ", qq);
		params.addBodyParameter("CustWork", work);
		params.addBodyParameter("CustArea", area);
		params.addBodyParameter("CustAge", age);
		params.addBodyParameter("CustNegotiate", negotiate);
		params.addBodyParameter("CustFeatures", features);
		params.addBodyParameter("CustSource", source);
		params.addBodyParameter("CarID", CarId);
		params.addBodyParameter("EID", EID);
		if (Type != null && Type.equals("customerDetail")) {
			params.addBodyParameter("CustID", CustID);
			params.addBodyParameter("CustSID", stateId);
		}
		// A new photo is sent as ".jpg", a space, then the Base64 data. Without one, FileStr is
		// sent empty.
		if (!bitmapStr.equals("")) {
			params.addBodyParameter("FileStr", ".jpg" + " " + bitmapStr);
		} else {
			params.addBodyParameter("FileStr", "");
		}
		sendPostHttp(params,"AddCustomer.ashx");
	}

	private List<Customer> customers = new ArrayList<Customer>();

	/**
	 * Handles the save reply. In edit mode it returns the updated customer to the caller. When
	 * adding, it opens the details screen for the first customer in the reply and then finishes.
	 */
	@Override
	public void UpPostData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			if (status.equals("success")) {
				if (Type!=null&&Type.equals("customerDetail")) {
					Tools.showInfo(this, "修改成功!");
					intent.putExtra("customer", customer);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}else{
					customers = Parser.CustomerParse(obj.getString("result"));
					customerDatils = customers.get(0);
					Intent intent = new Intent(this, CustomerDetailsActivity.class);
					intent.putExtra("customer", customerDatils);
					startActivity(intent);
					Tools.showInfo(this, "添加成功!");
					finish();
				}
			} else if (status.equals("error")) {
				Tools.showInfo(this, obj.getString("result"));
			}

		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}

	}

	@Override
	public void postDataFail(String msg) {
		// This fixed message is shown for any failed POST, including a failed edit.
		showInfo("添加失败");
	}

	/**
	 * New customers default to the potential state. Edit mode overwrites these values from the
	 * stored customer.
	 */
	private String stateId = "2";// 客户状态ID，默认 2 即潜在客户
	private String state = "潜在客户"; //客户状态
	private String source = "";//客户来源
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result skips every branch. A gallery pick goes to cropping, and the crop
		// result comes back as request 2.
		if (resultCode != Activity.RESULT_CANCELED)
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				LogUtil.i("TAG", "照片地址=" + data.getData());
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				Bitmap photo_t = null;
				// A camera result may carry a file URI or only a thumbnail extra. The file is
				// tried first.
				Uri photoUri = data.getData();
				if (photoUri != null) {
					photo_t = BitmapFactory.decodeFile(photoUri.getPath());
				}
				if (photo_t != null) {
					setPhoto(photo_t);
				} else {
					Bundle extra = data.getExtras();
					if (extra != null) {
						Bitmap photo = (Bitmap) extra.get("data");
						getImageToView(data);
					}
				}
				break;
			case 2:
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 剪切图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 320 by 320 crop returned inline as data. The result
		// comes back under request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪切
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪切图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * The other popup toggle flags also mean hidden when true.
	 */
	private boolean isFirstArea2 = true;
	private boolean isFirstSource=true;//用来记录客户来源的屏幕
	private boolean isFirstCar=true;//用来记录车型的屏幕
	private boolean isFirstSelectArea = true;//用来记录客户区域

	/**
	 * Stays "" until setPhoto stores a Base64 image, and an empty value sends no file.
	 */
	private String bitmapStr = "";
	private String Type = "";

	private List<String> stateTitles = new ArrayList<String>(); // 客户状态
	private List<String> SourceTitle = new ArrayList<String>(); //客户来源
	private List<String> CarsTitle = new ArrayList<String>(); //车型
	private List<CarName> carNames=new ArrayList<CarName>();
	private List<CustomerLenvel> customerLevels = new ArrayList<CustomerLenvel>();
	private ArrayList<String> LenvleS=new ArrayList<String>(); // 客户级别
	private List<String> customerAreas=new ArrayList<>();//客户区域
	
	/**
	 * The only dialog id onCreateDialog handles. Any other id returns null.
	 */
	static final int DATE_DIALOG_ID = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Stores the picked date, with the month kept zero-based, and shows it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * The displayed month is mMonth plus one. For example, picking March stores 2 and shows "3".
	 */
	private void updateDisplay() {
		builder.delete(0, builder.length());
		builder.append(mYear).append("-").append((mMonth + 1)).append("-").append(mDay);
		mDateDisplay.setText(builder);
	}

	// 修改客户
	private String CustID = "";
	private Customer customerDatils;
	
	/**
	 * Stays null until an area tap with no areas loaded starts the guide image fetch.
	 */
	private List<String> images;
	private List<String>imgPaths;
	
}
