package com.galbenia.szt;

import android.bluetooth.BluetoothDevice;

/**
 * Results of a Scanner's BLE scan.
 */
public interface ScannerCallback {
    void onReceiveScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanDeviceStopped();
}
