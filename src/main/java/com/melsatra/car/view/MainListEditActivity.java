/*
 * Lets the user pick which entries appear on the main grid. It receives the current grid items in
 * the "mainGridItems" extra and unchecks the box of each entry already on the grid. It shows a row
 * for each module code in the saved "Modules" preference. A tap on a row's box may open that
 * entry's screen. Both the back icon and the system back key go through back(), which rebuilds the
 * list from the unchecked boxes and returns it to the caller with RESULT_OK.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.MainGridItem;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainListEditActivity extends BaseActivity {

	@ViewInject(R.id.textView_title)
	private TextView tvTitle;

	@ViewInject(R.id.cb_dengji)
	CheckBox cb_dengji;
	@ViewInject(R.id.cb_gendan)
	CheckBox cb_gendan;
	@ViewInject(R.id.cb_dingdan)
	CheckBox cb_dingdan;
	@ViewInject(R.id.cb_jiaoche)
	CheckBox cb_jiaoche;
	@ViewInject(R.id.cb_kehuribao)
	CheckBox cb_kehuribao;
	@ViewInject(R.id.cb_xiaoshouribao)
	CheckBox cb_xiaoshouribao;
	@ViewInject(R.id.cb_tongji)
	CheckBox cb_tongji;
	@ViewInject(R.id.cb_car)
	CheckBox cb_car;
	@ViewInject(R.id.cb_weihu)
	CheckBox cb_weihu;
	@ViewInject(R.id.cb_yingxiongbang)
	CheckBox cb_yingxiongbang;
	
	@ViewInject(R.id.rela_dengji)
	RelativeLayout rela_dengji;
	@ViewInject(R.id.rela_gendan)
	RelativeLayout rela_gendan;
	@ViewInject(R.id.rela_order)
	RelativeLayout rela_order;
	@ViewInject(R.id.rela_jiaoche)
	RelativeLayout rela_jiaoche;
	@ViewInject(R.id.rela_kehuribao)
	RelativeLayout rela_kehuribao;
	@ViewInject(R.id.rela_xiaoshoufenxi)
	RelativeLayout rela_xiaoshoufenxi;
	@ViewInject(R.id.rela_yingxiongbang)
	RelativeLayout rela_yingxiongbang;
	@ViewInject(R.id.rela_tongji)
	RelativeLayout rela_tongji;
	@ViewInject(R.id.rela_car)
	RelativeLayout rela_car;
	@ViewInject(R.id.rela_weihu)
	RelativeLayout rela_weihu;

	private Intent intent;
	private List<MainGridItem> mainGridItems = new ArrayList<MainGridItem>();
	/**
	 * Filled only by back(), in that method's fixed entry order rather than the incoming order,
	 * and sent back as the result.
	 */
	private List<MainGridItem> newMainGridItems = new ArrayList<MainGridItem>();
	private String userType;

	@Override
	public int initView() {
		return R.layout.activity_main_list;
	}

	@Override
	public void initData() {
		tvTitle.setText("示例车行");

		// The "" default keeps the userType.equals checks in onClick from throwing when no user
		// type is stored.
		userType = SharedPreferencesUtils.getString(this, "userType", "");
		intent = getIntent();
		// The caller must supply this extra; if it is missing, the list is null and the loop below
		// throws on size().
		mainGridItems = (List<MainGridItem>) intent
				.getSerializableExtra("mainGridItems");
		// An incoming name that matches an entry unchecks its box, which marks that entry as
		// already on the grid. Names matching no entry are ignored, and boxes for absent entries
		// keep their layout state.
		for (int i = 0; i < mainGridItems.size(); i++) {
			if (mainGridItems.get(i).getName().equals("登记")) {
				cb_dengji.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("跟单")) {
				cb_gendan.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("订单")) {
				cb_dingdan.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("交车")) {
				cb_jiaoche.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("销售分析")) {
				cb_xiaoshouribao.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("统计")) {
				cb_tongji.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("车辆")) {
				cb_car.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("维护")) {
				cb_weihu.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("客户日报")) {
				cb_kehuribao.setChecked(false);
			} else if (mainGridItems.get(i).getName().equals("英雄榜")) {
				cb_yingxiongbang.setChecked(false);
			}
		}

		// The preference holds comma-separated module codes. An unset value splits into a single
		// empty string, which matches no code, so this loop then reveals no row.
		String[] modu = SharedPreferencesUtils.getString(this,
				"Modules", "").split(",");

		// Each code from "0" to "9" reveals one row, e.g. "0,3,9" makes rela_dengji, rela_jiaoche
		// and rela_weihu visible. Rows are never hidden here, so unlisted rows keep the visibility
		// set in the layout, and unknown codes are skipped.
		for (int i = 0; i < modu.length; i++) {
			if (modu[i].equals("0")) {
				rela_dengji.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("1")) {
				rela_gendan.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("2")) {
				rela_order.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("3")) {
				rela_jiaoche.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("4")) {
				rela_kehuribao.setVisibility(View.VISIBLE);
			}
			
			if (modu[i].equals("5")) {
				rela_xiaoshoufenxi.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("6")) {
				rela_yingxiongbang.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("7")) {
				rela_tongji.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("8")) {
				rela_car.setVisibility(View.VISIBLE);
			}
			if (modu[i].equals("9")) {
				rela_weihu.setVisibility(View.VISIBLE);
			}
		}
	}

	@OnClick({ R.id.iv_back, R.id.cb_dengji, R.id.cb_gendan, R.id.cb_dingdan,
			R.id.cb_jiaoche, R.id.cb_xiaoshouribao, R.id.cb_tongji,
			R.id.cb_car, R.id.cb_weihu ,R.id.cb_yingxiongbang,R.id.cb_kehuribao})
	public void onClick(View view) {
		// A CheckBox toggles itself before its click listener runs, so isChecked() reads the state
		// after the tap. A box tapped while unchecked becomes checked, is reset here to unchecked
		// and opens its screen, so its entry stays on the grid. A box tapped while checked just
		// ends up unchecked and opens nothing.
		switch (view.getId()) {
		case R.id.iv_back:
			back();
			break;
		case R.id.cb_dengji:
			if (cb_dengji.isChecked()) {
				cb_dengji.setChecked(false);
				startActivity(new Intent(this, CustomerEntryActivity.class).putExtra("title", "登记"));
			}
			break;
		case R.id.cb_gendan:
			if (cb_gendan.isChecked()) {
				cb_gendan.setChecked(false);
				startActivity(new Intent(this, CustomerTrackingActivity.class));
			}
			break;
		case R.id.cb_dingdan:
			if (cb_dingdan.isChecked()) {
				cb_dingdan.setChecked(false);
				startActivity(new Intent(this, OrderListActivity.class));
			}
			break;
		case R.id.cb_jiaoche:
			if (cb_jiaoche.isChecked()) {
				cb_jiaoche.setChecked(false);
				startActivity(new Intent(this, OrderListJiaoCheActivity.class));
			}

			break;
			
		case R.id.cb_kehuribao:
			if (cb_kehuribao.isChecked()) {
				cb_kehuribao.setChecked(false);
				// DailyActivity opens only when userType equals "经理"; otherwise the box is still
				// reset and only a message is shown. The same check guards cb_tongji and cb_weihu.
				if (userType.equals("经理")) {
					startActivity(new Intent(this, DailyActivity.class));
				} else {
					Tools.showInfo(this, "无权限查看");
				}

			}
			break;
		
		case R.id.cb_xiaoshouribao:
			if (cb_xiaoshouribao.isChecked()) {
				cb_xiaoshouribao.setChecked(false);
				startActivity(new Intent(this, AllAnalysisActivity.class));
			}
			break;
		case R.id.cb_tongji:
			if (cb_tongji.isChecked()) {
				cb_tongji.setChecked(false);
				if (userType.equals("经理")) {
					startActivity(new Intent(this, FinancialActivity.class));
				} else {
					Tools.showInfo(this, "无权限查看");
				}
			}
			break;
		case R.id.cb_car:
			if (cb_car.isChecked()) {
				cb_car.setChecked(false);
				TApplication.selectCar = 2;
				startActivity(new Intent(this, CarListFirstActivity.class));
			}
			break;
		case R.id.cb_weihu:
			if (cb_weihu.isChecked()) {
				cb_weihu.setChecked(false);
				if (userType.equals("经理")) {
					startActivity(new Intent(this,
							PersonInformationActivity.class));
				} else {
					Tools.showInfo(this, "无权限查看");
				}
			}
			break;
		case R.id.cb_yingxiongbang:
			if (cb_yingxiongbang.isChecked()) {
				cb_yingxiongbang.setChecked(false);
				startActivity(new Intent(this, HeroCountActivity.class));
			}
			break;
		}
	}

	@Override
	public void setListener() {

	}

	/**
	 * Adds one MainGridItem, with its fixed icon and name, for each unchecked box in the order
	 * below. Row visibility is not consulted, so the result can include entries whose module rows
	 * were never shown.
	 */
	private void back() {
		if (!cb_dengji.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_01, "登记");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_gendan.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_02, "跟单");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_dingdan.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_03, "订单");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_jiaoche.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_04, "交车");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_kehuribao.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_09, "客户日报");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_xiaoshouribao.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_05, "销售分析");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_yingxiongbang.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_10, "英雄榜");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_tongji.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_06, "统计");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_car.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_07, "车辆");
			newMainGridItems.add(mainGridItem);
		}
		if (!cb_weihu.isChecked()) {
			MainGridItem mainGridItem = new MainGridItem(
					R.drawable.mainfragment_08, "维护");
			newMainGridItems.add(mainGridItem);
		}

		// An item with an empty name and the mainfragment_11 icon is always appended last, even
		// when no box is unchecked.
		MainGridItem mainGridItem = new MainGridItem(R.drawable.mainfragment_11,
				"");
		newMainGridItems.add(mainGridItem);
		// The incoming intent is reused as the result, so its old "mainGridItems" extra is
		// overwritten with the new list.
		intent.putExtra("mainGridItems", (Serializable) newMainGridItems);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Sends the system back key through back() so the edited list is returned instead of the
		// activity closing without a result.
		back();
	}

}
