/*
 * Builds a 32-hex-digit id from five parts: the local IPv4 address, a start time fixed at class
 * load, the high and low halves of the current millisecond clock, and a process-wide sequence
 * number.
 */
package com.garnozo.release.util;

import java.net.InetAddress;

public class IdGenerator {
	private static final int ipAddress;
	private static short sequence ;
	private static final int startTime;
	static {
		int ipadd;
		try {
			ipadd = ipToInt(InetAddress.getLocalHost().getAddress());
		} catch (Exception e) {
			ipadd = 0;
		}
		ipAddress = ipadd;
		sequence = 0;
		startTime = (int) (System.currentTimeMillis() >>> 8);
	}

	
	protected static int getIpAddress() {
		return ipAddress;
	}

	protected static int getStartTime() {
		return startTime;
	}

	private static int ipToInt(byte address[]) {
		int value = 0;
		for (byte byte0 = 0; byte0 < 4; byte0++) {
			value = (value << 8) + 128 + address[byte0];
		}
		return value;
	}

	protected static String intToHex(int value) {
		String hex = Integer.toHexString(value);
		// Left-pads with zeros, so 26 becomes 0000001a.
		StringBuffer padded = new StringBuffer("00000000");
		padded.replace(8 - hex.length(), 8, hex);
		return padded.toString();
	}

	protected static String shortToHex(short value) {
		String hex = Integer.toHexString(value);
		StringBuffer padded = new StringBuffer("0000");
		padded.replace(4 - hex.length(), 4, hex);
		return padded.toString();
	}

	protected static short getShortTime() {
		return (short) (System.currentTimeMillis() >>> 32);
	}

	protected static int getTime() {
		return (int) System.currentTimeMillis();
	}

	protected static short nextSequence() {
		synchronized (IdGenerator.class) {
			// Once the short wraps past 32767 to a negative value, it restarts at 0, which keeps
			// the returned values in 0..32767.
			if (sequence < 0)sequence =0;
			short current = IdGenerator.sequence;
			IdGenerator.sequence++;
			return current;
		}
	}

	public static String generateId() {
		return (new StringBuffer(36)).append(intToHex(getIpAddress())).append("").append(intToHex(getStartTime())).append("")
				.append(shortToHex(getShortTime())).append("").append(intToHex(getTime()))
				.append("").append(shortToHex(nextSequence())).toString();
	}

}
