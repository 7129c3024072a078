/*
 * Small string helpers: an emptiness test that also treats the literal text "null" as empty, an
 * eleven-digit phone pattern, a numeric test by parsing, MD5 hashing through Md5Util, and alias
 * cleaning that replaces characters and cuts the result to 40.
 */
package com.garnozo.release.util;

public class StringUtils {

	// "null" counts as empty: callers pass String.valueOf(map.get(key)).
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/* 11位手机号 */
	public static boolean isValidPhone(String str) {
		// For example "13800138000" passes: a 1 followed by exactly ten digits. A null input
		// returns false without calling matches.
		return str != null && str.matches("^1\\d{10}$");
	}

	/* a number that Double.parseDouble takes */
	public static boolean isNumeric(String str) {
		try {
			// A null input throws here and is reported as false. Because parseDouble trims
			// surrounding whitespace and takes exponents, " 2 " and "1e3" both count as numeric.
			Double.parseDouble(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String encrypt(String str) {
		return Md5Util.md5(str);
	}

	/* JPush alias characters: letters, digits and _ only */
	public static String encode(String str) {
		return str == null ? "" : str.replaceAll("[^A-Za-z0-9_]", "_");
	}

	/* JPush alias: at most 40 characters */
	public static String toAlias(String str) {
		String alias = encode(str);
		// The cut happens after replacement, so "a.b" becomes "a_b" first. Null gives "".
		return alias.length() > 40 ? alias.substring(0, 40) : alias;
	}
}
