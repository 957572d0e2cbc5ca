/*
 * Shows and saves one customer's car purchase plan. On start it requests the customer's plans and
 * then the insurance types, and UpData tells these replies and the later save reply apart only by
 * the id counter. The form is filled from the first plan. Text watchers on the price fields keep
 * the total, the down payment on the car and the overall down payment in step as the user types.
 * Choosing an insurance type builds one checkbox row per policy, and their prices add up into the
 * insurance amount. saveData turns the form into a query string and posts it as a plan or as an
 * order, depending on which button was pressed.
 */
package com.melsatra.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.base.BaseFragment;
import com.melsatra.car.custom.AutoNextLineLinearlayout;
import com.melsatra.car.custom.AutoNextLineRadioGroup;
import com.melsatra.car.entity.Car;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.entity.CustomerSolution;
import com.melsatra.car.entity.InsuredType;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.melsatra.car.view.CarListFirstActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * File:SolutionFragment.java
 * 
 * function:提交方案
 */

public class SolutionFragment extends BaseFragment {

	private View view;

	// 车辆信息
	@ViewInject(R.id.btn_select_car_models)
	Button btnCarName;

	/**
	 * Holds the insurance radio buttons that UpData builds from the insurance type reply.
	 */
	@ViewInject(R.id.radiogroup_insured)
	AutoNextLineRadioGroup radiogpInsured;

	// 车辆信息:选车型带出指导价&含购置税
	@ViewInject(R.id.et_car_guided_price)
	EditText etGuidedPrice;
	@ViewInject(R.id.et_car_buy_price)// 购车价
	EditText etBuyPrice;
	@ViewInject(R.id.et_car_buy_tax)// 购置税
	EditText etBuyTax;
	@ViewInject(R.id.et_car_decoration_high_quality_goods)// 精品装潢
	EditText etDecoratePice;

	// 保险type
	@ViewInject(R.id.linear_insured_type)
	AutoNextLineLinearlayout linearInsuredType;
	// 保险信息
	@ViewInject(R.id.tv_insured_combinde)// 合额
	TextView tvTotalPrice;
	@ViewInject(R.id.et_insured_amount)// 保险金额
	EditText etInsuredMoney;

	// 资金信息
	@ViewInject(R.id.rb_full)
	RadioButton rbFull;
	@ViewInject(R.id.rb_loan)
	RadioButton rbLoan;
	/**
	 * Loan section, shown while rbLoan is checked and hidden while rbFull is.
	 */
	@ViewInject(R.id.linear_loan)
	LinearLayout linearLoan;

