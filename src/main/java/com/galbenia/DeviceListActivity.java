/*
 * Finds a reader by Bluetooth name and hands it back to the caller as an activity result. onCreate
 * enables the adapter, registers one receiver for found-device and discovery-finished events, and,
 * once location permission allows, runs classic discovery and an LE scan together. Both scan paths
 * feed ConnBlue, which stops scanning at the first device whose name starts with ReaderName and
 * either starts bonding or, if the device is already bonded, returns its address through
 * RtnReader. The link button returns the text LINK instead of an address.
 */
package com.galbenia;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renlarex.fireyun.R;

import java.lang.reflect.Method;

public class DeviceListActivity extends Activity {

    private static final boolean D = true;

    private static final String TAG = "DeviceListActivity";

    public static String EXTRA_DEVICE_ADDRESS = "设备地址";

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;

    private Context _context = null;
    private static BluetoothAdapter _bluetooth = null;
    /**
     * Name prefix that ConnBlue matches; a device reporting no name never matches.
     */
    private String ReaderName = "Galbenia";
    private TextView pairReader = null;
    private Button scanButton = null;
    private Button linkButton = null;
    private boolean IsRunClassic = false;
    private boolean IsRunLe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws; it enables the title-bar spinner
        // toggled by setProgressBarIndeterminateVisibility.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        pairReader = findViewById(R.id.paired_Reader);
        _bluetooth = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (_bluetooth == null) {
            Toast.makeText(DeviceListActivity.this,
                    "无法打开手机蓝牙，请确认手机是否有蓝牙功能！", Toast.LENGTH_LONG).show();
            return;
        }
        scanButton = findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts classic discovery only; the LE scan is not restarted and IsRunClassic
                // stays false, so the finished event resets the buttons.
                if (!mBtAdapter.isDiscovering()) {
                    scanButton.setEnabled(false);
                    linkButton.setEnabled(false);
                    pairReader.setText("");
                    setProgressBarIndeterminateVisibility(true);
                    mBtAdapter.startDiscovery();
                }
            }
        });
        linkButton = findViewById(R.id.button_Link);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Returns the literal LINK in place of an address; the not-found text set in
               // StopBlue points the user to this button.
               RtnReader("LINK");
            }
        });
        // enable() runs off the UI thread, and nothing waits for it apart from the one-second
        // sleep below.
        new Thread() {
            public void run() {
                if (!_bluetooth.isEnabled()) {
                    _bluetooth.enable();
                }
            }
        }.start();
        try {
            // Blocks the UI thread for one second between the enable request and the first
            // discovery.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        // One receiver is registered twice with separate filters; the single unregisterReceiver in
        // onDestroy removes both registrations.
        registerReceiver(mReceiver, filter);

        IntentFilter filter1 = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter1);

        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        System.out.println("DeviceListActivity created"
                + mBtAdapter.getName());
        // From API 23 discovery results need location permission; scanning starts here only if it
        // is already granted, otherwise after the grant arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            } else {
                StartBlue();
            }
        } else {
            StartBlue();
        }

    }

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                // An empty result array, as on a cancelled request, counts as denial, so no scan
                // starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StartBlue();
                }
                break;
        }
    }

    /**
     * IsRunClassic tracks classic discovery and IsRunLe the LE scan. StopBlue resets the UI only when
     * both are false.
     */
    private void StartBlue() {
        setProgressBarIndeterminateVisibility(true);
        mBtAdapter.startDiscovery();
        IsRunClassic = true;
        mBtAdapter.startLeScan(mLeScanCallback);
        IsRunLe = true;
    }

    /**
     * Resets the spinner, shows the not-found message and re-enables both buttons, but only once
     * neither scan is flagged as running.
     */
    private void StopBlue() {
        if (!IsRunClassic && !IsRunLe) {
            mBtAdapter.stopLeScan(mLeScanCallback);
            setProgressBarIndeterminateVisibility(false);
            pairReader.setText("未找到读卡器，如确认读卡器已打开，可点击连接按钮……");
            scanButton.setEnabled(true);
            linkButton.setEnabled(true);
        }
    }

    /**
     * Hands back the chosen value under the extra BlueReader with RESULT_OK and closes the
     * activity; the value is a device address or the text LINK.
     */
    private void RtnReader(String address)
    {
        Intent intent = new Intent();
        intent.putExtra("BlueReader", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void OnCancel(View v) {
        finish();
    }

    /**
     * The on-click listener for all devices in the ListViews
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // The address is the last 17 characters of the item text
            String info = ((TextView) v).getText().toString();
            // A colon-separated MAC has six hex pairs and five colons, 17 characters; item text
            // shorter than 17 makes substring throw.
            String address = info.substring(info.length() - 17);
            RtnReader(address);
        }
    };

    // The BroadcastReceiver that listens for discovered devices and
    // stops scanning when discovery is finished
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Classic discovery results go through the same ConnBlue check as LE scan results.
                ConnBlue(device);
            }
            else if (action
                    .equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // Classic discovery is over. The LE scan has no end of its own, so it ends here too.
                IsRunClassic = false;
                IsRunLe = false;
                StopBlue();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            setProgressBarIndeterminateVisibility(false);
            mBtAdapter.cancelDiscovery();
            mBtAdapter.stopLeScan(mLeScanCallback);

            // Unregister broadcast listeners (registered only when the phone has Bluetooth)
            this.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Callback for BLE Scan procedure.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
           ConnBlue(device);
        }
    };

    /**
     * Stops both scans at the first device named with the ReaderName prefix. An unbonded device
     * gets createBond called through reflection and the activity stays open; a bonded one is
     * returned at once. A device that is mid-bonding matches no case, so only the scans stop.
     */
    private void ConnBlue(BluetoothDevice device) {
        if (device != null && device.getName() != null
                && device.getName().startsWith(ReaderName)) {
            mBtAdapter.cancelDiscovery();
            mBtAdapter.stopLeScan(mLeScanCallback);
            pairReader.setText(device.getName());
            setProgressBarIndeterminateVisibility(false);
            int connectState = device.getBondState();
            switch (connectState) {
                // 未配对
                case BluetoothDevice.BOND_NONE:
                    // 第一次连接该蓝牙设备
                    Method createBondMethod = null;
                    try {
                        // Failures of the reflective call are printed and otherwise ignored,
                        // leaving the device unbonded.
                        createBondMethod = BluetoothDevice.class.getMethod("createBond");
                        createBondMethod.invoke(device);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BluetoothDevice.BOND_BONDED:
                    RtnReader(device.getAddress());
                    break;
            }
        }
    }
}
