package com.taltetor.utility;

import android.util.Log;

import java.util.Locale;

/**
 * This class provides functionality to print information to the debug or error
 * console depending on the logging data type
 */
public class LogWrapper {
	/**
	 * Determines if the app should log information to the console
	 */
	public static boolean isDebugEnabled = true;

	/**
	 * Writes a debug log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param msg
	 *            The message to record
	 */
	public static void d(final String tag, final String msg) {
		// Public and mutable, so any caller can switch logging off. When false, every method here
		// writes nothing, including e and w.
		if (isDebugEnabled) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Writes an error log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param msg
	 *            The message to record
	 */
	public static void e(final String tag, final String msg) {
		if (isDebugEnabled) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Writes an information log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param msg
	 *            The message to record
	 */
	public static void i(final String tag, final String msg) {
		if (isDebugEnabled) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Writes a detailed log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param msg
	 *            The message to record
	 */
	public static void v(final String tag, final String msg) {
		if (isDebugEnabled) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Writes a detailed double log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param name
	 *            The name of the variable to record
	 * @param val
	 *            The value of the variable to record
	 */
	public static void v(final String tag, final String name, final double val) {
		if (isDebugEnabled) {
			// Locale.US keeps '.' as the decimal separator on any device. %f prints six decimals,
			// e.g. 1.5 gives "1.500000".
			Log.v(tag, String.format(Locale.US, "%s = %f", name, val));
		}
	}

	/**
	 * Writes a detailed integer log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param name
	 *            The name of the variable to record
	 * @param val
	 *            The value of the variable to record
	 */
	public static void v(final String tag, final String name, final int val) {
		if (isDebugEnabled) {
			// Locale.US fixes digit formatting regardless of the device locale.
			Log.v(tag, String.format(Locale.US, "%s = %d", name, val));
		}
	}

	/**
	 * Writes a detailed string log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param name
	 *            The name of the variable to record
	 * @param val
	 *            The value of the variable to record
	 */
	public static void v(final String tag, final String name, final String val) {
		if (isDebugEnabled) {
			Log.v(tag, String.format(Locale.US, "%s = %s", name, val));
		}
	}

	/**
	 * Writes a warning log entry
	 * 
	 * @param tag
	 *            This is used to identify the source of a log message
	 * @param msg
	 *            The message to record
	 */
	public static void w(final String tag, final String msg) {
		if (isDebugEnabled) {
			Log.w(tag, msg);
		}
	}
}
