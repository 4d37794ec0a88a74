/*
 * Drives the PushNotification plugin through the page console against a local push service that is
 * started and stopped around each test. Each test checks the result lines the page gets and the
 * last message the app stored. exec numbers each expected result line with a per-test counter, and
 * bind pulls the channel id out of the startWork answer for later sends. Tests that change the
 * static secret key restore it in finally.
 */
package com.renlarex.fireyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import push.PushService;

/** The PushNotification plugin's actions as the page calls them, against the local push service. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends PageTestBase {
    /**
     * Counts exec calls in this test; JUnit makes a new instance for each test, so the first call
     * expects result PushNotification1.
     */
    private int calls;

    @Before
    public void startService() throws Exception {
        // Listens on the port of pushUrl so that the plugin's requests reach this local service.
        PushService.start(new URL(MyPushMessageSender.pushUrl).getPort());
    }

    @After
    public void stopService() {
        PushService.stop();
    }

    /** Calls the action as the page does and returns its result line, once the page got it. */
    private String exec(String action, String args) throws Exception {
        // The trailing space keeps call 1 from matching the line of call 10, since without it both
        // start with result PushNotification1.
        String result = "result PushNotification" + ++calls + " ";
        return expect(until(result, "exec PushNotification " + action + " " + args), result);
    }

    /**
     * Waits up to 10 s, running the main looper meanwhile, until the stored last message contains
     * expected, then returns that message.
     */
    private String lastMessage(String expected) throws InterruptedException {
        await(() -> Utils.GetLastMsg(console.main()).contains(expected), 10000);
        return Utils.GetLastMsg(console.main());
    }

    /** Binds; the bind answer (user id, channel id) with the channel id as group 1. */
    private Matcher bind() throws Exception {
        String bound = exec("startWork", "[]");
        // Group 0 is the whole brace-delimited answer, and group 1 is the digits of channelId.
        Matcher channel = Pattern.compile("\\{.*\"channelId\":\"(\\d+)\".*}").matcher(bound);
        assertTrue(bound, channel.find());
        assertTrue(bound, bound.contains("\"errorCode\":0"));
        return channel;
    }

    @Test
    public void startWorkBindsThenTagsAreSetAndListedBackAfterBindingAgainAndStopWorkEndsTheMessages() throws Exception {
        String bound = bind().group();
        assertTrue(exec("setTags", "[\"a, b\"]").contains("\"tags\":[\"a\",\"b\"]"));
        // Binding again must give exactly the same answer text, so the user id and channel id stay
        // the same.
        assertEquals(bound, bind().group());
        String listed = exec("stopWork", "[]");
        assertTrue(listed, listed.contains("\"tags\":[\"a\",\"b\"]") && listed.contains("\"errorCode\":0"));
        // The service still reports one send to tag a after stopWork, but the 200 ms sleep and
        // looper run below show that nothing reached the app.
        assertTrue(exec("sendTagMsg", "[\"a\",\"tag\",\"two\",\"0\"]").contains("\"sent\":1"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Utils.GetLastMsg(console.main()));
    }

    @Test
    public void messagesReachTheAppByChannelTagAndAllButNotByAnotherTag() throws Exception {
        String channelId = bind().group(1);
        exec("setTags", "[\"a\"]");
        assertTrue(exec("sendUserMsg", "[\"" + channelId + "\",\"user\",\"one\",\"0\"]").contains("msg_id"));
        String last = lastMessage("user");
        assertTrue(last, last.contains("\"title\":\"user\"") && last.contains("\"description\":\"one\""));
        assertTrue(exec("getLstMsg", "[]").contains("\"title\":\"user\""));

        exec("sendTagMsg", "[\"a\",\"tag\",\"two\",\"0\"]");
        assertTrue(lastMessage("tag").contains("\"title\":\"tag\""));
        assertTrue(exec("sendTagMsg", "[\"c\",\"other\",\"three\",\"0\"]").contains("unknown tag"));
        exec("sendAllMsg", "[\"all\",\"four\",\"0\"]");
        assertTrue(lastMessage("all").contains("\"title\":\"all\""));
    }

    @Test
    public void wrongSecretKeyOrUnknownChannelIsRefusedAndThePageGetsTheError() throws Exception {
        String channelId = bind().group(1);
        String secretKey = MyPushMessageSender.secretKey;
        MyPushMessageSender.secretKey = "wrong";
        try {
            // With the wrong key the service answers 401, and the app must store no message.
            assertTrue(exec("sendUserMsg", "[\"" + channelId + "\",\"user\",\"one\",\"0\"]").contains("\"error_code\":401"));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", Utils.GetLastMsg(console.main()));
        } finally {
            MyPushMessageSender.secretKey = secretKey;
        }
        // Prefixing 1 gives a different id from the bound one, which the service reports as an
        // unknown channel.
        assertTrue(exec("sendUserMsg", "[\"1" + channelId + "\",\"user\",\"one\",\"0\"]")
                .contains("\"error_msg\":\"unknown channel\""));
    }

    @Test
    public void unknownActionIsInvalid() throws Exception {
        String result = exec("startAll", "[]");
        assertTrue(result, result.startsWith("result PushNotification1 INVALID_ACTION"));
    }

    @Test
    public void signIsTheMd5OfTheEncodedRequestAndSecretKey() throws Exception {
        RestApi api = new RestApi("POST");
        api.put(RestApi._TIMESTAMP, "100");
        api.put(RestApi._MESSAGES, "hi there");
        api.put(RestApi._APIKEY, "k");
        String secretKey = MyPushMessageSender.secretKey;
        // A fixed timestamp, a message with a space, the api key and the secret make the digest
        // reproducible.
        MyPushMessageSender.secretKey = "s";
        try {
            assertEquals("a1df906e624f0390f80cd86bc2d3b306", MyPushMessageSender.Sign("http://127.0.0.1:18091/rest/3.0/push/all", api));
        } finally {
            MyPushMessageSender.secretKey = secretKey;
        }
    }

    @Test
    public void tagsListSplitsAtCommasAndDropsBlanks() {
        // Spaces around entries are trimmed, empty and blank entries are dropped, and inner spaces
        // are kept; an empty string gives an empty list.
        assertEquals(Arrays.asList("a", "b", "c d"), Utils.getTagsList(" a,b,, ,c d "));
        assertEquals(Arrays.asList(), Utils.getTagsList(""));
    }
}
