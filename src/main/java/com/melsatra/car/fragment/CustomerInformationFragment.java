/*
 * Customer list screen with four state tabs, a search box, an add button, tap for details and
 * long-press for delete or details. Every request goes through sendHttp with a path and a tag, and
 * replies come back in UpData as JSON with "status" and "result". The id field tells UpData how to
 * read the next reply: 1 for a customer list, 2 for a delete result. After a delete, UpData sets
 * id back to 1 and reloads. The state field holds the selected tab's State value and is shared by
 * tab clicks, search, the reload after a delete and onResume.
 */
package com.melsatra.car.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CustomerTrackListAdapter;
import com.melsatra.car.base.BaseFragment;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.DensityUtils;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.ResourceReader;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.melsatra.car.view.CustomerDetailsActivity;
import com.melsatra.car.view.CustomerEntryActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInformationFragment extends BaseFragment{
	@ViewInject(R.id.layout_tab)
	LinearLayout layout_tab;
	@ViewInject(R.id.btnTab001)
	Button btnTab001;
	@ViewInject(R.id.btnTab002)
	Button btnTab002;
	@ViewInject(R.id.btnTab003)
	Button btnTab003;
	@ViewInject(R.id.btnTab004)
	Button btnTab004;
	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;
	@ViewInject(R.id.lv_customer_information)
	ListView lvCustomerInformation;
	@ViewInject(R.id.et_customer_search)
	EditText etCustomerSearch;
	@ViewInject(R.id.iv_back)
	LinearLayout layoutback;
	@ViewInject(R.id.textView_title)
	TextView title;
	private CustomerTrackListAdapter adapter;
	/**
	 * The same list object backs the adapter; it is cleared and refilled in place, never
	 * reassigned, so notifyDataSetChanged sees the new rows.
	 */
	private List<Customer> customers = new ArrayList<Customer>();
	/**
	 * Long-press menu order matters: index 0 is delete and index 1 is details, matching the switch
	 * on which.
	 */
	private String[] items = new String[] { "删除", "详情" };
	/**
	 * Read from SharedPreferences key "SaleId"; when missing it is "", and requests then send an
	 * empty SaleID.
	 */
	private String SaleID;
	/**
	 * Tab 1 uses "2", tab 2 "1", tab 3 "3", and the all tab uses "". Search, post-delete reloads
	 * and onResume reloads then send "State=" with an empty value, whereas the all tab's own
	 * request leaves State out.
	 */
	private String state;
	/**
	 * 1 means the next reply is a list; 2 means it is a delete reply.
	 */
	private int id=1;// 区别请求
	/**
	 * A digit is appended per call site, so each request carries a distinct tag, from
	 * "CustomerInformationFragment1" to "...9".
	 */
	private String tag="CustomerInformationFragment";
	@Override
	public View initView(LayoutInflater inflater) {
		View view =inflater.inflate(R.layout.activity_customer_infomation, null);
		view.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void initData() {
		SaleID=SharedPreferencesUtils.getString(getActivity(),
				"SaleId", "");
		title.setText("客户信息");
		layoutback.setVisibility(View.GONE);
		// ListView shows tvEmpty while the adapter is null or empty, so it stays visible until the
		// first successful list arrives.
		lvCustomerInformation.setEmptyView(tvEmpty);
		setTabSelected(btnTab001);
		// The first load matches tab 1, the tab selected just above.
		state="2";
		sendHttp("CustomerList.ashx?State="+state+"&SaleID="+SaleID+"&EID="+EID, tag+"1");
	}

	@Override
	public void setListener() {
		lvCustomerInformation
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								CustomerDetailsActivity.class);
						// Position indexes customers directly, which holds because the adapter was
						// built over this same list.
						intent.putExtra("customer",
								(Serializable) customers.get(position));
						startActivity(intent);
					}
				});
		lvCustomerInformation
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
													View view, final int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setItems(items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										switch (which) {
											case 0: // 删除
												// Must be set before the request so that UpData
												// reads the reply as a delete result.
												CustomerInformationFragment.this.id=2;
												// Only the one long-pressed customer's id is sent in
												// ids.
												String custId = customers.get(position).getCustId();
												sendHttp("DeleteCustomer.ashx?ids=" + custId + "&EID="
														+ EID, tag+"2");
												break;
											case 1: // 详情
												Intent intent = new Intent(
														getActivity(),
														CustomerDetailsActivity.class);
												intent.putExtra("customer",
														(Serializable) customers.get(position));
												startActivity(intent);	
												break;

											default:
												break;
										}
									}
								}).create().show();
						// Returning true consumes the long press, so the item click listener does
						// not also open the details screen.
						return true;
					}
				});

	}

	@OnClick({R.id.btnTab001, R.id.btnTab002, R.id.btnTab003, R.id.btnTab004, R.id.iv_customer_search, R.id.iv_add})
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnTab001:
			state="2";
			setTabSelected(btnTab001);
			sendHttp("CustomerList.ashx?State="+state+"&SaleID="+SaleID+"&EID="+EID, tag+"5");
			break;
		case R.id.btnTab002:
			state="1";
			setTabSelected(btnTab002);
			sendHttp("CustomerList.ashx?State="+state+"&SaleID="+SaleID+"&EID="+EID, tag+"4");
			break;
		case R.id.btnTab003:
			state="3";
			setTabSelected(btnTab003);
			sendHttp("CustomerList.ashx?State="+state+"&SaleID="+SaleID+"&EID="+EID, tag+"6");
			break;
		case R.id.btnTab004: // 全部
			state="";
			setTabSelected(btnTab004);
			// The all tab omits State entirely, and state is left as "" for the later requests
			// that reuse it.
			sendHttp("CustomerList.ashx?SaleID="+SaleID+"&EID="+EID, tag+"3");
			break;
		case R.id.iv_customer_search: // 搜索
			searchCustomer();
			break;
		case R.id.iv_add: // 添加
			Intent intent = new Intent(getActivity(),
					CustomerEntryActivity.class);
			intent.putExtra("title", "客户信息录入");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void searchCustomer() {
		try {
			// The text is URL-encoded as UTF-8 before going into the query, so "a b" becomes
			// "a+b". UTF-8 is a required charset on every Java platform, so the catch is not
			// expected to run.
			String search=URLEncoder.encode(etCustomerSearch.getText().toString(), "UTF-8");
			// Search keeps the current tab's state, so on tab 2 it sends State=1 along with the
			// search text.
			sendHttp("CustomerList.ashx?SaleID="+SaleID+"&State="+state+"&search="+search+"&EID="+EID, tag+"7");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	} 
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj=new JSONObject(json);
			// A reply without "status" throws JSONException here; it is passed to ExceptionUtil
			// and the list is left as it was.
			String status=obj.getString("status");
			switch (id) {
			case 1:
				// The list is emptied before status is checked. An "error" reply therefore leaves
				// it empty, and after the notify below the empty view shows.
				if (customers.size()!=0) {
					customers.clear();
				}
				if (status.equals("success")) {
					customers.addAll(Parser
							.CustomerParse(obj.getString("result")));
					// The adapter is created on the first successful list only, and onResume
					// checks it to decide whether to reload.
					if (adapter == null) {
						adapter = new CustomerTrackListAdapter(getActivity(),
								customers);
						lvCustomerInformation.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if(status.equals("error")) {
					Tools.showInfo(getActivity(), obj.getString("result"));
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2: // 删除客户
				// Reset before reloading so the reload's response is read as a list. The reload
				// keeps the selected tab's State.
				id=1;
				sendHttp("CustomerList.ashx?State="+state+"&SaleID="+SaleID+"&EID="+EID, tag+"8");
				// The reload is only sent here; its reply comes back later through UpData with id
				// 1, after this message is shown.
				Tools.showInfo(getActivity(),  obj.getString("result"));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * Puts a bar 3dp tall and half the screen wide under the chosen button and clears the
	 * selection and bar on every other child of layout_tab. On a 1080px-wide screen, for example,
	 * the bar is 540px wide. Every child is cast to Button, so layout_tab must contain only
	 * Buttons.
	 */
	private void setTabSelected(Button btnSelected) {
		Drawable selectedDrawable = ResourceReader.readDrawable(
				getActivity(), R.drawable.shape_nav_indicator);
		// Element 0 of getScreenSize is used as the screen width.
		int screenWidth = DensityUtils.getScreenSize(getActivity())[0];
		int btnWidth = screenWidth / 2;
		selectedDrawable.setBounds(0, 0, btnWidth,
				DensityUtils.dipTopx(getActivity(), 3));
		btnSelected.setSelected(true);
		btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
		int size = layout_tab.getChildCount();
		for (int i = 0; i < size; i++) {
			// Children are matched by id, so each tab button needs a distinct id.
			if (btnSelected.getId() != layout_tab.getChildAt(i).getId()) {
				layout_tab.getChildAt(i).setSelected(false);
				((Button) layout_tab.getChildAt(i)).setCompoundDrawables(null,
						null, null, null);
			}

		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Until a list has loaded successfully, nothing is sent here. After that, each return to
		// this screen, for example from the add or details screen, reloads the current tab.
		if (adapter!=null) {
			sendHttp("CustomerList.ashx?State="+state+"&SaleID="+SaleID+"&EID="+EID, tag+"9");
		}
	}
}
