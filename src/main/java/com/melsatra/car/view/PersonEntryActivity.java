/*
 * Form screen for entering a new sales person or editing an existing one. initData reads a title,
 * an optional Type and an optional Person from the launching intent; a Person prefills the fields,
 * and Type "personDetail" makes saving edit that Person and add its SaleID to the request. Level
 * and gender come from two drop-down popup lists that share one open/closed flag, and the birth
 * and join dates come from one date picker that timeId routes to a field. getData validates and
 * URL-encodes the values and sends an AddUser.ashx request through sendHttp; the reply is handled
 * in UpData.
 */
package com.melsatra.car.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Person;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonEntryActivity extends BaseActivity {
	
	@ViewInject(R.id.et_name)
	EditText etName;
	@ViewInject(R.id.linear_select_level)
	LinearLayout linearSelectLevel;
	@ViewInject(R.id.btn_staice)
	TextView btnState;
	@ViewInject(R.id.linear_select_gender)
	LinearLayout linearSelectGender;
	@ViewInject(R.id.btn_select_level)
	TextView btnLevelType;
	@ViewInject(R.id.btn_select_gender)
	TextView btnGenderType;
	@ViewInject(R.id.et_email)
	EditText etEmail;
	@ViewInject(R.id.et_phone)
	EditText etPhone;
	@ViewInject(R.id.et_school)
	EditText etSchool;
    @ViewInject(R.id.tv_birth)
	TextView mDateDisplay;
	@ViewInject(R.id.et_address)
	EditText etAddress;
	@ViewInject(R.id.textView_title)
	TextView tvTitle;
	@ViewInject(R.id.et_qq)
	EditText etQq;
	
	@ViewInject(R.id.et_sale_job)
	EditText etSaleJob;
	
	@ViewInject(R.id.tv_sale_join_time)
	TextView tvSaleJoinTime;
	
    @ViewInject(R.id.et_Wechat)
	EditText etWechat;
    @ViewInject(R.id.et_work)
	EditText etWork;
    private String title;
    private Intent intent;
    private Person person;
    
    /**
     * Selects how UpData reads a reply. Only 1 is handled, and getData sets it back to 1 just
     * before sending.
     */
    private int id;
    private String Type = "";
    
    @ViewInject(R.id.linear_person_sale_job)
    LinearLayout linearPersonLayout;
	/**
	 * True while neither popup is taken to be open. showType opens a list when it is true and
	 * dismisses when it is false, and both dismiss listeners reset it, so one flag serves both
	 * lists.
	 */
	private boolean isFirstArea = true;
	private String tag = "PersonEntryActivity";
	private static final String[] levelTypes = {"经理", "主管", "销售顾问"};
	private static final String[] genderTypes = { "男", "女" };
	private ListView lvLevelType;
	private ListView lvGenderType;
	private PopupWindow popupLevelWindow;
	private PopupWindow popupGenderWindow;
	/** 性别气泡布局 */
	private View popuwindowGenderView;
	/** 级别气泡布局 */
	private View popuwindowLevelView;
	
	/** ===============级别、性别变量 */
	private String level = "";
	
	private String gender = "";
	
	/**
	 * Level code sent as the Number parameter. It is empty until a level is picked or a Person is
	 * loaded, and getData refuses to save while it is empty.
	 */
	private String Number = "";
	
	/**
	 * Taken from the loaded Person and appended to the request only when Type is "personDetail".
	 */
	private String SaleID;
	
	private String level2="";

	@Override
	public int initView() {
		return R.layout.activity_person_entry;
	}

	@Override
	public void initData() {
		popuwindowLevelView = View.inflate(this, R.layout.item_popuwindow, null);
		popuwindowGenderView = View.inflate(this, R.layout.item_popuwindow2, null);
		intent = getIntent();
		title = intent.getStringExtra("title");
		Type = intent.getStringExtra("Type");
		
		// Null when adding a new person; the form then starts empty and the level list opens
		// without restriction.
		person = (Person) intent.getSerializableExtra("person");
		
		setviews();
	}

	private void setviews() {
		id = 1;
		// Focusable plus outside-touchable with a background drawable lets a tap outside the popup
		// dismiss it, which fires the dismiss listener set in setListener.
		popupLevelWindow = new PopupWindow(popuwindowLevelView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupLevelWindow.setFocusable(true);
		popupLevelWindow.setOutsideTouchable(true);
		popupLevelWindow.setBackgroundDrawable(new BitmapDrawable());
        
        popupGenderWindow = new PopupWindow(popuwindowGenderView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupGenderWindow.setFocusable(true);
        popupGenderWindow.setOutsideTouchable(true);
        popupGenderWindow.setBackgroundDrawable(new BitmapDrawable());

        lvGenderType = (ListView) popuwindowGenderView.findViewById(R.id.lv_gendler_popuwindow);
        lvGenderType.setAdapter(new ArrayAdapter<String>(this, R.layout.item_spinner2, genderTypes));        
		
		lvLevelType = (ListView) popuwindowLevelView.findViewById(R.id.lv_popuwindow);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner2, levelTypes);
		lvLevelType.setAdapter(adapter);
		 /* 获取当前的年、月、日 */
        Calendar c = Calendar.getInstance();
        // Today's date seeds the picker. updateDisplay writes nothing here, because timeId is
        // still 0 and matches neither TIME_JOIN nor TIME_BIRTH.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        /* 更新日期 */
        updateDisplay();
		
		tvTitle.setText(title);
		
		if(person!=null){
			
			SaleID = person.getSaleId();
			
			etName.setText(person.getSaleName()+"");
			btnGenderType.setText(person.getSaleSex());
			etPhone.setText(person.getSalePhone()+"");
			etWechat.setText(person.getSaleWeChat()+"");
			etQq.setText(person.getSaleQQ()+"");
			etEmail.setText(person.getSaleEmail()+"");
			etAddress.setText(person.getSaleAddress()+"");
			etSchool.setText(person.getSaleEducation()+"");
			mDateDisplay.setText(person.getSaleBirthday()+"");
			tvSaleJoinTime.setText(person.getSaleJoinTime()+"");
			etSaleJob.setText(person.getSaleJob()+"");
			
			// Number follows the stored level. A level that is empty or not one of levelTypes
			// takes the "销售顾问" code, as in the level list.
			level = person.getName();
			btnLevelType.setText(level+"");
			  
			 if(!TextUtils.isEmpty(level)&&level.equals("经理")){
				 Number = "1010";
           }
           else if(!TextUtils.isEmpty(level)&&level.equals("销售顾问")){
				 Number = "10101010";
           }
           else if(!TextUtils.isEmpty(level)&&level.equals("主管")){
				 Number = "101010";
           } 
           else{
				 Number = "10101010";
           }
           
           // Keeps the stored gender so saving without touching the gender list sends it
           // unchanged; a missing one stays empty.
           gender = person.getSaleSex() == null ? "" : person.getSaleSex();

		}
		
		
	}

	@Override
	public void setListener() {
		// Dismissing by any route resets the shared flag, so the next tap on either anchor opens
		// its list instead of trying to close it.
		popupGenderWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFirstArea = true;
			}
		});

		popupLevelWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isFirstArea = true;
			}
		});

		// 性别
		lvGenderType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

				// position indexes genderTypes directly because the adapter was built from the
				// same array, so row order and array order match.
				String selectedGender =  genderTypes[position];
				btnGenderType.setText(selectedGender);
				popupGenderWindow.dismiss();
				
				gender = selectedGender;
			}

		});

		lvLevelType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

				
				// Tapping the second row, "主管", shows that text and sets Number to "101010"; the
				// first row, "经理", gives "1010".
				String selectedLevel =  levelTypes[position];
				level = "";
				btnLevelType.setText(selectedLevel);
                 level = selectedLevel;
                 
                 if(level.equals("经理")){
                	 Number = "1010";
                 }
                 else if(level.equals("销售顾问")){
                	 Number = "10101010";
                 }
                 else if(level.equals("主管")){
                	 Number = "101010";
                 }
                 else{
                	 Number = "10101010";
                 }
				popupLevelWindow.dismiss();

			}

		});
		
	}

	@Override
	public void UpData(String data) {
       // A null reply is ignored, and a JSON parse error goes to ExceptionUtil without any message
       // to the user.
       if(data!=null){
			
			try {
				JSONObject obj = new JSONObject(data);
				String status = obj.getString("status");

				switch (id) {
				case 1:
					if (status.equals("success")) {
						// Edit mode returns the updated Person with RESULT_OK and finishes; a null
						// Type shows a confirmation whose button finishes; any other non-null Type
						// does nothing further on success.
						if(Type!=null){
							if(Type.equals("personDetail")){
								Tools.showInfo(this, obj.getString("result"));
								// person already holds the edited values that getData wrote into
								// it, so the caller receives the changes.
								intent.putExtra("person", person);
								setResult(RESULT_OK, intent);
						    	finish();
							}
						}
						else{
						  new AlertDialog.Builder(this).setTitle("提示").setMessage("用户添加成功！初始密码为000000").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create().show();}
					} else if (status.equals("error")) {
						Tools.showInfo(this, obj.getString("result"));
					}
					break;
				}
			} catch (JSONException e) {
				ExceptionUtil.handleException(e);
			}
		}
	}

	@OnClick({ R.id.linear_select_gender, R.id.btn_save, R.id.linear_select_level,
		R.id.iv_back,R.id.tv_birth,R.id.tv_sale_join_time})
	public void onclick(View view) {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.linear_select_gender:
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			showType("性别");
			break;
		case R.id.linear_select_level:
			// When editing, the level list opens only if the stored level is "经理"; otherwise the
			// message is shown and the break skips the popup. New entries always open it.
			if(person!=null){
				if(TextUtils.isEmpty(person.getName())||!person.getName().equals("经理")){
					Tools.showInfo(this, "不能修改级别");
					break;
				}
			}
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			showType("级别");
			break;
		case R.id.btn_save:
			getData();
			break;
		case R.id.tv_birth:
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// timeId tells the shared date listener and updateDisplay which text field receives
			// the picked date.
			timeId = TIME_BIRTH;
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.tv_sale_join_time:
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			timeId = TIME_JOIN;
            showDialog(DATE_DIALOG_ID);
			
			break;
		}
	}

	private void showType(String type) {
		try {
			// Each opening sizes the popups to the measured widths of their anchor rows so each
			// list lines up under its row.
			int widthGender = linearSelectGender.getMeasuredWidth();
			int widthLevel = linearSelectLevel.getMeasuredWidth();
            popupLevelWindow.setWidth(widthLevel);
			popupGenderWindow.setWidth(widthGender);
			if (!isFirstArea) {
				if (type.equals("级别"))
					popupLevelWindow.dismiss();
				else if (type.equals("性别"))
					popupGenderWindow.dismiss();
				isFirstArea = true;
			} else {
				if (type.equals("级别"))
					popupLevelWindow.showAsDropDown(linearSelectLevel, 0, 0);
					else if (type.equals("性别"))
					popupGenderWindow.showAsDropDown(linearSelectGender, 0, 0);
				isFirstArea = false;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}

	}   
	
	private void getData() {
		
		// A separate copy keeps the URL-encoded value out of gender, which edit mode stores on the
		// Person unencoded.
		String genderParam = gender;
		id = 2;
		String SaleBirthday = mDateDisplay.getText().toString();
		
		String name = etName.getText().toString();
		String email = etEmail.getText().toString();
		String phone = etPhone.getText().toString();
		String school = etSchool.getText().toString();
		String address = etAddress.getText().toString();
		String wechat = etWechat.getText().toString();
		String qq = etQq.getText().toString();
		String SaleJoinTime = tvSaleJoinTime.getText().toString();
		String SaleJob = etSaleJob.getText().toString();

		// Checks run in this order and the first failure shows its message and sends nothing.
		// Email, school, address, QQ, WeChat, job and dates are optional.
		if (TextUtils.isEmpty(name)) {
			Tools.showInfo(this, "请输入姓名");
		}else if (TextUtils.isEmpty(Number)) {
			Tools.showInfo(this, "请选择级别");
		} else if (TextUtils.isEmpty(phone)) {
			Tools.showInfo(this, "请输入手机号");
		} else if (!Tools.isChinaPhoneLegal(phone)) {
			Tools.showInfo(this, "请输入正确的手机号");
		} else {
			// 判断修改或新建
			if(Type!=null&&Type.equals("personDetail")){
				person.setSaleName(name);
	  			person.setSaleAddress(address);
	  			person.setSaleBirthday(SaleBirthday);
	  			person.setSaleEducation(school);
	  			person.setSaleEmail(email);
	  			person.setSalePhone(phone);
	  			person.setSaleQQ(qq);
	  			person.setSaleSex(gender);
	  			person.setSaleWeChat(wechat);
	  			person.setName(level);
				person.setSaleJoinTime(SaleJoinTime);
				person.setSaleJob(SaleJob);

			}
			try {

				if(SaleJob!=null){
					SaleJob = URLEncoder.encode(SaleJob, "UTF-8");
				}
				// A join-time text equal to "入职时间" is sent as an empty value.
				if(SaleJoinTime.equals("入职时间")){
					SaleJoinTime = "";
				}
				if(!SaleJoinTime.equals("")){
					SaleJoinTime = URLEncoder.encode(SaleJoinTime, "UTF-8");
				}

				if(! SaleBirthday.equals("")){
					SaleBirthday = URLEncoder.encode(SaleBirthday, "UTF-8");
				}

				if(SaleBirthday.equals("入职时间")){
					SaleBirthday = "";
				}
				// Name, phone, WeChat and QQ are always encoded; address, school, gender and email
				// are encoded only when non-empty.
				name = URLEncoder.encode(name, "UTF-8");

				if(!address.equals("")){
					address = URLEncoder.encode(address, "UTF-8");
				}
				if (!school.equals("")) {
					school = URLEncoder.encode(school, "UTF-8");
				}

				if (!genderParam.equals("")) {
					genderParam = URLEncoder.encode(gender, "UTF-8");
				}

				if (!email.equals("")) {
					email = URLEncoder.encode(email, "UTF-8");
				}

				phone = URLEncoder.encode(phone, "UTF-8");
				wechat = URLEncoder.encode(wechat, "UTF-8");
				qq = URLEncoder.encode(qq, "UTF-8");
				
				// Setting id back to 1 here makes UpData treat the reply as the result of this
				// save.
				id = 1;
				
				StringBuilder personurl = new StringBuilder();
				// Number is appended without encoding. SaleID is added only for edits, so its
				// presence in the request separates an update from a new entry.
				personurl.append("AddUser.ashx?SaleName=" + name + "&Number=" + Number + "&SaleSex="+genderParam
						+"&SaleEmail="+email+"&SalePhone="+phone+"&SaleEducation="+school+"&SaleBirthday="+SaleBirthday+"&SaleAddress="+address+
						"&QQ="+qq+"&WeChat="+wechat+"&SaleJob="+SaleJob+"&SaleJoinTime="+SaleJoinTime+"&EID="+EID);
				if(Type!=null&&Type.equals("personDetail")){
					personurl.append("&SaleID="+SaleID);
				}
				String uri = personurl.toString();
				sendHttp(uri, tag);
			}catch (Exception e) {
				e.printStackTrace();
			}
		   
		}
	}
	//以下为日期选择框
	
	private int  timeId;
	
	 
	 
	/** 日期选择框标识符 */
	static final int DATE_DIALOG_ID = 0;   
   
	/** 显示的年、月、日 */
	private int mYear;
	/*月*/
	private int mMonth;
	/*日*/
	private int mDay;
	
	/*入职时间*/
	private final static int TIME_JOIN = 1;
	/*生日*/
	private final static int TIME_BIRTH = 2;
	
	/**
	 * One builder is reused for every date text; updateDisplay clears it before each use.
	 */
	private StringBuilder builder = new StringBuilder();
	
	/* 显示日期选择框 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs call this only the first time DATE_DIALOG_ID is shown, and later
		// showDialog calls reuse that same picker for both date fields.
		Dialog dialog = null; 
		    switch (id) {
		    case DATE_DIALOG_ID:
		        dialog =new DatePickerDialog (
		        this,
		        mDateSetListener,
		        mYear, mMonth, mDay); 
		     break;
				}
		    return dialog;
			}
	
	 /* 日期选择框事件处理 */
	private OnDateSetListener mDateSetListener = new OnDateSetListener() {
	    // Stores the picked date in the shared fields and writes it only to the text field chosen
	    // by the timeId set at the last tap.
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	        int dayOfMonth) {
	    	mYear =year;
	    	mMonth =monthOfYear;
	    	mDay =dayOfMonth;
	    	updateDisplay();
	      }
	    };  
	    
    String dataYear = "年";
    
    String dataMonth = "月";

    String dataDay = "日";
	    
	 /* 更新日期显示 */
	private void updateDisplay() {
	   // The month is stored zero-based, so mMonth 0 and mDay 5 produce text ending in "1月5日".
	   builder.delete(0,builder.length());
	   builder.append(mYear)
	  .append(dataYear)
	  .append(mMonth + 1)     /* 月份从0开始 */
	  .append(dataMonth)
	  .append(mDay)
	  .append(dataDay);
		    	
		    if (timeId == TIME_JOIN) {			
		    	tvSaleJoinTime.setText(builder);
			}else if (timeId == TIME_BIRTH) {
				mDateDisplay.setText(builder);
		}
		    }
	
}
