/*
 * Shows one salesperson's orders filtered by delivery state. The user can change the filter from a
 * drop-down popup or search by text, and a tap opens an order's detail screen. Every request goes
 * out through sendHttp and its reply comes back in UpData. There the id field, set before each
 * request, decides whether the reply is an order list to show or a delete result that starts a
 * reload. The state field is shared by the first load, filter changes, delete reloads and
 * onResume, so reloads keep the last chosen filter.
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

public class OrderListJiaoCheActivity extends BaseActivity {

	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.lv_order_list)
	ListView lvOrderList;
	@ViewInject(R.id.btn_select_order_type)
	Button btnSelectOrderType;
	@ViewInject(R.id.et_order_search)
	EditText etOrderSearch;
	private View popuwindowView; // 弹出PopuWindow布局的View
	private PopupWindow popupWindow;
	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;
	private ListView lvOrderState;
	private OrderListAdapter adapter;
	/**
	 * Tells UpData how to read the next reply: 1 means an order list and 2 means a delete result.
	 * It must be set before sendHttp, because UpData reads it only when the reply arrives. The
	 * first load in setViews relies on the initial value 1.
	 */
	private int id = 1;
	private List<Order> orderList = new ArrayList<Order>();
	/**
	 * Long-press dialog labels. Their order fixes the indexes in the dialog's switch: 0 deletes
	 * and 1 opens details.
	 */
	private String[] items = new String[] { "删除", "详情" };
	/**
	 * Read from shared preferences in setViews with "" as the default. Only the value "经理" enables
	 * the long-press dialog.
	 */
	private String userType;

	/**
	 * Filter labels in popup order. The popup click passes the label at the clicked position to
	 * searchByState, which matches it by text, not by index.
	 */
	private List<String> orderTitle = new ArrayList<String>();
	/**
	 * True while the filter popup is hidden. showOrderStates uses it to decide whether to show or
	 * dismiss the popup.
	 */
	private boolean isFirstArea = true;

	/**
	 * Starts at "3", so the first load shows only that state. Later reloads reuse whatever
	 * searchByState last chose.
	 */
	private String userId, state = "3";
	private String tag = "OrderListJiaoCheActivity";

	@Override
	public int initView() {
		return R.layout.activity_order_list_jiao_che;
	}

	@Override
	public void initData() {
		popuwindowView = View.inflate(this, R.layout.item_popuwindow, null);
		setViews();

	}

	@Override
	public void setListener() {
		// Uses lvOrderState, popupWindow and userType, which are created in setViews. They are null
		// until initData has run.
		lvOrderState.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Shows the chosen label on the button, then closes the popup before reloading
				// with the matching state.
				btnSelectOrderType.setText(orderTitle.get(position));
				popupWindow.dismiss();
				isFirstArea = true;
				searchByState(orderTitle.get(position));
			}
		});

		lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				Intent intent = new Intent(OrderListJiaoCheActivity.this,
						OrderListDetailJiaoCheActivity.class);
				// The clicked position is used directly as an index into orderList, so the list
				// and the rows the adapter shows must stay in step.
				Order order = orderList.get(position);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});

		// Touching outside the popup dismisses it without going through showOrderStates. Resetting
		// the flag here keeps the next button press a "show".
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isFirstArea = true;
			}
		});

		// Only users whose stored type is "经理" get the delete/details dialog. Everyone else can
		// only tap to open details.
		if (userType.equals("经理")) {
			lvOrderList
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int posi, long rowId) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									OrderListJiaoCheActivity.this);
							builder.setItems(items,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											// 删除
											case 0:
												try {
													// Switches UpData to the delete branch, which
													// reloads the list once the server answers.
													id = 2;
													// The user type goes into the query string and
													// contains non-ASCII characters, so it is
													// URL-encoded first.
													String typeName = URLEncoder
															.encode(userType,
																	"UTF-8");
													sendHttp(
															"DeleteOrderForm.ashx?ids="
																	+ orderList
																			.get(posi)
																			.getOFID()
																	+ "&TypeName="
																	+ typeName
																	+ "&EID="
																	+ EID, tag
																	+ "1");
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
												break;
											// 订单详情
											case 1:
												Intent intent = new Intent(
														OrderListJiaoCheActivity.this,
														OrderListDetailJiaoCheActivity.class);
												Order order = orderList
														.get(posi);
												intent.putExtra("order",
														order);
												startActivity(intent);
												break;

											}
										}
									}).create().show();
							// Returning true consumes the long press, so the normal item click
							// does not also fire.
							return true;
						}
					});
		}
	}

	private void setViews() {
		title.setText("交车");
		orderTitle.add("全部");
		orderTitle.add("已交车");
		orderTitle.add("未交车");

		// The popup fills the screen width and its height wraps the state list.
		popupWindow = new PopupWindow(popuwindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a tap outside close the popup. On older Android
		// releases the empty BitmapDrawable background is needed for that outside-touch dismissal
		// to work.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		lvOrderState = (ListView) popuwindowView.findViewById(R.id.lv_popuwindow);

		SpinnerAdapter adapter = new SpinnerAdapter(this, orderTitle);
		lvOrderState.setAdapter(adapter);

		// tvEmpty replaces the list while it has no rows, including after a failed reply clears
		// orderList.
		lvOrderList.setEmptyView(tvEmpty);

		userType = SharedPreferencesUtils.getString(this, "userType", "");
		userId = SharedPreferencesUtils.getString(this, "SaleId", "");
		// The first request goes out here while id still holds its initial 1 and state its initial
		// value.
		sendHttp("OrderForm/OrderFormList_V1.ashx?SaleID=" + userId + "&State="
				+ state + "&EID=" + EID, tag + "2");
	}

	@OnClick({ R.id.iv_back, R.id.btn_select_order_type, R.id.iv_order_search })
	public void onclick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			break;
		// 选择
		case R.id.btn_select_order_type:
			showOrderStates();
			break;
		case R.id.iv_order_search:
			try {
				// Text search sends no state and leaves the state field alone, so a later onResume
				// reload returns to the filtered list.
				id = 1;
				// Encoding keeps spaces, '&' and non-ASCII text in the search box from breaking
				// the query string.
				String search = URLEncoder.encode(etOrderSearch.getText()
						.toString(), "UTF-8");
				sendHttp("OrderForm/OrderFormList_V1.ashx?SaleID=" + userId
						+ "&search=" + search + "&EID=" + EID, tag + "3");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示车型状态
	 */
	private void showOrderStates() {
		try {
			// false means the popup is showing, so this press closes it. Otherwise the popup opens
			// directly below the button with no offset.
			if (!isFirstArea) {
				popupWindow.dismiss();
				isFirstArea = true;
			} else {
				popupWindow.showAsDropDown(btnSelectOrderType, 0, 0);
				isFirstArea = false;
			}
		} catch (Exception ex) {
			ExceptionUtil.handleException(ex);
		}
	}

	/**
	 * 选择状态查询
	 */
	private void searchByState(String type) {
		try {
			id = 1;
			// "全部" asks for states 3 and 4 together as a comma list. A label that matches no
			// branch leaves state at its previous value.
			if (type.equals("全部")) {
				state = "3,4";
			} else if (type.equals("未审核")) {
				state = String.valueOf(1);
			} else if (type.equals("未支付")) {
				state = String.valueOf(2);
			} else if (type.equals("未交车")) {
				state = String.valueOf(3);
			} else if (type.equals("已交车")) {
				state = String.valueOf(4);
			} else if (type.equals("未通过")) {
				state = String.valueOf(5);
			}
			String uri = "OrderForm/OrderFormList_V1.ashx?SaleId=" + userId
					+ "&state=" + state + "&EID=" + EID;
			if (!uri.equals("")) {
				sendHttp(uri, tag + "4");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void UpData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Dispatches on the request type recorded before sendHttp, not on anything inside the
			// reply.
			switch (id) {
			case 1:
				boolean status = obj.getBoolean("status");
				if (status) {
					// orderList is refilled in place rather than replaced. The adapter was
					// constructed with this same reference, so notifyDataSetChanged is enough
					// after the first load.
					if (orderList.size() != 0) {
						orderList.clear();
					}
					orderList.addAll(Parser.orderList(obj.getString("result")));
					if (adapter == null) {
						// The adapter is created only on the first successful reply. onResume uses
						// its existence to know that a first list has loaded.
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
					// The server's message is read from the Msg field of the nested info object.
					Tools.showInfo(OrderListJiaoCheActivity.this, obj
							.getJSONObject("info").getString("Msg"));
				}
				Tools.closeProgrtssDialog();
				break;
			case 2:
				// Reset before the reload so that its reply is handled as a list.
				id = 1;
				Tools.showInfo(this, obj.getString("result"));
				// Reloads with the current state filter, so the chosen filter survives a delete.
				sendHttp("OrderForm/OrderFormList_V1.ashx?SaleId=" + userId
						+ "&state=" + state + "&EID=" + EID, tag + "5");
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null until the first list reply succeeds, so this reload does not run
		// before then and the screen relies on the load sent from setViews. Later resumes, such as
		// returning from the detail screen, refresh the list with the current state.
		if (adapter != null) {
			id = 1;
			sendHttp("OrderForm/OrderFormList_V1.ashx?SaleID=" + userId
					+ "&State=" + state + "&EID=" + EID, tag + "6");
		}
	}
}
