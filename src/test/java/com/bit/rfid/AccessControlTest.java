/*
 * Exercises the door controller AccessControl over the simulated ReaderDevice. Memory, clock and
 * card writes are read back, while bad input and use after disconnect give -1. The second test
 * shows that init recovers after a failed attempt.
 */
package com.bit.rfid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessControlTest {

    @Test
    public void memoryTimeAndCardsWrittenToTheDoorControllerAreReadBack() {
        AccessControl door = new AccessControl(RuntimeEnvironment.getApplication(), "bluetooth", "00:11:22:33:44:55");
        assertEquals(0, door.init());
        assertEquals(0, door.connect());

        assertEquals(0, door.writeEepromData(0x012345, new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, door.readEepromData(0x012345, 3));
        // 0x1000000 is one past the largest 24-bit address 0xFFFFFF, so it is refused.
        assertEquals(-1, door.writeEepromData(0x1000000, new byte[]{1}));

        assertEquals(0, door.setSystemTime(new byte[]{26, 12, 17, 8, 30, 0}));
        byte[] time = door.getSystemTime();
        assertArrayEquals(new byte[]{26, 12, 17, 8, 30}, Arrays.copyOf(time, 5));
        // Only the first five bytes must match. The sixth, written as 0, may have advanced to at
        // most 2 by the time it is read.
        assertTrue(time[5] <= 2);
        assertEquals(-1, door.setSystemTime(new byte[]{26, 12, 17}));

        byte[] card = {0x11, 0x22, 0x33, 0x44};
        assertEquals(0, door.addCardTypeA(card));
        assertEquals(0, door.deleteCardTypeA(card));
        // Deleting a card that is no longer stored fails.
        assertEquals(-1, door.deleteCardTypeA(card));
        door.disconnect();
        assertEquals(-1, door.writeEepromData(0, new byte[]{1}));
    }

    @Test
    public void initOpensTheControllerOnARetryForATypeBuiltAtRuntime() {
        // Built with a StringBuilder so it is a distinct String object from the literal
        // "bluetooth"; init has to compare it by content.
        String type = new StringBuilder("blue").append("tooth").toString();
        AccessControl door = new AccessControl(RuntimeEnvironment.getApplication(), type, "00:11:22:33:44:55");
        // With the simulated device off, the first init fails. Turning the device on lets a retry
        // on the same object succeed.
        ReaderDevice.switchOn(false);
        assertEquals(-1, door.init());
        ReaderDevice.switchOn(true);
        assertEquals(0, door.init());
        assertEquals(0, door.writeEepromData(0x10, new byte[]{7}));
        door.disconnect();
    }
}
