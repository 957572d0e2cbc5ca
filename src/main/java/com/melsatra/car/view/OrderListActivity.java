/*
 * Shows a salesperson's orders fetched from the server, filtered by a state picked in a popup list
 * or by a search text, and opens the detail screen for a tapped order. The id field is set before
 * each request and tells UpData how to read the next reply: 1 for an order list, 2 for a delete
 * result. initData has to run before setListener, because it builds the popup and its list that
 * the listeners attach to. Users whose type is "经理" can also long-press an order to delete it,
 * after which the list is fetched again with the current state.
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

public class OrderListActivity extends BaseActivity {
	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.btn_select_order_type)
	Button btnSelectOrderType;
	@ViewInject(R.id.et_order_search)
	EditText etOrderSearch;
	@ViewInject(R.id.lv_order_list)
	ListView lvOrderList;

	/** 暂无数据 */
	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;

	private PopupWindow popupWindow;

	private View popuwindowView;

	private ListView lvOrderState;

	private OrderListAdapter adapter;

	/**
	 * 1 makes UpData read the reply as an order list and 2 as a delete result; any other value
	 * makes UpData ignore the reply.
	 */
	private int id = 1;

	/**
	 * This is the same list instance that is handed to the adapter, so it is only cleared and
	 * refilled in place, never replaced; list view positions index straight into it.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	/** 长按时显示的删除和详情 */
	private String[] items = new String[] { "删除", "详情" };

	/** 订单状态 */
	private List<String> orderTitle = new ArrayList<String>();

	/** 下拉框未显示时为true */
	private boolean isFirstArea = true;

	/** 购车状态 */
	private String state = "1";

	private String userType;
	private String userId;
	private String tag = "OrderListActivity";

	@Override
	public int initView() {
		return R.layout.activity_order_list;
	}

	@Override
	public void initData() {
		// Must be inflated before setViews, which looks up lvOrderState inside it.
		popuwindowView = View.inflate(this, R.layout.item_popuwindow, null);
		userId = SharedPreferencesUtils.getString(this, "SaleId", "");
		userType = SharedPreferencesUtils.getString(this,
				"userType", "");
		setViews();
	}

	@Override
	public void setListener() {
		// position indexes orderTitle, which feeds the popup adapter in the same order, so the
		// label shown on the button is the one searched for.
		lvOrderState.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				btnSelectOrderType.setText(orderTitle.get(position));
				popupWindow.dismiss();
				isFirstArea = true;
				searchByState(orderTitle.get(position));
			}
		});
		// 点击空白处购车状态下来框消失
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Keeps showOrderStates's toggle in step when the popup closes from an outside tap,
				// not from the button.
				isFirstArea = true;
			}
		});
		// position indexes orderList directly, because the adapter was built from that same list;
		// the Order goes to the detail screen as the "order" extra.
		lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				Intent intent = new Intent(OrderListActivity.this,
						OrderListDetailActivity.class);
				Order order = orderList.get(position);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});
		// Only this user type gets the long-press menu; for other users a long press does nothing
		// here.
		if (userType.equals("经理")) {
			lvOrderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long rowId) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							OrderListActivity.this);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final int posi = position;
							// which is the index into items, so 0 deletes and 1 opens the detail;
							// reordering items changes which branch runs.
							switch (which) {
							case 0:
								try {
									// id is set before sending so UpData treats the reply as a
									// delete result; userType goes into the query string as
									// TypeName, so it is URL-encoded.
									id = 2;
									String typeName = URLEncoder.encode(userType, "UTF-8");
									sendHttp("DeleteOrderForm.ashx?ids="
											+ orderList.get(posi).getOFID()
											+ "&TypeName=" + typeName + "&EID="
											+ EID, tag + "1");

								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								break;
							case 1:
								Intent intent = new Intent(OrderListActivity.this,
										OrderListDetailActivity.class);
								Order order = orderList.get(posi);
								intent.putExtra("order", order);
								startActivity(intent);
								break;
							default:
								break;
							}
							
						}
					};
					builder.setItems(items, listener).create().show();
					// Returning true consumes the long press, so the plain item click does not
					// also open the detail screen.
					return true;
				}
			});

		}
	}

	private void setViews() {
		title.setText("订单");
		btnSelectOrderType.setText("未审核");
		// searchByState matches these exact labels, so the two must stay in step; the order here
		// is the order shown in the popup.
		orderTitle.add("全部");
		orderTitle.add("未审核");
		orderTitle.add("未支付");
		orderTitle.add("未交车");
		orderTitle.add("已完成");
		orderTitle.add("未通过");
		lvOrderList.setEmptyView(tvEmpty);
		userType = SharedPreferencesUtils.getString(this,
				"userType", "");
		userId = SharedPreferencesUtils
				.getString(this, "SaleId", "");
		// The dialog is closed in UpData once a list reply or a parse failure arrives.
		Tools.showProgrtssDialog(this, "正在努力加载数据...");
		lvOrderState = (ListView) popuwindowView.findViewById(R.id.lv_popuwindow);
		SpinnerAdapter adapter = new SpinnerAdapter(this, orderTitle);
		lvOrderState.setAdapter(adapter);

		popupWindow = new PopupWindow(popuwindowView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background together with setOutsideTouchable lets a tap outside close the popup, and
		// that close fires the dismiss listener set in setListener.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 发送http请求获取订单信息
		sendHttp("OrderForm/OrderFormList_V1.ashx?SaleID=" + userId + "&State="
				+ state + "&EID=" + EID, tag + "2");
	}

	@OnClick({ R.id.btn_select_order_type, R.id.iv_order_search, R.id.iv_back })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_select_order_type:
			showOrderStates();
			break;
		// id = 1 so the reply replaces the list; the text is URL-encoded and sent with no State
		// parameter, and an empty text is sent as well.
		case R.id.iv_order_search:
			try {
				Tools.showProgrtssDialog(OrderListActivity.this, "正在努力加载数据...");
				id = 1;
				String search = etOrderSearch.getText().toString();
				search = URLEncoder.encode(search, "UTF-8");
				sendHttp("OrderForm/OrderFormList_V1.ashx?SaleID=" + userId
						+ "&search=" + search + "&EID=" + EID, tag + "3");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Tools.closeProgrtssDialog();
			}
			break;
		}
	}

	/** 显示或隐藏订单状态下拉框 */
	private void showOrderStates() {
		try {
			// isFirstArea false means the popup is currently shown, so the button acts as a
			// toggle.
			if (isFirstArea == false) {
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
	 * 按订单状态搜索订单
	 */
	private void searchByState(String type) {
		String uri = "";
		try {
			id = 1;
			// Maps a label to the server's state code: "未交车" gives "3", and "全部" gives all five
			// codes as "1,2,3,4,5". An unknown label leaves state unchanged. The chosen state is
			// kept for the later refreshes in UpData and onResume.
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
			uri = "OrderForm/OrderFormList_V1.ashx?SaleId=" + userId
					+ "&state=" + state + "&EID=" + EID;
			if (!uri.equals("")) {
				Tools.showProgrtssDialog(this, "正在努力加载数据...");
				sendHttp(uri, tag + "4");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void UpData(String json) {
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			// The reply's meaning depends on which request set id last, so a reply that arrives
			// after id has changed is read the wrong way.
			switch (id) {
			case 1:
				boolean status = obj.getBoolean("status");
				if (status) {
					if (orderList.size() != 0) {
						orderList.clear();
					}
					orderList.addAll(Parser.orderList(obj.getString("result")));
					// The adapter is created on the first successful reply only; later replies
					// just notify it, because it already holds orderList.
					if (adapter == null) {
						adapter = new OrderListAdapter(this, orderList);
						lvOrderList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// A failed or empty reply leaves no stale orders on screen.
					orderList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// The message is read from info.Msg; if that key is missing, the JSONException
					// handler closes the dialog.
					Tools.showInfo(this, obj.getJSONObject("info").getString("Msg"));
				}
				Tools.closeProgrtssDialog();
				break;
			case 2:
				// id is reset before the list is requested again, so the refreshed reply goes
				// through case 1 with the current state.
				id = 1;
				Tools.showInfo(this, obj.getString("result"));
				// 刷新数据
				sendHttp("OrderForm/OrderFormList_V1.ashx?SaleID=" + userId
						+ "&State=" + state + "&EID=" + EID, tag + "5");
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Tools.closeProgrtssDialog();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null until a successful list reply has been shown, so this refresh only
		// runs once a list exists, for example after returning from the detail screen.
		if(null != adapter){
			// 刷新数据
			id = 1;
			Tools.showProgrtssDialog(this, "正在努力加载数据...");
			sendHttp("OrderForm/OrderFormList_V1.ashx?SaleID=" + userId
					+ "&State=" + state + "&EID=" + EID, tag + "6");
		}
	}
}