	@ViewInject(R.id.et_loan_time_limit)// 借款期限
	EditText etStagesNum;
	@ViewInject(R.id.et_shoufu_bili)// 首付比例
	EditText etScale;
	@ViewInject(R.id.et_fenqi_shouxufei)// 分期手续费
	EditText etStagesPoundage;
	@ViewInject(R.id.et_daikuan_jin_e)// 待款金额
	EditText etLoan;
	@ViewInject(R.id.et_yue_gong)// 月供
	EditText etForMonth;
	@ViewInject(R.id.et_lixi)// 利息
	EditText etInterest;
	/**
	 * Derived rather than typed: the down payment on the car plus tax, decoration, insurance and
	 * etCheckCar.
	 */
	@ViewInject(R.id.tv_shoufu_heji)// 首付合计
	TextView tvDownPayment;
	@ViewInject(R.id.et_shoufu_chekuan)// 首付车款
	EditText etDPCarPrice;
	/**
	 * Fifth amount in both the total and the down payment sums; saveData sends it as Vehicle.
	 */
	@ViewInject(R.id.et_check_car)
	EditText etCheckCar;
	@ViewInject(R.id.et_cpRemark)// 销售备注
	EditText etCpRemark;
	@ViewInject(R.id.btn_solution_save)
	Button btnSave;
	private StringBuffer insuredIDs = new StringBuffer();
	/**
	 * Running sum of the whole-number prices of the checked insurance boxes; written to
	 * etInsuredMoney after each tick.
	 */
	private double insuredPrice;
	private Customer customer;
	/**
	 * The plan shown in the form, taken from customerSolutions; saveData sends its CustPlanID with
	 * each save.
	 */
	private CustomerSolution customerSolution;
	private List<CustomerSolution> customerSolutions;
	/**
	 * Sent as CarId; comes from the loaded plan or from setCar.
	 */
	private String CarNameId;
	/**
	 * Salesperson id, sent only when saving as an order.
	 */
	private String userId;
	private String paytype;
	/**
	 * Which reply UpData expects next: 1 the plan list, 2 the insurance types, 3 the result of a
	 * save.
	 */
	private int id = 1;
	private boolean isFirstArea = true;
	/**
	 * One radio button per insurance type, in the order of insuredTypes, with the no-insurance
	 * button last.
	 */
	private List<RadioButton> rabtns = new ArrayList<RadioButton>();
	private List<InsuredType> insuredTypes = new ArrayList<InsuredType>();
	/**
	 * Policies of the insurance type currently checked; the checkbox listeners look prices up here
	 * by position.
	 */
	private List<InsuredType.Insured> insuredNames = new ArrayList<InsuredType.Insured>();
	/**
	 * One checkbox list per insurance type, at the same index as the type in insuredTypes and
	 * rabtns.
	 */
	private List<List<CheckBox>> insuredCheckBox = new ArrayList<List<CheckBox>>();
	private String ICID = "";
	/**
	 * FinancialID for loan saves: 1 to 4, by which of rbFinancial01 to rbFinancial04 is checked.
	 */
	private String financialIDs;
	// 金融政策
	@ViewInject(R.id.rb_financial01)
	RadioButton rbFinancial01;
	@ViewInject(R.id.rb_financial02)
	RadioButton rbFinancial02;
	@ViewInject(R.id.rb_financial03)
	RadioButton rbFinancial03;
	@ViewInject(R.id.rb_financial04)
	RadioButton rbFinancial04;

	/**
	 * Set by the add-order button and cleared by the save button, so only 存为订单 posts to
	 * AddOrderForm.ashx.
	 */
	private boolean addOrder = false;
	private PopupWindow popupWindow;
	private View popuwindowView;
	private String tag = "SolutionFragment";

