/*
 * Sales search screen: on start it loads the salesperson list and then the car list, chaining the
 * second request from the first reply, and fills name lists used to suggest matches while typing.
 * The user picks names and car models into a grid of conditions. Search maps the chosen names back
 * to server IDs and asks for either per-car or per-salesperson sales, then opens a detail screen
 * with the first result. The id field is a step counter shared by the request methods and UpData.
 * A DatePickerDialog fills the from or to button, chosen by dateId.
 */
package com.melsatra.car.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.SearchConditionsGvAdpter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.ClearEditText;
import com.melsatra.car.entity.Car;
import com.melsatra.car.entity.CarSalesList;
import com.melsatra.car.entity.Person;
import com.melsatra.car.entity.UserCarSalesList;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 此类描述的是 ：销量查询
 */
public class SalesVolumeActivity extends BaseActivity {
    /** 开始日期  */
    @ViewInject(R.id.btn_from_date)
    Button btnFromDate;
    /** 结束日期 */
    @ViewInject(R.id.btn_to_date)
    Button btnToDate;
    /**
     * Tells UpData which reply is next: 1 is the user list, 2 the car list, 3 a search. UpData
     * itself moves it from 1 to 2.
     */
    private int id = 1;
    /** 输入销售员姓名编辑框 */
    @ViewInject(R.id.select_customer_edit)
    ClearEditText mClearEditText;
    /** 输入车型编辑框 */
    @ViewInject(R.id.select_car_edit)
    ClearEditText etInputCar;
    String dataYear = "年";
    String dataMonth = "月";
    String dataDay = "日";
    // 当前年月日
    private int mYear;
    private int mMonth;
    private int mDay;
    static final int DATE_DIALOG_ID = 0;
    /**
     * Reused by updateDisplay, which empties it before each new date.
     */
    private StringBuilder builder = new StringBuilder();
    /** 显示姓名和车型 */
    @ViewInject(R.id.gv_search_conditions)
    GridView gvSearchConditions;
    /**
     * Every condition shown in the grid, in the order added. personNames and carNames hold the
     * same entries, split by kind.
     */
    private List<String> names = new ArrayList<String>();
    private List<String> personNames = new ArrayList<String>();
    private List<String> carNames = new ArrayList<String>();
    private boolean isFirstArea = true;
    /** 销售员或车型列表的弹窗 */
    private PopupWindow popupWindow;
    /** 销售员列表的布局 **/
    private View popuwindowView;
    /** 显示销售员姓名的列表 */
    private ListView lvPersonName;
    /**
     * Full lists from the server, used in searchData to turn chosen names into IDs.
     */
    private List<Car> cars = new ArrayList<Car>();
    private List<Person> persons = new ArrayList<Person>();
    /**
     * All names from the server, searched while typing.
     */
    private List<String> personsNames = new ArrayList<String>();
    private List<String> carsNames = new ArrayList<String>();
    /**
     * Current matches shown in the popup. A popup click position indexes into one of these, chosen
     * by type.
     */
    private List<String> personname = new ArrayList<String>();
    private List<String> carsname = new ArrayList<String>();
    private List<CarSalesList> carSalesList;
    /** 标题 */
    @ViewInject(R.id.textView_title)
    TextView title;
    /** 存储所选销售员的ID */
    private StringBuffer personString = new StringBuffer();
    /** 存储所选车型的ID */
    private StringBuffer carString = new StringBuffer();
    private List<UserCarSalesList> userCarSalesList;
    /** 网络请求的标识.*/
    private String tag = "SalesVolumeActivity";
    /** 输入姓名或车型的标识 */
    private String type;

    @Override
    public int initView() {
        return R.layout.activity_sales_volume;
    }

    @Override
    public void initData() {
        // Inflated before setViews, which looks up the popup's ListView inside it.
        popuwindowView = View.inflate(this, R.layout.item_popuwindow, null);
        // 控件注解
        ViewUtils.inject(this);
        setViews();
    }

