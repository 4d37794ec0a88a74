/*
 * Runs ConnetedService through MyApplicaion's bind and unbind against the simulated reader and
 * records every Action_Connet broadcast. Status and power broadcasts are told apart by their
 * extras. The tests check that a presented card is read once, that nothing is read without a card,
 * and that broadcasts stop after unbinding.
 */
package com.galbenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bit.rfid.RFIDReader;
import com.bit.rfid.ReaderDevice;
import com.renlarex.fireyun.PageTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnetedServiceTest {
    private final List<Intent> broadcasts = new ArrayList<>();
    private MyApplicaion app;

    @Before
    public void hostService() {
        app = (MyApplicaion) RuntimeEnvironment.getApplication();
        // The service is hosted and its receiver registered before each test, so every broadcast
        // from bind onward is captured.
        ReaderDevice.hostConnetedService(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(GloableCantests.Action_Connet));
        // Shortened so that several loop passes fall within the test's waits and 400 ms sleeps.
        ConnetedService.powerLoopInterval = 300;
    }

    @After
    public void stop() throws InterruptedException {
        app.unBindService();
        ReaderDevice.remove();
        // Waits until the link is down so the next test starts disconnected.
        PageTestBase.await(() -> !RFIDReader.getBluetoothConnected(), 10000);
    }

    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (Intent intent : broadcasts) {
            if (intent.hasExtra(GloableCantests.Action_Connet_status)) {
                statuses.add(intent.getIntExtra(GloableCantests.Action_Connet_status, 0));
            }
        }
        return statuses;
    }

    private int powers() {
        int n = 0;
        for (Intent intent : broadcasts) {
            // The default of -1 keeps broadcasts without a power extra out of the count.
            if (intent.getIntExtra(GloableCantests.Action_Connet_Power, -1) >= 0) n++;
        }
        return n;
    }

    @Test
    public void boundServiceReadsAPresentedCardOnceReportsPowerAndStopsOnUnbind() throws Exception {
        byte[] uid = {0x12, 0x34, (byte) 0xAB, (byte) 0xCD};
        ReaderDevice.present(uid);
        app.bindService();
        // Two or more power reports mean the loop ran again after the read. The single
        // Action_ReadCard_End then shows the card is not read twice while it stays presented.
        PageTestBase.await(() -> statuses().contains(GloableCantests.Action_ReadCard_End) && powers() >= 2, 10000);
        assertEquals(Arrays.asList(GloableCantests.Action_Connet_Start, GloableCantests.Action_Connet_Success,
                GloableCantests.Action_ReadCard_End), statuses());
        // The id is the uid bytes as upper-case hex: 12 34 AB CD gives "1234ABCD".
        assertEquals("1234ABCD", DiviceInfoValue.cardId);
        assertArrayEquals(uid, DiviceInfoValue.cardData);

        app.unBindService();
        PageTestBase.await(() -> !RFIDReader.getBluetoothConnected(), 10000);
        assertNull(DiviceInfoValue.cardId);
        int count = broadcasts.size();
        // No new broadcast in 400 ms, longer than the 300 loop interval, shows that the loop ended
        // with the unbind.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, broadcasts.size());
    }

    @Test
    public void withoutACardNothingIsRead() throws Exception {
        app.bindService();
        PageTestBase.await(() -> statuses().contains(GloableCantests.Action_Connet_Success), 10000);
        // The wait leaves the loop time to run further passes after connecting.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(statuses().contains(GloableCantests.Action_ReadCard_End));
    }
}
