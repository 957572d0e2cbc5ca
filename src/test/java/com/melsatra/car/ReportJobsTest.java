/*
 * Drives the report screens end to end under Robolectric against the server replacement held in
 * server: the daily customer report, the sales statistics with their date range, the monthly
 * income screen and the leaderboard. Each test logs in, opens a home tile through tile, which
 * finds the grid item by its label and hands over to next, and waits for screen text before it
 * asserts. Seed data is changed by copying existing JSON records and appending them under a lock
 * on server.data, because the server replacement reads the same lists while the app runs. Dates
 * are set through the real picker dialogs, so the screens receive them as a user would set them.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.melsatra.car.entity.MainGridItem;
import com.melsatra.car.view.AllFinancialActivity;
import com.melsatra.car.view.DailyActivity;
import com.melsatra.car.view.FinancialActivity;
import com.melsatra.car.view.HeroCountActivity;
import com.melsatra.car.view.MainActivity;
import java.time.LocalDate;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Report jobs: daily report, statistics, monthly income, leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends Jobs {

	/**
	 * Label of the car that the seeded sales and the sale helper use; when a screen shows it, the
	 * sales list has loaded.
	 */
	private static final String A5 = "星驰A5 2.0T 自动旗舰型";

	@Test
	public void dailyReportShowsTodayAndFindsANewCustomer() throws Exception {
		MainActivity main = login("13800000001", "123456");
		final DailyActivity daily = tile(main, "客户日报", DailyActivity.class);
		// Waits for today's seeded customer before reading the counters, which the same response
		// fills.
		waitShows(daily, "吴敏");
		assertEquals("1", text(daily, R.id.tv_cust_num));
		assertEquals("1", text(daily, R.id.tv_track_number));
		assertEquals("1", text(daily, R.id.tv_dall_number));
		assertTrue(shows(daily, "B级:"));
		ExpandableListView list = (ExpandableListView) daily.findViewById(R.id.exlv_customer);
		// The detail row with the appearance label exists only after the item click below expands
		// the first group.
		assertFalse(shows(daily, "外观"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		assertTrue(shows(daily, "外观"));

		// A copy of an existing customer with a fresh id and today's time counts as a new customer
		// of today. It is added after the screen has loaded, so it appears only once a new search
		// request is sent.
		JsonObject customer = server.data.find(server.data.customers, "CustId", "4").deepCopy();
		customer.addProperty("CustId", server.data.nextId(server.data.customers, "CustId"));
		customer.addProperty("CustName", "韩梅");
		customer.addProperty("CreateTime", LocalDate.now() + " 11:00:00");
		// Held on server.data, like every seed change here, so the list is not read mid-change by
		// the running server replacement.
		synchronized (server.data) {
			server.data.customers.add(customer);
		}
		type(daily, R.id.et_search, "韩梅");
		click(daily, R.id.iv_customer_daily_search);
		final View customers = daily.findViewById(R.id.exlv_customer);
		// The search replaces the list: the new customer is shown and the earlier one no longer
		// is.
		until("the search result", new Callable<Boolean>() {
			public Boolean call() {
				return shows(customers, "韩梅") && !shows(customers, "吴敏");
			}
		});
		// The customer count follows the search response and now includes the added customer.
		assertEquals("2", text(daily, R.id.tv_cust_num));
	}

	@Test
	public void dailyReportOfAPickedDateIsSearchedWithinThatDate() throws Exception {
		MainActivity main = login("13800000001", "123456");
		final DailyActivity daily = tile(main, "客户日报", DailyActivity.class);
		waitShows(daily, "吴敏");
		// Three days back is a seeded day with customers other than today's, so a switch of day is
		// visible.
		LocalDate day = LocalDate.now().minusDays(3);
		click(daily, R.id.tv_select_date);
		pick(ShadowDialog.getLatestDialog(), day);
		waitShows(daily, "孙丽");
		// The date field shows the picked day in ISO form.
		assertEquals(day.toString(), text(daily, R.id.tv_select_date));
		assertTrue(shows(daily, "赵强"));
		assertFalse(shows(daily, "吴敏"));
		assertEquals("2", text(daily, R.id.tv_track_number));

		type(daily, R.id.et_search, "赵");
		click(daily, R.id.iv_customer_daily_search);
		// settled() must also hold, so the empty search below starts after this request has
		// finished.
		until("the search within the day", new Callable<Boolean>() {
			public Boolean call() {
				return shows(daily, "赵强") && !shows(daily, "孙丽") && settled();
			}
		});
		// An empty search is ignored: nothing is sent.
		type(daily, R.id.et_search, "");
		click(daily, R.id.iv_customer_daily_search);
		// settled() holding right after the click shows that no request went out for the empty
		// text, and the last result stays.
		assertTrue(settled());
		assertTrue(shows(daily, "赵强"));
	}

	@Test
	public void statisticsShowThisMonthsSales() throws Exception {
		// A sale dated today adds 200000 to this month's total.
		sale(LocalDate.now(), 200000);
		MainActivity main = login("13800000001", "123456");
		FinancialActivity fin = tile(main, "统计", FinancialActivity.class);
		waitShows(fin, A5);
		LocalDate now = LocalDate.now();
		// The range defaults to the first of the current month through today, written month-day
		// without zero padding.
		assertEquals(now.getMonthValue() + "-1", text(fin, R.id.tv_from_date));
		assertEquals(now.getMonthValue() + "-" + now.getDayOfMonth(), text(fin, R.id.tv_to_date));
		// The seed holds sales of 145800 and 289800 dated 12 and 6 days back, and each counts only
		// when it falls in this month. On the 10th, for example, 12 days back lies in last month,
		// so the total is 200000 + 289800 = 489800.
		int total = 200000 + (now.minusDays(12).getMonth() == now.getMonth() ? 145800 : 0)
				+ (now.minusDays(6).getMonth() == now.getMonth() ? 289800 : 0);
		assertEquals("总收入：" + total + "元", text(fin, R.id.tv_all_financial));
		assertTrue(shows(fin, "价格 200000"));
		// The graph container holds exactly one child view.
		assertEquals(1, ((LinearLayout) fin.findViewById(R.id.linear_graphical_view)).getChildCount());
	}

	@Test
	public void statisticsRangeKeepsTheYearOfEachEnd() throws Exception {
		// two years back, so that no seeded sale falls in that December whatever today is
		int earlier = LocalDate.now().getYear() - 2;
		sale(LocalDate.of(earlier, 12, 20), 100000);
		MainActivity main = login("13800000001", "123456");
		final FinancialActivity fin = tile(main, "统计", FinancialActivity.class);
		// Waits for the first load of this month to finish, so that load does not overtake the
		// range change below.
		until("this month's sales", new Callable<Boolean>() {
			public Boolean call() {
				return settled();
			}
		});
		// From that 1 December to today: every seeded sale and the entered one.
		click(fin, R.id.tv_from_date);
		// Only the start moves and the end stays today, so the total is 100000 + 145800 + 289800 =
		// 535600.
		pick(ShadowDialog.getLatestDialog(), LocalDate.of(earlier, 12, 1));
		waitShows(fin, "总收入：535600元");
		assertTrue(shows(fin, A5));
		assertTrue(shows(fin, "星驰S7"));
		// To 31 December of that year: the entered sale alone.
		click(fin, R.id.tv_to_date);
		pick(ShadowDialog.getLatestDialog(), LocalDate.of(earlier, 12, 31));
		waitShows(fin, "总收入：100000元");
		// The end field shows month-day only, yet the query keeps the picked year: the total is
		// that December's sale alone.
		assertEquals("12-31", text(fin, R.id.tv_to_date));
		// A range with no sales says so.
		click(fin, R.id.tv_to_date);
		// 1 to 10 December holds no sale, because the entered one is dated the 20th.
		pick(ShadowDialog.getLatestDialog(), LocalDate.of(earlier, 12, 10));
		waitToast("暂无数据");
	}

	@Test
	public void monthlyIncomeShowsTheMonthByDayAndAPickedMonth() throws Exception {
		LocalDate today = LocalDate.now();
		// Two months back, fixed to the 15th so that the day exists in every month.
		LocalDate earlier = today.minusMonths(2).withDayOfMonth(15);
		sale(today, 200000);
		sale(earlier, 125000);
		MainActivity main = login("13800000001", "123456");
		FinancialActivity fin = tile(main, "统计", FinancialActivity.class);
		waitShows(fin, A5);
		click(fin, R.id.tv_financial_all_income);
		final AllFinancialActivity all = next(fin, AllFinancialActivity.class);
		// The monthly screen opens on the current month, grouped by day, with today's date as a
		// group title.
		waitShows(all, today.toString());
		assertEquals(today.getYear() + "年", text(all, R.id.tv_year));
		assertEquals(today.getMonthValue() + "月", text(all, R.id.tv_month));
		ExpandableListView days = (ExpandableListView) all.findViewById(R.id.exlv_all_car_list);
		// Expands the last day group, which the assertions below show to be the one holding
		// today's sale.
		int last = days.getAdapter().getCount() - 1;
		assertFalse(shows(all, A5));
		days.performItemClick(days.getAdapter().getView(last, null, days), last, days.getAdapter().getItemId(last));
		assertTrue(shows(all, A5));
		// The expanded row lists the car with a count of one.
		assertTrue(shows(all, "X 1"));

		click(all, R.id.linear_date);
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(earlier.getYear(), earlier.getMonthValue() - 1, 1);
		picker.findViewById(R.id.YES).performClick();
		waitShows(all, earlier.toString());
		// Only the 125000 sale falls in that month, shown in units of ten thousand: 125000 / 10000
		// = 12.5.
		assertEquals("12.5万", text(all, R.id.tv_all_price));
		assertEquals("1笔", text(all, R.id.tv_car_nums));
		assertEquals(earlier.getMonthValue() + "月", text(all, R.id.tv_month));
		assertFalse(shows(all, today.toString()));
	}

	@Test
	public void leaderboardRanksByEachFigure() throws Exception {
		// Three copies of one seeded customer, keeping its other fields, raise the register figure
		// that the last ranking below checks at 4.
		for (int i = 0; i < 3; i++) {
			JsonObject customer = server.data.find(server.data.customers, "CustId", "5").deepCopy();
			customer.addProperty("CustId", server.data.nextId(server.data.customers, "CustId"));
			synchronized (server.data) {
				server.data.customers.add(customer);
			}
		}
		MainActivity main = login("13800000001", "123456");
		final HeroCountActivity hero = tile(main, "英雄榜", HeroCountActivity.class);
		waitShows(hero, "销售金额：");
		// The sales ranking puts the highest amount first, from the seeded orders.
		assertRow(hero, 0, "刘芳", "289800");
		assertRow(hero, 1, "张伟", "145800");
		ListView list = (ListView) hero.findViewById(R.id.lv_hero);
		// Rows 0 to 2 show the rank image and the fourth row hides it, so only the top three are
		// marked.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv_rank).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.iv_rank).getVisibility());
		// Each radio button switches the figure the list is ranked by, and the label text shows
		// which figure has loaded.
		click(hero, R.id.rb_track_customer_count);
		waitShows(hero, "跟踪客户次数：");
		assertRow(hero, 0, "张伟", "3");
		click(hero, R.id.rb_dengji_customer_count);
		waitShows(hero, "登记客户人数：");
		assertRow(hero, 0, "李明", "4");
	}

	@Test
	public void leaderboardIsLimitedToThePickedDates() throws Exception {
		MainActivity main = login("13800000001", "123456");
		final HeroCountActivity hero = tile(main, "英雄榜", HeroCountActivity.class);
		waitShows(hero, "销售金额：");
		click(hero, R.id.rb_track_customer_count);
		waitShows(hero, "跟踪客户次数：");
		assertRow(hero, 0, "张伟", "3");
		// Setting both ends to one day three days back limits the ranking to that day.
		LocalDate day = LocalDate.now().minusDays(3);
		click(hero, R.id.rela_start_time);
		pick(ShadowDialog.getLatestDialog(), day);
		click(hero, R.id.rela_end_time);
		pick(ShadowDialog.getLatestDialog(), day);
		// Both fields show year-month-day without zero padding, e.g. month 3 day 5 as Y-3-5.
		String text = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
		assertEquals(text, text(hero, R.id.tv_start_time));
		assertEquals(text, text(hero, R.id.tv_end_time));
		// The list reloads after the dates are set; the top figure dropping from 3 to 2 marks the
		// reload.
		until("the ranking of the day", new Callable<Boolean>() {
			public Boolean call() {
				return row(hero, 0, R.id.tv_rank_num).equals("2");
			}
		});
		assertRow(hero, 0, "张伟", "2");
		// The second row holds a user with no tracking on that day.
		assertEquals("0", row(hero, 1, R.id.tv_rank_num));
	}

	/** Enters a paid sale of the A5 on the day. */
	private void sale(LocalDate day, int price) {
		synchronized (server.data) {
			// Copies the first seeded order so every other field stays valid, then sets the next
			// free id, car 3, the price and a fixed 10:00 time on the day.
			JsonObject o = server.data.find(server.data.orders, "OFID", "1").deepCopy();
			o.addProperty("OFID", server.data.nextId(server.data.orders, "OFID"));
			o.addProperty("CarID", 3);
			o.addProperty("OFPrice", price);
			o.addProperty("OFCreatTime", day + " 10:00:00");
			server.data.orders.add(o);
		}
	}

	/** Sets the date in the shown date picker dialog and confirms it. */
	private static void pick(Dialog dialog, LocalDate day) throws Exception {
		((DatePickerDialog) dialog).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The DatePickerDialog month is zero-based, hence the minus one. Waiting until the dialog
		// is no longer shown keeps the next step from running before the date is applied.
		until("the date to be set", new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	/**
	 * Builds the leaderboard row at the position from the adapter and reads one of its text views,
	 * so rows off screen can be read too.
	 */
	private static String row(Activity a, int position, int id) {
		ListView list = (ListView) a.findViewById(R.id.lv_hero);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * The rank shown is the position plus one, followed by the name and the figure.
	 */
	private static void assertRow(Activity a, int position, String name, String figure) {
		assertEquals(String.valueOf(position + 1), row(a, position, R.id.tv_rank));
		assertEquals(name, row(a, position, R.id.tv_user_name));
		assertEquals(figure, row(a, position, R.id.tv_rank_num));
	}

	/** Taps the home tile with the label, as a user does, and starts the screen it opens. */
	private static <T extends Activity> T tile(MainActivity main, String label, Class<T> opens) throws Exception {
		// Loops over the loaded home grid, clicks the tile whose item name equals the label and
		// returns the screen that next reports as started.
		final GridView grid = (GridView) main.findViewById(R.id.gv_main_list);
		until("the home tiles", new Callable<Boolean>() {
			public Boolean call() {
				// The search runs only once the adapter lists more than one tile.
				return grid.getAdapter().getCount() > 1;
			}
		});
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((MainGridItem) grid.getAdapter().getItem(i)).getName())) {
				// The tile's position is also passed as its id.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return next(main, opens);
			}
		}
		// A label with no tile fails the test.
		throw new AssertionError("no tile " + label);
	}
}
