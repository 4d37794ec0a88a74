// Stand-in for the outside UsbPermissionObtainer: asks UsbManager for permission, then opens the device.
package com.sdrtouch.tools;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class UsbPermissionObtainer {
    private static final String ACTION_USB_PERMISSION = "com.sdrtouch.tools.USB_PERMISSION";

    /**
     * Completes with the opened connection, or null when permission is refused.
     */
    public static Future<UsbDeviceConnection> obtainFdFor(Context context, final UsbDevice usbDevice) {
        final Context appContext = context.getApplicationContext();
        final UsbManager manager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
        final CompletableFuture<UsbDeviceConnection> future = new CompletableFuture<>();
        if (manager.hasPermission(usbDevice)) {
            future.complete(manager.openDevice(usbDevice));
            return future;
        }
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                appContext.unregisterReceiver(this);
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                future.complete(granted ? manager.openDevice(usbDevice) : null);
            }
        }, new IntentFilter(ACTION_USB_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(appContext.getPackageName());
        manager.requestPermission(usbDevice, PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_MUTABLE));
        return future;
    }
}
