/*
 * Static wrappers that forward to the OpenIM singleton and keep no state of their own. initIM
 * hands over the application context rather than the given one, so an activity passed in is not
 * what gets stored.
 */
package com.welvetor.torrevia.im;

import android.content.Context;

/**
 * Entry points of the online-service IM account: set up at start, logged in in the background
 * after the user logs in, logged out with the user.
 */
public class IMUtils {

	/**
	 * Creates the IM client on the application context (SplashScreen calls it at start).
	 */
	public static void initIM(Context context) {
		OpenIM.getInstance().setContext(context.getApplicationContext());
	}

	/**
	 * Logs the current user into IM without opening the chat page (OpenIM does nothing without a
	 * user id in the session).
	 */
	public static void loginBackground() {
		OpenIM.getInstance().login(false, null);
	}

	/**
	 * Forwards straight to OpenIM.
	 */
	public static void logout() {
		OpenIM.getInstance().logout();
	}
}
