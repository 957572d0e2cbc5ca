/*
 * Shows one Notice passed in the "notice" extra by filling its title, creation time and content
 * into three text views, and closes when the back icon is tapped.
 */
package com.melsatra.car.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.entity.Notice;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NoticeDetailsActivity extends BaseActivity {
	@ViewInject(R.id.iv_left)
	private ImageView ivLeft;
	@ViewInject(R.id.tv_notice_title)
	TextView tvNoticeTitle;
	@ViewInject(R.id.tv_notice_time)
	TextView tvNoticeTime;
	@ViewInject(R.id.tv_notice_content)
	TextView tvNoticeContent;

	@ViewInject(R.id.textView_title)
	TextView title;

	private Notice notice;

	@Override
	public int initView() {
		return R.layout.activity_notice_details;
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
		// The cast matches the Notice that NoticeActivity puts under the same key.
		notice = (Notice) getIntent().getSerializableExtra("notice");

		title.setText("通知详情");
		ivLeft.setImageResource(R.drawable.back);

		// Without a notice extra, the three text views keep their layout text rather than
		// throwing.
		if (notice != null) {
			tvNoticeTitle.setText(notice.getNTTitle());
			tvNoticeTime.setText(notice.getNTCreatTime());
			tvNoticeContent.setText(notice.getNTContent());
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
