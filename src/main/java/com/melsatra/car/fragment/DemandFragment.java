/*
 * Edits one customer's purchase demand form: the stored demand is fetched when data loads and
 * shown in the controls, and the save button turns the controls back into a query string sent to
 * the server. Each radio group maps to one text label, each checkbox group to a comma-separated
 * label list, and text fields are sent as typed after URL encoding. initData and saveData share
 * the id field, and each sets it before its request so that UpData passes the reply either to
 * setViews or to a plain message. The customer read in onAttach supplies the CustID for both
 * requests.
 */
package com.melsatra.car.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseFragment;
import com.melsatra.car.entity.Customer;
import com.melsatra.car.entity.CustomerDemand;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The label strings written in saveData are the same ones matched in setViews, so a label changed
 * in one method must be changed in the other, or saved choices will no longer show up when the
 * form reloads.
 */
public class DemandFragment extends BaseFragment {

	/**
	 * Single-choice groups are RadioButtons, read into one string each; every field here is bound
	 * by the xUtils annotation to the layout view with that id.
	 */
	@ViewInject(R.id.cb_demIndex01)
	RadioButton cbDemIndex01;
	@ViewInject(R.id.cb_demIndex02)
	RadioButton cbDemIndex02;
	@ViewInject(R.id.cb_demIndex03)
	RadioButton cbDemIndex03;

	@ViewInject(R.id.et_jiuxing_chexing)
	EditText etDemUndergo;

	@ViewInject(R.id.cb_demdudget01)
	RadioButton cbDemdudget01;
	@ViewInject(R.id.cb_demdudget02)
	RadioButton cbDemdudget02;
	@ViewInject(R.id.cb_demdudget03)
	RadioButton cbDemdudget03;
	@ViewInject(R.id.cb_demdudget04)
	RadioButton cbDemdudget04;
	@ViewInject(R.id.cb_demdudget05)
	RadioButton cbDemdudget05;

	@ViewInject(R.id.cb_demUse01)
	RadioButton cbDemUse01;
	@ViewInject(R.id.cb_demUse02)
	RadioButton cbDemUse02;
	@ViewInject(R.id.cb_demUse03)
	RadioButton cbDemUse03;

	/**
	 * Multi-choice groups are CheckBoxes; in saveData every checked box adds one label to a comma
	 * list.
	 */
	@ViewInject(R.id.cb_demInterest01)
	CheckBox cbDemInterest01;
	@ViewInject(R.id.cb_demInterest02)
	CheckBox cbDemInterest02;
	@ViewInject(R.id.cb_demInterest03)
	CheckBox cbDemInterest03;
	@ViewInject(R.id.cb_demInterest04)
	CheckBox cbDemInterest04;
	@ViewInject(R.id.cb_demInterest05)
	CheckBox cbDemInterest05;

	@ViewInject(R.id.cb_demSituation01)
	CheckBox cbDemSituation01;
	@ViewInject(R.id.cb_demSituation02)
	CheckBox cbDemSituation02;
	@ViewInject(R.id.cb_demSituation03)
	CheckBox cbDemSituation03;
	@ViewInject(R.id.cb_demSituation04)
	CheckBox cbDemSituation04;

