/*
 * Two static helpers that reach other apps through intents. CWKeyerTest uses them for the Morse
 * player item: launchApp first, and when that returns false, an install offer that opens the store
 * page through openMarket.
 */
package com.tortetia.cw.util.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts other apps: their store page, or one of their activities.
 */
public final class AppUtil {

	public static void openMarket(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
		context.startActivity(intent);
	}

	/**
	 * Returns false when the app is not installed, so the caller can offer it.
	 */
	public static boolean launchApp(Context context, String packageName,
			String className) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// An explicit package and class name make only that app's activity able to receive the
		// intent.
		intent.setClassName(packageName, className);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
