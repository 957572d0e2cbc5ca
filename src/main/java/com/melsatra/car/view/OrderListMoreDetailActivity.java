/*
 * Shows the fields of an order, received as the serializable "order" intent extra, in read-only
 * text views; a back button closes the screen. initData reads the extra before setViews fills the
 * views, and nothing is reloaded afterwards.
 */
package com.melsatra.car.view;

import android.view.View;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Order;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderListMoreDetailActivity extends BaseActivity {

	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.tv_person_name)
	TextView tvPersonName;
	@ViewInject(R.id.tv_customrer_pay_type)
	TextView tvCustomrerPayType;
	@ViewInject(R.id.tv_customer_loan)
	TextView tvCustomerLoan;
	@ViewInject(R.id.tv_check_car)
	TextView tvCheckCar;
	@ViewInject(R.id.tv_order_id)
	TextView tvOrderId;
	@ViewInject(R.id.tv_car_decoration_high_quality_goods)
	TextView tvCarDecorationHighQualityGoods;
	@ViewInject(R.id.tv_buy_tax)
	TextView tvBuyTax;
	@ViewInject(R.id.tv_dp_car_price)
	TextView tvDpCarPrice;
	@ViewInject(R.id.tv_for_month)
	TextView tvForMonth;
	@ViewInject(R.id.tv_insured_money)
	TextView tvInsuredMoney;

	private Order order;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int initView() {
		return R.layout.activity_order_more_detail;
	}

	@Override
	public void initData() {
		// A missing extra gives null, which setViews skips. An extra that is not an Order would
		// fail this cast.
		order = (Order) getIntent().getSerializableExtra("order");
		setViews();
	}

	@Override
	public void setListener() {

	}

	private void setViews() {
		title.setText("订单详情");
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// With no order, every view keeps its layout text.
		if (order != null) {
			// Appending "" turns each value into text. A null field shows as the word null, and
			// numeric values are not mistaken for string resource ids.
			tvPersonName.setText(order.getSaleName() + "");
			tvCustomrerPayType.setText(order.getPaytype() + "");
			tvCustomerLoan.setText(order.getLoan() + "");
			tvCheckCar.setText(order.getVehicle() + "");
			tvOrderId.setText(order.getOFCode() + "");
			tvCarDecorationHighQualityGoods.setText(order.getStagesPoundage()
					+ "");
			tvBuyTax.setText(order.getPurchaseTax() + "");
			tvDpCarPrice.setText(order.getDPCarPrice() + "");
			tvForMonth.setText(order.getForMonth() + "");
			tvInsuredMoney.setText(order.getInsuredMoney() + "");

		}
	}

	@OnClick({ R.id.iv_back })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
