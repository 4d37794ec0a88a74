/*
 * Drives DeviceTest's device and account calls against one online device listed in LibAnxinVideo.
 * Answers come back later as broadcasts, not as return values. answer lets the main looper run for
 * a second, then reads an extra of the newest broadcast with the given action. Answers are
 * "%"-separated strings that start with YES or NO, and state such as the zone list or alarm enable
 * changes only once the answer has arrived.
 */
package com.sellavio.SDKTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.common.BroadcastType;
import com.taldaza.sdkData.SdkInternetDevice;
import com.taldaza.sdkinterface.LibAnxinVideo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTestAnswersTest {
    private static final String DEV = "AX-ZONE-0001";
    private Application app;

    @Before
    public void listDevice() {
        app = RuntimeEnvironment.getApplication();
        LibAnxinVideo.InitSystemSDK(app);
        SdkInternetDevice device = new SdkInternetDevice();
        device.setDevID(DEV);
        device.setOnline(true);
        // Listing DEV as online makes it a known device for the calls below.
        LibAnxinVideo.setInternetDeviceList(Collections.singletonList(device));
    }

    /** The content of the last broadcast of action after the answers arrived. */
    private String answer(String action, String key) {
        // Runs main-looper tasks due within the next second, including delayed ones, so pending
        // answers get broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The search runs backwards so the newest broadcast wins when one action was answered more
        // than once, as with arming and then disarming.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra(key);
            }
        }
        // null means no broadcast of that action was sent.
        return null;
    }

    @Test
    public void addedZoneIsListedAndDeletedZoneGoes() {
        // 0 only means the request was accepted. The zone is not listed until its answer has been
        // delivered.
        assertEquals(0, DeviceTest.addSmartDevice("u", "p", DEV, "Z1", "Door", 5));
        assertTrue(DeviceTest.GetDeviceAlarmZones(DEV).isEmpty());
        // The add answer is "YES%" plus the device id and zone id, and only then does the zone
        // appear, with its name and delay of 5.
        assertEquals("YES%" + DEV + "%Z1", answer(BroadcastType.B_AddSmartDevice_RESP, BroadcastType.I_AddSmartDevice));
        List<AlarmZones> zones = DeviceTest.GetDeviceAlarmZones(DEV);
        assertEquals(1, zones.size());
        assertEquals("Door", zones.get(0).getZoneName());
        assertEquals(5, zones.get(0).getZoneDelay());

        DeviceTest.DeleteSmartDevice("u", "p", DEV, "Z1");
        assertEquals("YES%" + DEV + "%Z1", answer(BroadcastType.B_DelSmartDevice_RESP, BroadcastType.I_DelSmartDevice));
        assertTrue(DeviceTest.GetDeviceAlarmZones(DEV).isEmpty());
    }

    @Test
    public void armingAndDisarmingChangeTheAlarmEnable() {
        // A freshly listed device reports alarm enable 1. VideoSetBCF with 8 switches it to 2 and
        // with 4 back to 1, each once its answer arrives.
        assertEquals(1, DeviceTest.GetDeviceBaseInfo("u", "p", DEV).getAlarmEnable());
        DeviceTest.VideoSetBCF(DEV, 8);
        // The remote answer splits into four "%" fields, with the device id second.
        String[] fields = answer(BroadcastType.B_PhoneVirtualityRemote_RESP, BroadcastType.I_PhoneVirtualityRemote).split("%");
        assertEquals(4, fields.length);
        assertEquals(DEV, fields[1]);
        assertEquals(2, DeviceTest.GetDeviceBaseInfo("u", "p", DEV).getAlarmEnable());
        DeviceTest.VideoSetBCF(DEV, 4);
        // The content is not checked here. The call only lets the disarm answer arrive before
        // alarm enable is read.
        answer(BroadcastType.B_PhoneVirtualityRemote_RESP, BroadcastType.I_PhoneVirtualityRemote);
        assertEquals(1, DeviceTest.GetDeviceBaseInfo("u", "p", DEV).getAlarmEnable());
    }

    @Test
    public void emptyDeviceIdIsRejected() {
        // An empty device id fails at once, returning -1 or null.
        assertEquals(-1, DeviceTest.addSmartDevice("u", "p", "", "Z1", "Door", 5));
        assertEquals(-1, DeviceTest.setMirror("u", "p", "", 1, 0));
        assertNull(DeviceTest.GetDevRunState(""));
    }

    @Test
    public void registeredUserGetsThisMachinesServer() {
        DeviceTest.RegisterUser("pw", "phone-1", "model");
        // The third field (index 2) of the register answer is the new user id.
        String userID = answer(BroadcastType.B_RegisterUser_RESP, BroadcastType.I_RegisterUser).split("%")[2];
        DeviceTest.GetUserSvrInfo(userID, "pw", "phone-1");
        // With the right password the server answer is YES, the loopback address and port 7005.
        assertEquals("YES%127.0.0.1%7005", answer(BroadcastType.B_GetUserSvrInfo_RESP, BroadcastType.I_GetUserSvrInfo));
        DeviceTest.GetUserSvrInfo(userID, "wrong", "phone-1");
        // A wrong password is answered with NO.
        assertTrue(answer(BroadcastType.B_GetUserSvrInfo_RESP, BroadcastType.I_GetUserSvrInfo).startsWith("NO"));
    }
}
