/*
 * Opens DeviceListActivity under Robolectric and checks how it ends. A found bonded reader or the
 * Link button finishes it with RESULT_OK and the extra BlueReader. A scan that finds no reader
 * reports that and re-enables the buttons. The LE scan started on opening is checked to stop both
 * when discovery finishes and when the page is destroyed.
 */
package com.galbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renlarex.fireyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private ActivityController<DeviceListActivity> controller;

    private DeviceListActivity open() {
        // Location permission is granted first. setup then runs create, start and resume, after
        // which an LE scan is registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
        return controller.get();
    }

    private void finishDiscovery(DeviceListActivity activity) {
        // Cancelling discovery on the shadow adapter and broadcasting ACTION_DISCOVERY_FINISHED
        // mimics the end of the scan. Idling the main looper delivers the broadcast to the page.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertReturned(DeviceListActivity activity, String reader) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(reader, shadowOf(activity).getResultIntent().getStringExtra("BlueReader"));
    }

    @Test
    public void aFoundBondedReaderReturnsItsAddress() {
        DeviceListActivity activity = open();
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:00");
        shadowOf(other).setName("Headset");
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("Galbenia-R1");
        shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);
        // A device with another name and no bond leaves the page open.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The bonded reader's address becomes the result.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        shadowOf(Looper.getMainLooper()).idle();
        assertReturned(activity, "00:11:22:33:44:55");
    }

    @Test
    public void linkButtonReturnsLink() {
        DeviceListActivity activity = open();
        activity.findViewById(R.id.button_Link).performClick();
        // performClick calls the listener directly, so no looper idle is needed here.
        assertReturned(activity, "LINK");
    }

    @Test
    public void aScanWithoutAReaderEndsBothScansAndFreesTheButtons() {
        DeviceListActivity activity = open();
        finishDiscovery(activity);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // The label begins with the Chinese for "card reader not found".
        assertTrue(((TextView) activity.findViewById(R.id.paired_Reader)).getText().toString().startsWith("未找到读卡器"));
        activity.findViewById(R.id.button_scan).performClick();
        // The Link button is disabled while a new scan runs. Finishing that scan enables both
        // buttons again.
        assertFalse(activity.findViewById(R.id.button_Link).isEnabled());
        finishDiscovery(activity);
        assertTrue(activity.findViewById(R.id.button_scan).isEnabled());
        assertTrue(activity.findViewById(R.id.button_Link).isEnabled());
    }

    @Test
    public void closingTheScreenStopsTheLeScan() {
        open();
        // Opening the page registered an LE scan callback; pausing, stopping and destroying the
        // page removes it.
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
