/*
 * Gives parts of the current local time, each call reading a fresh Calendar.
 */
package com.kt.util;

import java.util.Calendar;

/**
 * Stand-in for the outside com.kt.util.UtilDate: the parts of the current time.
 */
public class UtilDate {

	private static int now(int field) {
		return Calendar.getInstance().get(field);
	}

	public static int getYear() {
		return now(Calendar.YEAR);
	}

	public static int getMonth() {
		return now(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return now(Calendar.DAY_OF_MONTH);
	}

	public static int getHour() {
		return now(Calendar.HOUR_OF_DAY);
	}

	public static int getMin() {
		return now(Calendar.MINUTE);
	}

	public static int getSec() {
		return now(Calendar.SECOND);
	}
}
