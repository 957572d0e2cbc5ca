/*
 * Shows one customer's header (photo, name, phone) above three tabbed fragments for basic info,
 * plan and demand. initData takes the customer from the Intent and requests its full record.
 * UpData parses the reply, and the id field decides what it does: id 1 fills the header and then
 * builds the fragments and tab buttons, while id 2, set by setBaseInfo, only refreshes the header.
 * Tab clicks go through MyListener, which swaps fragments using fragmentArray, buttonArray and
 * currentFragmentIndex, so setviews must fill those arrays before any click.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.CircleImageView;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.fragment.BasicInfoFragment;
import com.melsatra.car.fragment.DemandFragment;
import com.melsatra.car.fragment.SolutionFragment;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.json.JSONObject;

public class CustomerDetailsActivity extends BaseActivity {
	@ViewInject(R.id.iv_photo_customer)
	CircleImageView ivPhoto;
	@ViewInject(R.id.tv_name)
	TextView tvName;
	@ViewInject(R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(R.id.scrollView1)
	ScrollView scrollView1;
	/**
	 * setBaseInfo replaces it before sending its request.
	 */
	private Customer customer;
	/**
	 * Index 0 is basic info, 1 is plan and 2 is demand in both arrays; MyListener and setviews
	 * rely on this order.
	 */
	Fragment[] fragmentArray = new Fragment[3];
	RadioButton[] buttonArray = new RadioButton[3];
	/**
	 * The tab just clicked; compared against currentFragmentIndex to decide whether to switch.
	 */
	int selectedFragmentIndex;
	/**
	 * The tab on screen; it starts at 0 because setviews adds the basic info fragment first.
	 */
	int currentFragmentIndex = 0;
	private BasicInfoFragment basicInfoFragment;
	private SolutionFragment solutionFragment;
	private DemandFragment demandFragment;
	@ViewInject(R.id.textView_title)
	TextView title;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Kind of the pending request, read by UpData: 1 for the first load, 2 for a refresh. It must
	 * be set before sendHttp.
	 */
	private int id = 1;
	/**
	 * Prefix for request tags; a digit is appended per request kind, e.g.
	 * "CustomerDetailsActivity1".
	 */
	private String tag = "CustomerDetailsActivity";
	@Override
	public int initView() {
		return R.layout.activity_customer_details;
	}
	@Override
	public void initData() {
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The passed customer only supplies the CustID for the first request; UpData replaces it
		// with the parsed reply when status is true.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		//获取客户信息
		id = 1;
		sendHttp("My/GetMyInfo.ashx?CustID=" + customer.getCustId() + "&EID=" + EID, tag+1);
	}
	@Override
	public void UpData(String json) {
		try {
			// An empty reply leaves the screen untouched, and no fragments are built in that case.
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				boolean status = jsonObject.getBoolean("status");
				switch (id) {
				case 1:
					if (status) {
				customer = Parser.getCustomer(jsonObject
						.getString("result"));
				setData();
					}
			// Runs even when status is false, so the tabs still appear, with the fragments given
			// the customer from the Intent.
			setviews();
			break;
			case 2:
				// A refresh only rewrites the header; fragments keep the Bundle built on the first
				// load.
				if (status) {
					//保存结果
					customer = Parser.getCustomer(jsonObject.getString("result"));
					//更新视图
					setData();
				} 
				break;
				default:
					break;
				}
			}
		}catch (Exception e) {
			// Malformed JSON or a missing key lands here and is passed to ExceptionUtil.
			ExceptionUtil.handleException(e);
		}
	}
	@Override
	public void setListener() {
	}

	/**
	 * One instance is shared by all three tab buttons through addListener.
	 */
	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// An id outside the three tabs leaves selectedFragmentIndex at its previous value,
				// so nothing switches.
				switch (v.getId()) {
				case R.id.rb_info:
					selectedFragmentIndex = 0;
					break;
					case R.id.rb_plan:
						selectedFragmentIndex = 1;
						break;
						case R.id.rb_demand:
							selectedFragmentIndex = 2;
							break;
						}
						// Re-clicking the visible tab does nothing. Otherwise the current fragment
						// is hidden, the chosen one is added to the container on its first use
						// only, and it is shown and committed. For example, clicking plan from
						// info hides index 0, then adds and shows index 1.
						if (selectedFragmentIndex != currentFragmentIndex) {
							FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
							fragmentTransaction
							.hide(fragmentArray[currentFragmentIndex]);
							if (!fragmentArray[selectedFragmentIndex].isAdded()) {
								fragmentTransaction.add(
										R.id.fragment_container2,
										fragmentArray[selectedFragmentIndex]);
							}
							fragmentTransaction
							.show(fragmentArray[selectedFragmentIndex]).commit();
							// Selection flags and currentFragmentIndex are updated after the
							// commit, so the next click hides the right fragment.
							buttonArray[currentFragmentIndex].setSelected(false);
							buttonArray[selectedFragmentIndex].setSelected(true);

							currentFragmentIndex = selectedFragmentIndex;
						}
					} catch (Exception e) {
						ExceptionUtil.handleException(e);
					}
				}
			}

			public void addListener() {
				MyListener myListener = new MyListener();
				for (int i = 0; i < buttonArray.length; i++) {
					buttonArray[i].setOnClickListener(myListener);
				}
			}

			/**
			 * Fills the header from the customer field; call it only after the field holds a
			 * parsed record.
			 */
			private void setData() {
				title.setText("客户详情");
				// Concatenating an empty string turns the getter's value into text for setText; a
				// null value would show as "null".
				tvName.setText(customer.getCustName() + "");
				tvPhone.setText(customer.getCustPhone() + "");
				String imgPath = customer.getCustImg();
				// A non-empty image path is loaded asynchronously and set on completion. Otherwise
				// a gender default is used: the man drawable for "男", the woman drawable for any
				// other value.
				if (!TextUtils.isEmpty(imgPath)) {
					// 设置图片加载监听
					ImageLoader.getInstance().loadImage(imgPath,
							new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ivPhoto.setImageBitmap(loadedImage);
						}
					});
				} else {
					if (customer.getCustSex().equals("男")) {
						ivPhoto.setImageResource(R.drawable.man);
					} else {
						ivPhoto.setImageResource(R.drawable.woman);
					}
				}
			}


			@OnClick({R.id.iv_back,R.id.btn_tracking,R.id.iv_photo_customer})
			public void onclick(View view) {
				switch (view.getId()) {
				case R.id.iv_back:
					finish();
					break;
				case R.id.btn_tracking:
					// The tracking screen gets the current customer, with fromRemind set to
					// fromCustomerDetails.
					Intent intent = new Intent(this,CustomerTrackingDetailsActivity.class);
					intent.putExtra("customer", customer);
					intent.putExtra("fromRemind", "fromCustomerDetails");
					startActivity(intent);
					break;
				case R.id.iv_photo_customer:
					// The album screen receives the image path and the sex string.
					Intent intent2 = new Intent(this,PhotoAlbumActivity.class);
					intent2.putExtra("photo", customer.getCustImg());
					intent2.putExtra("gender",customer.getCustSex());
					startActivity(intent2);
					break;
				}
			}

			/**
			 * Builds all three fragments with one shared Bundle holding the customer at this
			 * moment, but adds only basic info; plan and demand are added by MyListener on their
			 * first click.
			 */
			private void setviews() {
				// 初始化fragment
				basicInfoFragment = new BasicInfoFragment();
				solutionFragment = new SolutionFragment();
				demandFragment = new DemandFragment();
				fragmentArray[0] = basicInfoFragment;
				fragmentArray[1] = solutionFragment;
				fragmentArray[2] = demandFragment;
				Bundle b = new Bundle();
				b.putSerializable("customer", customer);
				basicInfoFragment.setArguments(b);
				solutionFragment.setArguments(b);
				demandFragment.setArguments(b);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(R.id.fragment_container2, basicInfoFragment);
				ft.show(basicInfoFragment);
				ft.commit();
				// 初始化buttonArray
				buttonArray[0] = (RadioButton) findViewById(R.id.rb_info);
				buttonArray[1] = (RadioButton) findViewById(R.id.rb_plan);
				buttonArray[2] = (RadioButton) findViewById(R.id.rb_demand);
				buttonArray[currentFragmentIndex].setSelected(true);
				addListener();
			}

			/**
			 * Refresh path: stores the passed customer, marks id 2 so UpData only redraws the
			 * header, and requests the record again.
			 */
			public void setBaseInfo(Customer customer) {
				this.customer=customer;
				id = 2;
				sendHttp("My/GetMyInfo.ashx?CustID=" + customer.getCustId() + "&EID=" + EID, tag + 2);
			}

		}
