/*
 * Lets a salesperson search companies by name and ask to join one. search sends the URL-encoded
 * query, and the reply fills the list with a new adapter. Tapping a row shows a confirm dialog
 * whose positive button sends the stored SaleId with that row's EID. UpData routes replies by id:
 * 1 handles a search reply, then id becomes 2 so the next reply is read as a join result. search
 * resets id to 1 before each query.
 */
package com.melsatra.car.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CompanyListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.CustomDialog;
import com.melsatra.car.entity.EnterpriseCompany;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JoinCompanyActivity extends BaseActivity{
	@ViewInject(R.id.iv_left)ImageView ivLeft;
	@ViewInject(R.id.textView_title)TextView tvTitle;
	@ViewInject(R.id.et_search_company)EditText etSearchCompany;
	@ViewInject(R.id.lv_company)ListView lvComPany;
	@ViewInject(R.id.tv_empty)TextView tvEmpty;
	/**
	 * Replaced wholesale on each search; the row-click handler reads whichever list is current, so
	 * positions match the adapter built from it.
	 */
	List<EnterpriseCompany>companyList=new ArrayList<EnterpriseCompany>();
	private int id=1;//网络请求标识
	private String SaleID;
	private String tag = JoinCompanyActivity.class.getSimpleName();
	@Override
	public int initView() {
		return R.layout.activity_join_company;
	}

	@Override
	public void initData() {
		ivLeft.setImageResource(R.drawable.back);
		tvTitle.setText("加入企业");
		lvComPany.setEmptyView(tvEmpty);
		// Read once from preferences; it is empty if nothing was saved under "SaleId".
		SaleID =SharedPreferencesUtils.getString(JoinCompanyActivity.this, "SaleId", "");
	}

	@Override
	public void setListener() {
		lvComPany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(JoinCompanyActivity.this);
				customBuilder.setTitle("提示").setMessage("确定加入该公司？").setPositiveButton("加入", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is final so the dialog callback can still read it after
						// onItemClick returns.
						sendHttp("Sale/AddEnterprice.ashx?SaleID="+SaleID+"&EID="+companyList.get(position).getEID(), tag+"1");
					
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}	
				}).create().show();
				
			}
		});
	}
	@OnClick({R.id.iv_back,R.id.iv_search})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			search();
			break;
		}
	}
	private void search() {
		String searchCompany=etSearchCompany.getText().toString();
		// An empty query is rejected locally, and id is left as it is.
		if(TextUtils.isEmpty(searchCompany)){
			showInfo("请输入要查询的公司");
		}else{
			id=1;
			try {
				sendHttp("SearchEnterprise.ashx?EN="+URLEncoder.encode(searchCompany, "UTF-8"), tag+"2");
			} catch (UnsupportedEncodingException e) {
				ExceptionUtil.handleException(e);
			}
		}
	}
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj=new JSONObject(json);
			boolean status=obj.getBoolean("status");
			// Both the search and join replies carry a boolean status and an info.Msg text.
			switch (id) {
			case 1:
				if(status){
					companyList=Parser.EnterpriseCompanys(obj.getString("result"));
					CompanyListAdapter companyListAdapter=new CompanyListAdapter(JoinCompanyActivity.this, companyList);
					lvComPany.setAdapter(companyListAdapter);
				}else{
					showInfo(obj.getJSONObject("info").getString("Msg"));
				}
				// Set after any search reply, success or not, so the next reply is treated as a
				// join.
				id=2;
				break;
			case 2:
				// Either way, the server's message is shown.
				if(status){
					showInfo(obj.getJSONObject("info").getString("Msg"));
				}else{
					showInfo(obj.getJSONObject("info").getString("Msg"));
				}
				break;
			}
			
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}
}
