package com.bit.rfid;

public class Ulitily {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Two upper-case hex digits a byte, no separators; "" for an empty or null array.
	 */
	public static String byteArrayToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; data != null && i < data.length; i++) {
			sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Two hex digits (either case) a byte; the string must have an even length.
	 */
	public static byte[] hexStringToByteArray(String s) {
		byte[] data = new byte[s.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	/**
	 * The bytes as text (a reader's serial number, a file's content).
	 */
	public static String byte2String(byte[] data) {
		return data == null ? "" : new String(data);
	}
}
