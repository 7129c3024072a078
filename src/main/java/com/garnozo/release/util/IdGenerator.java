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

	private static int ipToInt(byte abyte[]) {
		int i = 0;
		for (byte byte0 = 0; byte0 < 4; byte0++) {
			i = (i << 8) + 128 + abyte[byte0];
		}
		return i;
	}

	protected static String intToHex(int i) {
		String s = Integer.toHexString(i);
		StringBuffer stringbuffer = new StringBuffer("00000000");
		stringbuffer.replace(8 - s.length(), 8, s);
		return stringbuffer.toString();
	}

	protected static String shortToHex(short word0) {
		String s = Integer.toHexString(word0);
		StringBuffer stringbuffer = new StringBuffer("0000");
		stringbuffer.replace(4 - s.length(), 4, s);
		return stringbuffer.toString();
	}

	protected static short getShortTime() {
		return (short) (System.currentTimeMillis() >>> 32);
	}

	protected static int getTime() {
		return (int) System.currentTimeMillis();
	}

	protected static short nextSequence() {
		synchronized (IdGenerator.class) {
			if (sequence < 0)sequence =0;
			short sequence = IdGenerator.sequence;
			IdGenerator.sequence++;
			return sequence;
		}
	}

	public static String generateId() {
		return (new StringBuffer(36)).append(intToHex(getIpAddress())).append("").append(intToHex(getStartTime())).append("")
				.append(shortToHex(getShortTime())).append("").append(intToHex(getTime()))
				.append("").append(shortToHex(nextSequence())).toString();
	}

}
