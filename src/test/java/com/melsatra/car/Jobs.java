/*
 * Base for the Robolectric screen tests: before each test a fresh server replacement is started
 * and the app is pointed at its base address, and after each test the app's request queue and that
 * server are stopped. The helpers drive screens as a user does: they start activities, type,
 * click, read text and look for visible text, including rows an adapter has not laid out. Server
 * replies are delivered on the main looper, so every wait goes through until, which keeps idling
 * that looper between checks.
 */
package com.melsatra.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.melsatra.car.view.LoginActivity;
import com.melsatra.car.view.MainActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Server;

/**
 * Base of the jobs' tests: starts the server replacement for each test, points the app at it, and
 * acts on the screens as a user does. Replies arrive on the main looper, so waiting idles it.
 */
public abstract class Jobs {

	protected Server server;

	@Before
	public void startServer() throws Exception {
		server = Server.start(0);
		// The app is pointed at server.base(), so it follows whichever address start(0) ended up
		// on.
		Setting.point(server.base());
		// Granted before any screen starts, so screens that check this permission at start find it
		// already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() {
		// The queue is stopped before the server so its dispatchers stop taking requests before
		// the server they address goes away.
		TApplication.getApp().getRequestQueue().stop();
		server.stop();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	protected static void until(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, because time spent on real network threads does not
		// advance the looper's clock.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round first runs everything posted to the main looper, such as Volley reply
			// delivery, so the condition sees the latest UI state.
			shadowOf(Looper.getMainLooper()).idle();
			Boolean done;
			try {
				done = condition.call();
			} catch (RuntimeException e) {
				done = false;
			}
			if (Boolean.TRUE.equals(done)) {
				return;
			}
			// The condition is checked once more after the deadline passes, since the check comes
			// before the time test.
			if (System.currentTimeMillis() > deadline) {
				fail("waited in vain for " + what);
			}
			// The short sleep gives the server and the network threads time to answer before the
			// next round.
			Thread.sleep(10);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the screen that the given one started last, with the intent it put. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		// This fails when the last started screen is of another class, before any attempt to build
		// it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Waits until the screen starts another one, and starts that one. */
	protected static <T extends Activity> T waitNext(final Activity from, Class<T> type) throws Exception {
		until(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place, so next() can still take it.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, type);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View view = a.findViewById(id);
		assertNotNull("no view to click", view);
		view.performClick();
		// Idling after the click runs anything the click posted, so callers see its effect at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Whether every request sent has had its reply handled. */
	protected static boolean settled() {
		// A one-element array, because the anonymous filter cannot assign to a captured local.
		final int[] pending = { 0 };
		// The filter always returns false, so cancelAll cancels nothing and only visits every
		// request the queue still holds, sent but not yet finished. With two requests in flight,
		// pending ends at 2 and the method returns false.
		TApplication.getApp().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			public boolean apply(Request<?> request) {
				pending[0]++;
				return false;
			}
		});
		return pending[0] == 0;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the given text shows in a toast. */
	protected static void waitToast(final String text) throws Exception {
		until("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				// The text is the receiver of equals, so no toast yet (null) simply reads as
				// false.
				return text.equals(toast());
			}
		});
	}

	/** Whether a visible view under the root shows the text (a whole text, or a part of one). */
	protected static boolean shows(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree, so its children are never searched.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		// The match is contains, not equals. For example "2030-06-18" is found in a field showing
		// "2030-06-18 00:00:00".
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		// AdapterView children are only the rows laid out so far, so adapters are searched
		// separately below.
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				// Passing a null convertView makes the adapter build a fresh row for every
				// position. Rows that were never laid out are therefore checked, and each row's
				// own visibility still applies.
				if (shows(list.getAdapter().getView(i, null, list), text)) {
					return true;
				}
			}
		}
		return false;
	}

	protected static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/** Waits until the screen shows the text. */
	protected static void waitShows(final Activity a, final String text) throws Exception {
		until("the screen to show " + text, new Callable<Boolean>() {
			public Boolean call() {
				return shows(a, text);
			}
		});
	}

	/** Logs in through the launcher, as a user does, and returns the screen that login opens. */
	protected static <T extends Activity> T login(String name, String password, Class<T> opens) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_name, name);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		// Login answers asynchronously, so this waits for the next screen rather than reading it
		// at once.
		return waitNext(login, opens);
	}

	protected static MainActivity login(String name, String password) throws Exception {
		return login(name, password, MainActivity.class);
	}

	/** The reply of a camera that saved its photo to a file: the file's Uri as data. */
	protected static Intent cameraFile() throws IOException {
		// A real temporary file, deleted when the JVM exits.
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		// A blank 64x48 PNG is written so the file decodes as a real picture.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		// The photo arrives as a file: Uri in the intent's data and carries no bitmap extra.
		return new Intent().setData(Uri.fromFile(photo));
	}
}
