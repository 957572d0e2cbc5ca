/*
 * End-to-end checks of the order screens against the server replacement. Each test logs in, opens
 * a screen from a home tile (controller or tile) or from the profile tab, and waits for the
 * server's orders to show. It then filters through the popup (pick), opens a row (open),
 * long-presses a row, or hands back the results of gallery, crop and camera screens. Assertions
 * read both the screens and the server's stored JSON orders (order, state), so every change made
 * in the UI is checked where it lands. Tests that need the list reloaded keep the
 * ActivityController and pause and resume it.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.gson.JsonObject;
import com.melsatra.car.entity.MainGridItem;
import com.melsatra.car.entity.Order;
import com.melsatra.car.view.ImagePathActivity;
import com.melsatra.car.view.MainActivity;
import com.melsatra.car.view.OrderListActivity;
import com.melsatra.car.view.OrderListDetailActivity;
import com.melsatra.car.view.OrderListDetailJiaoCheActivity;
import com.melsatra.car.view.OrderListJiaoCheActivity;
import com.melsatra.car.view.OrderListMoreDetailActivity;
import com.melsatra.car.view.UserOrderListActivity;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Order jobs: the order list, review, delivery with photos, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends Jobs {

	@Test
	public void managerFiltersAndSearchesOrders() throws Exception {
		OrderListActivity list = tile(login("13800000001", "123456"), "订单", OrderListActivity.class);
		// The default list holds DD00010004 and DD00010006 but not DD00010001, which appears only
		// under the 已完成 filter.
		waitShows(list, "DD00010004");
		assertTrue(shows(list, "DD00010006"));
		assertFalse(shows(list, "DD00010001"));
		pick(list, "已完成");
		waitShows(list, "DD00010001");
		assertFalse(shows(list, "DD00010004"));
		assertTrue(shows(rows(list), "已完成"));
		pick(list, "全部");
		waitShows(list, "DD00010005");
		// Under 全部 all six seeded orders are rows.
		assertEquals(6, rows(list).getAdapter().getCount());
		type(list, R.id.et_order_search, "陈亮");
		click(list, R.id.iv_order_search);
		// The search is answered asynchronously, so this waits until exactly one row is left.
		until("the search", () -> rows(list).getAdapter().getCount() == 1);
		assertTrue(shows(list, "DD00010003"));
	}

	@Test
	public void managerApprovesAndRejectsOrders() throws Exception {
		// The controller is kept so the list can be paused and resumed, which makes it reload.
		ActivityController<OrderListActivity> c = controller(login("13800000001", "123456"), "订单", OrderListActivity.class);
		OrderListActivity list = c.get();
		waitShows(list, "DD00010004");
		OrderListDetailActivity detail = open(list, "DD00010004", OrderListDetailActivity.class);
		assertTrue(shows(detail, "客户要求月底前交车"));
		assertTrue(shows(detail, "未审核"));
		click(detail, R.id.btn_order_through);
		waitToast("审核通过");
		assertTrue(detail.isFinishing());
		// The approved order's stored state moves from "1" (the value seen in
		// rejectingWithoutReasonIsRefused) to "2".
		assertEquals("2", state("4"));
		// pause() then resume() makes the list fetch again, and the approved order then leaves the
		// default list.
		c.pause().resume();
		until("the reload", () -> !shows(list, "DD00010004"));

		detail = open(list, "DD00010006", OrderListDetailActivity.class);
		type(detail, R.id.et_reason, "价格太低");
		click(detail, R.id.btn_order_no_through);
		waitToast("审核未通过");
		// Rejecting stores state "5" and the typed reason in OFReason.
		assertEquals("5", state("6"));
		assertEquals("价格太低", order("6").get("OFReason").getAsString());
		c.pause().resume();
		until("the reload", () -> !shows(list, "DD00010006"));
		pick(list, "未通过");
		waitShows(list, "DD00010006");
		detail = open(list, "DD00010006", OrderListDetailActivity.class);
		assertTrue(shows(detail, "价格太低"));
		// Once an order is reviewed, its detail screen hides the review buttons.
		assertEquals(View.GONE, detail.findViewById(R.id.linear_btn_through).getVisibility());
	}

	@Test
	public void rejectingWithoutReasonIsRefused() throws Exception {
		OrderListActivity list = tile(login("13800000001", "123456"), "订单", OrderListActivity.class);
		waitShows(list, "DD00010004");
		OrderListDetailActivity detail = open(list, "DD00010004", OrderListDetailActivity.class);
		click(detail, R.id.btn_order_no_through);
		// The toast is read without waiting, because the empty-reason check fires on the click
		// itself. The stored state stays "1".
		assertEquals("请输入未通过原因", toast());
		assertFalse(detail.isFinishing());
		assertEquals("1", state("4"));
	}

	@Test
	public void managerDeletesOrderFromLongPress() throws Exception {
		OrderListActivity list = tile(login("13800000001", "123456"), "订单", OrderListActivity.class);
		waitShows(list, "DD00010006");
		longPress(list, "DD00010006");
		// Item 0 of the long-press dialog removes the order, both on screen and from the server
		// data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitToast("订单已删除");
		until("the reload", () -> !shows(list, "DD00010006"));
		// The order is gone from the server data, so the lookup returns null.
		assertNull(order("6"));
		assertTrue(shows(list, "DD00010004"));
	}

	@Test
	public void completedOrderShowsMoreDetailsAndPhotos() throws Exception {
		OrderListActivity list = tile(login("13800000001", "123456"), "订单", OrderListActivity.class);
		waitShows(list, "DD00010004");
		pick(list, "已完成");
		waitShows(list, "DD00010001");
		OrderListDetailActivity detail = open(list, "DD00010001", OrderListDetailActivity.class);
		assertTrue(shows(detail, "已完成"));
		assertEquals(View.GONE, detail.findViewById(R.id.linear_btn_through).getVisibility());
		AdapterView<?> photos = detail.findViewById(R.id.gv_photos);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping the second photo opens the pager on index 1 of 2.
		photos.performItemClick(null, 1, 1);
		ImagePathActivity pager = next(detail, ImagePathActivity.class);
		ViewPager vp = pager.findViewById(R.id.viewpager_imgpath);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(1, vp.getCurrentItem());

		click(detail, R.id.tv_order_more);
		OrderListMoreDetailActivity more = next(detail, OrderListMoreDetailActivity.class);
		assertTrue(shows(more, "全款"));
		assertTrue(shows(more, "12461"));
	}

	@Test
	public void deliveryWithPhotosCompletesTheOrder() throws Exception {
		ActivityController<OrderListJiaoCheActivity> c = controller(login("13800000001", "123456"), "交车",
				OrderListJiaoCheActivity.class);
		OrderListJiaoCheActivity list = c.get();
		waitShows(list, "DD00010002");
		// Completed order DD00010001 is not in the delivery list's default state.
		assertFalse(shows(list, "DD00010001"));
		OrderListDetailJiaoCheActivity detail = open(list, "DD00010002", OrderListDetailJiaoCheActivity.class);
		assertTrue(shows(detail, "请设置交车时间"));

		click(detail, R.id.tv_jiao_che_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The DatePicker month is zero-based: 5 is June, so the server stores 2030-06-18 00:00:00.
		date.updateDate(2030, 5, 18);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("交车时间设置成功");
		assertEquals("2030-06-18 00:00:00", order("2").get("OFDeliveryTime").getAsString());

		click(detail, R.id.btn_add_photo);
		// Item 0 is the gallery path: a GET_CONTENT request, then a CROP request for the chosen
		// content Uri. The cropped bitmap comes back in the "data" extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		click(detail, R.id.btn_add_photo);
		// Item 1 is the camera path: a bitmap in "data" is added with no crop step, which makes
		// two photos.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.gv_photos)).getAdapter().getCount());

		type(detail, R.id.et_jiao_che_note, "客户已提车");
		click(detail, R.id.btn_order_jiao_che);
		waitToast("提交成功");
		assertTrue(detail.isFinishing());
		JsonObject o = order("2");
		assertEquals("4", o.get("OFPayState").getAsString());
		assertEquals("客户已提车", o.get("OFDetail").getAsString());
		// ImgOPaths holds the uploaded photos as one comma-separated string, here two entries.
		assertEquals(2, o.get("ImgOPaths").getAsString().split(",").length);

		// Reload the list so the delivered order leaves the default state and shows under 已交车.
		c.pause().resume();
		until("the reload", () -> !shows(list, "DD00010002"));
		pick(list, "已交车");
		waitShows(list, "DD00010002");
		OrderListDetailJiaoCheActivity done = open(list, "DD00010002", OrderListDetailJiaoCheActivity.class);
		assertTrue(shows(done, "客户已提车"));
		assertTrue(shows(done, "2030-06-18"));
		assertEquals(View.GONE, done.findViewById(R.id.btn_order_jiao_che).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.btn_add_photo).getVisibility());
		AdapterView<?> photos = done.findViewById(R.id.gv_photos);
		assertEquals(2, photos.getAdapter().getCount());
		// On a delivered order the photo items are URL strings. Fetching the first one checks that
		// the server serves it (status 200, at least one byte).
		HttpURLConnection get = (HttpURLConnection) new URL((String) photos.getAdapter().getItem(0)).openConnection();
		assertEquals(200, get.getResponseCode());
		try (InputStream in = get.getInputStream()) {
			assertTrue(in.read() >= 0);
		}
	}

	@Test
	public void aCameraPhotoSavedToAFileIsAdded() throws Exception {
		OrderListJiaoCheActivity list = tile(login("13800000001", "123456"), "交车", OrderListJiaoCheActivity.class);
		waitShows(list, "DD00010002");
		OrderListDetailJiaoCheActivity detail = open(list, "DD00010002", OrderListDetailJiaoCheActivity.class);
		click(detail, R.id.btn_add_photo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A camera reply with a file Uri in its data instead of a bitmap extra; the file is still
		// added as a Bitmap item.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				cameraFile());
		AdapterView<?> photos = detail.findViewById(R.id.gv_photos);
		assertEquals(1, photos.getAdapter().getCount());
		assertTrue(photos.getAdapter().getItem(0) instanceof Bitmap);
	}

	@Test
	public void completedOrRevokedOrderIsNotDelivered() throws Exception {
		OrderListJiaoCheActivity list = tile(login("13800000001", "123456"), "交车", OrderListJiaoCheActivity.class);
		waitShows(list, "DD00010002");
		OrderListDetailJiaoCheActivity detail = open(list, "DD00010002", OrderListDetailJiaoCheActivity.class);
		// The stored state is changed behind the open screen, so the submit is refused with a
		// toast and the screen stays open.
		order("2").addProperty("OFPayState", 2);
		click(detail, R.id.btn_order_jiao_che);
		waitToast("该订单不能交车");
		assertFalse(detail.isFinishing());

		pick(list, "已交车");
		waitShows(list, "DD00010001");
		OrderListDetailJiaoCheActivity done = open(list, "DD00010001", OrderListDetailJiaoCheActivity.class);
		assertTrue(shows(done, "客户已验车提车"));
		assertEquals(View.GONE, done.findViewById(R.id.btn_order_jiao_che).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.et_jiao_che_note).getVisibility());
		click(done, R.id.tv_jiao_che_time);
		// On a delivered order, tapping the time field opens no date picker.
		assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		AdapterView<?> photos = done.findViewById(R.id.gv_photos);
		photos.performItemClick(null, 0, 0);
		// Tapping the first photo opens the pager on index 0.
		assertEquals(0, next(done, ImagePathActivity.class).<ViewPager>findViewById(R.id.viewpager_imgpath).getCurrentItem());
	}

	@Test
	public void salespersonSeesOwnOrdersInMyOrders() throws Exception {
		MainActivity main = login("13800000003", "123456");
		// This account reaches its orders through the radio3 tab and the rela_order_info row, not
		// through a home tile.
		click(main, R.id.radio3);
		click(main, R.id.rela_order_info);
		UserOrderListActivity mine = next(main, UserOrderListActivity.class);
		waitShows(mine, "DD00010001");
		assertTrue(shows(mine, "DD00010004"));
		assertTrue(shows(mine, "DD00010005"));
		// Only this account's own orders are listed; DD00010002 is absent.
		assertFalse(shows(mine, "DD00010002"));
		pick(mine, "未通过");
		until("the filter", () -> !shows(mine, "DD00010001"));
		assertTrue(shows(mine, "DD00010005"));
		pick(mine, "未支付");
		// A filter with no matches shows the toast and leaves zero rows.
		waitToast("暂无数据");
		assertEquals(0, rows(mine).getAdapter().getCount());
		type(mine, R.id.et_order_search, "孙丽");
		click(mine, R.id.iv_order_search);
		// Waits for both the count and the row, since the search result replaces the list
		// asynchronously.
		until("the search", () -> rows(mine).getAdapter().getCount() == 1 && shows(rows(mine), "DD00010004"));
		// There is no long-press listener here, so this list offers no delete.
		assertNull(rows(mine).getOnItemLongClickListener());
		OrderListDetailActivity detail = open(mine, "DD00010004", OrderListDetailActivity.class);
		assertTrue(shows(detail, "未审核"));
		// The review buttons stay hidden here even for an unreviewed order.
		assertEquals(View.GONE, detail.findViewById(R.id.linear_btn_through).getVisibility());
	}

	private static Bitmap photo() {
		// A blank 120x120 bitmap stands in for the photo a crop or camera screen returns.
		return Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
	}

	private JsonObject order(String id) {
		// Looks the order up in the server's data by its OFID, not by its DD code.
		return server.data.find(server.data.orders, "OFID", id);
	}

	private String state(String id) {
		return order(id).get("OFPayState").getAsString();
	}

	private static ListView rows(Activity a) {
		return a.findViewById(R.id.lv_order_list);
	}

	/** Taps the home tile with the given name and starts the screen it opened. */
	private static <T extends Activity> ActivityController<T> controller(MainActivity main, final String name, Class<T> type)
			throws Exception {
		final AdapterView<?> grid = main.findViewById(R.id.gv_main_list);
		// Waits because the grid may still be filling from the server after login.
		until("the tile " + name, () -> position(grid, name) >= 0);
		int p = position(grid, name);
		// The position is passed as both position and id.
		grid.performItemClick(null, p, p);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs the screen through create, start and resume. The controller is returned so
		// callers can pause and resume it later.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static <T extends Activity> T tile(MainActivity main, String name, Class<T> type) throws Exception {
		return controller(main, name, type).get();
	}

	private static int position(AdapterView<?> grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Tiles are matched by MainGridItem.getName(); -1 means the tile is not in the grid.
			if (name.equals(((MainGridItem) grid.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Picks a state in the filter popup. */
	private static void pick(Activity a, String label) {
		click(a, R.id.btn_select_order_type);
		// The filter button opens a popup window, and its list is taken from the latest popup the
		// application shadow recorded.
		ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popuwindow);
		for (int i = 0; i < states.getAdapter().getCount(); i++) {
			// Labels are compared with equals, so a label missing from the popup ends in an
			// AssertionError rather than a silent no-op.
			if (label.equals(states.getAdapter().getItem(i))) {
				states.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no state " + label);
	}

	private static int row(Activity a, String code) {
		ListView list = rows(a);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by Order.getOFCode(), the code shown in the list.
			if (code.equals(((Order) list.getAdapter().getItem(i)).getOFCode())) {
				return i;
			}
		}
		throw new AssertionError("no order " + code);
	}

	/** Taps the order's row and starts the screen it opened. */
	private static <T extends Activity> T open(Activity a, String code, Class<T> type) {
		int p = row(a, code);
		rows(a).performItemClick(null, p, p);
		return next(a, type);
	}

	private static void longPress(Activity a, String code) {
		int p = row(a, code);
		ListView list = rows(a);
		// The listener is called directly with a null view, which needs no laid-out row; the
		// caller then reads the dialog it opened.
		list.getOnItemLongClickListener().onItemLongClick(list, null, p, p);
	}
}
