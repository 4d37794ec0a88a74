// Stand-in for the phone's camera (a device): shows ErcodeScanActivity's preview a frame holding a QR code.
package com.sellavio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renlarex.fireyun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** Stand-in for the phone's camera under Robolectric: ErcodeScanActivity's camera sees a QR code. */
public final class ScanCamera {

    private ScanCamera() {
    }

    /**
     * Hands the preview callback of the running ErcodeScanActivity's camera one NV21 frame at the
     * preview size holding a QR code of text (UTF-8). The window's part first: the preview surface is
     * created when the camera is not open yet.
     */
    public static void see(Activity scanActivity, String text) throws ReflectiveOperationException, WriterException {
        Field cameraField = ErcodeScanActivity.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        if (cameraField.get(scanActivity) == null) {
            SurfaceView preview = scanActivity.findViewById(R.id.scan_preview);
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        Camera camera = (Camera) cameraField.get(scanActivity);
        if (camera == null) {
            throw new IllegalStateException("the scan page has no open camera");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128); // grey chroma
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255); // white luminance
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
