/*
 * Maps a reader return code either to an exception or to nothing. Link-level codes get
 * COMException, a subclass of BasicException, so a caller that catches BasicException sees both
 * kinds.
 */
package com.bit.rfid;

import com.bit.rfid.SubExceptions.COMException;

/**
 * Turns a reader return code into an exception: 0 and above are success. Link failures throw
 * COMException, every other negative code a BasicException.
 */
public class CException {
	public static final int ERR_LIBRARY = -10;
	public static final int ERR_NOT_CONNECTED = -11;
	public static final int ERR_NO_CARD = -12;
	public static final int ERR_COMMAND = -13;
	public static final int ERR_PARAMETER = -14;
	public static final int ERR_COM_TYPE = -24;
	public static final int ERR_NO_USB_MANAGER = -86;
	public static final int ERR_NO_USB_DEVICE = -87;

	public static void throwException(int code) throws BasicException {
		switch (code) {
		case ERR_LIBRARY:
			throw new COMException(code, "reader library not loaded");
		case ERR_NOT_CONNECTED:
			throw new COMException(code, "reader not connected");
		case ERR_COM_TYPE:
			throw new COMException(code, "unknown link type");
		case ERR_NO_USB_MANAGER:
			throw new COMException(code, "no UsbManager");
		case ERR_NO_USB_DEVICE:
			throw new COMException(code, "no matching USB device");
		case ERR_NO_CARD:
			throw new BasicException(code, "no card");
		case ERR_COMMAND:
			throw new BasicException(code, "command not supported");
		case ERR_PARAMETER:
			throw new BasicException(code, "invalid parameter");
		default:
			// Unlisted codes: -99 throws BasicException "reader error -99", while 0 or 5 fall
			// through and the method returns normally.
			if (code < 0) {
				throw new BasicException(code, "reader error " + code);
			}
		}
	}
}
