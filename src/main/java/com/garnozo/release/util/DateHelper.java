/*
 * Text-based date helpers that share one "yyyy-MM-dd HH:mm:ss" pattern, so times from
 * getCurrentTime feed straight into formatTime and compareTime.
 */
package com.garnozo.release.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * The earliest delivery time: the first full ten minutes (seconds :00) after two hours past
	 * time, as "yyyy-MM-dd HH:mm:ss" ("" if time does not parse). For example 10:03:27 gives
	 * 12:10:00, and so does every time up to 10:09:59, so a time offered from it still passes the
	 * check within those ten minutes. The pattern is blank at both callers and not used.
	 */
	public static String formatTime(String time, String pattern) {
		// A new formatter per call means no SimpleDateFormat instance is shared between calls.
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(df.parse(time));
			c.add(Calendar.HOUR_OF_DAY, 2);
			// The lenient Calendar rolls minute 60 into the next hour: 10:53:00 plus two hours is
			// 12:53, and 50 + 10 gives 13:00:00.
			c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / 10 * 10 + 10);
			c.set(Calendar.SECOND, 0);
			return df.format(c.getTime());
		} catch (Exception e) {
			return "";
		}
	}

	/* 1 when first is later than second, -1 when earlier, else 0 */
	public static int compareTime(String first, String second) {
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		try {
			// An unparsable time on either side counts as equal.
			return df.parse(first).compareTo(df.parse(second));
		} catch (Exception e) {
			return 0;
		}
	}
}
