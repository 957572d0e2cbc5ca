/*
 * Loads the notice list for the current EID over HTTP, shows it in lvNotice, and opens
 * NoticeDetailsActivity for the tapped Notice. initData sends the request. UpData turns a JSON
 * reply into notices and a fresh NoticeAdapter. The item listener reads that same notices list by
 * position.
 */
package com.melsatra.car.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.adapter.NoticeAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Notice;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知
 */
public class NoticeActivity extends BaseActivity {
	@ViewInject(R.id.lv_notice)
	ListView lvNotice;
	List<Notice> notices = new ArrayList<Notice>();

	@ViewInject(R.id.textView_title)
	TextView title;

	/**
	 * Prefix of the request tag; initData sends it with "1" appended.
	 */
	private String tag = "NoticeActivity";

	@Override
	public int initView() {
		return R.layout.activity_notice;
	}

	@Override
	public void setListener() {
		lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NoticeActivity.this,
						NoticeDetailsActivity.class);
				// Position indexes the list last set by UpData, which also backs the adapter, so
				// the tapped row and the passed Notice match.
				intent.putExtra("notice", notices.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		title.setText("通知");
		sendHttp("GetNoticeList.ashx?EID=" + EID, tag + "1");
	}

	@Override
	public void UpData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status = obj.getString("status");
			// Only the "success" and "error" statuses are handled; any other status leaves the
			// list unchanged. JSON parse or missing-key failures go to ExceptionUtil.
			if (status.equals("success")) {
				notices = Parser.getNotices(obj.getString("result"));
				NoticeAdapter adapter = new NoticeAdapter(this, notices);
				lvNotice.setAdapter(adapter);
			} else if (status.equals("error")) {
				Tools.showInfo(this, obj.getString("result"));
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	@OnClick({ R.id.iv_back })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
