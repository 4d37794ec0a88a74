/*
 * Drives the RenlarexPlay screen under Robolectric from an intent carrying a fixed host, device
 * number, device name and a per-test port and channel, then checks the labels it shows. The start
 * helper builds and fully sets up the activity from those extras, and text reads a TextView's
 * current text. The tests click the buttons and compare labels before and after each click. They
 * also check that the talk button sets and clears the active key held by Talkback.
 */
package com.miretra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.renlarex.fireyun.R;

import net.babelstar.common.play.Talkback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenlarexPlayTest {

    /**
     * Only port and channel vary between tests, so every expected view text carries the device
     * name, the device number and the loopback host.
     */
    private RenlarexPlay start(String port, String chn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenlarexPlay.class)
                .putExtra("host", "127.0.0.1").putExtra("port", port)
                .putExtra("devbh", "BS-0001").putExtra("devmc", "Gate").putExtra("chn", chn);
        // setup() runs create, start and resume, so the views already show their first labels when
        // the test reads them.
        return Robolectric.buildActivity(RenlarexPlay.class, intent).setup().get();
    }

    private String text(RenlarexPlay activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAndTogglesStreamSoundTalkThenReturnCloses() {
        RenlarexPlay activity = start("6610", "1");
        assertEquals("Gate BS-0001/1 @127.0.0.1:6610", text(activity, R.id.playView));
        assertEquals("停止", text(activity, R.id.playGo));

        Button go = (Button) activity.findViewById(R.id.playGo);
        go.performClick();
        // One click empties the view text and changes the button label, and a second click
        // restores the first label, so the button alternates between two states.
        assertEquals("", text(activity, R.id.playView));
        assertEquals("播放", text(activity, R.id.playGo));
        go.performClick();
        assertEquals("停止", text(activity, R.id.playGo));

        activity.findViewById(R.id.playSound).performClick();
        assertEquals("静音", text(activity, R.id.playSound));
        activity.findViewById(R.id.playSound).performClick();
        assertEquals("声音", text(activity, R.id.playSound));

        activity.findViewById(R.id.playTalk).performClick();
        // Talkback holds one active key, here the device number and channel joined by a slash; the
        // second click clears it back to null.
        assertEquals("BS-0001/1", Talkback.getActive());
        assertEquals("关闭对讲", text(activity, R.id.playTalk));
        activity.findViewById(R.id.playTalk).performClick();
        assertNull(Talkback.getActive());
        assertEquals("对讲", text(activity, R.id.playTalk));

        activity.findViewById(R.id.btnPlayReturn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPortAndChannelFallBackTo6605AndChannel0() {
        // Empty strings for port and channel are replaced by defaults, so the expected text ends
        // in /0 and :6605 instead of the given values.
        RenlarexPlay activity = start("", "");
        assertEquals("Gate BS-0001/0 @127.0.0.1:6605", text(activity, R.id.playView));
    }
}
