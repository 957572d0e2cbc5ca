/*
 * Drives the home part of the app under Robolectric against the server replacement held in
 * server.data. Every test first logs in through home(), then clicks, long-presses or types into
 * real views and checks what shows against the fixture records or against a direct fetch. Fixture
 * edits made while the app runs are done inside synchronized(server.data). The grid helpers render
 * each adapter view and find tiles by their label, so no test depends on fixed tile positions.
 * Shared static state touched here (TApplication.selectCar, Global.BASE_URI, the security manager)
 * is reset before it is checked or restored in finally blocks.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.melsatra.car.custom.MyViewPager;
import com.melsatra.car.fragment.CustomerInformationFragment;
import com.melsatra.car.fragment.MainFragment;
import com.melsatra.car.fragment.MeFragment;
import com.melsatra.car.fragment.RemindFragment;
import com.melsatra.car.utils.Global;
import com.melsatra.car.view.AllAnalysisActivity;
import com.melsatra.car.view.CarListFirstActivity;
import com.melsatra.car.view.CarSalesActivity;
import com.melsatra.car.view.CustomerEntryActivity;
import com.melsatra.car.view.FinancialActivity;
import com.melsatra.car.view.LoginActivity;
import com.melsatra.car.view.MainActivity;
import com.melsatra.car.view.MainListEditActivity;
import com.melsatra.car.view.NoticeActivity;
import com.melsatra.car.view.NoticeDetailsActivity;
import com.melsatra.car.view.SalesVolumeActivity;
import com.melsatra.car.view.UserCarSalesActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Home jobs: the main shell, the home page grid and banner, the grid editor, notices, sales analysis. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends Jobs {

	@Test
	public void mainShellSwitchesTabsShowsTheRemindCountAndLeavesOnTheSecondBack() throws Exception {
		final MainActivity main = home("13800000001").get();
		// The badge shows only after the reminders load, so waiting for it keeps the tab clicks
		// below from racing the load.
		until("the reminder badge", () -> main.findViewById(R.id.tv_remind_num).getVisibility() == View.VISIBLE);
		click(main, R.id.radio2);
		assertEquals(RemindFragment.class, shownTab(main));
		final ListView reminds = (ListView) main.findViewById(R.id.lv_demind_list);
		until("the reminders", () -> reminds.getAdapter() != null);
		// The badge must hold exactly the number of rows in the reminder list, shown as a plain
		// number.
		assertEquals(String.valueOf(reminds.getAdapter().getCount()), text(main, R.id.tv_remind_num));
		click(main, R.id.radio1);
		assertEquals(CustomerInformationFragment.class, shownTab(main));
		click(main, R.id.radio3);
		assertEquals(MeFragment.class, shownTab(main));
		click(main, R.id.radio0);
		assertEquals(MainFragment.class, shownTab(main));

		main.onBackPressed();
		assertEquals("再按一次退出程序", toast());
		// Three seconds of looper time passes the two-second window, so the next press is again
		// treated as a first one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.onBackPressed();
		assertFalse("a press after two seconds counts as a first one", main.isFinishing());
		// This press falls inside the window opened by the press before it, so the app finishes
		// and calls System.exit.
		pressBackLeaving(main);
		assertTrue(main.isFinishing());
		// Runs the delayed work posted by the last presses so none of it is left pending when the
		// test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void homePageShowsTheCompanyBannerNoticesAndCounts() throws Exception {
		final MainActivity main = home("13800000001").get();
		until("the company name", () -> text(main, R.id.textView_title).equals("示范汽车销售服务有限公司"));
		assertTrue(shows(main.findViewById(R.id.jdav_calender), "本周六店内举办试驾会"));
		MyViewPager banner = (MyViewPager) main.findViewById(R.id.vp_main_ivs);
		assertNotNull(banner.getAdapter());
		assertEquals(0, banner.getCurrentItem());
		// Five seconds of main-looper time let the banner advance by itself from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, banner.getCurrentItem());
		// count() counts only records of company EID 1, the company of this login, so the badge is
		// compared with that company's orders.
		assertEquals(count(server.data.orders, "OFPayState", "1"), tileBadge(main, "订单"));
		assertEquals(count(server.data.orders, "OFPayState", "3"), tileBadge(main, "交车"));
		assertEquals("2", tileBadge(main, "跟单"));
		// A tile with nothing to count shows no badge, which tileBadge reports as null.
		assertNull(tileBadge(main, "登记"));
	}

	@Test
	public void returningHomeReloadsTheBannerAndTheCounts() throws Exception {
		ActivityController<MainActivity> controller = home("13800000001");
		MainActivity main = controller.get();
		final MyViewPager banner = (MyViewPager) main.findViewById(R.id.vp_main_ivs);
		// A width of 96 means the first page holds the fixture banner bitmap, so the test knows
		// the first load is done before it changes the data.
		until("the banner images", () -> imageWidth(banner.getChildAt(0)) == 96);
		synchronized (server.data) {
			JsonObject image = server.data.images.get(0).deepCopy();
			image.addProperty("ImageUrl", "/files/new-banner.png");
			server.data.images.clear();
			server.data.images.add(image);
			// The new image is 40 pixels wide, which lets imageWidth tell it apart from the
			// 96-pixel original.
			BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(picture, "png", png);
			server.data.files.put("/files/new-banner.png", png.toByteArray());
			JsonObject order = server.data.orders.get(0).deepCopy();
			// A copy with a new OFID and pay state 1 raises the expected order count by one, so an
			// unchanged badge would fail.
			order.addProperty("OFID", 99);
			order.addProperty("OFPayState", "1");
			server.data.orders.add(order);
		}
		// the user opens the notices and comes back
		click(main, R.id.iv_right);
		// Pause, stop, restart, start, resume is the lifecycle of leaving for the notices and
		// coming back; the reload must happen on this path.
		controller.pause().stop().restart().start().resume();
		// Both of the first two pages must show the new width, so no page may still hold the old
		// image.
		until("the new banner image", () -> imageWidth(banner.getChildAt(0)) == 40 && imageWidth(banner.getChildAt(1)) == 40);
		assertEquals(count(server.data.orders, "OFPayState", "1"), tileBadge(main, "订单"));
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		MainActivity main = home("13800000001").get();
		GridView grid = (GridView) main.findViewById(R.id.gv_main_list);
		List<String> screens = Arrays.asList("CustomerEntry", "CustomerTracking", "OrderList", "OrderListJiaoChe", "Daily",
				"AllAnalysis", "HeroCount", "Financial", "CarListFirst", "PersonInformation");
		// The extra item is the trailing add tile with an empty label, which openEditor taps.
		assertEquals(screens.size() + 1, grid.getAdapter().getCount());
		// Reset so that the value 2 checked below can only have been set by the car tile in this
		// loop.
		TApplication.selectCar = 0;
		for (int i = 0; i < screens.size(); i++) {
			// The click passes a null view, so the grid's listener must work from the position
			// alone.
			grid.performItemClick(null, i, i);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(".view." + screens.get(i) + "Activity", intent.getComponent().getShortClassName());
			// Only the first tile passes a title extra; the others carry none.
			assertEquals(i == 0 ? "登记" : null, intent.getStringExtra("title"));
		}
		assertEquals(2, TApplication.selectCar);
		MainListEditActivity editor = openEditor(main);
		// The editor receives the whole grid, the ten screens plus the add tile, as a list extra.
		assertEquals(11, ((List<?>) editor.getIntent().getSerializableExtra("mainGridItems")).size());
	}

	@Test
	public void longPressRemovesATileButNotTheAddTile() throws Exception {
		MainActivity main = home("13800000001").get();
		longPress(main, "订单");
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除?"));
		tapInDialog("确定");
		List<String> left = Arrays.asList("登记", "跟单", "交车", "客户日报", "销售分析", "英雄榜", "统计", "车辆", "维护", "");
		assertEquals(left, tiles(main));
		// A newly built MainActivity shows the same tiles, which proves the removal was saved and
		// not only held in memory.
		assertEquals("stays so on the next start", left, tiles(Robolectric.buildActivity(MainActivity.class).setup().get()));
		longPress(main, "统计");
		tapInDialog("取消");
		assertTrue(tiles(main).contains("统计"));
		// The add tile cannot be removed: confirming only shows a toast and the grid keeps its ten
		// items.
		longPress(main, "");
		tapInDialog("确定");
		assertEquals("此项不能删除！", toast());
		assertEquals(10, tiles(main).size());
	}

	@Test
	public void fiveQuickTapsOnTheTitleSwitchTheServer() throws Exception {
		MainActivity main = home("13800000001").get();
		String ours = Global.BASE_URI;
		try {
			for (int i = 0; i < 5; i++) {
				// 1100 ms between taps is longer than the window, so five slow taps never add up
				// to five.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
				click(main, R.id.textView_title);
			}
			assertEquals("slow taps change nothing", ours, Global.BASE_URI);
			// The last slow tap plus these four quick ones make five inside the window, which
			// switches to the test server.
			for (int i = 0; i < 4; i++) {
				click(main, R.id.textView_title);
			}
			assertEquals("http://test.dealer.example/Interface/", Global.BASE_URI);
			assertEquals("http://test.dealer.example", Global.BASE_IMG_URI);
			assertTrue(shows(main, "测试模式"));
			// After a switch, a sixth quick tap inside the same window changes nothing.
			click(main, R.id.textView_title);
			assertEquals("a sixth quick tap changes nothing", "http://test.dealer.example/Interface/", Global.BASE_URI);
			// Waiting past the window starts a fresh run, and five quick taps switch to the
			// production addresses.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			for (int i = 0; i < 5; i++) {
				click(main, R.id.textView_title);
			}
			assertEquals("https://api.dealer.example/Interface/", Global.BASE_URI);
			assertEquals("http://api.dealer.example", Global.BASE_IMG_URI);
			assertEquals("已启动正式模式", toast());
		} finally {
			// Points the app back at the server replacement whatever the assertions did, so later
			// tests still reach it.
			Setting.point(server.base());
		}
	}

	@Test
	public void gridEditorAddsEntriesAndTheGridStaysSoOnTheNextStart() throws Exception {
		MainActivity main = home("13800000001").get();
		longPress(main, "销售分析");
		tapInDialog("确定");
		longPress(main, "统计");
		tapInDialog("确定");
		MainListEditActivity editor = openEditor(main);
		CheckBox analysis = (CheckBox) editor.findViewById(R.id.cb_xiaoshouribao);
		// In the editor a checked box marks an entry that is not on the grid.
		assertTrue("off the grid", analysis.isChecked());
		assertFalse(((CheckBox) editor.findViewById(R.id.cb_gendan)).isChecked());
		click(editor, R.id.cb_xiaoshouribao);
		assertFalse(analysis.isChecked());
		assertNull("adding opens nothing", shadowOf(editor).getNextStartedActivity());
		click(editor, R.id.iv_back);
		// Leaving the editor by its back icon sets RESULT_OK with the new grid in the result
		// intent.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// The editor was started as a separate activity, so its result is handed to the home
		// screen by hand.
		shadowOf(main).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		// The re-added tile comes back at its place in the full order, between the daily report
		// and the leaderboard, while the other removed tile stays off.
		List<String> expected = Arrays.asList("登记", "跟单", "订单", "交车", "客户日报", "销售分析", "英雄榜", "车辆", "维护", "");
		assertEquals(expected, tiles(main));
		assertEquals(expected, tiles(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}

	@Test
	public void editorEntriesOnTheGridOpenTheirScreensLikeTheHomeTiles() throws Exception {
		MainActivity main = home("13800000001").get();
		MainListEditActivity editor = openEditor(main);
		// Tapping an entry that is already on the grid opens its screen and leaves the box
		// unchecked.
		click(editor, R.id.cb_dengji);
		Intent entry = shadowOf(editor).getNextStartedActivity();
		assertEquals(CustomerEntryActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals("登记", entry.getStringExtra("title"));
		assertFalse("still on the grid", ((CheckBox) editor.findViewById(R.id.cb_dengji)).isChecked());
		click(editor, R.id.cb_xiaoshouribao);
		assertEquals(AllAnalysisActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// Reset so that the 2 checked below comes from this click only.
		TApplication.selectCar = 0;
		click(editor, R.id.cb_car);
		assertEquals(CarListFirstActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, TApplication.selectCar);
		click(editor, R.id.cb_tongji);
		assertEquals(FinancialActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridFollowsTheUsersModulesAndSalespeopleGetNoOrderCountNorManagerScreens() throws Exception {
		synchronized (server.data) {
			// Modules 0,1,2,7 pick the tiles at those places in the full order, the first three
			// and the statistics tile, and the add tile follows them.
			server.data.find(server.data.users, "SaleId", "3").addProperty("Modules", "0,1,2,7");
		}
		MainActivity main = home("13800000003").get();
		assertEquals(Arrays.asList("登记", "跟单", "订单", "统计", ""), tiles(main));
		// The fixture has an order waiting for approval, but for a salesperson the order tile
		// shows no count at all.
		assertNull("张伟 has an order to approve, but a salesperson sees no count", tileBadge(main, "订单"));
		MainListEditActivity editor = openEditor(main);
		// The editor shows the row for module 7 but hides the car row, module 8, which this user
		// lacks.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.rela_tongji).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.rela_car).getVisibility());
		click(editor, R.id.cb_tongji);
		// The statistics entry is listed, yet opening it is refused with a toast and no screen
		// starts.
		assertEquals("无权限查看", toast());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void noticeIconListsTheNoticesAndOpensOne() throws Exception {
		MainActivity main = home("13800000001").get();
		click(main, R.id.iv_right);
		final NoticeActivity notices = next(main, NoticeActivity.class);
		final ListView list = (ListView) notices.findViewById(R.id.lv_notice);
		until("the notices", () -> list.getAdapter() != null);
		// Three notices belong to company 1; the fixture also holds a notice of another company,
		// which must not appear.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(shows(list.getAdapter().getView(0, null, list), "本周六店内举办试驾会"));
		assertFalse("another company's notice", shows(notices, "安途X1限时优惠"));
		// Row 1 is the notice with NTID 2, whose title, time and content the details screen must
		// show.
		shadowOf(list).performItemClick(1);
		NoticeDetailsActivity details = next(notices, NoticeDetailsActivity.class);
		JsonObject notice = server.data.find(server.data.notices, "NTID", "2");
		assertEquals("本月销售目标", text(details, R.id.tv_notice_title));
		assertEquals(notice.get("NTCreatTime").getAsString(), text(details, R.id.tv_notice_time));
		assertEquals("本月全店销售目标为30台，请大家加油。", text(details, R.id.tv_notice_content));
	}

	@Test
	public void salesAnalysisShowsTheCompanyFigures() throws Exception {
		MainActivity main = home("13800000001").get();
		tapTile(main, "销售分析");
		final AllAnalysisActivity analysis = next(main, AllAnalysisActivity.class);
		until("the figures", () -> !text(analysis, R.id.tv_all_price).isEmpty());
		// Fetches the same figures straight from the server replacement with the login's token, so
		// the screen is compared with what the server returns.
		JSONObject figures = new JSONObject(fetch("Analysins.ashx?EID=1")).getJSONArray("result").getJSONObject(0);
		assertEquals(figures.getString("AllPrice"), text(analysis, R.id.tv_all_price));
		assertEquals(figures.getString("AllPriceOver"), text(analysis, R.id.tv_all_price_over));
		assertEquals(figures.getString("CarNum"), text(analysis, R.id.tv_new_sales_record));
		assertEquals(figures.getString("OverOrderFormNum"), text(analysis, R.id.tv_new_opportunity));
		// The last two figures show only after five more seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(figures.getString("CustNum"), text(analysis, R.id.tv_new_customer));
		assertEquals(figures.getString("TrackingNum"), text(analysis, R.id.tv_new_person));
		click(analysis, R.id.btn_sales_volume);
		next(analysis, SalesVolumeActivity.class);
	}

	@Test
	public void salesBySalespersonShowsTheirCarsAndChart() throws Exception {
		// A copy of user 4 with a new id and a name sharing the typed prefix makes two names match
		// the same input.
		JsonObject other = server.data.user("4").deepCopy();
		other.addProperty("SaleId", server.data.nextId(server.data.users, "SaleId"));
		other.addProperty("SaleName", "张华");
		synchronized (server.data) {
			server.data.users.add(other);
		}
		SalesVolumeActivity search = salesSearch();
		type(search, R.id.select_customer_edit, "张");
		// Typing the shared prefix opens a dropdown that lists both matching salespeople.
		assertEquals("every matching name is offered", 2,
				((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
						.findViewById(R.id.lv_popuwindow)).getAdapter().getCount());
		pick(search, R.id.select_customer_edit, "张", "张伟");
		click(search, R.id.iv_add_name);
		click(search, R.id.btn_search_sales_volume);
		UserCarSalesActivity sales = waitNext(search, UserCarSalesActivity.class);
		assertEquals("1辆", text(sales, R.id.tv_sales_all_carNum));
		ExpandableListView rows = (ExpandableListView) sales.findViewById(R.id.lv_car_sales);
		assertTrue(shows(rows, "张伟"));
		// Expanding group 0 makes the list render its child rows, so the car model becomes
		// visible.
		rows.expandGroup(0);
		assertTrue(shows(rows, "星驰A3 1.6L 自动豪华型"));
		// One salesperson in the search gives one bar in the chart container.
		assertEquals(1, ((ViewGroup) sales.findViewById(R.id.linear_zhu_zhuang_tu)).getChildCount());
	}

	@Test
	public void salesByCarShowsEachSalespersonsRow() throws Exception {
		SalesVolumeActivity search = salesSearch();
		pick(search, R.id.select_customer_edit, "张", "张伟");
		click(search, R.id.iv_add_name);
		pick(search, R.id.select_car_edit, "S7", "星驰S7 2.0T 四驱尊贵型");
		click(search, R.id.iv_add_car);
		GridView chips = (GridView) search.findViewById(R.id.gv_search_conditions);
		// One name chip and one car chip; deleting chip 0 removes the name, so the search runs by
		// car only.
		assertEquals(2, chips.getAdapter().getCount());
		chips.getAdapter().getView(0, null, chips).findViewById(R.id.tv_search_delete).performClick();
		assertEquals(1, chips.getAdapter().getCount());
		click(search, R.id.btn_search_sales_volume);
		CarSalesActivity sales = waitNext(search, CarSalesActivity.class);
		assertEquals("1辆", text(sales, R.id.tv_sales_all_carNum));
		assertTrue(shows(sales, "星驰S7 2.0T 四驱尊贵型"));
		assertTrue(shows(sales, "刘芳"));
		// With the name chip gone, the result lists each salesperson who sold the car, not the one
		// picked earlier.
		assertFalse(shows(sales, "张伟"));
		assertEquals(1, ((ViewGroup) sales.findViewById(R.id.linear_zhu_zhuang_tu)).getChildCount());
	}

	@Test
	public void salesSearchIgnoresAnEmptyNameAndReportsNoSalesInTheDates() throws Exception {
		SalesVolumeActivity search = salesSearch();
		click(search, R.id.iv_add_name);
		GridView chips = (GridView) search.findViewById(R.id.gv_search_conditions);
		// Adding with an empty field creates no chip list at all, so the adapter stays null.
		assertNull("an empty name adds no chip", chips.getAdapter());
		pick(search, R.id.select_customer_edit, "张", "张伟");
		click(search, R.id.iv_add_name);
		LocalDate week = LocalDate.now().minusDays(7);
		click(search, R.id.btn_from_date);
		DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so the month value is lowered by one.
		dates.updateDate(week.getYear(), week.getMonthValue() - 1, week.getDayOfMonth());
		dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The button shows the chosen date as year-month-day, with no leading zeros on month or
		// day.
		assertEquals(week.getYear() + "-" + week.getMonthValue() + "-" + week.getDayOfMonth(),
				text(search, R.id.btn_from_date));
		// The end date is left unset and keeps its placeholder text.
		assertEquals("日期", text(search, R.id.btn_to_date));
		click(search, R.id.btn_search_sales_volume);
		waitToast("无相关销售记录");
		// With no sales in the range, the search shows a toast and opens no result screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	// ---- helpers ----

	/** Logs in through the launcher and starts the home screen that login opens; waits for the grid counts. */
	private ActivityController<MainActivity> home(String phone) throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_name, phone);
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		// Login starts the next screen only after the server answers, so the test waits for a
		// started intent.
		until("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The home screen is built from login's own intent, so any extras login passes reach it.
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		final TextView title = (TextView) controller.get().findViewById(R.id.textView_title);
		// The title keeps its placeholder until the home data arrives, so every test starts with
		// the page loaded.
		until("the home page", () -> !title.getText().toString().equals("首页"));
		return controller;
	}

	private static Class<?> shownTab(MainActivity main) {
		Class<?> shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Only fragments in the tab container count; the assertion fails if more than one of
			// them is visible.
			if (f.getId() == R.id.fragment_container && !f.isHidden()) {
				assertNull("one tab at a time", shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	private static List<String> tiles(MainActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.gv_main_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each tile is rendered without a reused view and its label trimmed, so the add tile
			// reads as an empty string.
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_main_list_name).trim());
		}
		return names;
	}

	/** The count on a tile, null when none shows. */
	private static String tileBadge(MainActivity main, String tile) {
		GridView grid = (GridView) main.findViewById(R.id.gv_main_list);
		// The tile is found by its label, so the badge follows the tile if the grid order changes.
		View badge = grid.getAdapter().getView(tiles(main).indexOf(tile), null, grid).findViewById(R.id.tv_no_through_num);
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
	}

	private static void tapTile(MainActivity main, String tile) {
		int i = tiles(main).indexOf(tile);
		((GridView) main.findViewById(R.id.gv_main_list)).performItemClick(null, i, i);
	}

	private static void longPress(MainActivity main, String tile) {
		int i = tiles(main).indexOf(tile);
		GridView grid = (GridView) main.findViewById(R.id.gv_main_list);
		// Calls the long-click listener directly with a null view, so only the position tells the
		// listener which tile was pressed.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, i, i);
	}

	private static void tapInDialog(String button) {
		ArrayList<View> found = new ArrayList<View>();
		// The search by text can also match the dialog message, so only a Button match is clicked.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) {
				v.performClick();
				// Runs the work posted by the click, such as the dismiss and the grid update,
				// before the caller checks.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no button " + button);
	}

	private static MainListEditActivity openEditor(MainActivity main) {
		tapTile(main, "");
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The add tile must start the editor for a result with request code 3.
		assertEquals(3, started.requestCode);
		// The same start also sits in the plain started queue; taking it here keeps later
		// getNextStartedActivity checks from seeing the editor intent.
		assertEquals(started.intent, shadowOf(main).getNextStartedActivity());
		return start(MainListEditActivity.class, started.intent);
	}

	/** Presses back, the app's exit being stopped at System.exit (which would end the test run). */
	private static void pressBackLeaving(MainActivity main) {
		SecurityManager before = System.getSecurityManager();
		try {
			// checkPermission allows everything, including putting the old manager back in the
			// finally block; only checkExit refuses.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			// Runs the delayed work posted by the earlier presses before the test is skipped on a
			// Java that refuses a security manager.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Assume.assumeNoException("this Java allows no stopping of System.exit", e);
		}
		try {
			main.onBackPressed();
			// Reaching this line means onBackPressed returned without calling System.exit.
			fail("the app did not leave");
		} catch (SecurityException e) {
			// The app must exit with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	private static int imageWidth(View page) {
		Object d = page == null ? null : ((ImageView) page).getDrawable();
		// Gives -1 when the page is missing or holds no bitmap yet, so waits on a real width keep
		// polling.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	private static String count(List<JsonObject> list, String key, String value) {
		int n = 0;
		for (JsonObject o : list) {
			// A record counts only when its key has the given value and it belongs to company EID
			// 1.
			n += o.get(key).getAsString().equals(value) && o.get("EID").getAsString().equals("1") ? 1 : 0;
		}
		return String.valueOf(n);
	}

	/** A GET of the server replacement with the token of the login. */
	private String fetch(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/Interface/" + path).openConnection();
		// Sends the first stored token, the one the login in home() obtained, as the server
		// expects from the app.
		c.setRequestProperty("Authentication", server.data.tokens.keySet().iterator().next());
		try (InputStream in = c.getInputStream()) {
			// The \A delimiter makes the whole response one token, so next() returns the full
			// body.
			return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Opens the sales search from the home tile through the analysis screen, and waits for its lists. */
	private SalesVolumeActivity salesSearch() throws Exception {
		MainActivity main = home("13800000001").get();
		tapTile(main, "销售分析");
		AllAnalysisActivity analysis = next(main, AllAnalysisActivity.class);
		click(analysis, R.id.btn_sales_volume);
		SalesVolumeActivity search = next(analysis, SalesVolumeActivity.class);
		// The name and car fields offer their dropdowns only after both lists load, so pick()
		// needs this wait.
		until("the salespeople and cars", () -> settled());
		return search;
	}

	/** Types part of a name and picks the whole one from the list that drops down. */
	private static void pick(SalesVolumeActivity search, int field, String part, String whole) {
		type(search, field, part);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_popuwindow);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are compared with the whole name, so picking fails when several entries only
			// share the typed part.
			if (list.getAdapter().getItem(i).equals(whole)) {
				// The click passes the rendered row and its position, as a real tap would, and the
				// field must then show the whole name.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				assertEquals(whole, text(search, field));
				return;
			}
		}
		fail("no " + whole + " to pick");
	}
}
