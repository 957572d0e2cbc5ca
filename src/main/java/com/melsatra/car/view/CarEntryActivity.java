/*
 * Collects a new car's details and submits them. initData builds the car-series drop-down popup
 * and requests the category list with CN=101. The first reply fills the popup, and every later
 * reply is read as the save result, tracked by the id field. Picking a series stores
 * selectedCarTitle. The save button checks the fields in a fixed order, URL-encodes them into an
 * AddCar.ashx query and sends it. A success reply shows the server message and closes the screen;
 * an error reply shows the message and leaves the form open for another try.
 */
package com.melsatra.car.view;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆录入
 * 
 */
public class CarEntryActivity extends BaseActivity {
	@ViewInject(R.id.textView_title)
	TextView title;
	@ViewInject(R.id.linear_select_car_style)
	LinearLayout linearSelectCarStyle;
	@ViewInject(R.id.et_carid)
	EditText etId;
	@ViewInject(R.id.et_carname)
	EditText etName;
	@ViewInject(R.id.et_carstrutctrue)
	EditText etStrutctrue;
	@ViewInject(R.id.et_carmotor)
	EditText etMotor;
	@ViewInject(R.id.et_carcolor)
	EditText etColor;
	@ViewInject(R.id.et_cargeadbox)
	EditText etGeadbox;
	@ViewInject(R.id.et_carprice)
	EditText etPrice;
	@ViewInject(R.id.btn_select_car_style)
	TextView btnCarType;
	@ViewInject(R.id.et_car_stock)
	EditText etStock;

	/**
	 * Filled from the category reply; the popup's adapter is backed by this list, so a click
	 * position indexes into it directly.
	 */
	private List<String> CarTitle = new ArrayList<String>();
	private ListView lvCarType;
	private PopupWindow popupWindow;
	private View popuwindowView;
	/**
	 * Reply state: 1 while waiting for the category list, then 2 for all save results.
	 */
	private int id = 1;
	/**
	 * True while the popup is hidden; showCarType uses it to decide between showing and
	 * dismissing.
	 */
	private boolean isFirstArea = true;
	private String tag = "CarEntryActivity";
	private String selectedCarTitle;

	@Override
	public int initView() {
		return R.layout.activity_car_entry;
	}

	@Override
	public void initData() {
		// Must be inflated before setViews, which looks up the list inside this view.
		popuwindowView = View.inflate(this, R.layout.item_popuwindow, null);
		ViewUtils.inject(this);
		setViews();
		title.setText("车辆信息录入");
		sendHttp("Category/GetChildCategory.ashx?CN=" + 101 + "&EID=" + EID, tag + 1);
	}

