/*
 * Wraps android.util.Log so that each call writes only when BuildConfig.DEBUG is true; with DEBUG
 * false in this build, every method does nothing.
 */
package com.bellerel.usbtethering.helper.logcat;

import android.util.Log;

import com.bellerel.usbtethering.BuildConfig;

public final class Logcat {

	public static void d (String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static void d (String tag, String msg, Throwable throwable) {
		if (BuildConfig.DEBUG) 
			Log.d(tag, msg, throwable);
	}

	public static void e (String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, msg);
	}

	public static void e (String tag, String msg, Throwable throwable) {
		if (BuildConfig.DEBUG)
			Log.e(tag, msg, throwable);
	}

	public static void i (String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, msg);
	}

	/**
	 * This is the only warning overload, and it always takes a Throwable, unlike d, e and i.
	 */
	public static void w (String tag, String warning, Throwable e) {
		if (BuildConfig.DEBUG) {
			Log.w(tag, warning, e);
		}
	}
}
