/*
 * Lists a salesperson's customers from CustomerList.ashx, using the SaleId kept in
 * SharedPreferences and the current EID. Four tabs filter by State, and a search box filters
 * within the current tab. A tap opens CustomerDetailsActivity, a long press offers delete or
 * details, and the add button opens CustomerEntryActivity. The state field carries the active
 * filter into searches and post-delete reloads, and id tells UpData whether a reply is a list or a
 * delete result. setTabSelected keeps the highlighted tab in step with state.
 */
package com.melsatra.car.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CustomerListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.DensityUtils;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.ResourceReader;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCustomerInformationActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_customer_information)
	ListView lvCustomerInformation;
	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;
	@ViewInject(R.id.et_customer_search)
	EditText etCustomerSearch;
	
	@ViewInject(R.id.layout_tab)
	LinearLayout layout_tab;
	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.btnTab001)
	Button btnTab001;
	@ViewInject(R.id.btnTab002)
	Button btnTab002;
	@ViewInject(R.id.btnTab003)
	Button btnTab003;
	@ViewInject(R.id.btnTab004)
	Button btnTab004;

	private List<Customer> customers = new ArrayList<Customer>();
	private CustomerListAdapter adapter ;
	
	private String[] items = {"删除","详情"};
	/**
	 * Empty means no filter, and the tabs set "1", "2" or "3". Searches and post-delete reloads
	 * reuse it and send it even when it is empty, which gives an empty State parameter.
	 */
	private String state = "";
	
	private String userId;
	/**
	 * 1 means the next reply is a customer list and 2 that it is a delete result; only the delete
	 * action sets 2.
	 */
	private int id =1;
	private String tag = UserCustomerInformationActivity.class.getSimpleName();
	
	
	@Override
	public int initView() {
		return R.layout.activity_customer_infomation;
	}
	@Override
	public void initData() {
		// A missing key gives an empty SaleID in every request.
		userId = SharedPreferencesUtils.getString(this, "SaleId", "");
		setviews();
		btnTab001.setText("全部");
		btnTab002.setText("已购车");
		btnTab003.setText("潜在客户");
		btnTab004.setText("失败");
		// Highlighting the first tab matches the unfiltered request below.
		setTabSelected(btnTab001);
		sendHttp("CustomerList.ashx?SaleID="+userId+"&EID="+EID, tag+1);
	}
	@Override
	public void setListener() {
		lvCustomerInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent(UserCustomerInformationActivity.this, CustomerDetailsActivity.class);
				intent.putExtra("customer", (Serializable)customers.get(position));
				startActivity(intent);
			}
		});
		lvCustomerInformation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long rowId) {
				final int posi = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(UserCustomerInformationActivity.this);
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case 0:
							id = 2;
							String custId = customers.get(posi).getCustId();
							sendHttp("DeleteCustomer.ashx?ids="+custId+"&EID="+EID,tag+2);
							break;
						case 1: //详情查看
							Intent intent = new Intent(UserCustomerInformationActivity.this, CustomerDetailsActivity.class);
							intent.putExtra("customer", (Serializable)customers.get(posi));
							startActivity(intent);
							break;
						}
					}
				}).create().show();
				// Returning true consumes the long press, so the item click listener does not also
				// open details.
				return true;
			}
		});
		
	}
	private void setviews() {
		title.setText("客户信息");
		// The list view shows tvEmpty whenever the adapter has no rows, including after an error
		// clears the list.
		lvCustomerInformation.setEmptyView(tvEmpty);
	}
	@OnClick({R.id.btnTab001,R.id.btnTab002,R.id.btnTab003,R.id.btnTab004,R.id.iv_back,R.id.iv_customer_search,R.id.iv_add})
	public void onClick(View v){
		switch (v.getId()) {
		//全部
		case R.id.btnTab001:
			// This tab omits State entirely, while a search with no filter sends it empty.
			state = "";
			setTabSelected(btnTab001);
			sendHttp("CustomerList.ashx?SaleID="+userId+"&EID="+EID, tag+3);
			break;
		//已购车
		case R.id.btnTab002:
			state = "1";
			setTabSelected(btnTab002);
			sendHttp("CustomerList.ashx?SaleID="+userId+"&State="+state+"&EID="+EID, tag+4);
			break;
		//潜在客户
		case R.id.btnTab003:
			state = "2";
			setTabSelected(btnTab003);
			sendHttp("CustomerList.ashx?SaleID="+userId+"&State="+state+"&EID="+EID, tag+5);
			break;
		//失败
		case R.id.btnTab004:
			state = "3";
			setTabSelected(btnTab004);
			sendHttp("CustomerList.ashx?SaleID="+userId+"&State="+state+"&EID="+EID, tag+6);
			break;
		//查询客户
		case R.id.iv_customer_search:
			searchCustomer();
			break;
		//返回
		case R.id.iv_back:
			finish();
			break;
		//录入客户
		case R.id.iv_add:
			Intent intent = new Intent(this,CustomerEntryActivity.class);
			startActivity(intent);
			break;
		}
	}
	private void searchCustomer() {
		try {
			// The query text is URL-encoded as UTF-8 so spaces and non-ASCII names survive in the
			// query string; the current state goes with it, so a search stays within the selected
			// tab.
			String search = URLEncoder.encode(etCustomerSearch.getText().toString(), "UTF-8");
			sendHttp("CustomerList.ashx?SaleID="+userId+"&State="+state+"&search="+search+"&EID="+EID, tag+7);
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this branch is not expected; if it is taken, no
			// request is sent.
			e.printStackTrace();
		}
	}
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj;
			obj = new JSONObject(json);
			String status = obj.getString("status");
			// Replies are read by id, not by the tag that sent them, so a list reply from a tab,
			// search or reload replaces the rows the same way.
			switch (id) {
			case 1:
				if(status.equals("success")){
					customers = Parser.CustomerParse(obj.getString("result"));
					adapter = new CustomerListAdapter(UserCustomerInformationActivity.this, customers, 1);
					lvCustomerInformation.setAdapter(adapter);
				}else if(status.equals("error")){
					Tools.showInfo(UserCustomerInformationActivity.this, obj.getString("result"));
					//将原有Adapter数据清空
					if(adapter!=null){
						// Clears the list the current adapter was built with, so an error leaves
						// the list empty and tvEmpty visible instead of stale rows.
						customers.clear();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				id=1;
				// The reload after a delete keeps the highlighted tab's State, but sends no search.
				sendHttp("CustomerList.ashx?SaleID="+userId+"&State="+state+"&EID="+EID, tag+8);
				Tools.showInfo(UserCustomerInformationActivity.this, obj.getString("result"));
				break;
			}
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);
		}
		Tools.closeProgrtssDialog();
	}
	
	private void setTabSelected(Button btnSelected) {
		// Builds an indicator bar half the screen wide and 3 dp tall; on a screen 1080 px wide it
		// is 540 px.
		Drawable selected_nav = ResourceReader.readDrawable(this, R.drawable.shape_nav_indicator);
		int screenWidth = DensityUtils.getScreenSize(this)[0];
		int width = screenWidth / 2;
		selected_nav.setBounds(0, 0, width, DensityUtils.dipTopx(this, 3));
		btnSelected.setSelected(true);
		// setCompoundDrawables uses the bounds set above as given, and the bar is placed below the
		// button text.
		btnSelected.setCompoundDrawables(null, null, null, selected_nav);
		int size = layout_tab.getChildCount();
		// Each other child of layout_tab is unselected and loses its bar; each child is cast to
		// Button, so the layout must hold only buttons.
		for (int i = 0; i < size; i++) {
			if (btnSelected.getId() != layout_tab.getChildAt(i).getId()) {
				layout_tab.getChildAt(i).setSelected(false);
				((Button) layout_tab.getChildAt(i)).setCompoundDrawables(null, null, null, null);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// adapter exists only after a successful list reply, so on a first start the list comes
		// from the request in initData rather than from this one.
		if(adapter!=null){
			sendHttp("CustomerList.ashx?SaleID="+userId+"&EID="+EID, tag+9);
			adapter.notifyDataSetChanged();
			// The reload above is unfiltered, so the first tab is highlighted and state cleared to
			// match it.
			setTabSelected(btnTab001);
			state = "";
		}
	}
}
