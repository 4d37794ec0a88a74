package com.bit.rfid.SubExceptions;

import com.bit.rfid.BasicException;

/**
 * The link to the reader failed (not connected, lost, no device).
 */
public class COMException extends BasicException {

    public COMException(int error, String errmasg) {
        super(error, errmasg);
    }
}
