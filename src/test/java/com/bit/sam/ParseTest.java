/*
 * Builds request frames for Parse.isValidSDTCmd. It checks the read mode each flag yields, and
 * checks that a bad header, length, checksum or short frame gives 0.
 */
package com.bit.sam;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {

    private static byte[] frame(int command, int flag) {
        // The frame is five header bytes, a two-byte length of 3, the command, the flag and a
        // checksum byte. The checksum XORs bytes 5 to 8, so frame(0x30, 0x01) ends with
        // 0x00^0x03^0x30^0x01 = 0x32.
        byte[] buf = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, (byte) command, (byte) flag, 0};
        for (int i = 5; i < buf.length - 1; i++) {
            buf[buf.length - 1] ^= buf[i];
        }
        return buf;
    }

    @Test
    public void wellFormedReadRequestsAreAcceptedAndBadFramesRejected() {
        assertEquals(Parse.READ_ID_TEXT_PHOTO, Parse.isValidSDTCmd(frame(0x30, 0x01)));
        assertEquals(Parse.READ_ID_TEXT_PHOTO_FINGER, Parse.isValidSDTCmd(frame(0x30, 0x10)));
        assertEquals(Parse.READ_ID_ADDR, Parse.isValidSDTCmd(frame(0x30, 0x03)));

        byte[] head = frame(0x30, 0x01);
        head[3] = 0x69;
        byte[] length = frame(0x30, 0x01);
        length[6] = 0x04;
        // The checksum is adjusted for the new length, so only the length mismatch is wrong.
        length[9] ^= 0x03 ^ 0x04;
        byte[] sum = frame(0x30, 0x01);
        sum[9] ^= 0x01;
        assertEquals(0, Parse.isValidSDTCmd(head));
        assertEquals(0, Parse.isValidSDTCmd(length));
        // Flipping one checksum bit is enough for rejection.
        assertEquals(0, Parse.isValidSDTCmd(sum));
        assertEquals(0, Parse.isValidSDTCmd(new byte[]{(byte) 0xAA, (byte) 0xAA}));
        // no command type or flag after a zero length field (its checksum 0 matches)
        assertEquals(0, Parse.isValidSDTCmd(new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x00}));
    }
}
