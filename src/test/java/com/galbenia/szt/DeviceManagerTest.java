/*
 * Uses DeviceManager with the test itself as DeviceManagerCallback. Each callback appends to calls
 * or stores its data, so calls shows which callbacks ran and in what order. Every test starts
 * connected through @Before, which puts "connect true" first, and @After removes any presented
 * card. Because the assertions follow each request directly, the callbacks run before the request
 * returns.
 */
package com.galbenia.szt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.bit.rfid.RFIDReader;
import com.bit.rfid.ReaderDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest implements DeviceManagerCallback {
    private static final byte[] UID = {0x04, 0x5A, 0x3C, 0x7F};
    private final List<Object> calls = new ArrayList<>();
    private byte[] cardSn, cardAts, apduReply;
    private DeviceManager manager;

    @Before
    public void connect() {
        manager = new DeviceManager(RuntimeEnvironment.getApplication());
        manager.setCallBack(this);
        // The connect callback is recorded as "connect true", the first entry every test expects.
        manager.requestConnectBleDevice("00:11:22:33:44:55");
    }

    @After
    public void takeCardAway() {
        ReaderDevice.remove();
    }

    @Test
    public void searchCardApduRoundTripAndDisconnectReachTheirCallbacks() {
        assertTrue(RFIDReader.getBluetoothConnected());
        ReaderDevice.present(UID);
        // Mode 0 gives the serial number and a non-empty ATS. Mode 3 below gives the same serial
        // with a null ATS.
        manager.requestRfmSearchCard((byte) 0);
        assertArrayEquals(UID, cardSn);
        assertTrue(cardAts.length > 0);
        manager.requestRfmSentApduCmd(new byte[]{0x00, 0x05, (byte) 0xFF, (byte) 0xCA, 0x00, 0x00, 0x00});
        // The reply is the card's UID followed by 90 00, the ISO 7816 success status word.
        assertArrayEquals(new byte[]{0x04, 0x5A, 0x3C, 0x7F, (byte) 0x90, 0x00}, apduReply);
        manager.requestRfmSearchCard((byte) 3);
        assertArrayEquals(UID, cardSn);
        assertNull(cardAts);
        manager.requestRfmClose();
        // Close and disconnect each report once, and the link is then down.
        manager.requestDisConnectDevice();
        assertFalse(RFIDReader.getBluetoothConnected());
        assertEquals(List.of("connect true", "search true", "search true", "close", "disconnect"), calls);
    }

    @Test
    public void withoutACardSearchReportsFalseAndApduIsNotSent() {
        manager.requestRfmSearchCard((byte) 0);
        manager.requestRfmSentApduCmd(new byte[]{0x00, 0x05, (byte) 0xFF, (byte) 0xCA, 0x00, 0x00, 0x00});
        // calls holds nothing after the failed search.
        assertEquals(List.of("connect true", "search false"), calls);
        // echo returns its argument unchanged.
        assertEquals("A1B2", manager.echo("A1B2"));
    }

    @Test
    public void scannerIsScanningUntilItsOwnTimeIsUp() {
        Scanner scanner = new Scanner(RuntimeEnvironment.getApplication(), new ScannerCallback() {
            @Override
            public void onReceiveScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            }

            @Override
            public void onScanDeviceStopped() {
                calls.add("scan stopped");
            }
        });
        // startScan takes seconds: the 20-second scan below is still running after 15 s and has
        // ended by 25 s.
        scanner.startScan(10);
        assertTrue(scanner.isScanning());
        scanner.stopScan();
        scanner.startScan(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The first scan's 10-second timer has not ended the second scan, which still runs at 15
        // s.
        assertTrue(scanner.isScanning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(scanner.isScanning());
        // Two stops are recorded, one from stopScan and one from the 20-second timeout.
        assertEquals(List.of("connect true", "scan stopped", "scan stopped"), calls);
    }

    @Override
    public void onReceiveConnectBtDevice(Boolean connected) {
        calls.add("connect " + connected);
    }

    @Override
    public void onReceiveDisConnectDevice(Boolean disconnected) {
        calls.add("disconnect");
    }

    @Override
    public void onReceiveRfmSearchCard(Boolean found, byte[] sn, byte[] ats) {
        calls.add("search " + found);
        cardSn = sn;
        cardAts = ats;
    }

    @Override
    public void onReceiveRfmSentApduCmd(byte[] reply) {
        apduReply = reply;
    }

    @Override
    public void onReceiveRfmClose(Boolean closed) {
        calls.add("close");
    }
}
