/*
 * Plays one listed online device in VideoPlay under Robolectric. Before each test the SDK and
 * broadcaster get the application, DEV becomes the current device, and the main looper runs 1600
 * ms so the connection completes. Tests then check the progress, status and speed texts and the
 * playing flag. They also check that back stops the stream, that listen and hold-to-talk switch
 * the mutes of the shared Agency mediator after short delays, and that full screen switches
 * orientation and controls.
 */
package com.sellavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.anxinnet.lib360net.agency.Agency;
import com.renlarex.fireyun.R;
import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.SDKInterface.SDKSendBroadcast;
import com.taldaza.sdkData.SdkInternetDevice;
import com.taldaza.sdkinterface.LibAnxinVideo;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    private static final String DEV = "AX-PLAY-0001";
    /**
     * Kept so tests can deliver configuration changes to the same activity.
     */
    private ActivityController<VideoPlay> controller;
    private VideoPlay activity;

    @Before
    public void startConnected() {
        Application app = RuntimeEnvironment.getApplication();
        LibAnxinVideo.InitSystemSDK(app);
        // The broadcaster is given the application before the activity starts.
        SDKSendBroadcast.setContext(app);
        SdkInternetDevice device = new SdkInternetDevice();
        device.setDevID(DEV);
        device.setOnline(true);
        LibAnxinVideo.setInternetDeviceList(Collections.singletonList(device));
        // VideoPlay plays whichever device is current, so it must be set before the activity is
        // built.
        SDKGlobalArea.currentDevid = DEV;
        controller = Robolectric.buildActivity(VideoPlay.class).setup();
        activity = controller.get();
        // 1600 ms lets the delayed connection steps finish, so progress reads "100%" when tests
        // start.
        idle(1600);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void touch(int action) {
        // Builds a touch event with down and event time 0, the given action, position (1, 1) and
        // no meta state. It is dispatched straight to the hold-to-speak area.
        activity.findViewById(R.id.RL_holdtospk).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void connectsReportsBitrateAndLeavingStopsTheStream() {
        assertEquals("100%", text(R.id.tv_connection_progress));
        assertEquals(activity.getString(R.string.connection_successful), text(R.id.tv_infoconnet));
        assertEquals("256KB/s", text(R.id.tv_downspeed));
        assertTrue(LibAnxinVideo.isPlaying(DEV));

        // onKeyUp is called directly because no key event travels through a window here.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The stream stops in a task posted to the main looper, so it is run before the playing
        // flag is checked.
        idle(100);
        assertTrue(activity.isFinishing());
        assertFalse(LibAnxinVideo.isPlaying(DEV));
    }

    @Test
    public void listenTogglesAndHoldToTalkSwitchesTheMutes() {
        Agency agency = Agency.getMediator();
        activity.findViewById(R.id.RL_Btn_listen).performClick();
        // Each click on the listen button flips the listen mute.
        assertTrue(agency.isListenMuted());
        activity.findViewById(R.id.RL_Btn_listen).performClick();
        assertFalse(agency.isListenMuted());

        touch(MotionEvent.ACTION_DOWN);
        // Pressing changes the label at once, but the mutes switch only after a delay.
        assertEquals(activity.getString(R.string.videoinfo3), text(R.id.TV_hold_to_spk));
        idle(150);
        // After the delay listening is muted and speaking open, so the phone does not play back
        // its own speech.
        assertTrue(agency.isListenMuted());
        assertFalse(agency.isSpeakMuted());

        touch(MotionEvent.ACTION_UP);
        assertEquals(activity.getString(R.string.videoinfo2), text(R.id.TV_hold_to_spk));
        // On release the label returns at once, and within 100 ms speaking is muted again and
        // listening restored.
        idle(100);
        assertFalse(agency.isListenMuted());
        assertTrue(agency.isSpeakMuted());
    }

    @Test
    public void fullScreenAndBackSwitchOrientation() {
        activity.findViewById(R.id.title_btn_right).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Robolectric does not rotate on a requested orientation, so the test sets the landscape
        // qualifier and delivers the configuration change itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // In landscape the control panel is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.RL_CONTROL_V).getVisibility());

        activity.findViewById(R.id.BTN_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RL_CONTROL_V).getVisibility());
        // Back in portrait the full-screen window flag must be cleared as well.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