	/**
	 * The fragment must be created with arguments holding a Customer under "customer". initData
	 * and saveData read its id without a null check.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		customer = (Customer) getArguments().getSerializable("customer");
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_solution, null);
	}

	@Override
	public void initData() {
		// SaleId from the shared preferences is sent only with orders; when it is absent, this
		// becomes an empty string.
		userId = SharedPreferencesUtils.getString(getActivity(), "SaleId", "");
		// First request, so id is still 1 and UpData parses the reply as the plan list.
		sendHttp("CustomPlanList.ashx?CustID=" + customer.getCustId() + "&EID="
				+ EID, tag + "1");
	}

	@Override
	public void setListener() {
		// The listener fires both when rbLoan gets checked and when it loses its check to rbFull,
		// so toggling the visibility shows the loan section on one and hides it on the other.
		rbLoan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (linearLoan.getVisibility() == View.GONE) {
					linearLoan.setVisibility(View.VISIBLE);
				} else if (linearLoan.getVisibility() == View.VISIBLE) {
					linearLoan.setVisibility(View.GONE);
				}
			}
		});
		// The buying price feeds both the total and the down payment on the car. Example: price
		// 100000, tax 8547, decoration 2000, insurance 3500 and etCheckCar 500 give a total of
		// 114547.0; ratio 30 with fee 1200 gives 30 / 100 * 100000 + 1200 = 31200.0.
		etBuyPrice.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Every amount except the down payment ratio is truncated to its integer part by
			// intValue, so "1999.9" counts as 1999. Empty fields count as 0. In this and each
			// amount watcher below, a number still being typed (a lone "." or "-") goes to
			// ExceptionUtil instead of leaving the listener.
			public void afterTextChanged(Editable s) {
				try {
					double a = 0, b = 0, c = 0, d = 0, e = 0, douscale = 0, g = 0;
					String scale = etScale.getText().toString();
					if (!scale.equals("")) {
						douscale = Double.valueOf(scale).doubleValue();
					}
					String aaa = etBuyPrice.getText().toString();
					if (!aaa.equals("")) {
						a = Double.valueOf(aaa).intValue();
					}
					String bbb = etBuyTax.getText().toString();
					if (!bbb.equals("")) {
						b = Double.valueOf(bbb).intValue();
					}
					String ccc = etDecoratePice.getText().toString();
					if (!ccc.equals("")) {
						c = Double.valueOf(ccc).intValue();
					}
					String ddd = etInsuredMoney.getText().toString();
					if (!ddd.equals("")) {
						d = Double.valueOf(ddd).intValue();
					}
					String eee = etCheckCar.getText().toString();
					if (!eee.equals("")) {
						e = Double.valueOf(eee).intValue();
					}
					String ggg = etStagesPoundage.getText().toString();
					if (!ggg.equals("")) {
						g = Double.valueOf(ggg).intValue();
					}
					// Writing etDPCarPrice fires its own watcher, which writes tvDownPayment,
					// whose watcher writes tvTotalPrice again. tvTotalPrice has no watcher, so the
					// chain ends there.
					etDPCarPrice.setText((douscale / 100 * a + g) + "");
					tvTotalPrice.setText((a + b + c + d + e) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});
		// Tax, decoration, insurance and etCheckCar enter both sums. The down payment adds them to
		// the down payment on the car instead of the buying price; with the numbers above, 31200 +
		// 8547 + 2000 + 3500 + 500 = 45747.0.
		etBuyTax.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					double a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
					String aaa = etBuyPrice.getText().toString();
					if (!aaa.equals("")) {
						a = Double.valueOf(aaa).intValue();
					}
					String bbb = etBuyTax.getText().toString();
					if (!bbb.equals("")) {
						b = Double.valueOf(bbb).intValue();
					}
					String ccc = etDecoratePice.getText().toString();
					if (!ccc.equals("")) {
						c = Double.valueOf(ccc).intValue();
					}
					String ddd = etInsuredMoney.getText().toString();
					if (!ddd.equals("")) {
						d = Double.valueOf(ddd).intValue();
					}
					String eee = etCheckCar.getText().toString();
					if (!eee.equals("")) {
						e = Double.valueOf(eee).intValue();
					}
					String fff = etDPCarPrice.getText().toString();
					if (!fff.equals("")) {
						f = Double.valueOf(fff).intValue();
					}
					tvTotalPrice.setText((a + b + c + d + e) + "");
					tvDownPayment.setText((f + b + c + d + e) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});
		// Same two sums as the tax watcher, run when the decoration amount changes.
		etDecoratePice.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					double a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
					String aaa = etBuyPrice.getText().toString();
					if (!aaa.equals("")) {
						a = Double.valueOf(aaa).intValue();
					}
					String bbb = etBuyTax.getText().toString();
					if (!bbb.equals("")) {
						b = Double.valueOf(bbb).intValue();
					}
					String ccc = etDecoratePice.getText().toString();
					if (!ccc.equals("")) {
						c = Double.valueOf(ccc).intValue();
					}
					String ddd = etInsuredMoney.getText().toString();
					if (!ddd.equals("")) {
						d = Double.valueOf(ddd).intValue();
					}
					String eee = etCheckCar.getText().toString();
					if (!eee.equals("")) {
						e = Double.valueOf(eee).intValue();
					}
					String fff = etDPCarPrice.getText().toString();
					if (!fff.equals("")) {
						f = Double.valueOf(fff).intValue();
					}
					tvTotalPrice.setText((a + b + c + d + e) + "");
					tvDownPayment.setText((f + b + c + d + e) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});
		// Also fires when an insurance checkbox or the no-insurance button writes the summed
		// amount, so both totals follow the insurance choice.
		etInsuredMoney.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					double a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
					String aaa = etBuyPrice.getText().toString();
					if (!aaa.equals("")) {
						a = Double.valueOf(aaa).intValue();
					}
					String bbb = etBuyTax.getText().toString();
					if (!bbb.equals("")) {
						b = Double.valueOf(bbb).intValue();
					}
					String ccc = etDecoratePice.getText().toString();
					if (!ccc.equals("")) {
						c = Double.valueOf(ccc).intValue();
					}
					String ddd = etInsuredMoney.getText().toString();
					if (!ddd.equals("")) {
						d = Double.valueOf(ddd).intValue();
					}
					String eee = etCheckCar.getText().toString();
					if (!eee.equals("")) {
						e = Double.valueOf(eee).intValue();
					}
					String fff = etDPCarPrice.getText().toString();
					if (!fff.equals("")) {
						f = Double.valueOf(fff).intValue();
					}
					tvTotalPrice.setText((a + b + c + d + e) + "");
					tvDownPayment.setText((f + b + c + d + e) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});
		// Same two sums again, run when the etCheckCar amount changes.
		etCheckCar.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					double a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
					String aaa = etBuyPrice.getText().toString();
					if (!aaa.equals("")) {
						a = Double.valueOf(aaa).intValue();
					}
					String bbb = etBuyTax.getText().toString();
					if (!bbb.equals("")) {
						b = Double.valueOf(bbb).intValue();
					}
					String ccc = etDecoratePice.getText().toString();
					if (!ccc.equals("")) {
						c = Double.valueOf(ccc).intValue();
					}
					String ddd = etInsuredMoney.getText().toString();
					if (!ddd.equals("")) {
						d = Double.valueOf(ddd).intValue();
					}
					String eee = etCheckCar.getText().toString();
					if (!eee.equals("")) {
						e = Double.valueOf(eee).intValue();
					}
					String fff = etDPCarPrice.getText().toString();
					if (!fff.equals("")) {
						f = Double.valueOf(fff).intValue();
					}
					tvTotalPrice.setText((a + b + c + d + e) + "");
					tvDownPayment.setText((f + b + c + d + e) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});
		// The ratio is read as a full double, unlike the amounts, so a ratio of 12.5 on a price of
		// 100000 with no fee gives 12500.0.
		etScale.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				try {
					double a = 0, douscale = 0, g = 0;
					String scale = etScale.getText().toString();
					if (!scale.equals("")) {
						douscale = Double.valueOf(scale).doubleValue();
					}
					String aaa = etBuyPrice.getText().toString();
					if (!aaa.equals("")) {
						a = Double.valueOf(aaa).intValue();
					}
					String ggg = etStagesPoundage.getText().toString();
					if (!ggg.equals("")) {
						g = Double.valueOf(ggg).intValue();
					}
					etDPCarPrice.setText((douscale / 100 * a + g) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});
		// The down payment on the car may also be typed by hand; the buying price is left out of
		// this sum and appears only in the total.
		etDPCarPrice.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					double b = 0, c = 0, d = 0, e = 0, f = 0;
					String bbb = etBuyTax.getText().toString();
					if (!bbb.equals("")) {
						b = Double.valueOf(bbb).intValue();
					}
					String ccc = etDecoratePice.getText().toString();
					if (!ccc.equals("")) {
						c = Double.valueOf(ccc).intValue();
					}
					String ddd = etInsuredMoney.getText().toString();
					if (!ddd.equals("")) {
						d = Double.valueOf(ddd).intValue();
					}
					String eee = etCheckCar.getText().toString();
					if (!eee.equals("")) {
						e = Double.valueOf(eee).intValue();
					}
					String fff = etDPCarPrice.getText().toString();
					if (!fff.equals("")) {
						f = Double.valueOf(fff).intValue();
					}
					tvDownPayment.setText((f + b + c + d + e) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});
		// Recomputes the total at the end of each watcher chain. The total does not depend on the
		// down payment, so its value changes only when one of its five amounts has changed.
		tvDownPayment.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				double a = 0, b = 0, c = 0, d = 0, e = 0;
				String aaa = etBuyPrice.getText().toString();
				if (!aaa.equals("")) {
					a = Double.valueOf(aaa).intValue();
				}
				String bbb = etBuyTax.getText().toString();
				if (!bbb.equals("")) {
					b = Double.valueOf(bbb).intValue();
				}
				String ccc = etDecoratePice.getText().toString();
				if (!ccc.equals("")) {
					c = Double.valueOf(ccc).intValue();
				}
				String ddd = etInsuredMoney.getText().toString();
				if (!ddd.equals("")) {
					d = Double.valueOf(ddd).intValue();
				}
				String eee = etCheckCar.getText().toString();
				if (!eee.equals("")) {
					e = Double.valueOf(eee).intValue();
				}
				tvTotalPrice.setText((a + b + c + d + e) + "");
			}
		});
		// The instalment fee is added whole to the down payment on the car: fee 1200 with ratio 30
		// on 100000 gives 31200.0.
		etStagesPoundage.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
					double a = 0, douscale = 0, g = 0;
					String scale = etScale.getText().toString();
					if (!scale.equals("")) {
						douscale = Double.valueOf(scale).doubleValue();
					}
					String aaa = etBuyPrice.getText().toString();
					if (!aaa.equals("")) {
						a = Double.valueOf(aaa).intValue();
					}
					String ggg = etStagesPoundage.getText().toString();
					if (!ggg.equals("")) {
						g = Double.valueOf(ggg).intValue();
					}
					etDPCarPrice.setText((douscale / 100 * a + g) + "");
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}
			}
		});

	}

	/**
	 * Before the car list opens, TApplication gets a reference to this fragment, with selectCar
	 * set to 1. Both save buttons share saveData, and addOrder picks the endpoint.
	 */
	@OnClick({ R.id.btn_select_car_models, R.id.btn_solution_save,
			R.id.btn_solution_add_order })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_car_models:
			TApplication.solutionFragment = this;
			TApplication.selectCar = 1;
			startActivity(new Intent(getActivity(), CarListFirstActivity.class));
			break;
		case R.id.btn_solution_save:
			addOrder = false;
			saveData();
			break;
		case R.id.btn_solution_add_order:
			addOrder = true;
			saveData();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置车辆信息
	 * 
	 * @param car
	 */
	public void setCar(Car car) {
		// The CarNameId set here is what saveData sends as CarId. The guided price becomes
		// editable text.
		btnCarName.setText(car.getCarName());
		isFirstArea = true;
		CarNameId = String.valueOf(car.getCarID());
		etGuidedPrice.setText(car.getCarPrice() + "");
	}

