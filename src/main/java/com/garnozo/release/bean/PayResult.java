/*
 * Pulls the resultStatus value out of a payment result string, keeping "" when the string is null
 * or has no such part.
 */
package com.garnozo.release.bean;

/**
 * Reads an Alipay result string: resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

	private String resultStatus = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Example: "resultStatus={42};memo={}" yields "42"; when several parts match, the last one
		// wins.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
