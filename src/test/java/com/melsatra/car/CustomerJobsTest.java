/*
 * Robolectric tests for the customer screens: the customer tab's list with its state tabs, search,
 * long-press delete and recycled rows; the entry form for new and edited customers; the details
 * screen with its basic, demand and plan fragments; tracking records, manager opinions and
 * hand-over; reminders; and the lists of my customers and of the shop. Each test logs in as one
 * seeded seller, drives the screens through the shared Jobs helpers and the private helpers below,
 * and checks both the screen and the records in server.data. List rows are matched by the customer
 * name of their adapter items, and replies are awaited by condition.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.melsatra.car.entity.*;
import com.melsatra.car.fragment.*;
import com.melsatra.car.view.*;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Customer jobs: the list, register and edit, details with demand and plan, tracking, reminders, my and shop customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends Jobs {

	@Test
	public void listFiltersSearchesOpensAndDeletes() throws Exception {
		// The tabs filter by state: the default tab and btnTab002 each show a customer the other
		// hides, and btnTab004 shows both.
		MainActivity main = login("13800000003", "123456");
		final View list = customerTab(main);
		assertTrue(shows(list, "孙丽"));
		assertFalse(shows(list, "冯雪"));
		clickIn(list, R.id.btnTab002);
		until("the bought tab", () -> shows(list, "冯雪") && !shows(list, "赵强"));
		clickIn(list, R.id.btnTab004);
		until("the whole list", () -> shows(list, "冯雪") && shows(list, "赵强"));
		ListView l = rows(list);
		// A row built for a customer with a track time is reused for one without; the adapter must
		// blank both track fields instead of keeping the old text.
		View recycled = l.getAdapter().getView(row(list, "赵强"), null, l);
		assertFalse(text(recycled, R.id.tv_track_time).isEmpty());
		recycled = l.getAdapter().getView(row(list, "冯雪"), recycled, l);
		assertEquals("", text(recycled, R.id.tv_track_time) + text(recycled, R.id.tv_track_content));
		((TextView) list.findViewById(R.id.et_customer_search)).setText("孙");
		// Searching 孙 leaves one row, which opens details carrying that customer in its extra.
		clickIn(list, R.id.iv_customer_search);
		until("the search", () -> rows(list).getAdapter().getCount() == 1 && shows(list, "孙丽"));
		tap(rows(list), 0);
		assertEquals("孙丽", customerIn(next(main, CustomerDetailsActivity.class)).getCustName());
		// Deleting the single search hit, CustId 2, reloads the list without the search, so the
		// other customer shows again and the server record is gone.
		deleteFirstRow(list);
		until("the reload", () -> shows(list, "赵强") && !shows(list, "孙丽"));
		assertNull(customer("2"));
		clickIn(list, R.id.btnTab002);
		until("the bought tab", () -> shows(list, "冯雪") && !shows(list, "赵强"));
		// A delete from the bought tab reloads that same tab, so the customer of another state
		// stays hidden.
		deleteFirstRow(list);
		until("the reload", Jobs::settled);
		assertFalse(shows(list, "赵强"));
		// The add button opens the entry form in its 客户信息录入 mode.
		clickIn(list, R.id.iv_add);
		assertTrue(shows(next(main, CustomerEntryActivity.class), "客户信息录入"));
	}

	@Test
	public void twoDetailsScreensKeepTheirOwnCustomer() throws Exception {
		MainActivity main = login("13800000003", "123456");
		final View list = customerTab(main);
		clickIn(list, R.id.btnTab004);
		until("the whole list", () -> row(list, "赵强") >= 0 && row(list, "冯雪") >= 0);
		// Two details screens open in turn; the first must still pass its own customer on to
		// tracking after the second has opened.
		tap(rows(list), row(list, "赵强"));
		CustomerDetailsActivity first = next(main, CustomerDetailsActivity.class);
		waitShows(first, "赵强");
		tap(rows(list), row(list, "冯雪"));
		waitShows(next(main, CustomerDetailsActivity.class), "冯雪");
		click(first, R.id.btn_tracking);
		assertEquals("赵强", customerIn(next(first, CustomerTrackingDetailsActivity.class)).getCustName());
	}

	@Test
	public void registerFromTheTileOpensTheNewCustomer() throws Exception {
		MainActivity main = login("13800000003", "123456");
		until("the home page", Jobs::settled);
		// A slow network: the form's start requests wait while the user begins typing.
		RequestQueue queue = TApplication.getApp().getRequestQueue();
		// Stopping the Volley queue holds the form's start requests, so the first digits are typed
		// before the replies arrive and must survive them.
		queue.stop();
		CustomerEntryActivity entry = tile(main, "登记", CustomerEntryActivity.class);
		type(entry, R.id.et_phone, "139");
		queue.start();
		ready(entry);
		assertEquals("139", text(entry, R.id.et_phone));
		assertTrue(shows(entry, "登记"));
		type(entry, R.id.et_name, "钱多多");
		type(entry, R.id.et_phone, "13912345678");
		// Each drop-down is opened by its row and its item picked by label.
		pick(entry, R.id.linear_select_gender, R.id.lv_gendler_popuwindow, "女");
		pick(entry, R.id.linear_select_level, R.id.lv_popuwindow, "B级");
		pick(entry, R.id.linear_select_area, R.id.lv_popuwindow, "高新区");
		pick(entry, R.id.linear_select_source, R.id.lv_popuwindow, "网络");
		click(entry, R.id.linear_select_car);
		assertEquals(0, TApplication.selectCar);
		// The car list is only checked, not started; pickCar opens the model list of series 112
		// directly, as the series list would.
		started(entry, CarListFirstActivity.class);
		pickCar("112", "星驰A5 2.0T 自动旗舰型");
		assertTrue(shows(entry, "星驰A5 2.0T 自动旗舰型"));
		click(entry, R.id.tv_birth);
		// Months are zero-based in the date dialog, so (1990, 4, 20) is saved as 1990-05-20.
		pickDate(1990, 4, 20);
		click(entry, R.id.btn_more);
		type(entry, R.id.et_work, "会计");
		click(entry, R.id.iv_photo);
		// Chooser item 0 is the gallery; the picked image goes through a crop step whose 320 × 320
		// bitmap becomes the photo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(entry).getNextStartedActivity();
		shadowOf(entry).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(entry).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(entry).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		click(entry, R.id.btn_save);
		CustomerDetailsActivity details = waitNext(entry, CustomerDetailsActivity.class);
		waitShows(details, "会计");
		assertTrue(shows(details, "钱多多"));
		JsonObject c = server.data.find(server.data.customers, "CustPhone", "13912345678");
		// Pairs of field name and expected value, read two at a time: B级 is stored as level id 3
		// and the picked model as car 3.
		String[] expected = {"CustName", "钱多多", "CustSex", "女", "CustLId", "3", "CustArea", "高新区", "CustSource", "网络",
				"CarID", "3", "CustBirthday", "1990-05-20", "SaleID", "3"};
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals(expected[i], expected[i + 1], c.get(expected[i]).getAsString());
		}
		assertFalse(c.get("CustImg").getAsString().isEmpty());
		// The new customer also appears on the customer tab.
		assertTrue(shows(customerTab(main), "钱多多"));
	}

	@Test
	public void editFromDetailsKeepsStateAndEmptyBirthdayAndTakesCameraPhoto() throws Exception {
		CustomerDetailsActivity details = details("13800000003", "冯雪");
		// Customer 6 is in the bought state and has no birthday; the edit form is started with the
		// very intent details started for a result.
		waitShows(details, "已购车客户");
		View basic = fragment(details, BasicInfoFragment.class).getView();
		clickIn(basic, R.id.btn_change_customer_info);
		Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
		CustomerEntryActivity entry = ready(start(CustomerEntryActivity.class, edit));
		assertTrue(shows(entry, "客户信息修改"));
		assertEquals("13900000006", text(entry, R.id.et_phone));
		// An empty birthday shows the prompt in the form but is saved as an empty string, not as
		// the prompt.
		assertEquals("请选择出生日期", text(entry, R.id.tv_birth));
		click(entry, R.id.iv_photo);
		// Item 1 is the camera, answered with the Jobs cameraFile result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(entry).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(entry).receiveResult(camera, Activity.RESULT_OK, cameraFile());
		click(entry, R.id.btn_more);
		type(entry, R.id.et_work, "医生");
		click(entry, R.id.btn_save);
		waitToast("修改成功!");
		assertTrue(entry.isFinishing());
		JsonObject c = customer("6");
		assertEquals("医生", c.get("CustWork").getAsString());
		assertEquals("", c.get("CustBirthday").getAsString());
		// The state id 1 survives the edit unchanged.
		assertEquals("1", c.get("CustSId").getAsString());
		assertFalse(c.get("CustImg").getAsString().isEmpty());
		// The form's result intent is handed back to details, whose basic fragment then shows the
		// new work and still the bought state.
		shadowOf(details).receiveResult(edit, Activity.RESULT_OK, shadowOf(entry).getResultIntent());
		assertTrue(shows(basic, "医生"));
		assertTrue(shows(basic, "已购车客户"));
		assertFalse(shows(basic, "潜在客户"));
	}

	@Test
	public void detailsKeepBirthdayOnEditSaveDemandAndPlanWithInsuranceThenAnOrder() throws Exception {
		CustomerDetailsActivity details = details("13800000003", "赵强");
		waitShows(details, "1989-04-16");
		clickIn(fragment(details, BasicInfoFragment.class).getView(), R.id.btn_change_customer_info);
		CustomerEntryActivity entry = ready(start(CustomerEntryActivity.class, shadowOf(details).getNextStartedActivityForResult().intent));
		// A set birthday is loaded into the form and saved back unchanged, as is level 2.
		assertEquals("1989-04-16", text(entry, R.id.tv_birth));
		click(entry, R.id.btn_save);
		waitToast("修改成功!");
		assertEquals("1989-04-16", customer("1").get("CustBirthday").getAsString());
		assertEquals("2", customer("1").get("CustLId").getAsString());

		click(details, R.id.rb_demand);
		final View demand = fragment(details, DemandFragment.class).getView();
		until("the demand", () -> shows(demand, "开过两年家用轿车"));
		// The saved demand loads with its second index box ticked; ticking the second interest
		// adds it to the comma-led list the server stores.
		assertTrue(((CompoundButton) demand.findViewById(R.id.cb_demIndex02)).isChecked());
		clickIn(demand, R.id.cb_demInterest02);
		clickIn(demand, R.id.btn_demandfragment_save);
		waitToast("需求已保存");
		assertEquals(",自驾游,户外,钓鱼", find(server.data.demands, "CustID", "1", "DemInterest"));

		View v = planTab(details);
		// The plan opens with the saved buy price; the second insurance choice lists two items,
		// and ticking both gives an insurance sum of 4700.0 and a combined total of 144200.0.
		assertEquals("125000", text(v, R.id.et_car_buy_price));
		ViewGroup insured = v.findViewById(R.id.radiogroup_insured);
		assertEquals("商业险", ((TextView) insured.getChildAt(1)).getText().toString());
		insured.getChildAt(1).performClick();
		ViewGroup items = v.findViewById(R.id.linear_insured_type);
		assertEquals(2, items.getChildCount());
		((ViewGroup) items.getChildAt(0)).getChildAt(0).performClick();
		((ViewGroup) items.getChildAt(1)).getChildAt(0).performClick();
		assertEquals("4700.0", text(v, R.id.et_insured_amount));
		assertEquals("144200.0", text(v, R.id.tv_insured_combinde));
		clickIn(v, R.id.btn_select_car_models);
		assertEquals(1, TApplication.selectCar);
		started(details, CarListFirstActivity.class);
		pickCar("111", "星驰A3 1.6L 自动豪华型");
		// Picking another model changes only the guided price, to 145800.0; the buy price and the
		// total stay as they were.
		assertEquals("145800.0", text(v, R.id.et_car_guided_price));
		int orders = server.data.orders.size();
		// Submitting an order adds exactly one order, for car 2, and saving the plan afterwards
		// adds none.
		clickIn(v, R.id.btn_solution_add_order);
		waitToast("订单已提交，等待审核");
		assertEquals(orders + 1, server.data.orders.size());
		assertEquals("2", server.data.orders.get(orders).get("CarID").getAsString());
		clickIn(v, R.id.btn_solution_save);
		waitToast("方案保存成功");
		assertEquals(orders + 1, server.data.orders.size());
		assertEquals("2", find(server.data.plans, "CustID", "1", "CarID"));
		// The saved plan keeps the total from before the model change.
		assertEquals("144200.0", find(server.data.plans, "CustID", "1", "TotalPrice"));

		click(details, R.id.btn_tracking);
		assertEquals("赵强", customerIn(next(details, CustomerTrackingDetailsActivity.class)).getCustName());
		click(details, R.id.iv_photo_customer);
		// The photo album receives the customer's gender as an extra.
		assertEquals("男", next(details, PhotoAlbumActivity.class).getIntent().getStringExtra("gender"));
	}

	@Test
	public void trackingAddsAndEditsARecord() throws Exception {
		// Seller 4 has no customer on the first tracking tab; the second tab lists CustID 4.
		CustomerTrackingActivity tracking = tile(login("13800000004", "123456"), "跟单", CustomerTrackingActivity.class);
		final ListView customers = tracking.findViewById(R.id.lv_customer_tracking_information);
		until("the current list", () -> customers.getAdapter() != null);
		assertEquals(0, customers.getAdapter().getCount());
		click(tracking, R.id.btnTab002);
		waitShows(tracking, "吴敏");
		type(tracking, R.id.et_customer_search, "吴");
		click(tracking, R.id.iv_customer_search);
		until("the search", () -> customers.getAdapter().getCount() == 1);
		tap(customers, 0);
		CustomerTrackingDetailsActivity detail = next(tracking, CustomerTrackingDetailsActivity.class);
		waitShows(detail, "看了安途X1");
		click(detail, R.id.iv_add);
		// The add button reveals the record form on the same screen.
		View form = detail.findViewById(R.id.scrollView3_the_day);
		assertEquals(View.VISIBLE, form.getVisibility());
		type(detail, R.id.et_day_tracking_type, "电话");
		type(detail, R.id.et_day_tracking_result, "有意向");
		type(detail, R.id.et_day_discuss_content, "介绍新到的安途X1");
		type(detail, R.id.et_day_tracking_summary, "客户想再看看");
		type(detail, R.id.et_day_next_tracking_content, "邀约到店");
		// A级 is level id 2; saving the record also moves the customer to that level.
		pick(form, R.id.tv_customer_level, R.id.lv_popuwindow, "A级");
		click(detail, R.id.et_day_next_tracking_time);
		// The next tracking time is yesterday; Calendar's zero-based month goes straight into
		// pickDate, and the saved value is the same day as yyyy-MM-dd.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(detail, R.id.btn_the_day_save);
		waitToast("跟踪记录已添加");
		waitShows(detail, "介绍新到的安途X1");
		// t is the last record object in server.data.tracks, so later assertions on it see the
		// server's edits to that record.
		JsonObject t = server.data.tracks.get(server.data.tracks.size() - 1);
		assertEquals("4", t.get("CustID").getAsString());
		assertEquals("邀约到店", t.get("TrackNextContent").getAsString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), t.get("TrackNextTime").getAsString());
		assertEquals("2", customer("4").get("CustLId").getAsString());

		// Editing the new record loads its summary into the form; only the result is changed and
		// saved.
		recordButton(detail, "客户想再看看", R.id.btn_change).performClick();
		assertEquals("客户想再看看", text(form, R.id.et_day_tracking_summary));
		type(detail, R.id.et_day_tracking_result, "已邀约");
		click(detail, R.id.btn_the_day_change_save);
		waitToast("跟踪记录已修改");
		waitShows(detail, "已邀约");
		assertEquals("已邀约", t.get("TrackResult").getAsString());

		// Editing an older record loads its own level, B级, and saving keeps level id 3 on record
		// 4.
		recordButton(detail, "客户喜欢外观", R.id.btn_change).performClick();
		assertEquals("B级", text(form, R.id.tv_customer_level));
		type(detail, R.id.et_day_tracking_result, "再次到店");
		click(detail, R.id.btn_the_day_change_save);
		until("the edit", () -> "再次到店".equals(find(server.data.tracks, "TrackID", "4", "TrackResult")));
		assertEquals("3", find(server.data.tracks, "TrackID", "4", "CustLID"));
	}

	/** With trackingAddsAndEditsARecord, each of the eleven views bound through the twelve numeric ids answers a click. */
	@Test
	public void trackingTabsChecksManagerOpinionAndHandOver() throws Exception {
		CustomerTrackingDetailsActivity detail = trackingDetail("13800000001", "赵强");
		View form = detail.findViewById(R.id.scrollView3_the_day);
		click(detail, R.id.rb_day_content);
		assertEquals(View.VISIBLE, form.getVisibility());
		// The record form asks for the tracking type, then the result, before sending anything.
		click(detail, R.id.btn_the_day_save);
		assertEquals("请输入跟踪方式", toast());
		type(detail, R.id.et_day_tracking_type, "电话");
		click(detail, R.id.btn_the_day_save);
		assertEquals("请输入跟踪结果", toast());
		click(detail, R.id.rb_history_record);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lv_customer_details_list).getVisibility());
		// Editing a history record refuses an emptied next-tracking content.
		recordButton(detail, "客户同意试驾", R.id.btn_change).performClick();
		type(detail, R.id.et_day_next_tracking_content, "");
		click(detail, R.id.btn_the_day_change_save);
		assertEquals("请输入下次跟踪内容", toast());
		// The opinion button turns the first tab into 经理意见 with the record's existing opinion
		// loaded; an empty opinion is refused.
		recordButton(detail, "客户同意试驾", R.id.btn_track_opinion).performClick();
		assertEquals("经理意见", text(detail, R.id.rb_day_content));
		assertEquals("尽快安排试驾", text(detail, R.id.et_manager_option));
		type(detail, R.id.et_manager_option, "");
		click(detail, R.id.btn_manager_option_save);
		assertEquals("请输入经理意见", toast());
		type(detail, R.id.et_manager_option, "价格可再让五百");
		click(detail, R.id.btn_manager_option_save);
		waitToast("意见已提交");
		waitShows(detail, "价格可再让五百");
		assertEquals("价格可再让五百", find(server.data.tracks, "TrackID", "2", "TrackOpinion"));
		// Handing over to the seller picked first in the popup sets customer 1's SaleID to 4.
		pick(detail.getWindow().getDecorView(), R.id.btn_change_sale, R.id.lv_popuwindow, "刘芳");
		waitToast("已转给刘芳");
		assertEquals("4", customer("1").get("SaleID").getAsString());
		pick(detail.getWindow().getDecorView(), R.id.btn_change_sale, R.id.lv_popuwindow, "张伟");
		final String[] url = { "" };
		// The filter cancels nothing: it returns false for every queued request and only records
		// the hand-over URL, which must name 4, the seller after the first hand-over, as the old
		// seller.
		TApplication.getApp().getRequestQueue().cancelAll(r -> {
			url[0] = r.getUrl().contains("EditCustomerSale") ? r.getUrl() : url[0];
			return false;
		});
		assertTrue(url[0], url[0].contains("OldSaleID=4&"));
		waitToast("已转给张伟");
		// The demand button opens the customer details, and the back button closes the tracking
		// screen.
		click(detail, R.id.btn_demand);
		next(detail, CustomerDetailsActivity.class);
		click(detail, R.id.iv_back);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void reminderOpensTheCustomerAndLeavesTheListWhenDone() throws Exception {
		MainActivity main = login("13800000003", "123456");
		// radio2 is the reminder tab; rows are matched by the customer name of each
		// Remind.RemindCustomer item.
		click(main, R.id.radio2);
		final View remind = fragment(main, RemindFragment.class).getView();
		ListView l = remind.findViewById(R.id.lv_demind_list);
		until("the reminders", () -> shows(remind, "赵强") && shows(remind, "孙丽"));
		Function<Object, String> name = o -> ((Remind.RemindCustomer) o).getCustName();
		tap(l, index(l, "孙丽", name));
		assertEquals("13900000002", customerIn(next(main, CustomerTrackingDetailsActivity.class)).getCustPhone());
		// The handled button is clicked in a freshly built row; the server marks track 2 as
		// reminded and the reload drops that customer.
		l.getAdapter().getView(index(l, "赵强", name), null, l).findViewById(R.id.btn_track_ever_remind).performClick();
		waitToast("已处理");
		until("the reload", () -> !shows(remind, "赵强") && shows(remind, "孙丽"));
		assertEquals("1", find(server.data.tracks, "TrackID", "2", "TrackEverRemind"));
	}

	@Test
	public void myCustomersByStateOpenDeleteAndAdd() throws Exception {
		MainActivity main = login("13800000003", "123456");
		click(main, R.id.radio3);
		clickIn(fragment(main, MeFragment.class).getView(), R.id.rela_customer_info);
		// An ActivityController is kept so the screen can later be paused and resumed, which
		// reloads the whole list.
		ActivityController<UserCustomerInformationActivity> screen = Robolectric.buildActivity(
				UserCustomerInformationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		UserCustomerInformationActivity mine = screen.get();
		final View list = mine.getWindow().getDecorView();
		until("my customers", () -> shows(list, "赵强") && shows(list, "冯雪") && shows(list, "孙丽"));
		// A customer of another seller is absent; btnTab002 then shows one bought customer and
		// btnTab003 two potential ones.
		assertFalse(shows(list, "吴敏"));
		click(mine, R.id.btnTab002);
		until("the bought tab", () -> rows(list).getAdapter().getCount() == 1 && shows(list, "冯雪"));
		click(mine, R.id.btnTab003);
		until("the potential tab", () -> rows(list).getAdapter().getCount() == 2 && shows(list, "孙丽"));
		tap(rows(list), row(list, "孙丽"));
		assertEquals("孙丽", customerIn(next(mine, CustomerDetailsActivity.class)).getCustName());
		// Deleting the first row of the potential tab leaves one row there and two customers for
		// seller 3 on the server.
		deleteFirstRow(list);
		until("the reload", () -> settled() && rows(list).getAdapter().getCount() == 1);
		assertFalse(shows(list, "冯雪"));
		assertEquals(2, server.data.where(server.data.customers, "SaleID", "3").size());
		// Pausing and resuming reloads the whole list, so the bought customer shows again; a
		// search then finds only that customer.
		screen.pause().resume();
		until("the whole list", () -> settled() && shows(list, "冯雪"));
		type(mine, R.id.et_customer_search, "冯");
		click(mine, R.id.iv_customer_search);
		until("the search", () -> settled() && rows(list).getAdapter().getCount() == 1 && shows(list, "冯雪"));
		click(mine, R.id.iv_add);
		next(mine, CustomerEntryActivity.class);
	}

	@Test
	public void shopCustomersOfTheLastWeek() throws Exception {
		login("13800000001", "123456");
		ShopCustomerListActivity shop = start(ShopCustomerListActivity.class);
		final View list = shop.getWindow().getDecorView();
		until("the shop's customers", () -> shows(list, "吴敏") && shows(list, "孙丽"));
		// The shop list holds exactly two customers, and not the one with CustId 1.
		assertFalse(shows(list, "赵强"));
		assertEquals(2, rows(list).getAdapter().getCount());
		tap(rows(list), row(list, "吴敏"));
		assertEquals("吴敏", customerIn(next(shop, CustomerDetailsActivity.class)).getCustName());
	}

	@Test
	public void entryFormRefusesMissingOrTakenFieldsAndShowsGuidesWithoutAreas() throws Exception {
		// With the areas cleared, the area selector shows three guide pages in place of the form;
		// the lead button on the last page brings the form back.
		server.data.areas.clear();
		MainActivity main = login("13800000003", "123456");
		clickIn(customerTab(main), R.id.iv_add);
		final CustomerEntryActivity entry = next(main, CustomerEntryActivity.class);
		until("the levels and the empty areas", Jobs::settled);
		click(entry, R.id.linear_select_area);
		assertEquals(View.GONE, entry.findViewById(R.id.customer_entry_scrollView).getVisibility());
		final ViewPager guides = entry.findViewById(R.id.customer_entry_viewPager);
		until("the guide pages", () -> guides.getAdapter() != null && guides.getAdapter().getCount() == 3);
		guides.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		click(entry, R.id.customer_entry_lead_button);
		assertEquals(View.VISIBLE, entry.findViewById(R.id.customer_entry_scrollView).getVisibility());

		int customers = server.data.customers.size();
		click(entry, R.id.btn_save);
		// Checks run in order: name, phone, phone format, then the car; a ten-digit number
		// starting with 2 fails the format check.
		assertEquals("请输入姓名", toast());
		type(entry, R.id.et_name, "李四");
		click(entry, R.id.btn_save);
		assertEquals("请输入手机号", toast());
		type(entry, R.id.et_phone, "2391234567");
		click(entry, R.id.btn_save);
		assertEquals("请输入正确的手机号", toast());
		type(entry, R.id.et_phone, "13900000002");
		// A number already on record is refused by the server's check: the phone field is emptied
		// and a dialog says so.
		until("the taken number to be refused", () -> text(entry, R.id.et_phone).isEmpty());
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该手机号已被登记，请更换手机号！"));
		type(entry, R.id.et_phone, "13912340000");
		until("the number check", Jobs::settled);
		click(entry, R.id.btn_save);
		assertEquals("请选择拟购车型", toast());
		// None of the refused saves added a customer.
		assertEquals(customers, server.data.customers.size());
	}

	@Test
	public void newCustomersPartialDemandAndLoanPlan() throws Exception {
		CustomerDetailsActivity details = details("13800000003", "孙丽");
		click(details, R.id.rb_demand);
		final View demand = fragment(details, DemandFragment.class).getView();
		// Customer 2 has no saved demand, so the count field's hint is 0; ticking the second
		// interest alone is stored as ,户外 and the budget stays empty.
		until("the demand", () -> "0".equals(((TextView) demand.findViewById(R.id.et_demand_demnum)).getHint().toString()));
		clickIn(demand, R.id.cb_demInterest02);
		clickIn(demand, R.id.btn_demandfragment_save);
		waitToast("需求已保存");
		assertEquals(",户外", find(server.data.demands, "CustID", "2", "DemInterest"));
		assertEquals("", find(server.data.demands, "CustID", "2", "DemDudget"));

		View v = planTab(details);
		// With no car picked the model button shows its prompt, and the loan part stays hidden
		// until the loan option is chosen.
		assertEquals("请选择汽车类型", text(v, R.id.btn_select_car_models));
		assertEquals(View.GONE, v.findViewById(R.id.linear_loan).getVisibility());
		clickIn(v, R.id.rb_loan);
		assertEquals(View.VISIBLE, v.findViewById(R.id.linear_loan).getVisibility());
		set(v, R.id.et_car_buy_price, ".");
		set(v, R.id.et_car_buy_price, "200000");
		set(v, R.id.et_car_buy_tax, "17000");
		// The price goes through a lone dot before 200000, and the tax is 17000; the sums below
		// must still come out from those figures.
		ViewGroup insured = v.findViewById(R.id.radiogroup_insured);
		insured.getChildAt(0).performClick();
		((ViewGroup) ((ViewGroup) v.findViewById(R.id.linear_insured_type)).getChildAt(0)).getChildAt(0).performClick();
		// The first insurance choice with its first item costs 950.0; the third choice resets the
		// sum to 0.0.
		assertEquals("950.0", text(v, R.id.et_insured_amount));
		insured.getChildAt(2).performClick();
		assertEquals("0.0", text(v, R.id.et_insured_amount));
		set(v, R.id.et_shoufu_bili, "30");
		set(v, R.id.et_fenqi_shouxufei, "800");
		// Down payment: 30% of 200000 is 60000, plus the 800 instalment fee gives 60800.0; adding
		// the 17000 tax gives 77800.0, and the total is 200000 + 17000 + 0 insurance = 217000.0.
		assertEquals("60800.0", text(v, R.id.et_shoufu_chekuan));
		assertEquals("77800.0", text(v, R.id.tv_shoufu_heji));
		assertEquals("217000.0", text(v, R.id.tv_insured_combinde));
		clickIn(v, R.id.rb_financial02);
		clickIn(v, R.id.btn_solution_save);
		waitToast("方案保存成功");
		// Saving with the second financial option stores a loan plan with FinancialID 2 and the
		// down payment.
		assertEquals("贷款", find(server.data.plans, "CustID", "2", "Paytype"));
		assertEquals("2", find(server.data.plans, "CustID", "2", "FinancialID"));
		assertEquals("77800.0", find(server.data.plans, "CustID", "2", "DownPayment"));
	}

	// ---- helpers ----

	/** Opens the 客户 tab and waits for its first list. */
	private static View customerTab(MainActivity main) throws Exception {
		// radio1 is the customer tab; the wait ends once its list has at least one row.
		click(main, R.id.radio1);
		final View list = fragment(main, CustomerInformationFragment.class).getView();
		until("the customer list", () -> rows(list).getAdapter() != null && rows(list).getAdapter().getCount() > 0);
		return list;
	}

	/** Logs in, opens the customer tab and taps the customer: his details screen. */
	private static CustomerDetailsActivity details(String phone, final String name) throws Exception {
		MainActivity main = login(phone, "123456");
		final View list = customerTab(main);
		// The whole-list tab is chosen so a customer in any state can be found.
		clickIn(list, R.id.btnTab004);
		until("the customer " + name, () -> row(list, name) >= 0);
		tap(rows(list), row(list, name));
		CustomerDetailsActivity details = next(main, CustomerDetailsActivity.class);
		waitShows(details, name);
		return details;
	}

	/** Waits until the form's start requests (levels, then areas) are answered, as a user would. */
	private static CustomerEntryActivity ready(final CustomerEntryActivity entry) throws Exception {
		// Reads the form's private customerAreas list by reflection; if that field is renamed,
		// this helper fails with NoSuchFieldException.
		final Field areas = CustomerEntryActivity.class.getDeclaredField("customerAreas");
		areas.setAccessible(true);
		until("the levels and areas", () -> !((List<?>) areas.get(entry)).isEmpty());
		return entry;
	}

	/** Opens the plan tab (方案) and waits for the plan and the insurance types. */
	private static View planTab(CustomerDetailsActivity details) throws Exception {
		click(details, R.id.rb_plan);
		View v = fragment(details, SolutionFragment.class).getView();
		final ViewGroup insured = v.findViewById(R.id.radiogroup_insured);
		// Three radio children mean the insurance types have arrived.
		until("the insurance types", () -> insured.getChildCount() == 3);
		return v;
	}

	/** Logs in, opens the 跟单 tile and taps the customer: his tracking screen with its history. */
	private static CustomerTrackingDetailsActivity trackingDetail(String phone, String name) throws Exception {
		CustomerTrackingActivity tracking = tile(login(phone, "123456"), "跟单", CustomerTrackingActivity.class);
		waitShows(tracking, name);
		ListView customers = tracking.findViewById(R.id.lv_customer_tracking_information);
		// Tracking rows are matched by the name of their Customer item.
		tap(customers, index(customers, name, o -> ((Customer) o).getCustName()));
		final CustomerTrackingDetailsActivity detail = next(tracking, CustomerTrackingDetailsActivity.class);
		until("the history", () -> ((ListView) detail.findViewById(R.id.lv_customer_details_list)).getAdapter() != null);
		return detail;
	}

	private static <T extends Activity> T tile(MainActivity main, final String name, Class<T> type) throws Exception {
		final AdapterView<?> grid = main.findViewById(R.id.gv_main_list);
		final Function<Object, String> label = o -> ((MainGridItem) o).getName();
		// The tile is waited for by name before it is tapped.
		until("the tile " + name, () -> index(grid, name, label) >= 0);
		tap(grid, index(grid, name, label));
		return next(main, type);
	}

	/** Opens a drop-down by its row and taps the label in its list. */
	private static void pick(Activity a, int row, int listId, String label) {
		pick(a.getWindow().getDecorView(), row, listId, label);
	}

	private static void pick(View root, int row, int listId, String label) {
		clickIn(root, row);
		// The drop-down is taken as the latest popup; its items are matched by their string form.
		ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
		tap(l, index(l, label, String::valueOf));
	}

	/** The picker's last step, started as the series list starts it: taps the car by name. */
	private static void pickCar(String series, String name) throws Exception {
		// Starts the model list as the series list would, with the series id in the carid extra;
		// the tap must finish it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarInformationActivity.class).putExtra("carid", series);
		CarInformationActivity cars = start(CarInformationActivity.class, intent);
		final ListView l = cars.findViewById(R.id.lv_car_information);
		until("the cars", () -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		tap(l, index(l, name, o -> ((Car) o).getCarName()));
		assertTrue(cars.isFinishing());
	}

	/** Sets the date in the date dialog on screen and presses its OK button. */
	private static void pickDate(int year, int month, int day) {
		// The latest dialog is taken to be the date dialog; month is zero-based, as updateDate
		// expects.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A button in the history row of the record with the given summary. */
	private static View recordButton(Activity detail, String summary, int id) {
		ListView l = detail.findViewById(R.id.lv_customer_details_list);
		// A fresh row is built for the record, so clicking its button runs that row's listener
		// without the list being laid out.
		return l.getAdapter().getView(index(l, summary, o -> ((CustomerTrack) o).getTrackSummany()), null, l).findViewById(id);
	}

	/** Checks the screen that the given one started last, without starting it (another job's screen). */
	private static void started(Activity from, Class<?> type) {
		// getNextStartedActivity consumes the intent, so a later check on the same activity sees
		// the next one.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static void deleteFirstRow(View list) throws Exception {
		ListView rows = rows(list);
		// The long-click listener is called directly with a null view; item 0 of the dialog that
		// follows is the delete, confirmed by its toast.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitToast("删除成功");
	}

	/** The position of the row whose item gives the text, or -1. */
	private static int index(AdapterView<?> l, String text, Function<Object, String> of) {
		// Returns -1 when the adapter is missing or no item matches.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			if (text.equals(of.apply(l.getAdapter().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	private static void tap(AdapterView<?> l, int position) {
		// Guards against the -1 from index; the click goes without a row view and without idling
		// the looper.
		assertTrue("no such row", position >= 0);
		l.performItemClick(null, position, position);
	}

	private static ListView rows(View root) {
		return (ListView) root.findViewById(R.id.lv_customer_information);
	}

	private static int row(View list, String name) {
		return index(rows(list), name, o -> ((Customer) o).getCustName());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		// The first fragment of the type wins; finding none is an assertion failure.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static void clickIn(View root, int id) {
		// Idles the main looper so what the click posted has run on return.
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setText alone, without idling; text watchers still run within the call.
	 */
	private static void set(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	private static Customer customerIn(Activity a) {
		// Screens receive the customer as a Serializable extra named customer.
		return (Customer) a.getIntent().getSerializableExtra("customer");
	}

	private JsonObject customer(String id) {
		// Looks up by the key CustId; null when no record matches, as the delete tests expect.
		return server.data.find(server.data.customers, "CustId", id);
	}

	private String find(List<JsonObject> records, String key, String value, String field) {
		// A missing record or field ends in a NullPointerException, not a null.
		return server.data.find(records, key, value).get(field).getAsString();
	}
}