	/**
	 * Replies are matched only by the id counter, not by the tag given to sendHttp. They are read
	 * as plans (1), then insurance types (2), then a save result (3), in the order they arrive.
	 */
	@Override
	public void UpData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			switch (id) {
			case 1:
				// id moves to 2 whatever the status is, and the insurance request goes out for
				// success, error or any other status. Only an exception while parsing skips it.
				id = 2;
				if (status.equals("success")) {
					customerSolutions = Parser.CustomerSolutionParse(obj
							.getString("result"));
					setViews();
				} else if (status.equals("error")) {
					Tools.showInfo(getActivity(), obj.getString("result"));
				}
				// The insurance types load after the plans; their reply is handled under id 2.
				sendHttp(Global.GET_INSURED + "?EID=" + EID, tag + "3");
				break;
			case 2:
				// Builds one radio button per insurance type in insuredTypes order, then a last
				// no-insurance button. setInsuredListener relies on that last position.
				insuredTypes = Parser.CustomerInsured(obj.getString("result"));
				AutoNextLineRadioGroup radioGroup = new AutoNextLineRadioGroup(
						getActivity());
				radioGroup.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT, 1);
				for (int i = 0; i < insuredTypes.size(); i++) {
					RadioButton btn = new RadioButton(getActivity());
					btn.setText(insuredTypes.get(i).getICName());
					btn.setLayoutParams(param);
					rabtns.add(btn);
					radiogpInsured.addView(btn);
				}
				// 无保险
				RadioButton btn = new RadioButton(getActivity());
				btn.setText("无保险");
				btn.setLayoutParams(param);
				rabtns.add(btn);
				radiogpInsured.addView(btn);
				setInsuredListener();
				// Refills the form from the same plan list. id stays 2 here; only saveData moves
				// it to 3.
				setViews();
				break;
			case 3:
				// Reply to a save from either endpoint. Its result text is shown whatever the
				// status.
				Tools.showInfo(getActivity(), obj.getString("result"));
				break;
			}

		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * Expects rabtns to hold one button per insuredTypes entry followed by the no-insurance
	 * button. It appends one checkbox list per type to insuredCheckBox, so index i in
	 * insuredCheckBox, rabtns and insuredTypes names the same type.
	 */
	private void setInsuredListener() {
		// 选中无保险
		rabtns.get(rabtns.size() - 1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// No insurance clears the policy rows and writes 0.0. Through the
						// etInsuredMoney watcher, this takes the insurance out of both totals.
						linearInsuredType.removeAllViews();
						insuredPrice = 0;
						etInsuredMoney.setText("0.0");
						for (int i = 0; i < rabtns.size() - 1; i++) {
							if (rabtns.get(i).isSelected()) {
								rabtns.get(i).setChecked(false);
							}
						}
					}
				});
		for (int i = 0; i < rabtns.size() - 1; i++) {
			final int typeIndex = i;
			// The checkboxes are built once per type here and reused each time that type is chosen
			// again. Here, insuredNames only sizes and labels them.
			insuredNames = insuredTypes.get(typeIndex).getInsuredNames();
			List<CheckBox> cblist = new ArrayList<CheckBox>();
			// 选中保险时动态生成更改checkbox
			for (int j = 0; j < insuredNames.size(); j++) {
				CheckBox checkBox = new CheckBox(getActivity());
				checkBox.setText(insuredNames.get(j).getPaytype());
				cblist.add(checkBox);
			}
			insuredCheckBox.add(cblist);

			rabtns.get(i).setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// The checkbox listeners read insuredNames when clicked, so it
								// must hold the list of the type currently checked. checkBoxIndex below
								// indexes this list.
								insuredNames = insuredTypes.get(typeIndex)
										.getInsuredNames();
								// insuredPrice is zeroed before the boxes are unchecked below.
								// With the insuredPrice != 0 guard in the checkbox listener, a box
								// still checked from an earlier visit to this type is not
								// subtracted from the fresh zero.
								linearInsuredType.removeAllViews();
								insuredPrice = 0;
								etInsuredMoney.setText("0.0");
								for (int i = 0; i < insuredNames.size(); i++) {
									LinearLayout linear = new LinearLayout(
											getActivity());
									TextView tvprice = new TextView(
											getActivity());
									tvprice.setText("金额:"
											+ insuredNames.get(i)
													.getInsuredPrice());
									tvprice.setPadding(5, 0, 0, 0);
									CheckBox cb = insuredCheckBox.get(typeIndex).get(i);
									// An Android view can have only one parent, so a checkbox
									// shown before must leave its old row. removeAllViews on that
									// row also drops its old price label.
									ViewGroup checkboxParent = (ViewGroup) cb
											.getParent();
									if (checkboxParent != null) {
										checkboxParent.removeAllViews();
									}
									cb.setChecked(false);
									linear.addView(cb);
									linear.addView(tvprice);
									linearInsuredType.addView(linear);
								}

								// Listeners are attached after the rows are rebuilt. Each replaces
								// the one left on the same checkbox by an earlier visit to this
								// type.
								for (int z = 0; z < insuredCheckBox.get(typeIndex)
										.size(); z++) {
									final int checkBoxIndex = z;
									insuredCheckBox
											.get(typeIndex)
											.get(z)
											.setOnCheckedChangeListener(
													new CompoundButton.OnCheckedChangeListener() {

														@Override
														public void onCheckedChanged(
																CompoundButton buttonView,
																boolean isChecked) {
															if (isChecked) {
																String price = insuredNames
																		.get(checkBoxIndex)
																		.getInsuredPrice();
																// Prices are truncated to whole numbers, so "950.8"
																// adds 950. Ticking boxes priced 950 and 1200 shows
																// 2150.0 in etInsuredMoney.
																double price2 = Double
																		.valueOf(
																				price)
																		.intValue();
																insuredPrice += price2;
															} else if (!isChecked
																	&& insuredPrice != 0) {
																String price = insuredNames
																		.get(checkBoxIndex)
																		.getInsuredPrice();
																double price2 = Double
																		.valueOf(
																				price)
																		.intValue();
																insuredPrice -= price2;

															}

															etInsuredMoney
																	.setText(insuredPrice
																			+ "");
														}
													});
								}
								return;
							}
							// Reached only when this type's button loses its check, because the
							// checked branch returns above.
							rabtns.get(typeIndex).setChecked(false);
						}
					});
		}
	}

	/**
	 * 设置数据
	 */
	private void setViews() {
		if (customerSolutions != null) {
			// Only the first plan is shown. An empty list throws here, and the exception is caught
			// in UpData. customerSolution then stays null, and saveData sends CustPlanID 0, the id
			// of a customer with no plan yet.
			customerSolution = customerSolutions.get(0);
			customerSolution.getInsured();
			customerSolution.getICID();
			// 全款 means full payment and 贷款 a loan. Any other pay type is shown as full payment
			// with the loan section hidden.
			String paytype = customerSolution.getPaytype().toString();
			if (paytype.equals("全款")) {
				rbFull.setChecked(true);
				linearLoan.setVisibility(View.GONE);
			}else if (paytype.equals("贷款")) {
				rbLoan.setChecked(true);
				linearLoan.setVisibility(View.VISIBLE);
			} else {
				rbFull.setChecked(true);
				linearLoan.setVisibility(View.GONE);
			}
			// A stored "0" becomes a hint instead of text, so the field stays empty. The watchers
			// count the empty field as 0, and saveData sends it as an empty value.
			if (customerSolution.getPayprice().equals("0")) {
				etBuyPrice.setHint("0");
			} else {
			etBuyPrice.setText(customerSolution.getPayprice() + "");
			}
			if (customerSolution.getGuideprice().equals("0")) {
				etGuidedPrice.setHint("0");
			} else {
			etGuidedPrice.setText(customerSolution.getGuideprice() + "");
			}
			if (customerSolution.getPurchaseTax().equals("0")) {
				etBuyTax.setHint("0");
			} else {
			etBuyTax.setText(customerSolution.getPurchaseTax() + "");
			}
			if (customerSolution.getDecoratePice().equals("0")) {
				etDecoratePice.setHint("0");
			} else {
			etDecoratePice.setText(customerSolution.getDecoratePice() + "");
			}
			if (customerSolution.getInsuredMoney().equals("0")) {
				etInsuredMoney.setHint("0");
			} else {
			etInsuredMoney.setText(customerSolution.getInsuredMoney());
			}
			if (customerSolution.getStagesPoundage().equals("0")) {
				etStagesPoundage.setHint("0");
			} else {
			etStagesPoundage.setText(customerSolution.getStagesPoundage() + "");
			}
			if (customerSolution.getLoan().equals("0")) {
				etLoan.setHint("0");
			}else {
			etLoan.setText(customerSolution.getLoan() + "");
			}
			if (customerSolution.getForMonth().equals("0")) {
				etForMonth.setHint("0");
			}else {
			etForMonth.setText(customerSolution.getForMonth() + "");
			}
			// An empty car name shows the prompt text, but CarNameId is still copied from the plan
			// below.
			if (customerSolution.getCarName().equals("")) {
				btnCarName.setText("请选择汽车类型");
			} else {
			btnCarName.setText(customerSolution.getCarName() + "");
			}
			CarNameId = customerSolution.getCarID();
			// Each setText on a watched field fires its watchers, so later lines overwrite what is
			// set here. After etCheckCar and etDPCarPrice are written, the total and the down
			// payment show sums of the form fields rather than the stored values.
			tvTotalPrice.setText(customerSolution.getTotalPrice() + "");
			etStagesNum.setText(customerSolution.getStagesNum() + "");
			etScale.setText(customerSolution.getScale() + "");
			etInterest.setText(customerSolution.getInterest() + "");
			tvDownPayment.setText(customerSolution.getDownPayment() + "");
			etCheckCar.setText(customerSolution.getVehicle() + "");
			etDPCarPrice.setText(customerSolution.getDPCarPrice() + "");
			etCpRemark.setText(customerSolution.getCPRemark()
					+ "");
		}
	}

	/**
	 * 提交方案
	 */
	private void saveData() {
		try {
			// Set before sending so UpData reads the reply as a save result.
			id = 3;
			if (insuredIDs.length() != 0) {
				insuredIDs.delete(0, insuredIDs.length() - 1);
			}
			String InsuredMoney = etInsuredMoney.getText().toString();
			String Guideprice = etGuidedPrice.getText().toString();
			String Payprice = etBuyPrice.getText().toString();
			String PurchaseTax = etBuyTax.getText().toString();
			String DecoratePice = etDecoratePice.getText().toString();
			String TotalPrice = tvTotalPrice.getText().toString();
			String Vehicle = etCheckCar.getText().toString();
			String StagesNum = etStagesNum.getText().toString();
			String StagesPoundage = etStagesPoundage.getText().toString();
			String Scale = etScale.getText().toString();
			String Loan = etLoan.getText().toString();
			String ForMonth = etForMonth.getText().toString();
			String Interest = etInterest.getText().toString();
			String DownPayment = tvDownPayment.getText().toString();
			String DPCarPrice = etDPCarPrice.getText().toString();
			String CPRemark = etCpRemark.getText().toString();
			// StagesNum and CPRemark are URL-encoded as UTF-8 for both pay types. The other values
			// go in raw, apart from the pay type and, in the loan branch, interest and down
			// payment.
			StagesNum = URLEncoder.encode(StagesNum, "UTF-8");
			CPRemark = URLEncoder.encode(CPRemark, "UTF-8");

			String uri = "";
			if (rbFull.isChecked()) {
				paytype = "全款";
				paytype = URLEncoder.encode(paytype, "UTF-8");
				// Full payment sends only the price, insurance, car and remark fields, with no
				// loan field.
				uri = "CustID=" + customer.getCustId() + "&CarId=" + CarNameId
						+ "&InsuredMoney=" + InsuredMoney + "&Guideprice="
						+ Guideprice + "&Payprice=" + Payprice
						+ "&PurchaseTax=" + PurchaseTax + "&DecoratePice="
						+ DecoratePice + "&TotalPrice=" + TotalPrice
						+ "&Paytype=" + paytype + "&CustPlanID="
						+ (customerSolution == null ? "0" : customerSolution.getCustPlanID()) + "&Vehicle="
						+ Vehicle + "&CPRemark=" + CPRemark;
				// Orders go to AddOrderForm.ashx with SaleId appended. Plain saves go to
				// AddCustomPlan.ashx without it.
				if (addOrder) {
					uri = "AddOrderForm.ashx?" + uri + "&SaleId=" + userId;
				} else {
					uri = "AddCustomPlan.ashx?" + uri;
				}
			} else if (rbLoan.isChecked()) {
				// FinancialID is taken from the first checked of the four policy buttons. If none
				// is checked, it keeps the value from an earlier save.
				if (rbFinancial01.isChecked()) {
					financialIDs = "1";
				} else if (rbFinancial02.isChecked()) {
					financialIDs = "2";
				} else if (rbFinancial03.isChecked()) {
					financialIDs = "3";
				} else if (rbFinancial04.isChecked()) {
					financialIDs = "4";
				}
				paytype = "贷款";
				paytype = URLEncoder.encode(paytype, "UTF-8");
				Interest = URLEncoder.encode(Interest, "UTF-8");
				DownPayment = URLEncoder.encode(DownPayment, "UTF-8");
				uri = "CustID=" + customer.getCustId() + "&CarId=" + CarNameId
						+ "&InsuredMoney=" + InsuredMoney + "&Guideprice="
						+ Guideprice + "&Payprice=" + Payprice
						+ "&PurchaseTax=" + PurchaseTax + "&DecoratePice="
						+ DecoratePice + "&TotalPrice=" + TotalPrice
						+ "&Paytype=" + paytype + "&CustPlanID="
						+ (customerSolution == null ? "0" : customerSolution.getCustPlanID()) + "&Vehicle="
						+ Vehicle + "&FinancialID=" + financialIDs
						+ "&StagesNum=" + StagesNum + "&DPCarPrice="
						+ DPCarPrice + "&StagesPoundage=" + StagesPoundage
						+ "&Scale=" + Scale + "&Loan=" + Loan + "&CPRemark="
						+ CPRemark + "&ForMonth=" + ForMonth + "&Interest="
						+ Interest + "&DownPayment=" + DownPayment;
				if (addOrder) {
					uri = "AddOrderForm.ashx?" + uri + "&SaleId=" + userId;
				} else {
					uri = "AddCustomPlan.ashx?" + uri;
				}
			}
			// EID is appended after all other parameters for both endpoints. UpData matches the
			// reply by id, not by this tag.
			sendHttp(uri + "&EID=" + EID, tag + "2");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this catch is not expected to run.
			ExceptionUtil.handleException(e);
		}
	}
}
