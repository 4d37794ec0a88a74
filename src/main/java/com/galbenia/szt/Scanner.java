/*
 * Runs Bluetooth LE scans on the default adapter and forwards each advertisement, with its RSSI
 * and raw scan record, to the ScannerCallback given at construction. Both startScan variants
 * initialise the adapter and a reused scan callback before starting. The timed variant also posts
 * a stop after the given number of seconds. Stopping, whether timed or through stopScan, clears
 * pending handler work, resets mScanning and fires onScanDeviceStopped.
 */
package com.galbenia.szt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class Scanner {
    private BluetoothAdapter    mBluetoothAdapter;
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;
    private Context             _context;
    private String TAG = "Scanner";
    private ScannerCallback _listener = null;
    private boolean mScanning = false;
    private Handler mStopHandler = null;

    public Scanner(Context context, ScannerCallback listener){
        Log.i(TAG, "Scanner...");
        this._context = context;
        this._listener = listener;
    }

    @SuppressLint("NewApi")
    private void bleScanInit(){
        Log.i(TAG, "bleScanInit...");
        //获取蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager)_context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //设置扫描回调
        if(mLeScanCallback==null){
            mLeScanCallback = new BluetoothAdapter.LeScanCallback()
            {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
                {
                    //接收扫描结果，转发蓝牙设备信息及信号强度
                    Log.i(TAG, "onLeScan...");
                    if (_listener != null)
                        _listener.onReceiveScanDevice(device, rssi, scanRecord);
                }
            };
        }
    }

    @SuppressLint("NewApi")
    private void bleStopScan(){
        Log.i(TAG, "bleStopScan...");
        // If no scan was ever started the adapter is null, so stopping does nothing and
        // onScanDeviceStopped does not fire.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback) ;
            mBluetoothAdapter.cancelDiscovery();
            mScanning = false;
            // Drops a pending delayed stop so a manual stop is not followed by a second one and a
            // second stopped callback.
            if (mStopHandler != null)
                mStopHandler.removeCallbacksAndMessages(null);
            if (_listener != null)
                _listener.onScanDeviceStopped();
        }
    }

    @SuppressLint("NewApi")
    public void startScan(){
        Log.i(TAG, "startScan...");
        //初始化
        bleScanInit();
        //开始扫描
        mScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    @SuppressLint("NewApi")
    public void startScan(long time){
        Log.i(TAG, "startScan: " + time);
        //初始化
        bleScanInit();
        //开始扫描
        mScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
        //延时停止扫描
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable(){//创建handle任务
            @Override
            public void run() {
                Log.i(TAG, "Runnable...");
                try {
                    bleStopScan();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("exception...");
                }
            }
        };
        // time is in seconds: 10 gives a 10000 ms delay before bleStopScan runs.
        handler.postDelayed(runnable, time * 1000);
        mStopHandler = handler;
    }

    @SuppressLint("NewApi")
    public void stopScan(){
        bleStopScan();
    }

    public boolean isScanning(){
        Log.i(TAG, "isScanning...");
        // Reports false until a scan has initialised the adapter.
        if (mBluetoothAdapter != null)
            return mScanning;
        else
            return false;
    }
}
