/*
 * Shows one customer's follow-up records and lets the user add a day's record, edit an existing
 * record, add a manager or supervisor opinion, set the customer's level and hand the customer to
 * another salesperson. Every server call goes through sendHttp, and the int field id tells UpData
 * which reply it is handling. onResume starts a chain: the subordinate salesperson list (1), then
 * customer levels (3), then the track list (4), with each reply sending the next request. Saves
 * set id to 5, and a successful save reloads the list through case 4. A salesperson change sets id
 * to 6. The history list, the entry form and the opinion panel share one area, and the show
 * methods switch which one is visible.
 */
package com.melsatra.car.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.CustomerTrackHistoryRecordAdpter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.ListViewForScrollView;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.entity.CustomerLenvel;
import com.melsatra.car.entity.CustomerTrack;
import com.melsatra.car.entity.SaleName;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so this activity can be given to the long text fields as their touch
 * handler once their text passes 60 characters.
 */
public class CustomerTrackingDetailsActivity extends BaseActivity implements
        View.OnTouchListener {
    @ViewInject(R.id.textView_title)
    TextView title;
    /**
     * Gets tvEmpty as its empty view, and gets a new adapter each time a track list reply is
     * handled.
     */
    @ViewInject(R.id.lv_customer_details_list)
    ListViewForScrollView lvCustomerDetailsList;
    /**
     * The opinion panel. It, the day form below and the history list take turns being visible in
     * the same area.
     */
    @ViewInject(R.id.scrollView3_manager_option)
    ScrollView scrollViewManagerOption;
    @ViewInject(R.id.scrollView3_the_day)
    ScrollView scrollView3Dday;

    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_customer_track_phone)
    TextView tvCustomerPhone;
    @ViewInject(R.id.btn_change_sale)
    Button btnChangeSale;
    @ViewInject(R.id.btn_demand)
    Button btnDemand;

    /**
     * 当天内容布局
     */
    /************** 跟踪方式,结果,下次跟踪,沟通内容,跟踪总结,下次跟踪内容 *****************/
    @ViewInject(R.id.et_day_tracking_type)
    EditText etDayTrackingType;
    @ViewInject(R.id.et_day_tracking_result)
    EditText etDayTrackingResult;
    /**
     * Declared as a TextView despite its prefix. Tapping it opens the date dialog, and its text
     * comes from updateDisplay or from changeContent.
     */
    @ViewInject(R.id.et_day_next_tracking_time)
    TextView etDayNextTrackingTime;
    @ViewInject(R.id.et_day_discuss_content)
    EditText etDayDiscussContent;
    @ViewInject(R.id.et_day_tracking_summary)
    EditText etDayTrackingSummary;
    @ViewInject(R.id.et_day_next_tracking_content)
    EditText etDayNextTrackingContent;
    /**
     * 提交内容
     */
    @ViewInject(R.id.btn_the_day_save)
    Button btnTheDaySave;
    @ViewInject(R.id.btn_the_day_change_save)
    Button btnTheDayChangeSave;
    /**
     * Set once in setView to the date the screen was opened.
     */
    @ViewInject(R.id.tv_day_time)
    TextView tvDayTime;

    /**
     * 经理,主管意见布局
     */
    /************** 跟踪方式,结果,下次跟踪,沟通内容,跟踪总结,下次跟踪内容 *****************/
    @ViewInject(R.id.tv_manager_option_discuss_content)
    TextView tvManagerOptionDiscussContent;
    @ViewInject(R.id.tv_manager_option_tracking_summary)
    TextView tvManagerOptionTrackingSummary;
    @ViewInject(R.id.tv_manager_option_tracking_type)
    TextView tvManagerOptionTrackingType;
    @ViewInject(R.id.tv_manager_option_tracking_result)
    TextView tvManagerOptionTrackingResult;
    @ViewInject(R.id.tv_manager_option_next_tracking_time)
    TextView tvManagerOptionNextTrackingTime;
    @ViewInject(R.id.tv_manager_option_next_tracking_content)
    TextView tvManagerOptionNextTrackingContent;
    /**
     * 提交内容
     */
    @ViewInject(R.id.et_manager_option)
    EditText etManagerOption;
    @ViewInject(R.id.et_saleup_option)
    EditText etSaleupOption;
    @ViewInject(R.id.tv_manager_option)
    TextView tvManagerOption;
    @ViewInject(R.id.tv_saleup_option)
    TextView tvSaleupOption;
    /**
     * 切换增加显示RadioBun
     */
    @ViewInject(R.id.rb_day_content)
    RadioButton rbDayContent;
    @ViewInject(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * 显示客户级别
     */
    @ViewInject(R.id.tv_customer_level)
    TextView tvSelectLevel;
    @ViewInject(R.id.tv_customer_level2)
    TextView tvManagerOptionTrackingLevel;
    /** 下拉选择框 **/
    private View popuwindowLevelView;
    private View popuSaleWindow;
    private PopupWindow saleWindow;
    private PopupWindow popupLevelWindow;
    private ListView lvLevelType;
    private ListView lvSale;
    /**
     * mYear, mMonth and mDay start as today's date and are then replaced by the date picker.
     * mMonth is zero-based like Calendar.MONTH, so 1 is added whenever it is shown.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Customer customer;
    /**
     * Holds which reply UpData should expect next. Each branch sets it before sending its next
     * request, because the value in place when the reply arrives picks the case.
     */
    private int id;
    private List<CustomerTrack> customerTracks;
    /**
     * 当前时间,修改时间
     */
    private StringBuilder dayTime = new StringBuilder();
    private List<SaleName> saleNames = new ArrayList<SaleName>();
    private List<CustomerLenvel> customerLevels = new ArrayList<CustomerLenvel>();
    /**
     * Built in the same order as customerLevels, so a list position in the level popup indexes
     * both lists.
     */
    private ArrayList<String> LenvleS = new ArrayList<String>();
    private ArrayList<String> saleNameTexts = new ArrayList<String>();
    /**
     * True means the level popup is not showing, so the next tap on the level label opens it.
     * isFirstSale plays the same role for the salesperson popup.
     */
    private boolean isFirstLevel = true;
    private boolean isFirstSale = true;
    private String levelId = "";
    /** The salesperson that the last change of salesperson hands the customer to. */
    private String saleID;
    /**
     * Set by changeContent or managerOption, and sent as TrackID when an edit (mode 2) or an
     * opinion (mode 3) is saved.
     */
    private String trackID;
    /**
     * Each request adds a digit by string concatenation, so tag + 1 is this string followed by
     * "1".
     */
    private String tag = "CustomerTrackingDetailsActivity";
    /**
     * Read from shared preferences on every resume. Only the values 经理 and 主管 change behaviour in
     * addTrack and managerOption.
     */
    private String userType;
    private String userId;

    @Override
    public int initView() {
        return R.layout.activity_potential_customer_details;
    }

    @Override
    public void initData() {
        // The intent must carry a Customer under "customer". Almost every method later
        // dereferences it without a null check.
        customer = (Customer) getIntent().getSerializableExtra("customer");
        setView();
    }

    @Override
    public void setListener() {
        // 设置选择客户级别PopupWidow消失监听
        popupLevelWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isFirstLevel = true;
            }
        });
        // 设置选择跟踪销售员PopupWidow消失监听
        saleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isFirstSale = true;
            }
        });
        // Reaches lvLevelType and saleWindow, which are only created in setView, so it must run
        // after initData has built the popups.
        etDayNextTrackingContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The touch handler is attached once the text exceeds 60 characters and is never
                // removed here. The field keeps it even if the text is later shortened. The three
                // watchers below apply the same rule to their own fields.
                if (etDayNextTrackingContent.getText().toString().length() > 60) {
                    etDayNextTrackingContent
                            .setOnTouchListener(CustomerTrackingDetailsActivity.this);
                }
            }
        });
        etDayTrackingSummary.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etDayTrackingSummary.getText().toString().length() > 60) {
                    etDayTrackingSummary
                            .setOnTouchListener(CustomerTrackingDetailsActivity.this);
                }
            }
        });
        etDayDiscussContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etDayDiscussContent.getText().toString().length() > 60) {
                    etDayDiscussContent
                            .setOnTouchListener(CustomerTrackingDetailsActivity.this);
                }
            }
        });
        // Same rule for the opinion field, which lies inside the opinion panel's ScrollView
        // instead of the day form's.
        etManagerOption.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etManagerOption.getText().toString().length() > 60) {
                    etManagerOption
                            .setOnTouchListener(CustomerTrackingDetailsActivity.this);
                }
            }
        });
        lvLevelType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long rowId) {
                tvSelectLevel.setText(customerLevels.get(pos).getCustLenvel());
                // levelId is set here and by changeContent, which loads the edited record's own
                // level, so a save sends the level that the label shows. It is empty until either
                // sets it.
                levelId = customerLevels.get(pos).getCustLId();
                popupLevelWindow.dismiss();
            }
        });
        lvSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long rowId) {
                // id is set to 6 before the request, so the reply is handled as a change of
                // salesperson. OldSaleID is the customer's salesperson, which case 6 moves to
                // saleID once a change succeeds.
                id = 6;
                btnChangeSale.setText(saleNames.get(pos).getSaleName());
                saleWindow.dismiss();
                isFirstSale = true;
                saleID = saleNames.get(pos).getSaleID();
                // Sends the chosen salesperson, the customer's current salesperson, the customer
                // and the logged-in user as parent. The text on the button changes before the
                // reply arrives.
                String HttpPath = "EditCustomerSale.ashx?SaleID="
                        + saleID + "&OldSaleID="
                        + customer.getSaleID() + "&CustID="
                        + customer.getCustId() + "&ParentSaleID=" + userId
                        + "&EID=" + EID;
                sendHttp(HttpPath, tag + 1);
            }
        });
    }

    /**
     * Builds both popups and their lists, then puts today's date into the date labels. Everything
     * the listeners later use is created here.
     */
    private void setView() {
        title.setText("客户跟踪详情");
        tvName.setText(customer.getCustName() + "");
        tvCustomerPhone.setText(customer.getCustPhone());
        lvCustomerDetailsList.setEmptyView(tvEmpty);
        popuSaleWindow = View.inflate(this, R.layout.item_popuwindow, null);
        // Created at full width. showSaleType narrows it to the button's width each time, while
        // the level popup keeps full width.
        saleWindow = new PopupWindow(popuSaleWindow,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background and outside-touch enabled closes on a tap outside
        // it, which then triggers the dismiss listeners in setListener.
        saleWindow.setFocusable(true);
        saleWindow.setOutsideTouchable(true); // 设置允许在外点击消失
        // 设置弹窗外可点击
        saleWindow.setBackgroundDrawable(new BitmapDrawable());
        popuwindowLevelView = View.inflate(this, R.layout.item_popuwindow,
                null);
        popupLevelWindow = new PopupWindow(popuwindowLevelView,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupLevelWindow.setFocusable(true);
        popupLevelWindow.setOutsideTouchable(true); // 设置允许在外点击消失
        // 设置弹窗外可点击
        popupLevelWindow.setBackgroundDrawable(new BitmapDrawable());
        lvLevelType = (ListView) popuwindowLevelView
                .findViewById(R.id.lv_popuwindow);
        lvSale = (ListView) popuSaleWindow.findViewById(R.id.lv_popuwindow);

        /**
         * 获取当前时间
         */
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Builds year-month-day without zero padding. For example, a Calendar month of 0 and a day
        // of 7 give "<year>-1-7".
        dayTime.append(mYear).append("-").append(mMonth + 1).append("-")
                .append(mDay);
        tvDayTime.setText(dayTime);
        etDayNextTrackingTime.setText(dayTime);
        // Writes the same date into the next-time field again through the shared formatting path.
        updateDisplay();
    }

    /**
     * Every id in the annotation is routed to this one handler, which branches on the clicked
     * view's id. An id that matches no case does nothing.
     */
    @OnClick({2131296503, 2131296615, 2131296616, 2131296921, 2131296636,
            2131296628, 2131296629, 2131296644, 2131296624, 2131296614,
            2131296623, 2131296613})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_change_sale:
                // Closes the soft keyboard before the dropdown opens, so the list below the button
                // is not covered.
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showSaleType();
                break;
            case R.id.btn_demand:
                Intent intent = new Intent(this, CustomerDetailsActivity.class);
                intent.putExtra("customer", customer);
                startActivity(intent);
                break;
            case R.id.rb_history_record:
                showTrackListLayout();
                break;
            case R.id.rb_day_content:
                showAddlayout();
                break;
            case R.id.tv_customer_level:
                InputMethodManager imm2 = (InputMethodManager) getApplicationContext()
                        .getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showType("级别");
                break;
            case R.id.et_day_next_tracking_time:
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.btn_the_day_save:
                // The three save buttons share addTrack and differ only in mode. addTrack sets id
                // to 5 again just before it sends.
                id = 5;
                addTrack(1);
                break;
            case R.id.btn_the_day_change_save:
                id = 5;
                addTrack(2);
                break;
            case R.id.btn_manager_option_save:
                id = 5;
                addTrack(3);
                break;
            case R.id.iv_add:
                showAddlayout();
                break;
        }
    }

    /**
     * 提交跟踪或者经理,主管意见的函数
     *
     * @param mode 1:新增当天跟踪; 2:修改已有跟踪; 3:经理,主管意见
     */
    public void addTrack(int mode) {
        String HttpPath = "";
        try {
            // An opinion save depends on userType. The manager branch sends TrackOpinion with
            // CustId, while the supervisor branch sends TrackSaleUpOpinion with no CustId. Both
            // send the stored trackID.
            if (mode == 3) {
                if (userType.equals("经理")) {
                    String managerOption = etManagerOption.getText()
                            .toString();
                    if (TextUtils.isEmpty(managerOption)) {
                        Tools.showInfo(this, "请输入经理意见");
                        return;
                    }
                    // The role name is encoded as well as the opinion, because both go into the
                    // query string as Chinese text.
                    managerOption = URLEncoder.encode(managerOption,
                            "UTF-8");
                    String manager = URLEncoder.encode("经理", "UTF-8");
                    HttpPath = "AddTrack.ashx?CustId=" + customer.getCustId()
                            + "&SaleType=" + manager + "&TrackOpinion="
                            + managerOption + "&TrackID=" + trackID + "&EID=" + EID;

                } else if (userType.equals("主管")) {
                    String SaleupOption = etSaleupOption.getText()
                            .toString();
                    if (TextUtils.isEmpty(SaleupOption)) {
                        Tools.showInfo(this, "请输入主管意见");
                        return;
                    }
                    SaleupOption = URLEncoder.encode(SaleupOption, "UTF-8");
                    String saleup = URLEncoder.encode("主管", "UTF-8");
                    HttpPath = "AddTrack.ashx?SaleType=" + saleup
                            + "&TrackSaleUpOpinion=" + SaleupOption
                            + "&TrackID=" + trackID + "&EID=" + EID;
                }
            } else {
                String trackingType = etDayTrackingType.getText().toString();
                String trackingResult = etDayTrackingResult.getText()
                        .toString();
                String nextTime = etDayNextTrackingTime.getText().toString();
                String discussContent = etDayDiscussContent.getText()
                        .toString();
                String trackingSummary = etDayTrackingSummary.getText()
                        .toString();
                String nextTrackingContent = etDayNextTrackingContent.getText()
                        .toString();

                // Fields are checked in a fixed order: method, result, next time, next content,
                // discussion, summary. Only the first empty one is reported, and nothing is sent.
                if (trackingType.equals("")) {
                    Tools.showInfo(this, "请输入跟踪方式");
                    return;
                } else if (trackingResult.equals("")) {
                    Tools.showInfo(this, "请输入跟踪结果");
                    return;
                } else if (nextTime.equals("")) {
                    Tools.showInfo(this, "请输入下次跟踪时间");
                    return;
                } else if (nextTrackingContent.equals("")) {
                    Tools.showInfo(this, "请输入下次跟踪内容");
                    return;
                } else if (discussContent.equals("")) {
                    Tools.showInfo(this, "请输入讨论内容");
                    return;
                } else if (trackingSummary.equals("")) {
                    Tools.showInfo(this, "请输入跟踪总结");
                    return;
                }

                // Each value is URL-encoded as UTF-8, so Chinese text, spaces, & and = arrive as
                // part of the value instead of splitting the query.
                trackingType = URLEncoder.encode(trackingType, "UTF-8");
                trackingResult = URLEncoder.encode(trackingResult, "UTF-8");
                nextTime = URLEncoder.encode(nextTime, "UTF-8");
                discussContent = URLEncoder.encode(discussContent, "UTF-8");
                trackingSummary = URLEncoder.encode(trackingSummary, "UTF-8");
                nextTrackingContent = URLEncoder.encode(nextTrackingContent,
                        "UTF-8");

                // A new record and an edit use the same endpoint and fields. Only mode 2 adds
                // TrackID, which identifies the record to change. Both send levelId, which stays
                // empty if no level was ever chosen or loaded.
                if (mode == 1) {
                    HttpPath = "AddTrack.ashx?CustId="
                            + customer.getCustId() + "&TrackNextTime="
                            + nextTime + "&TrackContent=" + discussContent
                            + "&TrackSummany=" + trackingSummary
                            + "&TrackResult=" + trackingResult + "&TrackMode="
                            + trackingType + "&TrackNextContent="
                            + nextTrackingContent + "&custLId=" + levelId
                            + "&carids=&EID=" + EID;
                } else if (mode == 2) {

                    HttpPath = "AddTrack.ashx?CustId="
                            + customer.getCustId() + "&TrackNextTime="
                            + nextTime + "&TrackContent=" + discussContent
                            + "&TrackSummany=" + trackingSummary
                            + "&TrackResult=" + trackingResult + "&TrackMode="
                            + trackingType + "&TrackNextContent="
                            + nextTrackingContent + "&custLId=" + levelId
                            + "&carids=&TrackID=" + trackID + "&EID=" + EID;
                }
            }
            // With id at 5, the reply goes to case 5, which on success reloads the track list.
            id = 5;
            sendHttp(HttpPath, tag + 2);
        } catch (UnsupportedEncodingException e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    public void UpData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String status = obj.getString("status");
            // Example of the startup chain: onResume sets id to 1. The case 1 reply sets id to 3
            // and asks for levels. The case 3 reply sets id to 4 and asks for tracks. Case 4
            // leaves id at 4.
            switch (id) {
                case 1: // 获取下属销售员列表
                    // The next request is sent whatever the status is, so a failed salesperson
                    // list still loads levels and tracks.
                    id = 3;
                    if (status.equals("success")) {
                        saleNames = Parser.getSaleName(obj.getString("result"));
                        saleNameTexts.clear();
                        // saleNameTexts is cleared on every load, so repeated resumes do not duplicate
                        // rows. Its positions match saleNames, which the item click relies on.
                        if (saleNames.size() != 0) {
                            for (int i = 0; i < saleNames.size(); i++) {
                                saleNameTexts
                                        .add(saleNames.get(i)
                                                .getSaleName());
                            }
                        }
                        // saleNameTexts is the list the popup displays. A click position therefore
                        // maps straight to saleNames.
                        lvSale.setAdapter(new ArrayAdapter(this,
                                R.layout.item_spinner2,
                                saleNameTexts));
                    } else if (status.equals("error")) {
                        Tools.showInfo(this, obj.getString("result"));
                    }
                    String HttpPath = "CustomLenvelList.ashx?EID="
                            + EID;
                    sendHttp(HttpPath, tag + 3);
                    break;
                case 2:
                    // Moves id to 3 and reports the message only when the status is error.
                    id = 3;
                    if (status.equals("error")) {
                        Tools.showInfo(this, obj.getString("result"));
                    }
                    break;
                case 3: // 获取客户级别列表
                    id = 4;
                    if (status.equals("success")) {
                        customerLevels = Parser.getCustomerLevel(obj
                                .getString("result"));
                        // The adapter is replaced only when at least one level arrives. An empty
                        // result keeps whatever list the popup already had.
                        if (customerLevels.size() != 0) {
                            LenvleS.clear();
                            for (int i = 0; i < customerLevels.size(); i++) {
                                LenvleS.add(customerLevels.get(i)
                                        .getCustLenvel());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    this, R.layout.item_spinner2, LenvleS);
                            lvLevelType.setAdapter(adapter);
                        }
                    } else if (status.equals("error")) {
                        Tools.showInfo(this, obj.getString("result"));
                    }
                    // Sent after both success and error, so the history list still loads when
                    // levels fail.
                    String HttpPath2 = "TrackList.ashx?CustID="
                            + customer.getCustId() + "&EID=" + EID;
                    sendHttp(HttpPath2, tag + 4);
                    break;
                case 4: // 获取跟踪记录列表
                    if (json.equals("")) {
                        Tools.showInfo(this, "暂无跟踪记录");
                    } else {
                        if (status.equals("success")) {
                            String result = obj.getString("result");
                            customerTracks = Parser
                                    .CustomerTrackParse(result);
                            // The adapter gets the activity twice, plus both panels, the list and
                            // the radio button, so it can switch the shared area itself.
                            CustomerTrackHistoryRecordAdpter adapter = new CustomerTrackHistoryRecordAdpter(
                                    this, this, customerTracks,
                                    scrollViewManagerOption,
                                    scrollView3Dday, lvCustomerDetailsList, rbDayContent);
                            lvCustomerDetailsList.setAdapter(adapter);
                        } else if (status.equals("error")) {
                            Tools.showInfo(this, obj.getString("result"));
                        }
                        // The progress dialog is closed when the track list arrives, or after a
                        // salesperson change in case 6, not after the earlier steps of the chain.
                        Tools.closeProgrtssDialog();
                    }
                    break;
                case 5: // 提交跟踪后刷新跟踪记录
                    // On success, id moves to 4 before the list request, so the refreshed records
                    // go through case 4. On error, id stays 5 and the form stays open for another
                    // try.
                    if (status.equals("success")) {
                        id = 4;
                        Tools.showInfo(this, obj.getString("result"));
                        showTrackListLayout();
                        rbDayContent.setText("当天内容");
                        String HttpPath3 = "TrackList.ashx?CustID="
                                + customer.getCustId() + "&EID=" + EID;
                        sendHttp(HttpPath3, tag + 5);

                    } else if (status.equals("error")) {
                        Tools.showInfo(this, obj.getString("result"));
                    }
                    break;
                case 6: // 更换跟踪销售员结果
                    if (status.equals("success")) {
                        // Stores the new salesperson on the customer, so a later change sends it
                        // as OldSaleID. On error the customer object keeps its old salesperson.
                        customer.setSaleID(saleID);
                        Tools.showInfo(this, obj.getString("result"));
                    } else if (status.equals("error")) {
                        Tools.showInfo(this, obj.getString("result"));
                    }
                    Tools.closeProgrtssDialog();
                    break;
            }
        } catch (JSONException e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * 修改跟踪内容
     */
    public void changeContent(CustomerTrack customerTrack, String trackId) {
        trackID = trackId;
        btnTheDayChangeSave.setVisibility(View.VISIBLE);
        btnTheDaySave.setVisibility(View.GONE);
        scrollView3Dday.setVisibility(View.VISIBLE);
        lvCustomerDetailsList.setVisibility(View.GONE);
        scrollViewManagerOption.setVisibility(View.GONE);
        scrollView3Dday.startAnimation(setAnimation(scrollView3Dday));
        rbDayContent.setText("修改内容");
        rbDayContent.setChecked(true);
        etDayTrackingType.setText(customerTrack.getTrackMode());
        etDayTrackingResult.setText(customerTrack.getTrackResult());
        etDayNextTrackingTime.setText(customerTrack.getTrackNextTime());
        etDayDiscussContent.setText(customerTrack.getTrackContent());
        etDayTrackingSummary.setText(customerTrack.getTrackSummany());
        etDayNextTrackingContent.setText(customerTrack.getTrackNextContent());
        // getCustLenvel must not return null here, because equals is called on it. An empty level
        // shows the "please choose" prompt in the label.
        if (!customerTrack.getCustLenvel().equals("")) {
            tvSelectLevel.setText(customerTrack.getCustLenvel());
        } else {
            tvSelectLevel.setText("请选择客户级别");
        }
        levelId = customerTrack.getCustLID();
    }

    /**
     * 经理,主管评论
     */
    public void managerOption(CustomerTrack customerTrack, String trackId) {
        trackID = trackId;
        scrollViewManagerOption.setVisibility(View.VISIBLE);
        lvCustomerDetailsList.setVisibility(View.GONE);
        scrollView3Dday.setVisibility(View.GONE);
        scrollViewManagerOption.startAnimation(setAnimation(scrollViewManagerOption));
        rbDayContent.setChecked(true);
        tvManagerOptionDiscussContent.setText(customerTrack.getTrackContent());
        tvManagerOptionTrackingSummary.setText(customerTrack.getTrackSummany());
        tvManagerOptionTrackingType.setText(customerTrack.getTrackMode());
        tvManagerOptionTrackingLevel.setText(customerTrack.getCustLenvel());
        tvManagerOptionTrackingResult.setText(customerTrack.getTrackResult());
        tvManagerOptionNextTrackingTime.setText(customerTrack.getTrackNextTime());
        tvManagerOptionNextTrackingContent.setText(customerTrack.getTrackNextContent());
        // A manager edits TrackOpinion and sees TrackSaleUpOpinion as text. A supervisor gets the
        // reverse. For any other userType, both opinion fields keep their earlier state.
        if (userType.equals("经理")) {
            rbDayContent.setText("经理意见");
            etManagerOption.setText(customerTrack.getTrackOpinion());
            tvManagerOption.setVisibility(View.GONE);

            tvSaleupOption.setText(customerTrack.getTrackSaleUpOpinion());
            etSaleupOption.setVisibility(View.GONE);
        } else if (userType.equals("主管")) {
            rbDayContent.setText("主管意见");
            tvManagerOption.setText(customerTrack.getTrackOpinion());
            etManagerOption.setVisibility(View.GONE);

            etSaleupOption.setText(customerTrack.getTrackSaleUpOpinion());
            tvSaleupOption.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an empty day form for a new record. It clears five text fields but not the next-time
     * date or the level label and levelId, so those carry over from an earlier edit.
     */
    public void showAddlayout() {
        btnTheDayChangeSave.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        btnTheDaySave.setVisibility(View.VISIBLE);
        scrollView3Dday.setVisibility(View.VISIBLE);
        lvCustomerDetailsList.setVisibility(View.GONE);
        scrollViewManagerOption.setVisibility(View.GONE);
        scrollView3Dday.startAnimation(setAnimation(scrollView3Dday));
        rbDayContent.setText("当天内容");
        etDayTrackingType.setText("");
        etDayTrackingResult.setText("");
        etDayDiscussContent.setText("");
        etDayTrackingSummary.setText("");
        etDayNextTrackingContent.setText("");
    }

    /**
     * Brings back the history list and resets the radio button's label. Used by the history tab
     * and after a successful save.
     */
    public void showTrackListLayout() {
        lvCustomerDetailsList.setVisibility(View.VISIBLE);
        lvCustomerDetailsList.setEmptyView(tvEmpty);
        tvEmpty.setVisibility(View.GONE);
        scrollView3Dday.setVisibility(View.GONE);
        scrollViewManagerOption.setVisibility(View.GONE);
        lvCustomerDetailsList.startAnimation(setAnimation(lvCustomerDetailsList));
        rbDayContent.setText("当天内容");
    }

    /**
     * Slides the view in from the right by its own width. For example, a width of 720 px starts
     * 720 px to the right and moves to 0 over 400 ms. A view that has not been laid out has width
     * 0 and does not move.
     */
    public TranslateAnimation setAnimation(View v) {
        TranslateAnimation animation = new TranslateAnimation(v.getWidth(),
                0, 0, 0);
        animation.setDuration(400);
        return animation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 长文本输入框内滚动时阻止外层ScrollView拦截触摸事件
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    /**
     * The dialog id that onCreateDialog recognises. The Activity keeps a managed dialog per id, so
     * it is built on the first showDialog call and reused afterwards.
     */
    static final int DATE_DIALOG_ID = 0;

    /**
     * Stores the picked date in the shared fields and rewrites the next-time field. mMonth stays
     * zero-based, as the picker reports it.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for any id other than DATE_DIALOG_ID. The picker starts on the stored date,
        // which is today unless one has already been picked.
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
                break;
        }
        return dialog;
    }

    /**
     * Empties the shared builder and writes the current fields in the same unpadded year-month-day
     * form that setView uses. Only the next-time field is set here.
     */
    private void updateDisplay() {
        dayTime.delete(0, dayTime.length());
        dayTime.append(mYear).append("-").append(mMonth + 1).append("-")
                .append(mDay);
        etDayNextTrackingTime.setText(dayTime);
    }

    /**
     * Works as a toggle: the first tap opens the level popup under the label and the next tap
     * closes it. The dismiss listener keeps the flag in step when the popup is closed some other
     * way. The str argument is not read.
     */
    private void showType(String str) {
        try {
            // 下拉列表
            // 级别
            if (!isFirstLevel) {
                popupLevelWindow.dismiss();
                isFirstLevel = true;
            } else {
                popupLevelWindow.showAsDropDown(tvSelectLevel, 0, 0);
                isFirstLevel = false;
            }

        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * 展示跟踪销售员
     */
    private void showSaleType() {
        try {
            // The button's measured width is 0 if it has not been measured, so the popup takes the
            // button's width only after layout.
            int widthLevel = btnChangeSale.getMeasuredWidth();
            saleWindow.setWidth(widthLevel);
            if (!isFirstSale) {
                saleWindow.dismiss();
                isFirstSale = true;
            } else {
                saleWindow.showAsDropDown(btnChangeSale, 0, 0);
                isFirstSale = false;
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userType = SharedPreferencesUtils.getString(this, "userType", "");
        userId = SharedPreferencesUtils.getString(this, "SaleId", "");
        // Must be set before the request so the subordinate list reply goes to case 1.
        id = 1;
        String httpPath = "GetSubordinateUserList.ashx?SaleID="
                + userId + "&EID=" + EID
                + "";
        sendHttp(httpPath, tag + 6);
    }
}
