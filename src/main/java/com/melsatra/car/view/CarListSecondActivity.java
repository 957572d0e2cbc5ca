/*
 * Lists the series under the category id received in the "first" extra, each followed by its own
 * models, as the second car-picking screen. UpData groups the returned categories by parent id,
 * and a tap opens the car list for the tapped row's CateID.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.adapter.CarListSecondAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.CarFirst;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择车系界面
 * 
 */

public class CarListSecondActivity extends BaseActivity {

	@ViewInject(R.id.textView_title)
	TextView tvTitle;
	@ViewInject(R.id.iv_left)
	ImageView ivLeft;

	private int id = 1;
	@ViewInject(R.id.lv_car_list_second)
	ListView lvCarList;
	private String tag = "CarListSecondActivity";
	List<CarFirst> carlist = new ArrayList<CarFirst>();
	List<CarFirst> secondList = new ArrayList<CarFirst>();
	/**
	 * thirdList.get(i) holds the children of secondList.get(i); the rebuild loop depends on this
	 * index pairing.
	 */
	List<List<CarFirst>> thirdList = new ArrayList<List<CarFirst>>();
	private int CateID;

	@Override
	public int initView() {
		return R.layout.activity_car_list_second;
	}

	@Override
	public void initData() {
		ivLeft.setImageResource(R.drawable.back);
		tvTitle.setText("选择车系");
		// Falls back to 0 when the extra is missing, which requests the same top level as the
		// first screen.
		CateID = getIntent().getIntExtra("first", 0);
		TApplication.carActivitys.add(this);

		sendHttp("Category/GetCarCategory.ashx?CateID=" + CateID + "&EID="
				+ EID, tag + 1);
	}

	@Override
	public void setListener() {

		lvCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 Intent intent=new Intent(CarListSecondActivity.this, CarInformationActivity.class);
				 // Header rows of type 1 and model rows both open the car list, each with its own
				 // CateID as a string.
				 intent.putExtra("carid", String.valueOf(carlist.get(position).getCateID()));
				 startActivity(intent);
			}
		});
	}

	@OnClick(R.id.iv_back)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void UpData(String json) {
		try {

			if (json != null && !json.equals("")) {
				JSONObject obj = new JSONObject(json);
				Boolean status = obj.getBoolean("status");
				switch (id) {
				case 1:
					if (status) {
						carlist = Parser.getCarFirsts(obj.getString("result")
								.toString());
						for (int i = 0; i < carlist.size(); i++) {
							// Direct children of CateID become series headers marked with type 1.
							if (carlist.get(i).getCateParentID() == CateID) {
								carlist.get(i).setType(1);
								secondList.add(carlist.get(i));
							}

						}
						for (int i = 0; i < secondList.size(); i++) {
							List<CarFirst> children = new ArrayList<CarFirst>();
							// For example, with CateID 5 and items A(id 10, parent 5), B(id 11,
							// parent 10) and C(id 12, parent 5), the headers are A and C, the
							// children of A are [B] and the children of C are [].
							for (int j = 0; j < carlist.size(); j++) {
								if (secondList.get(i).getCateID() == carlist
										.get(j).getCateParentID()) {
									children.add(carlist.get(j));
								}
							}
							thirdList.add(children);
						}
						// 按车系分组，每个车系后跟其下级车型
						carlist.clear();
						for (int i = 0; i < secondList.size(); i++) {
							carlist.add(secondList.get(i));
							carlist.addAll(thirdList.get(i));
						}
						CarListSecondAdapter adapter = new CarListSecondAdapter(
								context, carlist);
						lvCarList.setAdapter(adapter);
					} else {
						showInfo(obj.getJSONObject("info").getString("Msg"));
						return;

					}
					break;
				}
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

}