	/**
	 * Creates lvCarType and popupWindow, so setListener can only run after this; otherwise it
	 * dereferences null.
	 */
	private void setViews() {
		etPrice.setInputType(InputType.TYPE_CLASS_PHONE);
		etId.setInputType(InputType.TYPE_CLASS_NUMBER);
		etStock.setInputType(InputType.TYPE_CLASS_NUMBER);
		lvCarType = (ListView) popuwindowView.findViewById(R.id.lv_popuwindow);
		popupWindow = new PopupWindow(popuwindowView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss a focusable
		// PopupWindow.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void setListener() {
		// 类型选择
		lvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the chosen series on the button and stores it for validation and the save
				// query.
				btnCarType.setText(CarTitle.get(position));
				selectedCarTitle = CarTitle.get(position);
				popupWindow.dismiss();
				isFirstArea = true;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// An outside touch dismisses the popup without going through showCarType, so the
				// flag is reset here too.
				isFirstArea = true;
			}
		});
	}

	@Override
	public void UpData(String json) {
		switch (id) {
		case 1:
			// Switched before parsing, so a malformed category reply still moves later replies to
			// addCarInfo.
			id = 2;
			setCarTitle(json);
			break;
		case 2:
			addCarInfo(json);
			break;

		default:
			break;
		}
	}

	// 车系查询
	private void setCarTitle(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray ary = jsonObject.getJSONArray("result");
			for (int i = 0; i < ary.length(); i++) {

				// A missing "CategoryName" throws JSONException; the titles added before that
				// point stay in the list.
				CarTitle.add(ary.getJSONObject(i).getString("CategoryName")
						.toString());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.item_spinner2, CarTitle);
			lvCarType.setAdapter(adapter);
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);
		}
	}

	// 添加车辆信息
	private void addCarInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				String result = jsonObject.getString("result");
				Tools.showInfo(this, result);
				finish();
			} else if (status.equals("error")) {
				String result = jsonObject.getString("result");
				Tools.showInfo(this, result);
			}
		} catch (JSONException e) {
			ExceptionUtil.handleException(e);
		}
	}

	@OnClick({ R.id.linear_select_car_style, R.id.btn_save, R.id.iv_back })
	public void onclick(View view) {

		switch (view.getId()) {
		case R.id.linear_select_car_style:
			showCarType();
			break;
		case R.id.btn_save:
			getData();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	// 选择车系
	private void showCarType() {
		try {
			// Makes the drop-down as wide as the selection row. This is 0 if the row has not been
			// measured yet.
			int widthLevel = linearSelectCarStyle.getMeasuredWidth();
			popupWindow.setWidth(widthLevel);
			if (!isFirstArea) {
				popupWindow.dismiss();
				isFirstArea = true;
			} else {
				popupWindow.showAsDropDown(btnCarType, 0, 0);
				isFirstArea = false;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	private void getData() {
		String name = etName.getText().toString();
		String id = etId.getText().toString();
		String color = etColor.getText().toString();
		String geadbox = etGeadbox.getText().toString();
		String strutctrue = etStrutctrue.getText().toString();
		String motor = etMotor.getText().toString();
		String price = etPrice.getText().toString();
		String stock = etStock.getText().toString();

		// Only the first empty field is reported. Stock is not checked, so it may be sent as an
		// empty value.
		if (id.equals("")) {
			Tools.showInfo(this, "请输入编号	");
		} else if (selectedCarTitle == null) {
			Tools.showInfo(this, "请选择车系");
		} else if (name.equals("")) {
			Tools.showInfo(this, "请输入名称");
		} else if (color.equals("")) {
			Tools.showInfo(this, "请输入车身颜色");
		} else if (geadbox.equals("")) {
			Tools.showInfo(this, "请输入变速箱");
		} else if (strutctrue.equals("")) {
			Tools.showInfo(this, "请输入车身结构");
		} else if (motor.equals("")) {
			Tools.showInfo(this, "请输入发动机（排量）");
		} else if (price.equals("")) {
			Tools.showInfo(this, "请输入价格");
		} else {
			try {
				// Typed fields are URL-encoded as UTF-8 so spaces, '&', '#', '+' and Chinese text
				// survive inside the query string.
				id = URLEncoder.encode(id, "UTF-8");
				price = URLEncoder.encode(price, "UTF-8");
				stock = URLEncoder.encode(stock, "UTF-8");
				name = URLEncoder.encode(name, "UTF-8");
				// 编码到局部变量，避免再次保存时重复编码
				String encodedTitle = URLEncoder.encode(selectedCarTitle, "UTF-8");
				color = URLEncoder.encode(color, "UTF-8");
				geadbox = URLEncoder.encode(geadbox, "UTF-8");
				strutctrue = URLEncoder.encode(strutctrue, "UTF-8");
				motor = URLEncoder.encode(motor, "UTF-8");

				// EID comes from the base class and is appended without encoding.
				String url = "AddCar.ashx?CarCode=" + id + "&CarTitle="
						+ encodedTitle + "&CarName=" + name + "&CarColor=" + color
						+ "&CarGeadBox=" + geadbox + "&CarStrutctrue="
						+ strutctrue + "&CarMotor=" + motor + "&CarPrice="
						+ price + "&CarStock=" + stock + "&EID=" + EID;
				// The tag becomes "CarEntryActivity2"; UpData routes the reply by the id field,
				// which is already 2 once the categories have arrived.
				sendHttp(url, tag + 2);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}

		}
	}
}
