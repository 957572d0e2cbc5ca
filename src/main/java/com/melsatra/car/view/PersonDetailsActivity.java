/*
 * Displays one salesperson's profile from the "person" intent extra and lets a manager open
 * PersonEntryActivity to edit it. initData sets up the image loader and reads the stored user
 * type, then setViews builds the image options before setData fills the views. When the edit
 * screen returns RESULT_OK, the returned person replaces the current one and setData repaints
 * every field, so setData must stay safe to call more than once.
 */
package com.melsatra.car.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Person;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melsatra.car.custom.CircleImageView;

public class PersonDetailsActivity extends BaseActivity {

	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.tv_sale_join_time)
	TextView tvSaleJoinTime;
	@ViewInject(R.id.tv_sale_job)
	TextView tvSaleJob;
	@ViewInject(R.id.tv_name)
	TextView tvName;
	@ViewInject(R.id.tv_gender)
	TextView tvGender;
	@ViewInject(R.id.tv_level)
	TextView tvLevel;
	@ViewInject(R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(R.id.tv_wechat)
	TextView tvWechat;
	@ViewInject(R.id.tv_qq)
	TextView tvQq;
	@ViewInject(R.id.tv_fixed_telephone)
	TextView tvFixedTelephone;
	@ViewInject(R.id.tv_email)
	TextView tvEmail;
	@ViewInject(R.id.tv_address)
	TextView tvAddress;
	@ViewInject(R.id.tv_note)
	TextView tvNote;
	@ViewInject(R.id.tv_saleeducation)
	TextView tvSaleEducation;
	@ViewInject(R.id.tv_salebirthday)
	TextView tvSalebirthday;
	@ViewInject(R.id.ivPhoto)
	CircleImageView ivPhoto;
	@ViewInject(R.id.btn_change_person_info)
	Button btnChangePersonInfo;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Person person;
	private String userType;

	@Override
	public int initView() {
		return R.layout.activity_person_details;
	}

	@Override
	public void initData() {
		// Configures the shared ImageLoader singleton with default settings before setData calls
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Defaults to "" when nothing is stored, which keeps the edit button hidden.
		userType = SharedPreferencesUtils.getString(this, "userType", "");
		person = (Person) getIntent().getSerializableExtra("person");

		setViews();
	}

	@Override
	public void setListener() {

	}

	private void setViews() {

		// Missing or failed photo URLs fall back to the app icon, and loaded images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		setData();

	}

	private void setData() {
		title.setText("人员详情");
		// A null person leaves the fields at their layout values, but the manager check below
		// still runs.
		if (person != null) {
			tvSaleJob.setText(person.getSaleJob() + "");
			tvSaleJoinTime.setText(person.getSaleJoinTime() + "");
			tvName.setText(person.getSaleName() + "");
			tvGender.setText(person.getSaleSex());
			tvLevel.setText(person.getName() + "");
			tvPhone.setText(person.getSalePhone() + "");
			tvWechat.setText(person.getSaleWeChat() + "");
			tvQq.setText(person.getSaleQQ() + "");
			tvFixedTelephone.setText(person.getSaleMobile() + "");
			tvEmail.setText(person.getSaleEmail() + "");
			tvAddress.setText(person.getSaleAddress() + "");
			tvNote.setText(person.getSaleRemark() + "");
			tvSaleEducation.setText(person.getSaleEducation() + "");
			tvSalebirthday.setText(person.getSaleBirthday() + "");
			// Loads the photo asynchronously with the options from setViews, which therefore must
			// be built before setData first runs.
			imageLoader.displayImage(person.getImgPath(), ivPhoto, options);
		}
		// The edit button is only ever made visible here and never hidden again, so its starting
		// visibility comes from the layout.
		if (userType.equals("经理")) {
			btnChangePersonInfo.setVisibility(View.VISIBLE);
		}
	}

	@OnClick({ R.id.iv_back, R.id.btn_change_person_info })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_change_person_info:
			// Sends the current person along with the title and mode extras. Request code 1 is not
			// checked in onActivityResult.
			Intent intent = new Intent(PersonDetailsActivity.this,
					PersonEntryActivity.class);
			intent.putExtra("person", person);
			intent.putExtra("title", "人员信息修改");
			intent.putExtra("Type", "personDetail");
			intent.putExtra("personType", "person");
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any request that comes back with RESULT_OK is handled as an edit result. Other result
		// codes, such as a cancel, leave the shown data unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Expects the edit screen to return the updated person under the same "person" key.
			person = (Person) data.getSerializableExtra("person");
			setData();
			break;

		default:
			break;
		}
	}

}
