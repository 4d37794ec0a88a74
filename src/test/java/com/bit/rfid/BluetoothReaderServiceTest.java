package com.bit.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReaderServiceTest {

    @Test
    public void serviceConnectsAFoundBondedReaderAndBroadcastsItsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, BluetoothReaderService.class), 0));
        final List<Integer> states = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra(ReaderExtra.Action_Connet_status, -100));
            }
        }, new IntentFilter(ReaderExtra.Action_Connet));

        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(reader).setName("galbenia BT");
        shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothSocket socket = reader.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // the reader's answer to the link probe
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x02, 0x02, 0x03, 0x00, 0x08, 0x01, 0x41});

        ServiceController<BluetoothReaderService> service = Robolectric.buildService(BluetoothReaderService.class).create();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(ReaderExtra.Action_Connet_Success), states);
        assertTrue(RFIDReader.getBluetoothConnected());
        assertSame(socket.getInputStream(), RFIDReader.shareInstance().GetBluetoothWriteIO());
        assertEquals(9, shadowOf(socket).getOutputStreamSink().available());
        service.destroy();
        assertNull(RFIDReader.shareInstance().GetBluetoothWriteIO());
        RFIDReader.shareInstance().disconnect();
    }
}
