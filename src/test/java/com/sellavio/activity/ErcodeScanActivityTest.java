package com.sellavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErcodeScanActivityTest {

    @Test
    public void aFrameHoldingAQrCodeFinishesWithItsText() throws Exception {
        ErcodeScanActivity activity = Robolectric.setupActivity(ErcodeScanActivity.class);
        ScanCamera.see(activity, "HELLO-42");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HELLO-42", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void backFinishesCanceled() {
        ErcodeScanActivity activity = Robolectric.setupActivity(ErcodeScanActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
