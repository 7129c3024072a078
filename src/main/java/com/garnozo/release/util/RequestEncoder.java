/*
 * Passes the JSON request body through untouched: encode returns exactly the string it is given.
 */
package com.garnozo.release.util;

/**
 * The request body is sent as plain JSON text.
 */
public class RequestEncoder {

	public static String encode(String json) {
		return json;
	}
}
