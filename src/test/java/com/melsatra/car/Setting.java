/*
 * Points the app's global addresses at a server: images use the address itself, requests go under
 * /Interface/, and the number lookup uses GetNumber.ashx with id 1.
 */
package com.melsatra.car;

import com.melsatra.car.utils.Global;

/**
 * The setting that points the app at the server replacement: the hosts that Global names become
 * the given address (the system property "server" of a run, e.g. http://127.0.0.1:8080, or the
 * address of the replacement that a test started).
 */
public final class Setting {

	public static void point(String server) {
		Global.BASE_IMG_URI = server;
		Global.BASE_URI = server + "/Interface/";
		Global.UPDATA_URI = server + "/GetNumber.ashx?id=1";
	}
}
