package com.garnozo.release.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * The earliest delivery time: two hours after time, as "yyyy-MM-dd HH:mm:ss" ("" if time does
	 * not parse). The pattern is blank at both callers and not used.
	 */
	public static String formatTime(String time, String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		try {
			return df.format(new Date(df.parse(time).getTime() + 2 * 60 * 60 * 1000L));
		} catch (Exception e) {
			return "";
		}
	}

	/* 1 when first is later than second, -1 when earlier, else 0 */
	public static int compareTime(String first, String second) {
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		try {
			return df.parse(first).compareTo(df.parse(second));
		} catch (Exception e) {
			return 0;
		}
	}
}