	@ViewInject(R.id.cb_demConfigure01)
	CheckBox cbDemConfigure01;
	@ViewInject(R.id.cb_demConfigure02)
	CheckBox cbDemConfigure02;
	@ViewInject(R.id.cb_demConfigure03)
	CheckBox cbDemConfigure03;
	@ViewInject(R.id.cb_demConfigure04)
	CheckBox cbDemConfigure04;
	@ViewInject(R.id.cb_demConfigure05)
	CheckBox cbDemConfigure05;
	@ViewInject(R.id.cb_demConfigure06)
	CheckBox cbDemConfigure06;
	@ViewInject(R.id.cb_demConfigure07)
	CheckBox cbDemConfigure07;
	@ViewInject(R.id.cb_demConfigure08)
	CheckBox cbDemConfigure08;
	@ViewInject(R.id.cb_demConfigure09)
	CheckBox cbDemConfigure09;
	@ViewInject(R.id.cb_demConfigure10)
	CheckBox cbDemConfigure10;
	@ViewInject(R.id.cb_demConfigure11)
	CheckBox cbDemConfigure11;
	@ViewInject(R.id.cb_demConfigure12)
	CheckBox cbDemConfigure12;
	@ViewInject(R.id.cb_demConfigure13)
	CheckBox cbDemConfigure13;
	@ViewInject(R.id.cb_demConfigure14)
	CheckBox cbDemConfigure14;
	@ViewInject(R.id.cb_demConfigure15)
	CheckBox cbDemConfigure15;
	@ViewInject(R.id.cb_demConfigure16)
	CheckBox cbDemConfigure16;
	@ViewInject(R.id.cb_demConfigure17)
	CheckBox cbDemConfigure17;
	@ViewInject(R.id.cb_demConfigure18)
	CheckBox cbDemConfigure18;
	@ViewInject(R.id.cb_demConfigure19)
	CheckBox cbDemConfigure19;
	@ViewInject(R.id.cb_demConfigure20)
	CheckBox cbDemConfigure20;
	@ViewInject(R.id.cb_demConfigure21)
	CheckBox cbDemConfigure21;
	@ViewInject(R.id.cb_demConfigure22)
	CheckBox cbDemConfigure22;
	@ViewInject(R.id.cb_demConfigure23)
	CheckBox cbDemConfigure23;

	@ViewInject(R.id.cb_demGetTime01)
	RadioButton rbDemGetTime01;
	@ViewInject(R.id.cb_demGetTime02)
	RadioButton rbDemGetTime02;
	@ViewInject(R.id.cb_demGetTime03)
	RadioButton rbDemGetTime03;
	@ViewInject(R.id.cb_demGetTime04)
	RadioButton rbDemGetTime04;
	@ViewInject(R.id.cb_demGetTime05)
	RadioButton rbDemGetTime05;

	/**
	 * Free-text fields: their text is sent as typed, URL encoded, and filled back from the loaded
	 * demand.
	 */
	@ViewInject(R.id.et_demand_demnum)
	EditText etDemnum;
	@ViewInject(R.id.et_demand_testdrive)
	EditText etTestdrive;
	@ViewInject(R.id.et_demand_expectmodels)
	EditText etexpectmodels;
	/**
	 * Chosen labels of the single-choice groups, together with demGetTime below; they are kept
	 * between saves, and saveData replaces each with its URL-encoded form before it builds the
	 * query.
	 */
	private String demIndex = "";
	private String demDudget = "";
	private String demUse = "";
	/**
	 * Checked labels of the multi-choice groups, each stored with a leading comma, for example
	 * ",户外,钓鱼" when only the second and fourth interest boxes are checked.
	 */
	private StringBuffer demInterest=new StringBuffer();
	private StringBuffer demSituation=new StringBuffer();
	private StringBuffer demConfigure=new StringBuffer();

	private String demGetTime = "";
	/**
	 * Set once in onAttach; its id goes into both the list request and the save request.
	 */
	private Customer customer;

	/**
	 * Parsed reply of the list request; setViews shows only its first element.
	 */
	private List<CustomerDemand> customerDemands;
	private CustomerDemand customerDemand;
	
	/**
	 * Tells UpData which request the current response belongs to: 1 means the demand list loaded
	 * in initData, 2 means the save reply. saveData sets it to 2 and initData sets it back to 1.
	 */
	private int id = 1;
	
