/*
 * Lists staff records for the current EID, filtered by one of four tabs or by a search text, and
 * lets a user whose stored userType is 经理 delete a record from a long-press menu. Every request
 * goes through sendHttp with its own tag. The field id decides how UpData reads the JSON reply: 1
 * means a list to show, and 2 means a delete result, which is followed by reloading the full list.
 * Tapping an item opens PersonDetailsActivity with the selected Person, and the add button opens
 * PersonEntryActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.PersonListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Person;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInformationActivity extends BaseActivity{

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
	@ViewInject(R.id.layout_tab)
	LinearLayout layout_tab;
	@ViewInject(R.id.lv_person_information)
	ListView lvPersonInformation;
	@ViewInject(R.id.tv_empty)
	TextView  tvEmpty;
	@ViewInject(R.id.iv_add)
	LinearLayout linear_add;
	@ViewInject(R.id.et_person_search)
	EditText etSearch;
	@ViewInject(R.id.iv_person_search)
	ImageView ivSearch;
	/**
	 * Mode for the next reply in UpData: 1 for a list and 2 for a delete. It must be set before
	 * sendHttp is called.
	 */
	private int id=1;
	private String Number;
	/**
	 * Stays null until the first successful list reply. clear() is only reached when adapter is
	 * non-null, and adapter is assigned right after this list.
	 */
	private List<Person> persons;
	private PersonListAdapter adapter;
	/**
	 * Order matters: index 0 is delete and index 1 is details, matching the which values in the
	 * long-press dialog.
	 */
	private String[] items={"删除","详情"};
	private String userType;
	private String tag="PersonInformationActivity";
	@Override
	public int initView() {
		return R.layout.activity_person_infomation; 
	}

	@Override
	public void initData() {
		linear_add.setVisibility(View.VISIBLE);
		userType=SharedPreferencesUtils.getString(this, "userType","");
		title.setText("人员信息");
		lvPersonInformation.setEmptyView(tvEmpty);
		setTabSelected(btnTab001);
		sendHttp("UserList.ashx?EID="+EID,tag+"1");
	}

	@Override
	public void setListener() {
		lvPersonInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(PersonInformationActivity.this,PersonDetailsActivity.class);
				// The position indexes persons directly, so persons must hold the same items, in
				// the same order, as the adapter shows.
				intent.putExtra("person", (Serializable)persons.get(position));
				startActivity(intent);
			}
		});
		// userType defaults to empty in initData, so any other or missing value leaves long press
		// without a handler.
		if (userType.equals("经理")) {
			lvPersonInformation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int posi, long id) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PersonInformationActivity.this);
			        builder.setItems(items,new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								String  SaleId=persons.get(posi).getSaleId();
								// Switches to delete mode so that UpData shows the result and
								// reloads the list instead of parsing a person list.
								PersonInformationActivity.this.id=2;
								sendHttp("DeleteUser.ashx?ids="+SaleId+"&EID="+EID,tag+"2");
								break;
							case 1:
								Intent intent=new Intent(PersonInformationActivity.this,PersonDetailsActivity.class);
								intent.putExtra("person", (Serializable)persons.get(posi));
								startActivity(intent);
							    break;
							}
						}
					}).create().show();
					// Returning true consumes the long press, so the ordinary item click does not
					// also fire.
					return true;
				}
			});
		}
	}
	
	@OnClick({R.id.btnTab001,R.id.btnTab002,R.id.btnTab003,R.id.btnTab004,R.id.iv_back,R.id.iv_add,R.id.iv_person_search})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnTab001:
			setTabSelected(btnTab001);
			// Each tab sends the same list request with a different Number filter, and the first
			// tab sends none. personSearch later reads which tab is selected to reuse the same
			// filter.
			sendHttp("UserList.ashx?EID="+EID,tag+"3");
			break;
		case R.id.btnTab002:
			setTabSelected(btnTab002);
			sendHttp("UserList.ashx?Number=1010&EID="+EID,tag+"4");
			break;
		case R.id.btnTab003:
			setTabSelected(btnTab003);
			sendHttp("UserList.ashx?Number=101010&EID="+EID,tag+"5");
			break;
		case R.id.btnTab004:
			setTabSelected(btnTab004);
			sendHttp("UserList.ashx?Number=10101010&EID="+EID,tag+"6");
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_person_search:
			personSearch();
			break;
		case R.id.iv_add:
			Intent intent=new Intent(this,PersonEntryActivity.class);
			intent.putExtra("title", "人员信息录入");
			intent.putExtra("personType","person");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Searches within the current tab by pairing the selected tab's Number with the URL-encoded
	 * search text. An empty search sends Search= with the tab's filter.
	 */
	private void personSearch() {
		try{
			id=1;
			if (btnTab002.isSelected()) {
				Number="1010";
			}else if (btnTab003.isSelected()){
				Number="101010";
			}else if (btnTab004.isSelected()) {
				Number="10101010";
			}else if (btnTab001.isSelected()) {
				Number="";
			}
			// UpData closes this dialog on every list reply, on an empty reply and on a JSON
			// error.
			Tools.showProgrtssDialog(this,"正在努力加载数据...");
			// UTF-8 is always supported by Java, so the catch below is not expected to run.
			String search =URLEncoder.encode(etSearch.getText().toString(),"UTF-8");
			sendHttp("UserList.ashx?Number="+Number+"&Search="+search+"&EID="+EID,tag+"7");
			
		} catch (UnsupportedEncodingException e) {
			ExceptionUtil.handleException(e);
		}
	}
	
	@Override
	public void UpData(String json) {
		try {
			// An empty reply is treated as no results: a message is shown and any list already
			// displayed is emptied.
			if (!json.equals("")) {
				JSONObject obj=new JSONObject(json);
				String status=obj.getString("status");
				switch (id) {
				case 1:
					if (status.equals("success")) {
						persons=Parser.personParse(obj.getString("result"));
						// A new adapter is built on every successful list reply instead of
						// updating the old one.
						adapter=new PersonListAdapter(this, persons);
						lvPersonInformation.setAdapter(adapter);
					}else if (status.equals("error")){
						Tools.showInfo(this, obj.getString("result"));
						if(adapter!=null){
							persons.clear();
							adapter.notifyDataSetChanged();
						}
					}
					Tools.closeProgrtssDialog();
					break;
				case 2:
					// Set back to list mode before the reload is sent, so that its reply refills
					// the list.
					id=1;
					Tools.showInfo(this, obj.getString("result"));
					sendHttp("UserList.ashx?EID="+EID,tag+"8");
					break;

				default:
					break;
				}
			}else{
				Tools.showInfo(this, "无此结果");
				Tools.closeProgrtssDialog();
				if(adapter!=null){
					persons.clear();
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply still closes the progress dialog.
			Tools.closeProgrtssDialog();
		}
	}
	
	/**
	 * 选中状态切换
	 */
	private void setTabSelected(Button btnSelected) {
		// The selected tab gets an indicator under its text that is half the screen width wide and
		// 3 dp tall; on a 1080 px wide screen it is 540 px wide. setBounds is required because
		// setCompoundDrawables draws using the drawable's own bounds.
		Drawable selectedDrawable = ResourceReader.readDrawable(this, R.drawable.shape_nav_indicator);
		int[] screenSize = DensityUtils.getScreenSize(this);
		int screenWidth = screenSize[0];
		selectedDrawable.setBounds(0, 0, screenWidth / 2, DensityUtils.dipTopx(this, 3));
		btnSelected.setSelected(true);
		btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
		int size = layout_tab.getChildCount();
		// Every other child of layout_tab is deselected and loses its indicator. The cast assumes
		// every child is a Button.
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
		// Skipped on the first resume because adapter stays null until the first list reply
		// arrives. On later returns, such as from the entry or details screens, the full list is
		// reloaded and the first tab is selected again.
		if (adapter!=null) {
			id=1;
			sendHttp("UserList.ashx?EID="+EID,tag+"9");
			adapter.notifyDataSetChanged();
			setTabSelected(btnTab001);
		}
	}
}