    @Override
    public void setListener() {
        // 输入姓名的功能
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                // Empty text, for example after clearing, skips filtering, so the popup is not
                // reopened.
                if (!name.equals("")) {
                    personname.clear();
                    for (int i = 0; i < personsNames.size(); i++) {
                        // contains is a plain substring test: typing "an" matches both "Dan" and
                        // "Anna" only if the case matches.
                        if (personsNames.get(i).contains(name)) {
                            personname.add(personsNames.get(i));
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SalesVolumeActivity.this,
                            R.layout.item_spinner2, personname);
                    lvPersonName.setAdapter(adapter);
                    type = "person";
                    showCarType();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 车型搜索功能
        etInputCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String carname = etInputCar.getText().toString();
                if (!carname.equals("")) {
                    carsname.clear();
                    for (int i = 0; i < carsNames.size(); i++) {
                        if (carsNames.get(i).contains(carname)) {
                            carsname.add(carsNames.get(i));
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SalesVolumeActivity.this,
                            R.layout.item_spinner2, carsname);
                    lvPersonName.setAdapter(adapter);
                    type = "car";
                    showCarType();
                }
            }
        });
        // 销售员列表消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isFirstArea = true;
            }
        });
        // 选择销售员或车型
        lvPersonName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                if (type.equals("person")) {
                    // setText fires the watcher again, which refilters and shows the popup. The
                    // dismiss that follows closes it.
                    mClearEditText.setText(personname.get(postion));
                } else if (type.equals("car")) {
                    etInputCar.setText(carsname.get(postion));
                }
                popupWindow.dismiss();
                isFirstArea = true;
            }
        });
    }

    private void setViews() {
        // Closed in UpData once the car list reply arrives, or on an empty or unparsable reply.
        Tools.showProgrtssDialog(this, "正在努力加载数据...");
        title.setText("查找");
        // 获取当前的年月日
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // dateId is still 0 here, so no button text changes. The buttons keep their layout text
        // until a date is picked.
        updateDisplay();
        lvPersonName = (ListView) popuwindowView.findViewById(R.id.lv_popuwindow);
        // The WRAP_CONTENT width is replaced by the name box width in showCarType.
        popupWindow = new PopupWindow(popuwindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With a background set, outside touches can dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Starts the loading chain. Its reply is handled with id 1.
        sendHttp("UserList.ashx?EID=" + EID, tag + 1);
    }

    @OnClick({ R.id.iv_back, R.id.btn_from_date, R.id.btn_to_date, R.id.iv_add_name, R.id.iv_add_car,
            R.id.btn_search_sales_volume })
    public void onclick(View view) {
        switch (view.getId()) {
            // 返回键
            case R.id.iv_back:
                finish();
                break;
            // 开始日期
            case R.id.btn_from_date:
                // Tells updateDisplay which button the picked date goes to.
                dateId = 1;
                // The Activity keeps the dialog made by onCreateDialog, so later taps reuse it
                // instead of building a new one.
                showDialog(DATE_DIALOG_ID);
                break;
            // 结束日期
            case R.id.btn_to_date:
                dateId = 2;
                showDialog(DATE_DIALOG_ID);
                break;
            // 添加销售员姓名
            case R.id.iv_add_name:
                addName();
                break;
            // 添加车型
            case R.id.iv_add_car:
                addCar();
                break;
            // 搜索按钮
            case R.id.btn_search_sales_volume:
                searchData();
                break;
            default:
                break;
        }
    }

    private void searchData() {
        id = 3;
        String fromDate = btnFromDate.getText().toString();
        String toDate = btnToDate.getText().toString();
        // The placeholder text means no date was picked, so an empty value is sent.
        if (fromDate.equals("日期")) {
            fromDate = "";
        }
        if (toDate.equals("日期")) {
            toDate = "";
        }
        // Both ID strings are rebuilt from scratch on each search.
        if (personString.length() != 0) {
            personString.setLength(0);
        }
        // Each server person whose name equals a chosen name adds its ID. For example, chosen
        // names matching IDs 7 and 9 give "7,9". IDs follow the server list order, and a name
        // chosen twice adds its ID twice.
        for (int i = 0; i < persons.size(); i++) {
            Person person = persons.get(i);
            for (int j = 0; j < personNames.size(); j++) {
                if (personNames.get(j).equals(person.getSaleName())) {
                    if (personString.length() == 0) {
                        personString.append(person.getSaleId());
                    } else {
                        personString.append("," + person.getSaleId());
                    }
                }
            }
        }
        if (carString.length() != 0) {
            carString.setLength(0);
        }
        for (int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);
            for (int j = 0; j < carNames.size(); j++) {
                if (carNames.get(j).equals(car.getCarName())) {
                    if (carString.length() == 0) {
                        carString.append(car.getCarID());
                    } else {
                        carString.append("," + car.getCarID());
                    }
                }
            }
        }
        String uri;
        // Car sales are queried only when cars were chosen and no persons. Every other case,
        // including no conditions at all, queries salesperson sales.
        if (personString.length() == 0 && carString.length() != 0) { //当人员为空并且车型不为空的时候，查询车型
            uri = "CarsalesList.ashx?begintime=" + fromDate + "&endtime=" + toDate + "&carids=" + carString;
        } else { //其他情况查询人员销量
            uri = "UserCarsalesList.ashx?begintime=" + fromDate + "&endtime=" + toDate + "&saleids=" + personString
                    + "&carids=" + carString;
        }
        // The tag suffix differs from id: the car list used tag + 3, and the search uses tag + 2.
        sendHttp(uri + "&EID=" + EID, tag + 2);
    }

    /**
     * 显示销售员或车型列表
     */
    private void showCarType() {
        try {
            // The popup takes the width of the name box, even when it drops below the car box.
            int width_level = mClearEditText.getMeasuredWidth();
            popupWindow.setWidth(width_level);
            if (type.equals("person")) {
                popupWindow.showAsDropDown(mClearEditText, 0, 0);
            } else if (type.equals("car")) {
                popupWindow.showAsDropDown(etInputCar, 0, 0);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * 添加车型
     */
    private void addCar() {
        String name = etInputCar.getText().toString();
        if (!name.equals("")) {
            carNames.add(name);
            names.add(name);
            SearchConditionsGvAdpter adapter = new SearchConditionsGvAdpter(this, names);
            gvSearchConditions.setAdapter(adapter);
        }
    }

    /**
     * 添加人员
     */
    private void addName() {
        String name = mClearEditText.getText().toString();
        if (!name.equals("")) {
            personNames.add(name);
            names.add(name);
            SearchConditionsGvAdpter adapter = new SearchConditionsGvAdpter(this, names);
            gvSearchConditions.setAdapter(adapter);
        }
    }

    /**
     * 姓名或车型的删除
     * @param position
     */
    public void deleteName(int position) {
        // Removes the entry by grid position, then drops the same name from the per-kind lists so
        // searchData no longer uses it.
        String name = names.get(position);
        names.remove(position);
        SearchConditionsGvAdpter adapter = new SearchConditionsGvAdpter(this, names);
        gvSearchConditions.setAdapter(adapter);

        for (int i = 0; i < personNames.size(); i++) {
            if (name.equals(personNames.get(i))) {
                personNames.remove(i);
            }
        }

        for (int i = 0; i < carNames.size(); i++) {
            if (name.equals(carNames.get(i))) {
                carNames.remove(i);
            }
        }
    }

    @Override
    public void UpData(String backData) {
        try {
            // An empty reply closes the progress dialog and reports no records, whichever step was
            // pending.
            if (!backData.equals("")) {
                JSONObject object = new JSONObject(backData);
                String status = object.getString("status");
                switch (id) {
                    case 1:
                        // Moved to 2 before the car list request so that its reply reaches case 2.
                        // The car list is requested even if the user list failed.
                        id = 2;
                        if (status.equals("success")) {
                            // persons is replaced, while personsNames is appended to, not cleared.
                            persons = Parser.personParse(object.getString("result"));
                            for (int i = 0; i < persons.size(); i++) {
                                personsNames.add(persons.get(i).getSaleName());
                            }
                        } else if (status.equals("error")) {
                            Tools.showInfo(this, object.getString("result"));
                        }
                        sendHttp("CarList.ashx?EID=" + EID, tag + 3);
                        break;
                    case 2:
                        if (status.equals("success")) {
                            cars = Parser.CarParse(object.getString("result"));
                            for (int i = 0; i < cars.size(); i++) {
                                carsNames.add(cars.get(i).getCarName());
                            }

                        } else if (status.equals("error")) {
                            Tools.showInfo(this, object.getString("result"));
                        }
                        // Loading ends only here, after the second reply of the chain.
                        Tools.closeProgrtssDialog();
                        break;
                    case 3:
                        if (status.equals("success")) {
                            // This is the same test as in searchData, so the parser matches the
                            // endpoint queried. Both ID strings keep their values until the next
                            // search.
                            if (personString.length() == 0 && carString.length() != 0) {
                                carSalesList = Parser.carSalesList(object.getString("result"));
                                if (carSalesList.size() != 0) {
                                    // Only the first entry of the result is passed to the detail
                                    // screen.
                                    CarSalesList carSales = carSalesList.get(0);
                                    Intent intent = new Intent(this, CarSalesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("carSales", carSales);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Tools.showInfo(this, "无相关销售记录");
                                }

                            } else {
                                userCarSalesList = Parser.userCarSalesList(object.getString("result"));
                                if (userCarSalesList.size() != 0) {
                                    UserCarSalesList userCarSales = userCarSalesList.get(0);
                                    Intent intent = new Intent(this, UserCarSalesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("userCarSales", userCarSales);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Tools.showInfo(this, "无相关销售记录");
                                }

                            }
                        } else if (status.equals("error")) {
                            Tools.showInfo(this, object.getString("result"));
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Tools.closeProgrtssDialog();
                Tools.showInfo(this, "无相关销售记录");
            }

        } catch (JSONException e) {
            // A JSON error closes the progress dialog. Other exceptions are not caught here.
            e.printStackTrace();
            Tools.closeProgrtssDialog();
        }
    }

    // 更新日期显示
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stores the picked date so the dialog and the display share it.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // The month passed here is 0-based, as Calendar gives it.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    // 日期按钮标识：1 开始日期，2 结束日期
    private int dateId;

    // 更新日期显示
    private void updateDisplay() {
        builder.delete(0, builder.length());
        // The month gets 1 added because it is stored 0-based. With no zero padding, month index 2
        // and day 5 give text ending "-3-5".
        builder.append(mYear).append("-").append(mMonth + 1).append("-").append(mDay);
        if (dateId == 1) {
            btnFromDate.setText(builder);
        } else if (dateId == 2) {
            btnToDate.setText(builder);
        }
    }
}
