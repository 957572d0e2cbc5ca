/*
 * Shows one order passed in as the "order" extra, fills in its fields and state text, and lets a
 * user whose type is "经理" approve or reject it. Approve and reject both call EditThrough, with
 * Through set to 2 or 5. UpData then shows the server's result text and closes this screen, which
 * returns to the list, whose onResume fetches it again. Photo paths arrive as one comma-separated
 * string; they are shown in a grid and open in a full-screen viewer only for orders in state 4.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.PhotoUriGvAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.GridViewForScrollView;
import com.melsatra.car.entity.Order;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListDetailActivity extends BaseActivity {
	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.tv_person_name)
	TextView tvPersonName;
	@ViewInject(R.id.tv_carname)
	TextView tvCarname;
	@ViewInject(R.id.tv_carprice)
	TextView tvCarPrice;
	@ViewInject(R.id.et_customrer_name)
	TextView etCustomrerName;
	@ViewInject(R.id.tv_order_id)
	TextView tvOrderId;
	@ViewInject(R.id.et_customer_phone)
	TextView etCustomerPhone;

	@ViewInject(R.id.tv_cpremark)
	TextView tvCpremark;
	@ViewInject(R.id.tv_of_creat_time)
	TextView tvOFCreatTime;
	@ViewInject(R.id.tv_ofpay_time)
	TextView tvOFPayTime;

	@ViewInject(R.id.tv_through)
	TextView tvThrough;
	@ViewInject(R.id.et_reason)
	EditText etReason;
	@ViewInject(R.id.tv_reason)
	TextView tvReason;
	@ViewInject(R.id.linear_btn_through)
	LinearLayout linearBtnThrough;
	@ViewInject(R.id.linear_no_through_reason)
	LinearLayout linearNoThroughReason;
	@ViewInject(R.id.gv_photos)
	GridViewForScrollView gvPhotos;
	/** 通过 */
	@ViewInject(R.id.btn_order_through)
	Button btnOrderEditthrough;

	private Order order;

	/**
	 * Only ever set to 1 here, so every reply is handled as an approve or reject result.
	 */
	private int id = 1;
	private String userType;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String tag = "OrderListDetailActivity";

	@Override
	public int initView() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void initData() {
		userType = SharedPreferencesUtils.getString(this,
				"userType", "");
		// If the extra is absent, order is null and setViews leaves the fields as they are in the
		// layout.
		order = (Order) this.getIntent().getSerializableExtra("order");
		setViews();
	}

	@Override
	public void setListener() {
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long rowId) {

				// Only orders in state 4 open the viewer, which gets the split path array and the
				// tapped position under the key "positon".
				if (order.getOFPayState() == 4) {
					// 查看照片
					if (!TextUtils.isEmpty(order.getImgOPaths())
							&& order.getImgOPaths().split(",").length > 0) {
						Intent intent = new Intent(OrderListDetailActivity.this,
								ImagePathActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("imagepath",
								(Serializable) order.getImgOPaths().split(","));
						intent.putExtras(bundle);
						intent.putExtra("positon", positon);
						startActivity(intent);
					}
				}
			}
		});
	}

	private void setViews() {
		title.setText("订单详情");
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		if (order != null) {
			// Appending "" turns numeric values such as the price into text for setText.
			tvPersonName.setText(order.getSaleName() + "");
			tvCarname.setText(order.getCarName() + "");
			tvCarPrice.setText(order.getOFPrice() + "");
			etCustomrerName.setText(order.getCustName() + "");
			tvOrderId.setText(order.getOFCode() + "");
			etCustomerPhone.setText(order.getCustPhone() + "");

			tvCpremark.setText(order.getOFRemark() + "");
			tvOFCreatTime.setText(order.getOFCreatTime() + "");
			tvOFPayTime.setText(order.getOFPayTime() + "");

			int state = order.getOFPayState();
			// These codes match the state labels used by the list screen; any other value leaves
			// the text as it is in the layout.
			switch (state) {
			case 1:
				tvThrough.setText("未审核");
				break;
			case 2:
				tvThrough.setText("未支付");
				break;
			case 3:
				tvThrough.setText("未交车");
				break;
			case 4:
				tvThrough.setText("已完成");
				break;
			case 5:
				tvThrough.setText("未通过");
				break;
			}
			// The checks below run afterwards and hide the buttons again for states 2 to 5, so a
			// manager keeps them only for the other states, such as 1.
			if (userType.equals("经理")) {
				linearBtnThrough.setVisibility(View.VISIBLE);
				etReason.setVisibility(View.VISIBLE);
				tvReason.setVisibility(View.GONE);
			}

			if (order.getOFPayState() == 2 || order.getOFPayState() == 3
					|| order.getOFPayState() == 4) {
				linearBtnThrough.setVisibility(View.GONE);
				linearNoThroughReason.setVisibility(View.GONE);
			}

			// 未通过
			if (order.getOFPayState() == 5) {
				// The stored rejection reason is shown read-only in place of the editor.
				linearBtnThrough.setVisibility(View.GONE);
				linearNoThroughReason.setVisibility(View.VISIBLE);
				etReason.setVisibility(View.GONE);
				tvReason.setVisibility(View.VISIBLE);
				tvReason.setText(order.getOFReason());
			}
			// 显示图片
			if (order.getImgOPaths() != null) {
				// The grid gets one cell per comma-separated path; if the paths are null, no
				// adapter is set and the grid stays empty.
				PhotoUriGvAdapter adapter = new PhotoUriGvAdapter(this,
						order.getImgOPaths().split(","));
				gvPhotos.setAdapter(adapter);
			}
		}
	}

	@OnClick({ R.id.btn_order_through, R.id.btn_order_no_through,
			R.id.iv_back, R.id.tv_order_more })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_more:
			if (order != null) {
				Intent intent = new Intent(OrderListDetailActivity.this,
						OrderListMoreDetailActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}

			break;
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_order_through:
			// 审核通过
			id = 1;
			// id = 1 so UpData shows the result and closes the screen.
			sendHttp("EditThrough.ashx?Through=" + 2 + "&ofid="
					+ order.getOFID() + "&EID=" + EID, tag + "1");
			break;
		case R.id.btn_order_no_through:
			try {
				// 审核不通过
				String reason = etReason.getText().toString();
				// An empty reason is blocked before any request is sent; the reason is free text
				// in the query string, so it is URL-encoded.
				if (reason.equals("")) {
					Tools.showInfo(this, "请输入未通过原因");
				} else {
					id = 1;
					reason = URLEncoder.encode(reason, "UTF-8");
					sendHttp(
							"EditThrough.ashx?Through=" + 5 + "&ofid="
									+ order.getOFID() + "&OFReason=" + reason
									+ "&EID=" + EID, tag + "2");
				}

			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
			break;
		}
	}

	@Override
	public void UpData(String json) {
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			switch (id) {
			case 1:
				// The result text is shown before finish, so the message still appears after the
				// screen closes.
				Tools.showInfo(OrderListDetailActivity.this, obj.getString("result"));
				finish();
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
