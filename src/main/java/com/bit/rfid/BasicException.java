package com.bit.rfid;

/**
 * A reader error: its code (negative) and its message.
 */
public class BasicException extends Exception {
	private final int error;

	public BasicException(int error, String errmasg) {
		super(errmasg);
		this.error = error;
	}

	public int getError() {
		return error;
	}
}
