/*
 * Shows a sales user's orders in a list. The list can be filtered by state through a drop-down
 * popup or searched by text, and managers can also delete an order with a long press. Every
 * request goes through sendHttp, and the id field records which kind of reply comes next. UpData
 * switches on id: 1 replaces orderList with the parsed result and refreshes the adapter, while 2
 * follows a deletion by showing the server's message and reloading the full list. Row positions
 * index orderList directly, because the adapter shows that same list.
 */
package com.melsatra.car.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.OrderListAdapter;
import com.melsatra.car.adapter.SpinnerAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Order;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：订单界面
 */
public class UserOrderListActivity extends BaseActivity {

	@ViewInject(R.id.lv_order_list)
	ListView lvOrderList;

	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;// 当没有数据时显示的文件

	@ViewInject(R.id.btn_select_order_type)
	Button btnSelectOrderType;

	@ViewInject(R.id.textView_title)
	TextView title;

	@ViewInject(R.id.et_order_search)
	EditText etOrderSearch;

	private OrderListAdapter adapter;

	private PopupWindow popupWindow;

	private ListView lvOrderState;

	private View popuwindowView;

	/**
	 * Set before each sendHttp: 1 means the next reply is an order list, 2 means it answers a
	 * deletion.
	 */
	private int id = 1;

	/**
	 * The same instance is handed to the adapter and is never replaced, so clear, addAll and
	 * notifyDataSetChanged are enough to update the display.
	 */
	private List<Order> orderList = new ArrayList<Order>();

	/**
	 * Dialog indexes matter: 0 deletes the order and 1 opens its details, matching the switch on
	 * which.
	 */
	private String[] items = new String[] { "删除", "详情" };

	/**
	 * Index 0 means all states; indexes 1 to 5 become state codes 1 to 5 in searchByState.
	 */
	private List<String> orderTitle = new ArrayList<String>();

	private String userId;

	/**
	 * True while the popup is hidden, so the state button toggles it between open and closed.
	 */
	private boolean isFirstArea = true;

	private String userType;

	private String tag = "UserOrderListActivity";

	private String state = "1,2,3,4,5";// 订单状态 (1未审核 2未支付 3未交车 4已完成 5未通过)

	@Override
	public int initView() {
		return R.layout.activity_order_list;
	}

	@Override
	public void initData() {
		// The popup view is inflated before setViews, which looks up lvOrderState inside it.
		// setListener uses lvOrderState and popupWindow, so initData must run before setListener.
		popuwindowView = View
				.inflate(UserOrderListActivity.this, R.layout.item_popuwindow, null);
		userId = SharedPreferencesUtils.getString(this, "SaleId", "");
		userType = SharedPreferencesUtils.getString(this, "userType",
				"");
		setViews();
	}

