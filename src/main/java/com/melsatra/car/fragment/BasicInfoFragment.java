/*
 * Shows one customer's details in read-only text views and lets the user open an edit screen, then
 * takes back the edited customer. The customer arrives as a Serializable argument read in
 * onAttach, and the host must be a CustomerDetailsActivity. initData fills the views through
 * setData. When the edit screen returns RESULT_OK, the returned customer replaces the held one,
 * the views are filled again and the host is handed the same object through setBaseInfo, so both
 * show the same data.
 */
package com.melsatra.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseFragment;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.view.CustomerDetailsActivity;
import com.melsatra.car.view.CustomerEntryActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BasicInfoFragment extends BaseFragment{
	private View view;
	@ViewInject(R.id.tv_car_name)
	TextView tvCarName;
	@ViewInject(R.id.tv_level)
	TextView tvLevel;
	@ViewInject(R.id.tv_email)
	TextView tvEmail;
	@ViewInject(R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(R.id.tv_qq)
	TextView tvQq;
	@ViewInject(R.id.tv_wechat)
	TextView tvWechat;
	@ViewInject(R.id.tv_note)
	TextView tvNote;
	@ViewInject(R.id.tv_address)
	TextView tvAddress;
	@ViewInject(R.id.tv_work)
	TextView tvWork;
	@ViewInject(R.id.tv_gender)
	TextView tvGender;
	@ViewInject(R.id.tv_source)
	TextView tvSource;
	@ViewInject(R.id.tv_state)
	TextView tvState;
	@ViewInject(R.id.tv_birthday)
	TextView tvBirthday;
	@ViewInject(R.id.tv_education)
	TextView tvEducation;
	@ViewInject(R.id.tv_area)
	TextView tvArea;
	@ViewInject(R.id.tv_age)
	TextView tvAge;
	@ViewInject(R.id.tv_features)
	TextView tvFeatures;
	@ViewInject(R.id.tv_negotiate)
	TextView tvNegotiate;
	
	/**
	 * Read from the arguments in onAttach and replaced after a successful edit; setData
	 * dereferences it, so it must be non-null by then.
	 */
	private Customer customer;
	/**
	 * Kept so an edited customer can be pushed back to the host screen.
	 */
	private CustomerDetailsActivity customerDetailsActivity;
	private int id;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if this fragment is attached to any other activity.
		customerDetailsActivity = (CustomerDetailsActivity) activity;
		// The fragment must be created with arguments holding a Customer under the key "customer";
		// without arguments getArguments() returns null and this line throws.
		customer = (Customer) getArguments().getSerializable("customer");
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		// With a null parent the layout root's XML layout parameters are not applied at inflation
		// time.
		return inflater.inflate(R.layout.fragment_basic_info,
				null);
	}

	@Override
	public void initData() {
		setData();
	}

	@Override
	public void setListener() {
		
	}

	private void setData() {
		// Each view is set only when its value is non-empty (TextUtils.isEmpty is true for null
		// and ""). A blank field therefore keeps whatever the view already shows: the layout's
		// default on the first fill, or the previous value after an edit.
		if (!TextUtils.isEmpty(customer.getCustSex())) {
			tvGender.setText(customer.getCustSex());
		}
		if (!TextUtils.isEmpty(customer.getCustLenvel())) {
			tvLevel.setText(customer.getCustLenvel()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustEmail())) {
			tvEmail.setText(customer.getCustEmail()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustPhone())) {
			tvPhone.setText(customer.getCustPhone()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustQQ())) {
			tvQq.setText(customer.getCustQQ()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustWeiChat())) {
			tvWechat.setText(customer.getCustWeiChat()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustRemark())) {
			tvNote.setText(customer.getCustRemark()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustAddress())) {
			tvAddress.setText(customer.getCustAddress()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustWork())) {
			tvWork.setText(customer.getCustWork()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustBirthday())) {
			tvBirthday.setText(customer.getCustBirthday()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustEducation())) {
			tvEducation.setText(customer.getCustEducation()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustArea())) {
			tvArea.setText(customer.getCustArea()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustSource())) {
			tvSource.setText(customer.getCustSource()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustState())) {
			tvState.setText(customer.getCustState()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustAge())) {
			tvAge.setText(customer.getCustAge()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustFeatures())) {
			tvFeatures.setText(customer.getCustFeatures()+"");
		}
		if (!TextUtils.isEmpty(customer.getCustNegotiate())) {
			tvNegotiate.setText(customer.getCustNegotiate()+"");
		}
		if (!TextUtils.isEmpty(customer.getCarName())) {
			tvCarName.setText(customer.getCarName()+"");
		}
	}

	/**
	 * xUtils binds both button ids to this handler.
	 */
	@OnClick({ R.id.btn_change_customer_info, R.id.btn_track })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_change_customer_info:
			Intent intent;
			intent = new Intent(getActivity(),
					CustomerEntryActivity.class);
			// The current customer travels to the edit screen together with its title and the
			// "Type" and "personType" markers.
			intent.putExtra("customer", customer);
			intent.putExtra("title", "客户信息修改");
			intent.putExtra("Type", "customerDetail");
			intent.putExtra("personType", "customer");
			// Request code 1 is sent, but onActivityResult only looks at the result code.
			startActivityForResult(intent, 1);
			break;
		// The track button is wired but does nothing here.
		case R.id.btn_track:
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and in that case data must carry a Customer under "customer";
		// any other result leaves everything unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			customer = (Customer) data.getSerializableExtra("customer");
			this.setData();
			// Keeps the host activity's copy in step with the one shown here.
			customerDetailsActivity.setBaseInfo(customer);
			break;

		default:
			break;
		}
	}

}
