/*
 * Shows the first level of car categories as the first car-picking screen. The categories are
 * sorted by a sort letter and can be filtered from the search box. initData requests categories
 * with CateID=0. UpData stores them in SourceDateList, gives each one a letter through filledData,
 * sorts them and copies them into showSourceDateList, the list that the adapter, filter and side
 * bar work on. When the server returns no categories, a second request fetches guide images for a
 * ViewPager; its last page shows a button that reveals the list. Tapping a category opens the
 * series screen with that category's id.
 */
package com.melsatra.car.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.adapter.CarListFirstAdapter;
import com.melsatra.car.adapter.GuidePageAdapter;
import com.melsatra.car.base.BaseActivity;
import com.melsatra.car.custom.ClearEditText;
import com.melsatra.car.custom.SideBar;
import com.melsatra.car.entity.CarFirst;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.CharacterParser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.PinyinComparator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选车界面
 * 
 */
public class CarListFirstActivity extends BaseActivity {

	@ViewInject(R.id.textView_title)
	TextView tvTitle;
	@ViewInject(R.id.iv_left)
	ImageView ivLeft;
	private View include;
	private LinearLayout linearLayout;
	private RelativeLayout relativeLayout;
	@ViewInject(R.id.country_lvcountry)
	ListView sortListView;
	@ViewInject(R.id.dialog)
	TextView dialog;
	@ViewInject(R.id.sidrbar)
	SideBar sideBar;
	@ViewInject(R.id.filter_edit)
	ClearEditText mClearEditText;
	/**
	 * Full sorted result; filterData always rebuilds the displayed list from this one.
	 */
	private List<CarFirst> SourceDateList = new ArrayList<CarFirst>();
	/**
	 * Rows currently shown, so click positions and side-bar positions index into this list.
	 */
	private List<CarFirst> showSourceDateList = new ArrayList<CarFirst>();
	private PinyinComparator pinyinComparator;
	private CarListFirstAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Tells UpData which response it is handling, because UpData receives only the JSON: 1 for
	 * categories, 2 for guide images.
	 */
	private int id = 1;
	private String tag = "CarListFirstActivity";
	private ViewPager viewPager;
	private Button viewPagerButton;
	/**
	 * Only created when the category list comes back empty, just before the guide-image request.
	 */
	private List<String> imgPaths;

	@Override
	public int initView() {
		return R.layout.activity_car_list_first;
	}

	@Override
	public void initData() {
		linearLayout = (LinearLayout) findViewById(R.id.car_list_linear);
		relativeLayout = (RelativeLayout) findViewById(R.id.car_list_relative);
		viewPager = (ViewPager) findViewById(R.id.car_list_viewPager);
		viewPagerButton = (Button) findViewById(R.id.car_list_lead_button);
		include = this.findViewById(R.id.car_list_include);

		ivLeft.setImageResource(R.drawable.back);
		tvTitle.setText("选车");
		TApplication.carActivitys.add(this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);

		// The second argument is the string "CarListFirstActivity1".
		sendHttp("Category/GetCarCategory.ashx?CateID=0&EID=" + EID, tag + 1);
	}

	@Override
	public void setListener() {

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(CarListFirstActivity.this,
						CarListSecondActivity.class);
				// Uses the filtered list so the position matches the row the user sees.
				// CarListSecondActivity reads this value with getIntExtra("first", 0).
				intent.putExtra("first",
						showSourceDateList.get(position).getCateID());
				startActivity(intent);
			}
		});

		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@SuppressLint("NewApi")
					@Override
					public void onTouchingLetterChanged(String s) {
						int position = adapter.getPositionForSection(s
								.charAt(0));
						// A position of -1 is ignored, so the list does not scroll.
						if (position != -1) {
							sortListView.setSelection(position);
						}
					}
				});

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The button that leaves the guide shows only on the last image. For example, with
				// 3 images it appears on page 2 and hides again when the user swipes back to page
				// 1.
				if (position == imgPaths.size() - 1) {
					viewPagerButton.setVisibility(View.VISIBLE);
				}

				if (position != imgPaths.size() - 1) {
					viewPagerButton.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		viewPagerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
				// The include is only made visible here, after the guide has been dismissed.
				include.setVisibility(View.VISIBLE);
				viewPagerButton.setVisibility(View.GONE);
			}
		});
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
						SourceDateList = Parser.getCarFirsts(obj.getString(
								"result").toString());
						if (SourceDateList.size() != 0) {
							linearLayout.setVisibility(View.VISIBLE);
							viewPager.setVisibility(View.GONE);
							viewPagerButton.setVisibility(View.GONE);

							SourceDateList = filledData(SourceDateList);

							Collections
									.sort(SourceDateList, pinyinComparator);
							showSourceDateList.addAll(SourceDateList);

							adapter = new CarListFirstAdapter(this,
									showSourceDateList);
							sortListView.setAdapter(adapter);
							// This break leaves the switch, so a non-empty list never sets id to 2
							// or requests guide images.
							break;
						} else {
							// 没有数据时显示引导页
							linearLayout.setVisibility(View.GONE);
							viewPager.setVisibility(View.VISIBLE);
							imgPaths = new ArrayList<String>();
						}

						// Must be set before sendHttp so the guide-image response is parsed by
						// case 2.
						id = 2;

						int width = getWindowManager().getDefaultDisplay()
								.getWidth();
						int height = getWindowManager().getDefaultDisplay()
								.getHeight();
						sendHttp("GetGuideMap.ashx?EID=" + EID, tag + 2);

					} else {
						showInfo(obj.getJSONObject("info").getString("Msg"));

						return;

					}
					break;

				case 2:
					if (status) {
						// Only the first inner array of "result" is read; each string in it
						// becomes one guide page.
						JSONArray jsonArray2 = obj.getJSONArray("result")
								.getJSONArray(0);
						for (int i = 0; i < jsonArray2.length(); i++) {
							imgPaths.add(jsonArray2.getString(i));
						}
						GuidePageAdapter adapter = new GuidePageAdapter(
								getApplicationContext(), imgPaths);
						viewPager.setAdapter(adapter);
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

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<CarFirst> filledData(List<CarFirst> date) {

		for (int i = 0; i < date.size(); i++) {
			String pinyin = null;
			// 汉字转换成拼音
			pinyin = characterParser.getSelling(date.get(i).getCateName());
			if (pinyin != null) {
				// The sort letter is the first character of what getSelling returns, uppercased.
				// For example, "aodi" gives "A" and "3series" gives "#" because "3" fails the
				// [A-Z] test.
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					date.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					date.get(i).setSortLetters("#");
				}
			} else {
				// A null result from getSelling also files the item under "#".
				date.get(i).setSortLetters("#");
			}
		}
		return date;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		showSourceDateList.clear();
		if (TextUtils.isEmpty(filterStr)) {
			showSourceDateList.addAll(SourceDateList);
		} else {
			showSourceDateList.clear();
			for (CarFirst Contacts : SourceDateList) {
				String name = Contacts.getCateName();
				// An item is kept when the typed text appears anywhere in the name or starts the
				// getSelling string. Both checks are case-sensitive, so "B" does not match a
				// getSelling value of "baoma".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					showSourceDateList.add(Contacts);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(showSourceDateList, pinyinComparator);
		adapter.updateListView(showSourceDateList);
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
}