	@Override
	public void setListener() {
		lvOrderState.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				btnSelectOrderType.setText(orderTitle.get(position));
				popupWindow.dismiss();
				// The popup has just been dismissed, so the toggle flag goes back to hidden.
				isFirstArea = true;
				searchByState(orderTitle.get(position));

			}
		});

		lvOrderList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						toOrderDetails(position);
					}
				});

		// This also covers dismissals by an outside touch or the back key, which keeps isFirstArea
		// in step with the popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isFirstArea = true;
			}
		});

		// The delete menu is registered only when userType is exactly "经理"; other users get no
		// long-press action.
		if (userType.equals("经理")) {
			lvOrderList
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long rowId) {

							final int posi = position;
							AlertDialog.Builder builder = new AlertDialog.Builder(
									UserOrderListActivity.this);
							builder.setItems(
									items,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											try {
												switch (which) {
												case 0:
													// id is set to 2 before sending, so UpData treats
													// the reply as a deletion and not as a list.
													id = 2;
													String typeName = URLEncoder
															.encode(userType,
																	"UTF-8");
													// Deletes the single order whose OFID belongs to the
													// pressed row.
													String uri = "DeleteOrderForm.ashx?ids="
															+ orderList
																	.get(posi)
																	.getOFID()
															+ "&TypeName="
															+ typeName
															+ "&EID=" + EID;
													sendHttp(uri, tag + "1");

													break;
												case 1:
													toOrderDetails(posi);

													break;
												}
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
										}
									}).create().show();

							// Returning true consumes the long press, so no ordinary item click
							// follows it.
							return true;
						}
					});
		}

	}

	private void setViews() {
		title.setText("订单");
		// This progress dialog is closed by UpData case 1 or by its JSONException handler.
		Tools.showProgrtssDialog(this, "正在努力加载数据...");

		lvOrderList.setEmptyView(tvEmpty);

		orderTitle.add("全部");
		orderTitle.add("未审核");
		orderTitle.add("未支付");
		orderTitle.add("未交车");
		orderTitle.add("已完成");
		orderTitle.add("未通过");

		lvOrderState = (ListView) popuwindowView.findViewById(R.id.lv_popuwindow);
		SpinnerAdapter adapter = new SpinnerAdapter(UserOrderListActivity.this,
				orderTitle);
		lvOrderState.setAdapter(adapter);

		popupWindow = new PopupWindow(popuwindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on platform versions that require one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 显示所有订单列表
		String uri = "OrderForm/OrderFormList_V1.ashx?SaleID=" + userId
				+ "&State=1,2,3,4,5&EID=" + EID;
		sendHttp(uri, tag + "2");

	}

	@OnClick({ R.id.iv_back, R.id.btn_select_order_type, R.id.iv_order_search })
	public void onclick(View view) {

		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 选择订单类型
		case R.id.btn_select_order_type:
			showOrderStates();
			break;

		// 搜索订单
		case R.id.iv_order_search:
			try {
				Tools.showProgrtssDialog(this, "正在努力加载数据...");
				// A search reply also goes through the list path; this request carries the search
				// text and no State parameter.
				id = 1;
				String search = URLEncoder.encode(etOrderSearch.getText()
						.toString(), "UTF-8");
				String uri = "OrderForm/OrderFormList_V1.ashx?SaleID="
						+ userId + "&search=" + search + "&EID=" + EID;
				sendHttp(uri, tag + "3");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// No request was sent, so the dialog is closed here.
				Tools.closeProgrtssDialog();
			}
			break;

		}
	}

	/**
	 * 显示弹出框
	 */
	private void showOrderStates() {
		try {
			if (!isFirstArea) {
				popupWindow.dismiss();
				isFirstArea = true;
			} else {
				popupWindow.showAsDropDown(btnSelectOrderType, 0, 0);
				isFirstArea = false;
			}

		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj = new JSONObject(json);

			switch (id) {
			case 1:// 一级订单刷新
				boolean status = obj.getBoolean("status");
				// 数据获取成功
				if (status) {
					// The existing list is cleared and refilled rather than replaced, so the
					// adapter keeps pointing at the live data.
					if (orderList.size() != 0) {
						orderList.clear();
					}
					orderList.addAll(Parser.orderList(obj.getString("result")));
					// The adapter is created on the first successful load; later loads only notify
					// it.
					if (adapter == null) {
						adapter = new OrderListAdapter(this, orderList);
						lvOrderList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// 数据获取失败，或没有数据
					orderList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					Tools.showInfo(this, obj.getJSONObject("info").getString(
							"Msg"));
				}
				Tools.closeProgrtssDialog();

				break;
			case 2:// 二级别订单刷新，即删除后刷新页面

				// id is reset before the reload, so the reloaded reply goes to case 1. No progress
				// dialog is shown for this reload.
				id = 1;
				Tools.showInfo(UserOrderListActivity.this,
						obj.getString("result"));
				String uri = "OrderForm/OrderFormList_V1.ashx?SaleID=" + userId
						+ "&State=1,2,3,4,5&EID=" + EID;
				sendHttp(uri, tag + "4");

				break;

			}

		} catch (JSONException e) {
			// Only JSON errors reach this handler; it closes the dialog so it is not left open.
			e.printStackTrace();
			Tools.closeProgrtssDialog();
		}

	}

	/**
	 * 点击项目，查询订单
	 * 
	 * @param type
	 */
	private void searchByState(String type) {
		try {
			id = 1;
			// Maps the chosen title to a state code; for example, "未支付" gives "2". An unknown
			// title keeps the previous state.
			if (type.equals("全部")) {
				state = "1,2,3,4,5";
			} else if (type.equals("未审核")) {
				state = String.valueOf(1);
			} else if (type.equals("未支付")) {
				state = String.valueOf(2);
			} else if (type.equals("未交车")) {
				state = String.valueOf(3);
			} else if (type.equals("已完成")) {
				state = String.valueOf(4);
			} else if (type.equals("未通过")) {
				state = String.valueOf(5);
			}

			String uri = "OrderForm/OrderFormList_V1.ashx?SaleId=" + userId + "&state="
					+ state + "&EID=" + EID;
			if (!uri.equals("")) {
				Tools.showProgrtssDialog(this, "正在努力加载数据...");
				sendHttp(uri, tag + "5");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 跳到订单详情
	 */
	public void toOrderDetails(int position) {

		// position indexes orderList directly, which holds because the adapter displays that same
		// list.
		Intent intent = new Intent(this, OrderListDetailActivity.class);
		Order order = orderList.get(position);
		intent.putExtra("order", order);
		intent.putExtra("intoOrderListId", "2");// 跳入
		startActivity(intent);
	}

}
