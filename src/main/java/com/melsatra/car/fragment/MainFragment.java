/*
 * Shows a home screen of feature tiles with badge counts, a scrolling notice strip, an image
 * banner and the company name as title. initData builds the tile list from saved preferences:
 * per-tile flags once the grid has been edited, otherwise a comma-separated module id list. The
 * list ends with an empty-named tile that opens the editor. onStart resets id and sends the first
 * of four chained requests. UpData parses each response according to id, then advances id and
 * sends the next, so counts, notices, banner images and company info load in that order. Tile taps
 * open screens, long presses delete tiles after confirmation, and setMianGridView writes an edited
 * list back to preferences.
 */
package com.melsatra.car.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatra.car.R;
import com.melsatra.car.TApplication;
import com.melsatra.car.adapter.MainImagesPagerAdapter;
import com.melsatra.car.adapter.MainListGridAdapter;
import com.melsatra.car.base.BaseFragment;
import com.melsatra.car.custom.CustomDialog;
import com.melsatra.car.custom.JDAdverView;
import com.melsatra.car.custom.JDViewAdapter;
import com.melsatra.car.custom.MyGridView;
import com.melsatra.car.custom.MyViewPager;
import com.melsatra.car.entity.Company;
import com.melsatra.car.entity.MainGridItem;
import com.melsatra.car.entity.MainImages;
import com.melsatra.car.entity.Notice;
import com.melsatra.car.parser.Parser;
import com.melsatra.car.utils.ExceptionUtil;
import com.melsatra.car.utils.Global;
import com.melsatra.car.utils.SharedPreferencesUtils;
import com.melsatra.car.utils.Tools;
import com.melsatra.car.view.AllAnalysisActivity;
import com.melsatra.car.view.CarListFirstActivity;
import com.melsatra.car.view.CustomerEntryActivity;
import com.melsatra.car.view.CustomerTrackingActivity;
import com.melsatra.car.view.DailyActivity;
import com.melsatra.car.view.FinancialActivity;
import com.melsatra.car.view.HeroCountActivity;
import com.melsatra.car.view.MainListEditActivity;
import com.melsatra.car.view.NoticeActivity;
import com.melsatra.car.view.OrderListActivity;
import com.melsatra.car.view.OrderListJiaoCheActivity;
import com.melsatra.car.view.PersonInformationActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainFragment extends BaseFragment {
	/**
	 * Banner pager adapter. It stays null until the first image load, which is how step 3 of
	 * UpData knows to start the auto-scroll only once.
	 */
	MainImagesPagerAdapter adapter;
	@ViewInject(R.id.vp_main_ivs)
	private MyViewPager vpMainImages;

	@ViewInject(R.id.tv_no_order_num)
	private TextView tvNoOrderNum;
	@ViewInject(R.id.tv_no_through_num)
	private TextView tvNoThroughNum;
	@ViewInject(R.id.tv_the_day_track_num)
	private TextView tvTheDayTrackNum;
	@ViewInject(R.id.tv_notice)
	private TextView tvNotice;
	@ViewInject(R.id.jdav_calender)
	JDAdverView jdavCalender;
	@ViewInject(R.id.iv_right)
	private ImageView ivRight;
	@ViewInject(R.id.textView_title)
	private TextView tvTitle;
	private Company company;
	private String userType;
	private String userId;
	/**
	 * Step of the request chain: 1 counts, 2 notices, 3 banner images, 4 company info. UpData
	 * reads it to decide how to parse data, and onStart resets it to 1.
	 */
	private int id = 1;
	/**
	 * Request code for the editor launch in into.
	 */
	private static final int MAIN_GRID_LIST = 3;
	/**
	 * Badge counts held as strings, "0" until the count request succeeds. Every grid adapter built
	 * here receives the current three values.
	 */
	String NotOverOrdNumber = "0";
	String OrdNumber = "0";
	String trackNumber = "0";
	@ViewInject(R.id.gv_main_list)
	private MyGridView gvMainList;
	/**
	 * Tiles in display order. The last one is the empty-named add tile, which into opens as the
	 * editor and delete refuses to remove.
	 */
	List<MainGridItem> mainGridItems = new ArrayList<>();
	private List<MainImages> mainImages = new ArrayList<MainImages>();
	List<Notice> notices;
	JDViewAdapter jdViewAdapter;
	/**
	 * Created in the field initializer, so it uses the looper of the thread that constructs the
	 * fragment, normally the main thread, and banner page changes run there.
	 */
	final Handler handler = new Handler();
	/**
	 * Base for request tags: tag + 1 gives "MainFragment1", one tag per step of the chain.
	 */
	private String tag = "MainFragment";
	@ViewInject(R.id.linear00)
	private LinearLayout linear00;
	private View view;

	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated without a parent, so no container supplies layout params for the root.
		return inflater.inflate(R.layout.fragment_main, null);
	}

	@Override
	public void setListener() {

		// Both listeners index mainGridItems by position, so the list must stay in step with the
		// adapter currently set on the grid.
		gvMainList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				delete(mainGridItems.get(position), position);
				return true;
			}
		});
		gvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				into(mainGridItems.get(position));
			}
		});

	}

	@Override
	public void initData() {
		try {
			ivRight.setImageResource(R.drawable.icon_main_notice);
			// maingrid holds the marker written by setMianGridView once tiles have been edited or
			// deleted. Until then the grid comes from the Modules id list.
			String maingrid = SharedPreferencesUtils.getString(getActivity(), "maingrid", "");
			String modules = SharedPreferencesUtils.getString(getActivity(), "Modules", "");
		// The split runs even when the marker branch is taken. An empty Modules value splits to a
		// single empty string, which matches no id, so only the add tile is shown.
		String moduleIds[] = modules.split(",");
			// Each tile has its own key, non-empty when enabled. Tiles appear in this fixed order,
			// not in the order the list had when it was saved.
			if (maingrid.equals("已添加")) {
				String dengji = SharedPreferencesUtils.getString(getActivity(), "dengji", "");
				String gendan = SharedPreferencesUtils.getString(getActivity(), "gendan", "");
				String dingdan = SharedPreferencesUtils.getString(getActivity(), "dingdan", "");
				String jiaoche = SharedPreferencesUtils.getString(getActivity(), "jiaoche", "");
				String kehuribao = SharedPreferencesUtils.getString(getActivity(), "kehuribao", "");
				String xiaoshouribao = SharedPreferencesUtils.getString(getActivity(), "xiaoshouribao", "");
				String yingxiongbang = SharedPreferencesUtils.getString(getActivity(), "yingxiongbang", "");
				String tongji = SharedPreferencesUtils.getString(getActivity(), "tongji", "");
				String car = SharedPreferencesUtils.getString(getActivity(), "car", "");
				String weihu = SharedPreferencesUtils.getString(getActivity(), "weihu", "");
				if (!dengji.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_01, "登记"));
				}
				if (!gendan.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_02, "跟单"));
				}
				if (!dingdan.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_03, "订单"));
				}
				if (!jiaoche.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_04, "交车"));
				}
				if (!kehuribao.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_09, "客户日报"));
				}
				if (!xiaoshouribao.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_05, "销售分析"));
				}
				if (!yingxiongbang.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_10, "英雄榜"));
				}
				if (!tongji.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_06, "统计"));
				}
				if (!car.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_07, "车辆"));
				}
				if (!weihu.equals("")) {
					mainGridItems.add(new MainGridItem(R.drawable.mainfragment_08, "维护"));
				}
				mainGridItems.add(new MainGridItem(R.drawable.mainfragment_11, ""));
			}else{
				// Ids "0" to "9" map to tiles in their listed order, and each id is checked on its
				// own, so repeats add repeated tiles. For example, "2,0" gives 订单, 登记, then the
				// add tile.
				for (int i = 0; i < moduleIds.length; i++) {
					if(moduleIds[i].equals("0")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_01, "登记"));
					}
					if(moduleIds[i].equals("1")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_02, "跟单"));
					}
					if(moduleIds[i].equals("2")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_03, "订单"));
					}
					if(moduleIds[i].equals("3")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_04, "交车"));
					}
					if(moduleIds[i].equals("4")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_09, "客户日报"));
					}
					if(moduleIds[i].equals("5")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_05, "销售分析"));
					}
					if(moduleIds[i].equals("6")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_10, "英雄榜"));
					}
					if(moduleIds[i].equals("7")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_06, "统计"));
					}
					if(moduleIds[i].equals("8")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_07, "车辆"));
					}
					if(moduleIds[i].equals("9")){
						mainGridItems.add(new MainGridItem(R.drawable.mainfragment_08, "维护"));
					}
				}
				mainGridItems.add(new MainGridItem(R.drawable.mainfragment_11, ""));
			}
			// A local grid adapter, not the pager field of the same name. The counts are still the
			// "0" defaults here and are refreshed in UpData step 1.
			MainListGridAdapter adapter = new MainListGridAdapter(getActivity(), mainGridItems, NotOverOrdNumber,
					OrdNumber, trackNumber);
			gvMainList.setAdapter(adapter);
			tvTitle.setText("首页");
			// Read after the grid is built. onStart encodes userType into the first request, and a
			// null value throws inside URLEncoder.encode.
			userType = SharedPreferencesUtils.getString(getActivity(), "userType", "");
			// Stored under "SaleId" and sent as the saleid query parameter.
			userId = SharedPreferencesUtils.getString(getActivity(), "SaleId", "");
		} catch (Exception e) {
			// Any failure above stops the rest of initData, so userType and userId can be left
			// null.
			ExceptionUtil.handleException(e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Each start restarts the chain from step 1, so every return to the fragment reloads
			// counts, notices, banner and company info.
			id = 1;
			// userType may hold non-ASCII text, so it is percent-encoded as UTF-8 before going
			// into the query string.
			String Type = URLEncoder.encode(userType, "UTF-8");
			sendHttp("AllNumber.ashx?saleid=" + userId + "&TypeName=" + Type + "&EID=" + EID, tag + 1);
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	@Override
	public void UpData(String data) {
		try {
			// A null response is ignored without advancing id, so the chain stops at that step
			// until the next onStart.
			if (data != null) {
				switch (id) {
				case 1:

					// Step 1 reads status as a boolean, unlike step 2. On success the three counts
					// replace the defaults, and the grid gets a new adapter so it can show them.
					JSONObject object = new JSONObject(data);
					boolean status = object.getBoolean("status");
					if (status) {
						JSONObject result = object.getJSONObject("result");
						NotOverOrdNumber = result.getString("NotOverOrdNumber");
						OrdNumber = result.getString("OrdNumber");
						trackNumber = result.getString("CustNum");
						MainListGridAdapter adapter = new MainListGridAdapter(getActivity(), mainGridItems,
								NotOverOrdNumber, OrdNumber, trackNumber);
						gvMainList.setAdapter(adapter);

					}

					// The next request is sent whether or not status was true, but a JSON
					// exception above skips it and ends the chain.
					id = 2;
					sendHttp("GetNoticeList.ashx?EID=" + EID, tag + 2);
					break;

				case 2:
					// Here id moves to 3 before parsing, whereas step 1 advances it only after
					// parsing.
					id = 3;
					JSONObject jsonObject = new JSONObject(data);
					String status1 = jsonObject.getString("status");
					// Step 2 checks status as the string "success". An empty notice list shows
					// placeholder text instead of the scrolling view, and a null list leaves both
					// views as they were.
					if (status1.equals("success")) {
						notices = Parser.getNotices(jsonObject.getString("result"));
						if (notices != null) {

							if (notices.size() != 0) {
								// start is called only when the first notice adapter is set; later
								// loads just swap in a new adapter.
								if (jdViewAdapter == null) {
									jdViewAdapter = new JDViewAdapter(notices, getActivity());
									jdavCalender.setAdapter(jdViewAdapter);
									jdavCalender.start();
								} else {

									jdViewAdapter = new JDViewAdapter(notices, getActivity());
									jdavCalender.setAdapter(jdViewAdapter);
								}
								tvNotice.setVisibility(View.GONE);
								jdavCalender.setVisibility(View.VISIBLE);
							} else {
								tvNotice.setVisibility(View.VISIBLE);
								jdavCalender.setVisibility(View.GONE);
								tvNotice.setText("暂无通知");
							}
						}

					} else {
						// On failure the server's result text is shown, and the chain still
						// continues to the banner request.
						Tools.showInfo(getActivity(), jsonObject.getString("result"));
					}
					sendHttp("GetImages.ashx?IT=0&ICID=0&IC=6&EID=" + EID, tag + 3);
					break;
				case 3:
					id = 4;
					JSONObject object2 = new JSONObject(data);
					// Step 3 takes the images from result.Table. With no images, or a false
					// status, the pager stops swiping and shows the bundled banner drawable as its
					// background.
					boolean status2 = object2.getBoolean("status");
					if (status2) {
						JSONObject result = object2.getJSONObject("result");
						mainImages = Parser.getMainImages(result.getString("Table"));
						if (mainImages != null && mainImages.size() > 0) {
							// The auto-scroll runnable is created once, so a single scroll loop runs;
							// a reload gives the pager a new adapter over the new images.
							if (adapter == null) {
								adapter = new MainImagesPagerAdapter(getActivity(), mainImages);
								vpMainImages.setAdapter(adapter);
								vpMainImages.setScrollble(true);
								setBannerScroller();
							} else {
								adapter = new MainImagesPagerAdapter(getActivity(), mainImages);
								vpMainImages.setAdapter(adapter);
							}
						} else {
							vpMainImages.setScrollble(false);
							vpMainImages.setBackgroundResource(R.drawable.banner1);
						}
					} else {
						vpMainImages.setScrollble(false);
						vpMainImages.setBackgroundResource(R.drawable.banner1);
					}
					sendHttp("GetEnterpriseInfo.ashx?EID=" + EID, tag + 4);
					break;
				case 4:
					// Step 4 ends the chain and does not change id, so id stays 4 until onStart
					// resets it.
					JSONObject obj_company = new JSONObject(data);
					boolean status_company = obj_company.getBoolean("status");
					if (status_company) {
						JSONObject res = obj_company.getJSONObject("result");
						company = Parser.getCompany(res.toString());
						if (company != null) {
							// The company name replaces the title set in initData, with a smaller
							// text size.
							tvTitle.setTextSize(16);
							tvTitle.setText(company.getEnterpriseName());
						}
					} else {

						// On failure the message comes from info.Msg; if that object is missing,
						// the JSON exception is caught below.
						Tools.showInfo(getActivity(), obj_company.getJSONObject("info").getString("Msg"));

					}
					break;
				}
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/**
	 * A count of "0" hides its badge, and any other string is shown as it is. The OrdNumber badge
	 * is always hidden for user type "销售顾问". For example, ("3","0","5") shows 3 and 5 and hides
	 * the middle badge. userType must be non-null here.
	 */
	public void setOrderNum(String NotOverOrdNumber, String OrdNumber, String trackNumber) {
		if (userType.equals("销售顾问")) {
			tvNoThroughNum.setVisibility(View.GONE);
		} else {
			if (!OrdNumber.equals("0")) {
				tvNoThroughNum.setVisibility(View.VISIBLE);
				tvNoThroughNum.setText(OrdNumber + "");
			} else if (OrdNumber.equals("0")) {
				tvNoThroughNum.setVisibility(View.GONE);
			}
		}
		if (!NotOverOrdNumber.equals("0")) {
			tvNoOrderNum.setVisibility(View.VISIBLE);
			tvNoOrderNum.setText(NotOverOrdNumber + "");
		} else if (NotOverOrdNumber.equals("0")) {
			tvNoOrderNum.setVisibility(View.GONE);
		}
		if (!trackNumber.equals("0")) {
			tvTheDayTrackNum.setVisibility(View.VISIBLE);
			tvTheDayTrackNum.setText(trackNumber + "");
		} else if (trackNumber.equals("0")) {
			tvTheDayTrackNum.setVisibility(View.GONE);
		}

	}

	private void into(MainGridItem mainGridItem) {
		// Switches on the tile label, so labels must match the strings used in initData exactly.
		// Each case returns, so only unmatched labels reach the editor launch below.
		switch (mainGridItem.getName()) {
		case "登记":
			Intent intent = new Intent(getActivity(), CustomerEntryActivity.class);// 客户登记
			intent.putExtra("title", "登记");
			startActivity(intent);
			return;
		case "跟单":
			startActivity(new Intent(getActivity(), CustomerTrackingActivity.class));
			return;
		case "订单":
			startActivity(new Intent(getActivity(), OrderListActivity.class));
			return;
		case "交车":
			startActivity(new Intent(getActivity(), OrderListJiaoCheActivity.class));
			return;
		case "销售分析":
			startActivity(new Intent(getActivity(), AllAnalysisActivity.class));
			return;
		case "统计":
			startActivity(new Intent(getActivity(), FinancialActivity.class));
			return;
		case "维护":
			startActivity(new Intent(getActivity(), PersonInformationActivity.class));
			return;
		case "客户日报":
			startActivity(new Intent(getActivity(), DailyActivity.class));
			return;
		case "英雄榜":
			startActivity(new Intent(getActivity(), HeroCountActivity.class));
			return;
		case "车辆":
			// Sets the shared static selectCar value before the car list opens.
			TApplication.selectCar = 2;
			startActivity(new Intent(getActivity(), CarListFirstActivity.class));
			return;
		}

		// Any other item (the empty "add" tile) opens the grid editor
		Intent intent2 = new Intent(getActivity(), MainListEditActivity.class);
		Bundle bundle = new Bundle();
		// Passes the current list as Serializable so the editor receives the tiles in order, add
		// tile included.
		bundle.putSerializable("mainGridItems", (Serializable) mainGridItems);
		intent2.putExtras(bundle);
		// Launched through the activity, so the result goes to the activity's onActivityResult,
		// not this fragment's.
		getActivity().startActivityForResult(intent2, MAIN_GRID_LIST);
		return;

	}

	/**
	 * Asks for confirmation first. position is fixed at the moment of the long press, and the
	 * negative button's handler is empty.
	 */
	private void delete(final MainGridItem mainGridItem, final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确定删除?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The empty-named add tile cannot be removed.
				if (mainGridItem.getName().equals("")) {
					Tools.showInfo(getActivity(), "此项不能删除！");
					return;
				} else {
					// Clears the preference flag matching the removed tile's label.
					if (mainGridItems.get(position).getName().equals("登记")) {
						SharedPreferencesUtils.saveString(getActivity(), "dengji", "");
					} else if (mainGridItems.get(position).getName().equals("跟单")) {
						SharedPreferencesUtils.saveString(getActivity(), "gendan", "");
					} else if (mainGridItems.get(position).getName().equals("订单")) {
						SharedPreferencesUtils.saveString(getActivity(), "dingdan", "");
					} else if (mainGridItems.get(position).getName().equals("交车")) {
						SharedPreferencesUtils.saveString(getActivity(), "jiaoche", "");
					} else if (mainGridItems.get(position).getName().equals("销售分析")) {
						SharedPreferencesUtils.saveString(getActivity(), "xiaoshouribao", "");
					} else if (mainGridItems.get(position).getName().equals("统计")) {
						SharedPreferencesUtils.saveString(getActivity(), "tongji", "");
					} else if (mainGridItems.get(position).getName().equals("车辆")) {
						SharedPreferencesUtils.saveString(getActivity(), "car", "");
					} else if (mainGridItems.get(position).getName().equals("维护")) {
						SharedPreferencesUtils.saveString(getActivity(), "weihu", "");
					} else if (mainGridItems.get(position).getName().equals("客户日报")) {
						SharedPreferencesUtils.saveString(getActivity(), "kehuribao", "");
					} else if (mainGridItems.get(position).getName().equals("英雄榜")) {
						SharedPreferencesUtils.saveString(getActivity(), "yingxiongbang", "");
					}
					// The tile is removed by index after its flag is cleared, and the grid gets a
					// fresh adapter over the shorter list.
					mainGridItems.remove(position);
					MainListGridAdapter adapter = new MainListGridAdapter(getActivity(), mainGridItems,
							NotOverOrdNumber, OrdNumber, trackNumber);
					gvMainList.setAdapter(adapter);
					// Stored as an edited grid, so the removal stays on the next start.
					setMianGridView(new Intent().putExtra("mainGridItems", (Serializable) mainGridItems));
				}
			}
		}).create().show();
	}

	@SuppressWarnings("unchecked")
	public void setMianGridView(Intent data) {
		// Reads the list stored under "mainGridItems"; if it is missing, tiles and preferences are
		// left untouched.
		List<MainGridItem> mainGridList = (List<MainGridItem>) data.getSerializableExtra("mainGridItems");

		if (mainGridList != null) {
			// Replaces the list reference, so from now on the click listeners and into index into
			// this new list.
			mainGridItems = mainGridList;
			MainListGridAdapter adapter = new MainListGridAdapter(getActivity(), mainGridItems, NotOverOrdNumber,
					OrdNumber, trackNumber);
			gvMainList.setAdapter(adapter);
			// Marks the grid as edited, so initData later rebuilds it from the per-tile flags
			// below rather than from Modules.
			SharedPreferencesUtils.saveString(getActivity(), "maingrid", "已添加");
			// Labels are joined with no separator, and each flag is set by a substring search on
			// the joined text. For example, tiles 订单 and 交车 give "订单交车", so dingdan and jiaoche
			// are set and the other eight keys are cleared.
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < mainGridItems.size(); i++) {
				String name = mainGridItems.get(i).getName();
				buffer.append(name);
			}
			if (buffer.toString().contains("登记")) {
				SharedPreferencesUtils.saveString(getActivity(), "dengji", "登记");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "dengji", "");
			}
			if (buffer.toString().contains("跟单")) {
				SharedPreferencesUtils.saveString(getActivity(), "gendan", "跟单");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "gendan", "");
			}
			if (buffer.toString().contains("订单")) {
				SharedPreferencesUtils.saveString(getActivity(), "dingdan", "订单");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "dingdan", "");
			}
			if (buffer.toString().contains("交车")) {
				SharedPreferencesUtils.saveString(getActivity(), "jiaoche", "交车");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "jiaoche", "");
			}
			if (buffer.toString().contains("销售分析")) {
				SharedPreferencesUtils.saveString(getActivity(), "xiaoshouribao", "销售分析");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "xiaoshouribao", "");
			}
			if (buffer.toString().contains("统计")) {
				SharedPreferencesUtils.saveString(getActivity(), "tongji", "统计");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "tongji", "");
			}
			if (buffer.toString().contains("车辆")) {
				SharedPreferencesUtils.saveString(getActivity(), "car", "车辆");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "car", "");
			}
			if (buffer.toString().contains("维护")) {
				SharedPreferencesUtils.saveString(getActivity(), "weihu", "维护");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "weihu", "");
			}
			if (buffer.toString().contains("客户日报")) {
				SharedPreferencesUtils.saveString(getActivity(), "kehuribao", "客户日报");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "kehuribao", "");
			}
			if (buffer.toString().contains("英雄榜")) {
				SharedPreferencesUtils.saveString(getActivity(), "yingxiongbang", "英雄榜");
			} else {
				SharedPreferencesUtils.saveString(getActivity(), "yingxiongbang", "");
			}
		}
	}

	@OnClick({ R.id.iv_right, R.id.textView_title })
	public void onclick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.iv_right:
			intent = new Intent(getActivity(), NoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.textView_title:
			// Five taps within one second toggle between the test and production servers
			System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
			mHints[mHints.length - 1] = SystemClock.uptimeMillis();

			// mHints[0] is the time of the fifth-last tap. Taps at 100, 300, 500, 700 and 900 ms
			// give 900 - 100 = 800, within 1000, so the mode toggles. With fewer than five taps a
			// zero remains there, which fails unless uptime itself is under a second.
			if (SystemClock.uptimeMillis() - mHints[0] <= 1000) {
				// Global.BASE_URI and BASE_IMG_URI are static, so the switch affects every later
				// request and image URL in the process, not just this screen.
				if (Global.BASE_URI.contains("test.dealer.example")) {
					Global.BASE_URI = "https://api.dealer.example/Interface/";
					Global.BASE_IMG_URI = "http://api.dealer.example";
					Tools.showInfo(getActivity(), "已启动正式模式");
					tvTitle.setText("正式模式");
				} else {
					Global.BASE_URI = "http://test.dealer.example/Interface/";
					Global.BASE_IMG_URI = "http://test.dealer.example";
					Tools.showInfo(getActivity(), "已启动测试模式,非开发人员请点击5次启用正式模式");
					tvTitle.setText("测试模式");
				}
				// Clearing the history means the next toggle needs five fresh taps.
				mHints = new long[5];
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Tap timestamps from SystemClock.uptimeMillis, oldest first.
	 */
	long[] mHints = new long[5];
	/**
	 * Not changed elsewhere in this class, so the banner runnable keeps reposting until onDestroy
	 * removes it.
	 */
	private boolean isScroller = true;
	private Runnable run;

	private void setBannerScroller() {
		// Advances one page every 5000 ms. Whether it wraps past the last page depends on the
		// pager and its adapter.
		run = new Runnable() {
			public void run() {
				vpMainImages.setCurrentItem(vpMainImages.getCurrentItem() + 1);
				if (isScroller)
					handler.postDelayed(this, 5000);
			}
		};
		handler.postDelayed(run, 5000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending banner step so the runnable stops reposting and no longer touches
		// the pager after the fragment is destroyed.
		handler.removeCallbacks(run);
	}
}
