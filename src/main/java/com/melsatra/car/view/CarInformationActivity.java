/*
 * Lists the cars returned for the id passed in the "carid" extra and lets the user pick one.
 * initData sends the request, UpData fills the list, and a tap either hands the car to a receiver
 * held in TApplication and finishes every activity registered in TApplication.carActivitys, or
 * opens a details screen.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.adapter.CarListAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Car;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详细信息
 * 
 */
public class CarInformationActivity extends BaseActivity {

	@ViewInject(R.id.lv_car_information)
	ListView lvCarInformation;
	@ViewInject(R.id.tv_empty)
	TextView tvEmpty;
	@ViewInject(R.id.textView_title)
	TextView title;

	private List<Car> cars = new ArrayList<Car>();
	private int id = 1;
	private CarListAdapter adapter;
	private String carId = "";
	private String tag = "CarInformationActivity";

	@Override
	public int initView() {
		return R.layout.activity_car_infomation;
	}

	@Override
	public void initData() {

		// Registering here lets a later selection finish this screen together with the earlier
		// car-picking screens added to the same shared list.
		TApplication.carActivitys.add(this);
		// The empty view is shown while the list has no adapter or no rows, including before the
		// response arrives and after a false status.
		lvCarInformation.setEmptyView(tvEmpty);

		title.setText("车辆信息");
		carId = getIntent().getStringExtra("carid");
		// The second argument is the string "CarInformationActivity1", since tag + 1 concatenates
		// the int onto the string.
		sendHttp("Car/GetCarList.ashx?CID=" + carId + "&EID=" + EID, tag + 1);

	}

	@Override
	public void setListener() {
		lvCarInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// With selectCar 0 or 1, the car goes to a shared receiver and every registered
				// screen is finished, which closes the whole picking chain. Any other value only
				// opens CarDetailsActivity and keeps this screen open.
				if (TApplication.selectCar == 0) {

					TApplication.cuEntryActivity.setCar(cars.get(position));
					for (int i = 0; i < TApplication.carActivitys.size(); i++) {
						TApplication.carActivitys.get(i).finish();
					}
					return;
				} else if (TApplication.selectCar == 1) {
					TApplication.solutionFragment.setCar(cars.get(position));
					for (int i = 0; i < TApplication.carActivitys.size(); i++) {
						TApplication.carActivitys.get(i).finish();
					}
				} else {
					Intent intent = new Intent(CarInformationActivity.this,
							CarDetailsActivity.class);
					// The cast throws ClassCastException at runtime if Car does not implement
					// Serializable.
					intent.putExtra("car", (Serializable) cars.get(position));
					startActivity(intent);
				}

			}
		});
	}

	@OnClick(R.id.iv_back)
	public void onClick(View v) {
		switch (v.getId()) {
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

			JSONObject obj = new JSONObject(json);
			boolean status = obj.getBoolean("status");
			// This class never changes id from 1, so every response goes through case 1.
			switch (id) {

			case 1:
				if (status) {
					// Clearing first makes a repeated response replace the rows instead of
					// appending to them. A new adapter is built for each response.
					cars.clear();
					cars.addAll(Parser.CarParse(obj.getString("result")));
					adapter = new CarListAdapter(this, cars);
					lvCarInformation.setAdapter(adapter);
				} else {
					return;

				}
				break;
			}

		} catch (JSONException e) {
			// A missing "status" or "result" key or malformed JSON ends here and leaves the list
			// as it was.
			ExceptionUtil.handleException(e);
		}

	}

}