	private String tag = "CustomerInformationFragment";
	private View view;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Precondition: the fragment's arguments hold a Serializable Customer under the key
		// customer, since both later requests read its id.
		customer = (Customer) getArguments().getSerializable("customer");
	}


	@Override
	public View initView(LayoutInflater inflater)
	{
		// Inflated without a parent, so this call applies none of the root element's layout
		// parameters.
		return inflater.inflate(R.layout.fragment_demand,null);
	}

	@Override
	public void initData()
	{
		// id is set to 1 first, also after a save, so the response is parsed as the demand list.
		id = 1;
		// The reply reaches UpData, which parses it as the demand list and fills the form.
		sendHttp("DemandList.ashx?CustID="+customer.getCustId()+"&EID="+EID, tag+"1");
	}

	@Override
	public void setListener()
	{
	}


	/**
	 * Bound by the xUtils OnClick annotation to the save button; the switch handles only that id.
	 */
	@OnClick(R.id.btn_demandfragment_save)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_demandfragment_save: {

			saveData();
		}
			break;
		}
	}

	private void saveData()
	{
		// Set before the request so that UpData reads the reply as a save result and not as a
		// demand list.
		id = 2;
		// start from the current checkbox state on every save
		demInterest.setLength(0);
		demSituation.setLength(0);
		demConfigure.setLength(0);
		// In each single-choice group, a later checked button overrides an earlier one. If no
		// button in a group is checked, the field keeps its value from an earlier save, or is empty
		// before any save.
		if (cbDemIndex01.isChecked()) {
			demIndex = "摇号";
		}
		if (cbDemIndex02.isChecked()) {
			demIndex = "置换";
		}
		if (cbDemIndex03.isChecked()) {
			demIndex = "外地";
		}

		if (cbDemdudget01.isChecked()) {
			demDudget = "5-10万";
		}
		if (cbDemdudget02.isChecked()) {
			demDudget = "10-15万";
		}
		if (cbDemdudget03.isChecked()) {
			demDudget = "15-20万";
		}
		if (cbDemdudget04.isChecked()) {
			demDudget = "20-30万";
		}
		if (cbDemdudget05.isChecked()) {
			demDudget = "30万以上";
		}


		if (cbDemUse01.isChecked()) {
			demUse = "私人";
		}
		if (cbDemUse02.isChecked()) {
			demUse = "商务";
		}
		if (cbDemUse03.isChecked()) {
			demUse = "其他";
		}


		// Each checked box appends a comma and then its label, so the label order follows the
		// order of these checks, not the order in which the user ticked the boxes.
		if (cbDemInterest01.isChecked()) {
			demInterest.append(",自驾游");
		}
		if (cbDemInterest02.isChecked()) {
			demInterest.append(",户外");
		}
		if (cbDemInterest03.isChecked()) {
			demInterest.append(",文玩");
		}
		if (cbDemInterest04.isChecked()) {
			demInterest.append(",钓鱼");
		}
		if (cbDemInterest05.isChecked()) {
			demInterest.append(",投资理财");
		}


		if (cbDemSituation01.isChecked()) {
			demSituation.append(",城区");
		}
		if (cbDemSituation02.isChecked()) {
			demSituation.append(",高速");
		}
		if (cbDemSituation03.isChecked()) {
			demSituation.append(",山路");
		}
		if (cbDemSituation04.isChecked()) {
			demSituation.append(",其他");
		}


		// The labels for boxes 06 to 10 are ASCII text with capital letters; setViews matches
		// those five ignoring case and matches the rest exactly.
		if (cbDemConfigure01.isChecked()) {
			demConfigure.append(",经济型");
		}
		if (cbDemConfigure02.isChecked()) {
			demConfigure.append(",舒适型");
		}
		if (cbDemConfigure03.isChecked()) {
			demConfigure.append(",安全型");
		}
		if (cbDemConfigure04.isChecked()) {
			demConfigure.append(",动力型");
		}
		if (cbDemConfigure05.isChecked()) {
			demConfigure.append(",操作");
		}
		if (cbDemConfigure06.isChecked()) {
			demConfigure.append(",1.6L");
		}
		if (cbDemConfigure07.isChecked()) {
			demConfigure.append(",1.4L");
		}
		if (cbDemConfigure08.isChecked()) {
			demConfigure.append(",1.4TSL");
		}
		if (cbDemConfigure09.isChecked()) {
			demConfigure.append(",1.8TSL");
		}
		if (cbDemConfigure10.isChecked()) {
			demConfigure.append(",2.0TSL");
		}
		if (cbDemConfigure11.isChecked()) {
			demConfigure.append(",手动/自动");
		}
		if (cbDemConfigure12.isChecked()) {
			demConfigure.append(",全铝轮毂");
		}
		if (cbDemConfigure13.isChecked()) {
			demConfigure.append(",座椅加热");
		}
		if (cbDemConfigure14.isChecked()) {
			demConfigure.append(",定速巡航");
		}
		if (cbDemConfigure15.isChecked()) {
			demConfigure.append(",倒车影像");
		}
		if (cbDemConfigure16.isChecked()) {
			demConfigure.append(",电动座椅");
		}
		if (cbDemConfigure17.isChecked()) {
			demConfigure.append(",真皮座椅");
		}
		if (cbDemConfigure18.isChecked()) {
			demConfigure.append(",电子手刹");
		}
		if (cbDemConfigure19.isChecked()) {
			demConfigure.append(",倒车雷达");
		}
		if (cbDemConfigure20.isChecked()) {
			demConfigure.append(",天窗");
		}
		if (cbDemConfigure21.isChecked()) {
			demConfigure.append(",导航");
		}
		if (cbDemConfigure22.isChecked()) {
			demConfigure.append(",多功能方向盘");
		}
		if (cbDemConfigure23.isChecked()) {
			demConfigure.append(",其他");
		}

		if (rbDemGetTime01.isChecked()) {
			demGetTime = "1周内";
		}
		if (rbDemGetTime02.isChecked()) {
			demGetTime = "15天内"; 
		}
		if (rbDemGetTime03.isChecked()) {
			demGetTime = "1个月内";
		}
		if (rbDemGetTime04.isChecked()) {
			demGetTime = "3个月内";
		}
		if (rbDemGetTime05.isChecked()) {
			demGetTime = "6个月内";
		}

		// Text is read with no trimming or validation, so an empty field sends an empty parameter.
		String demUndergo = etDemUndergo.getText().toString();
		String testdrive = etTestdrive.getText().toString();
		String demnum = etDemnum.getText().toString();
		String expectmodels = etexpectmodels.getText().toString();
		
		try {
			// URLEncoder with UTF-8 turns each non-ASCII character into its %XX byte codes and a
			// comma into %2C, so labels and commas survive in the query string; ",1.6L", for
			// example, becomes "%2C1.6L".
			demUndergo = URLEncoder.encode(demUndergo, "UTF-8");
			demIndex = URLEncoder.encode(demIndex, "UTF-8");
			demDudget = URLEncoder.encode(demDudget, "UTF-8");				
			demUse = URLEncoder.encode(demUse, "UTF-8");				
			demGetTime = URLEncoder.encode(demGetTime, "UTF-8");		
			testdrive = URLEncoder.encode(testdrive, "UTF-8");			
			demnum = URLEncoder.encode(demnum, "UTF-8");				
			expectmodels = URLEncoder.encode(expectmodels, "UTF-8");
			
			// The buffers are copied into local strings before encoding, so the buffers keep the
			// raw labels until the next save clears them.
			String Configure = demConfigure.toString();
			String Situation = demSituation.toString();
			String Interest = demInterest.toString();
			Configure = URLEncoder.encode(Configure, "UTF-8");			
			Situation = URLEncoder.encode(Situation, "UTF-8");			
			Interest = URLEncoder.encode(Interest, "UTF-8");
			
			// Every parameter value is already encoded at this point; only CustID and EID are
			// appended as they are.
			String uri = "EditDemand.ashx?"
					+ "DemIndex=" + demIndex
					+ "&DemUndergo=" + demUndergo
					+ "&DemDudget=" + demDudget
					+ "&DemUse=" + demUse
					+ "&DemInterest=" + Interest
					+ "&DemSituation=" + Situation
					+ "&DemConfigure=" + Configure
					+ "&DemGetTime=" + demGetTime
					+ "&TestDrive=" + testdrive
					+ "&DemNum=" + demnum
					+ "&ExpectModels=" + expectmodels
					+ "&CustID=" + customer.getCustId()
					+ "&EID=" + EID;
			
			// The reply is handed to UpData, where id, now 2, routes it to the message branch.
			sendHttp(uri, tag+"2");
				
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, no request is sent and id stays 2.
			e.printStackTrace();
		}
	}
	
	@Override
	public void UpData(String json)
	{
		// The branch depends on the id field and not on the reply itself, so it follows whichever
		// request set id last.
		switch (id) {
		case 1:
			try {
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("status");

				// A status other than success or error is dropped without a message; a missing
				// status or result key throws JSONException, which goes to ExceptionUtil.
				if (status.equals("success"))
				{
					String result = obj.getString("result");

					customerDemands = Parser.CustomerDemandParse(result);

					setViews();
				} else if (status.equals("error")) {
					String result = obj.getString("result");

					Tools.showInfo(getActivity(), result);
				}
			} catch (JSONException e) {
				ExceptionUtil.handleException(e);
			}
			break;

		// The save reply is shown as its result text whatever its status; any exception, a missing
		// result key included, goes to ExceptionUtil.
		case 2:
			try {
				JSONObject obj = new JSONObject(json);

				String result = obj.getString("result");

				Tools.showInfo(getActivity(), result);

			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
			break;
		}
	}
	/**
	 * Copies the first loaded demand into the controls, reversing the mapping in saveData.
	 * Controls are only ever set checked, never cleared, so a box that is already checked stays
	 * checked when its label is absent from the reply.
	 */
	public void setViews()
	{
		customerDemand = customerDemands.get(0);
		// A null first entry leaves every control untouched.
		if(customerDemand !=null)
		{
		// Single-choice groups use else-if because only one label is stored; a value that matches
		// none of the labels checks no button in the group.
		String DemIndex = customerDemand.getDemIndex().toString();
		if(DemIndex.equals("摇号"))
		{
			cbDemIndex01.setChecked(true);
		}
		else if(DemIndex.equals("置换"))
		{
			cbDemIndex02.setChecked(true);
		}
		else if(DemIndex.equals("外地"))
		{
			cbDemIndex03.setChecked(true);
		}
		// The text goes into the field as stored, with no check.
		String DemUndergo = customerDemand.getDemUndergo().toString();
		etDemUndergo.setText(DemUndergo);
		String DemDudget = customerDemand.getDemDudget().toString();
		if(DemDudget.equals("5-10万"))
		{
			cbDemdudget01.setChecked(true);
		}
		else if(DemDudget.equals("10-15万"))
		{
			cbDemdudget02.setChecked(true);
		}
		else if(DemDudget.equals("15-20万"))
		{
			cbDemdudget03.setChecked(true);
		}
		else if(DemDudget.equals("20-30万"))
		{
			cbDemdudget04.setChecked(true);
		}
		else if(DemDudget.equals("30万以上"))
		{
			cbDemdudget05.setChecked(true);
		}
		String DemUse = customerDemand.getDemUse().toString();
		if(DemUse.equals("私人"))
		{
			cbDemUse01.setChecked(true);
		}
		else if(DemUse.equals("商务"))
		{
			cbDemUse02.setChecked(true);
		}
		else if(DemUse.equals("其他"))
		{
			cbDemUse03.setChecked(true);
		}
		String DemInterest = customerDemand.getDemInterest().toString();
		String[] demInterests = DemInterest.split(",");
		// Index 0 is skipped because saveData writes a leading comma, so split puts whatever comes
		// before that comma at index 0; for ",户外,钓鱼" the loop sees 户外 and 钓鱼 at indexes 1 and 2.
		for(int i = 1; i < demInterests.length; i++)
		{
			if(demInterests[i].equals("自驾游"))
			{
				cbDemInterest01.setChecked(true);
			}
			if(demInterests[i].equals("户外"))
			{
				cbDemInterest02.setChecked(true);
			}
			if(demInterests[i].equals("文玩"))
			{
				cbDemInterest03.setChecked(true);
			}
			if(demInterests[i].equals("钓鱼"))
			{
				cbDemInterest04.setChecked(true);
			}
			if(demInterests[i].equals("投资理财"))
			{
				cbDemInterest05.setChecked(true);
			}
		}
		String DemSituation = customerDemand.getDemSituation().toString();
		String[] demSituations = DemSituation.split(",");
		for(int i = 1; i < demSituations.length; i++)
		{
			String item = demSituations[i];
			if(item.equals("城区"))
			{
				cbDemSituation01.setChecked(true);
			}
			if(item.equals("高速"))
			{
				cbDemSituation02.setChecked(true);
			}
			if(item.equals("山路"))
			{
				cbDemSituation03.setChecked(true);
			}
			if(item.equals("其他"))
			{
				cbDemSituation04.setChecked(true);
			}
		}
		// Each token is tested against every label with independent ifs; the label 其他 also occurs
		// in the situation group, and it is matched correctly only because each group is split
		// from its own field.
		String DemConfigure = customerDemand.getDemConfigure().toString();

		String[] demConfigures = DemConfigure.split(",");
		for(int i = 1; i < demConfigures.length; i++)
		{
			String item = demConfigures[i];
			if(item.equals("经济型"))
			{
				cbDemConfigure01.setChecked(true);
			}
			if(item.equals("舒适型"))
			{
				cbDemConfigure02.setChecked(true);
			}
			if(item.equals("安全型"))
			{
				cbDemConfigure03.setChecked(true);
			}
			if(item.equals("动力型"))
			{
				cbDemConfigure04.setChecked(true);
			}
			if(item.equals("操作"))
			{
				cbDemConfigure05.setChecked(true);
			}
			// Ignoring case lets the 1.6L that saveData writes match the lower-case literal here;
			// all the other labels must match exactly.
			if(item.equalsIgnoreCase("1.6l"))
			{
				cbDemConfigure06.setChecked(true);
			}
			if(item.equalsIgnoreCase("1.4l"))
			{
				cbDemConfigure07.setChecked(true);
			}
			if(item.equalsIgnoreCase("1.4tsl"))
			{
				cbDemConfigure08.setChecked(true);
			}
			if(item.equalsIgnoreCase("1.8tsl"))
			{
				cbDemConfigure09.setChecked(true);
			}
			if(item.equalsIgnoreCase("2.0tsl"))
			{
				cbDemConfigure10.setChecked(true);
			}
			if(item.equals("手动/自动"))
			{
				cbDemConfigure11.setChecked(true);
			}
			if(item.equals("全铝轮毂"))
			{
				cbDemConfigure12.setChecked(true);
			}
			if(item.equals("座椅加热"))
			{
				cbDemConfigure13.setChecked(true);
			}
			if(item.equals("定速巡航"))
			{
				cbDemConfigure14.setChecked(true);
			}
			if(item.equals("倒车影像"))
			{
				cbDemConfigure15.setChecked(true);
			}
			if(item.equals("电动座椅"))
			{
				cbDemConfigure16.setChecked(true);
			}
			if(item.equals("真皮座椅"))
			{
				cbDemConfigure17.setChecked(true);
			}
			if(item.equals("电子手刹"))
			{
				cbDemConfigure18.setChecked(true);
			}
			if(item.equals("倒车雷达"))
			{
				cbDemConfigure19.setChecked(true);
			}
			if(item.equals("天窗"))
			{
				cbDemConfigure20.setChecked(true);
			}
			if(item.equals("导航"))
			{
				cbDemConfigure21.setChecked(true);
			}
			if(item.equals("多功能方向盘"))
			{
				cbDemConfigure22.setChecked(true);
			}
			if(item.equals("其他"))
			{
				cbDemConfigure23.setChecked(true);
			}
		}
		// Matched the same way as the other single-choice groups, so an unknown value leaves all
		// five buttons unchecked.
		String DemGetTime = customerDemand.getDemGetTime().toString();
		if(DemGetTime.equals("1周内"))
		{
			rbDemGetTime01.setChecked(true);
		}
		else if(DemGetTime.equals("15天内"))
		{
			rbDemGetTime02.setChecked(true);
		}
		else if(DemGetTime.equals("1个月内"))
		{
			rbDemGetTime03.setChecked(true);
		}
		else if(DemGetTime.equals("3个月内"))
		{
			rbDemGetTime04.setChecked(true);
		}
		else if(DemGetTime.equals("6个月内"))
		{
			rbDemGetTime05.setChecked(true);
		}
		String DemNum = customerDemand.getDemNum().toString();
		String TestDrive = customerDemand.getTestDrive().toString();
		String ExpectModels = customerDemand.getExpectModels().toString();
		etTestdrive.setText(TestDrive);
		etexpectmodels.setText(ExpectModels);
		// A count of 0 becomes a hint, not text: the field keeps its current text and shows 0 only
		// while it is empty, so saving without typing sends whatever the field holds rather than
		// 0.
		if(DemNum.equals("0"))
		{
			etDemnum.setHint("0");
		}
		else
		{
			etDemnum.setText(DemNum);
		}
		}
	}
}
