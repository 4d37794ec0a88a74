/*
 * Checks the ReaderManager built by MainActivity's setup in two connection cases: a
 * connect-failure broadcast, and a repeated Bluetooth connect while the device is switched off.
 * The first test records each status sent on the connect action, in order. The second compares the
 * manager's thread field across calls and cleans up in finally.
 */
package com.renlarex.fireyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bit.rfid.ReaderDevice;
import com.galbenia.GloableCantests;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderManagerTest {

    @Test
    public void aFailedServiceConnectDisconnectsInsteadOfReconnecting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReaderManager manager = activity.readerManager;
        final List<Integer> states = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -100 marks a broadcast that has no status extra.
                states.add(intent.getIntExtra(GloableCantests.Action_Connet_status, -100));
            }
        }, new IntentFilter(GloableCantests.Action_Connet));
        activity.sendBroadcast(new Intent(GloableCantests.Action_Connet)
                .putExtra(GloableCantests.Action_Connet_status, GloableCantests.Action_Connet_Fail));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.thread);
        // The manager answers a failure with a disconnect status and leaves no reader thread,
        // instead of starting a new connect.
        assertEquals(List.of(GloableCantests.Action_Connet_Fail, GloableCantests.Action_Connet_Out), states);
    }

    @Test
    public void connectingAgainWhileStillConnectingKeepsOneReaderThread() throws Exception {
        ReaderManager manager = Robolectric.buildActivity(MainActivity.class).setup().get().readerManager;
        // Keeps the device off so that the first connect is still under way when the second call
        // comes.
        ReaderDevice.switchOn(false);
        try {
            manager.StartConnBluetooth("");
            Thread first = manager.thread;
            manager.StartConnBluetooth("");
            assertSame(first, manager.thread);
        } finally {
            // Passes EXIT, switches the device back on, then waits up to 5 s for the reader thread
            // to end.
            manager.StartConnBluetooth("EXIT");
            ReaderDevice.switchOn(true);
            manager.thread.join(5000);
        }
    }
}
