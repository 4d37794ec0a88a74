/*
 * Checks VideoWifi, started with "devID", "ssid" and "password" extras. The start button hands the
 * device id, Wi-Fi name and the password field's current text to DeviceSysteam, whose last request
 * getVoiceSetWifi returns. The stop button clears that request, sets the activity result and
 * finishes. Without a Wi-Fi name nothing is sent and the result is cancelled.
 */
package com.renlarex.fireyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.taldaza.sdkinterface.DeviceSysteam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoWifiTest {

    /**
     * setup drives the activity through create, start and resume, so its views are ready to click.
     */
    private VideoWifi start(String ssid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWifi.class)
                .putExtra("devID", "VS-360-0001").putExtra("ssid", ssid).putExtra("password", "secret");
        return Robolectric.buildActivity(VideoWifi.class, intent).setup().get();
    }

    @Test
    public void startSendsTheFieldsAndStopReturnsTheDevice() {
        VideoWifi activity = start("Office");
        ((EditText) activity.findViewById(R.id.wifi_password)).setText("changed");
        activity.findViewById(R.id.wifi_start).performClick();
        // The edited text "changed" replaces the "secret" extra, which shows the password is read
        // from the field at click time.
        assertArrayEquals(new String[]{"VS-360-0001", "Office", "changed"}, DeviceSysteam.getVoiceSetWifi());

        activity.findViewById(R.id.wifi_stop).performClick();
        // Stop withdraws the request, so no Wi-Fi request is recorded any more.
        assertNull(DeviceSysteam.getVoiceSetWifi());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The device id comes back under the "result" extra for the caller.
        assertEquals("VS-360-0001", shadow.getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutWifiNameNothingIsSentAndStopCancels() {
        // An empty ssid is the case in which the start button must send nothing.
        VideoWifi activity = start("");
        activity.findViewById(R.id.wifi_start).performClick();
        assertNull(DeviceSysteam.getVoiceSetWifi());
        activity.findViewById(R.id.wifi_stop).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Even when cancelled, the result intent carries "result", here as an empty string.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
