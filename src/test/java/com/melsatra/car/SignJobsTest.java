/*
 * Tests the attendance screens: signing in and out on the map, moving the sign-in point by tapping
 * the map, and the list of sign-in records by day and month. Each test fixes the device position
 * through the Baidu LocationClient mock before logging in and opens the map from the profile tab
 * with openMap. It then drives the sign button through its states and checks the app's toasts and
 * the sign records kept in server.data. Map taps go straight to the map's click listener, and
 * dialog buttons are found by their label through a recursive search of the window.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.melsatra.car.fragment.MeFragment;
import com.melsatra.car.view.MainActivity;
import com.melsatra.car.view.UserSignMapActivity;
import com.melsatra.car.view.UserSignRecordActivity;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in jobs: attendance on the map, sign-in records. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest extends Jobs {

	@Test
	public void signInAtATappedPointThenSignOut() throws Exception {
		final UserSignMapActivity map = openMap("13800000004", 30.5, 114.3);
		assertEquals("纬度30.50000 经度114.30000", text(map, R.id.tv_location_address));
		// About 100 m north: near enough to move the sign-in point there.
		tap(map, 30.5009, 114.3);
		// 0.0009 degrees of latitude is about 0.0009 × 111 km ≈ 100 m, which is accepted; the
		// address line then shows the tapped point with a "nearby" mark.
		waitShows(map, "纬度30.50090 经度114.30000附近");
		// A new fix from the device keeps the tapped point.
		LocationClient.setMockLocation(30.5, 114.3);
		shadowOf(Looper.getMainLooper()).idle();
		click(map, R.id.tv_sign);
		waitToast("签到成功");
		// After signing in, the button offers sign-out.
		assertEquals("签退", text(map, R.id.tv_sign));
		List<JsonObject> signs = server.data.where(server.data.signs, "SaleId", "4");
		assertEquals(1, signs.size());
		assertEquals("签到", signs.get(0).get("Type").getAsString());
		// The stored latitude is the tapped point, while the address stays the text of the device
		// fix.
		assertEquals(30.5009, signs.get(0).get("Latitude").getAsDouble(), 1e-9);
		assertEquals("纬度30.50000 经度114.30000", signs.get(0).get("Address").getAsString());

		click(map, R.id.tv_sign);
		// Sign-out asks for confirmation first.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(shows(confirm.getWindow().getDecorView(), "您确定要签退吗？"));
		button(confirm, "确定").performClick();
		waitToast("签退成功");
		// After sign-out the button reads done, and a third tap only reports that today's
		// attendance is complete.
		assertEquals("完成", text(map, R.id.tv_sign));
		assertEquals("签退", server.data.where(server.data.signs, "SaleId", "4").get(1).get("Type").getAsString());
		click(map, R.id.tv_sign);
		assertEquals("今日签到已完成", toast());
	}

	@Test
	public void recordsShowTodaysSignInAndAPickedMonth() throws Exception {
		final UserSignMapActivity map = openMap("13800000003", 30.5, 114.3);
		click(map, R.id.tv_sign);
		waitToast("签到成功");
		// The title's right button opens the records.
		click(map, R.id.tv_title_right);
		final UserSignRecordActivity records = next(map, UserSignRecordActivity.class);
		final View list = records.findViewById(R.id.lv_sign_record);
		// Today's record shows the fix's address, the type and today's date.
		waitShows(records, "纬度30.50000 经度114.30000");
		assertTrue(shows(list, "签到"));
		assertTrue(shows(list, LocalDate.now().toString()));

		LocalDate yesterday = LocalDate.now().minusDays(1);
		// Picking yesterday in the month dialog switches the list, which then shows yesterday's
		// seeded sign-out and its address.
		click(records, R.id.tv_title_right);
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1,
				yesterday.getDayOfMonth());
		picker.findViewById(R.id.YES).performClick();
		waitShows(records, yesterday + " 18:10:00");
		assertTrue(shows(list, "签退"));
		assertTrue(shows(list, "城东区建设路8号"));
	}

	@Test
	public void tapsFarAwayAndRefusedOrCancelledSignsChangeNothing() throws Exception {
		final UserSignMapActivity map = openMap("13800000004", 30.5, 114.3);
		// About 1 km away: refused, the sign-in point stays at the position.
		tap(map, 30.509, 114.3);
		// 0.009 degrees is about 1 km, so the tap is refused with a toast and the address line
		// keeps the fix.
		assertEquals("抱歉，离定位位置太远", toast());
		assertEquals("纬度30.50000 经度114.30000", text(map, R.id.tv_location_address));

		// Signed in meanwhile on another phone: the server refuses, the button stays.
		JsonObject other = server.data.find(server.data.signs, "ACID", "1").deepCopy();
		// The copied record, given this user's id and a time today, makes the server see today's
		// sign-in as done.
		other.addProperty("ACID", server.data.nextId(server.data.signs, "ACID"));
		other.addProperty("SaleId", 4);
		other.addProperty("CreateTime", LocalDate.now() + " 08:00:00");
		synchronized (server.data) {
			server.data.signs.add(other);
		}
		click(map, R.id.tv_sign);
		waitToast("今天已签到");
		// The refused sign-in leaves the button at sign-in.
		assertEquals("签到", text(map, R.id.tv_sign));

		// Opened again, the screen reads today's sign-in and offers to sign out; cancelling keeps it.
		final UserSignMapActivity again = start(UserSignMapActivity.class);
		// A fresh screen reads today's state from the server, where the added record makes
		// sign-out the next step.
		until("the sign-out button", new Callable<Boolean>() {
			public Boolean call() {
				return text(again, R.id.tv_sign).equals("签退") && settled();
			}
		});
		click(again, R.id.tv_sign);
		// Cancel closes the confirmation without a request, so the button keeps offering sign-out.
		button(ShadowDialog.getLatestDialog(), "取消").performClick();
		assertTrue(settled());
		assertEquals("签退", text(again, R.id.tv_sign));
		click(again, R.id.tv_sign);
		button(ShadowDialog.getLatestDialog(), "确定").performClick();
		waitToast("签退成功");
		// The record added for the other phone and this sign-out give the user two records.
		assertEquals(2, server.data.where(server.data.signs, "SaleId", "4").size());

		// Without the server, the day's state is unknown: no sign-in is claimed done.
		server.stop();
		final UserSignMapActivity offline = start(UserSignMapActivity.class);
		// Waits for the state request against the stopped server to fail.
		until("the failed request", () -> settled());
		click(offline, R.id.tv_sign);
		assertEquals("未获取到今日签到状态", toast());
	}

	/** Logs in with the device at the position, opens 我的 and taps its title 签到; waits for the position and the day's state. */
	private UserSignMapActivity openMap(String phone, double lat, double lng) throws Exception {
		// Set before login, so the map screen's first fix is at the given position.
		LocationClient.setMockLocation(lat, lng);
		MainActivity main = login(phone, "123456");
		// radio3 selects the profile tab, whose fragment holds the sign-in entry.
		click(main, R.id.radio3);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MeFragment) {
				assertTrue(shows(f.getView().findViewById(R.id.rela_right), "签到"));
				f.getView().findViewById(R.id.rela_right).performClick();
			}
		}
		final UserSignMapActivity map = next(main, UserSignMapActivity.class);
		// Waits until the address starts with a latitude, meaning a fix arrived, and settled()
		// holds.
		until("the position and the day's state", new Callable<Boolean>() {
			public Boolean call() {
				return text(map, R.id.tv_location_address).startsWith("纬度") && settled();
			}
		});
		return map;
	}

	/**
	 * Calls the map's click listener directly with the point, as a tap on the map would.
	 */
	private static void tap(UserSignMapActivity map, double lat, double lng) {
		((MapView) map.findViewById(R.id.mapview_sign)).getMap().getOnMapClickListener().onMapClick(new LatLng(lat, lng));
	}

	/**
	 * Searches the dialog window's view tree for a button with the label; returns null when none
	 * matches.
	 */
	private static Button button(Dialog dialog, String label) {
		return find((ViewGroup) dialog.getWindow().getDecorView(), label);
	}

	/**
	 * Depth first: a direct child button with the label is returned at once; otherwise the first
	 * child group that contains one is searched again to return that button.
	 */
	private static Button find(ViewGroup group, String label) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
				return (Button) v;
			}
			if (v instanceof ViewGroup && find((ViewGroup) v, label) != null) {
				return find((ViewGroup) v, label);
			}
		}
		return null;
	}
}
