/*
 * Drives BluetoothReaderService and RFIDReader against Robolectric's Bluetooth shadows. The first
 * test finds a bonded reader by broadcast, answers the service's link probe through the shadow
 * socket, and checks the state broadcast and the shared RFIDReader streams. The second opens a BLE
 * link and checks that a read waits for a later notification. The third starts the service on a
 * phone without Bluetooth. RFIDReader keeps static state, so the first two tests reset what they
 * set.
 */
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
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.renlarex.fireyun.PageTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReaderServiceTest {

    @Test
    public void serviceConnectsAFoundBondedReaderAndBroadcastsItsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // resolveService reads the manifest, so this fails unless the service is declared there.
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, BluetoothReaderService.class), 0));
        final List<Integer> states = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -100 marks a broadcast that carried no status.
                states.add(intent.getIntExtra(ReaderExtra.Action_Connet_status, -100));
            }
        }, new IntentFilter(ReaderExtra.Action_Connet));

        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(reader).setName("galbenia BT");
        shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);
        // The assertSame below relies on the service getting this same socket for the device and
        // UUID; the bytes fed into its input stream are what the service reads back.
        BluetoothSocket socket = reader.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // the reader's answer to the link probe
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x02, 0x02, 0x03, 0x00, 0x08, 0x01, 0x41});

        ServiceController<BluetoothReaderService> service = Robolectric.buildService(BluetoothReaderService.class).create();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        shadowOf(Looper.getMainLooper()).idle();
        // the receiver has returned while the link probe still runs on its own thread
        assertTrue(states.isEmpty());
        // Polls for up to 10000 ms until the probe thread has broadcast a state.
        PageTestBase.await(() -> !states.isEmpty(), 10000);

        // Exactly one state, success, was broadcast, with no start or failure state before it.
        assertEquals(List.of(ReaderExtra.Action_Connet_Success), states);
        assertTrue(RFIDReader.getBluetoothConnected());
        assertSame(socket.getInputStream(), RFIDReader.shareInstance().GetBluetoothWriteIO());
        // The 9 unread bytes in the sink are what the service wrote to the reader.
        assertEquals(9, shadowOf(socket).getOutputStreamSink().available());
        service.destroy();
        // Destroying the service clears the shared stream; disconnect then resets RFIDReader for
        // later tests.
        assertNull(RFIDReader.shareInstance().GetBluetoothWriteIO());
        RFIDReader.shareInstance().disconnect();
    }

    @Test
    public void bleReadWaitsForTheReplyThatComesAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        RFIDReader reader = RFIDReader.getInstance(app, "bluetooth");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        BluetoothGattService uart = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic link = new BluetoothGattCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        uart.addCharacteristic(link);
        // The BLE flag and the device address are static, so the test resets them at its end.
        RFIDReader.setBleType(true);
        RFIDReader.setBluetoothDeviceAddr(device.getAddress());
        // bluetoothUartOpen runs on its own thread so the test can drive the GATT connection and
        // service discovery while it is in progress; join waits for it to return.
        Thread open = new Thread(reader::bluetoothUartOpen);
        open.start();
        // A GATT object appears in the shadow only after bluetoothUartOpen has called connectGatt,
        // hence the wait.
        PageTestBase.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), 10000);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(uart);
        shadowOf(gatt).notifyConnection(device.getAddress());
        open.join();
        assertTrue(RFIDReader.getBluetoothConnected());

        // The notification arrives about 20 ms after the read starts. A 4-byte read returning 4
        // therefore shows that the read blocked until the reply came.
        new Thread(() -> {
            SystemClock.sleep(20);
            link.setValue(new byte[]{1, 2, 3, 4});
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, link);
        }).start();
        assertEquals(4, reader.bluetoothUartRead(new byte[4], 4));
        RFIDReader.setBleType(false);
        RFIDReader.setBluetoothConnected(false);
        RFIDReader.setBluetoothDeviceAddr(null);
    }

    @Test
    public void serviceStartsOnAPhoneWithoutBluetooth() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ServiceController<BluetoothReaderService> service = Robolectric.buildService(BluetoothReaderService.class).create();
        // The toast says the phone's Bluetooth cannot be opened and asks the user to check that
        // the phone has Bluetooth.
        assertEquals("无法打开手机蓝牙，请确认手机是否有蓝牙功能！", ShadowToast.getTextOfLatestToast());
        // startCommand and destroy must still run without throwing when there is no adapter.
        service.startCommand(0, 0).destroy();
    }
}
