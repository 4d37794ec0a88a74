/*
 * Carries an integer error code and message, both passed unchanged to BasicException.
 */
package com.bit.rfid.SubExceptions;

import com.bit.rfid.BasicException;

public class FingerException extends BasicException
{

    public FingerException(int error, String errmasg) {
        super(error, errmasg);
    }
}
