package com.renlarex.fireyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import push.PushService;

/** The PushNotification plugin's actions as the page calls them, against the local push service. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private ActivityController<MainActivity> controller;
    private CordovaWebView appView;
    private NativeToJsMessageQueue queue;
    private final StringBuilder page = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        PushService.start(new URL(MyPushMessageSender.pushUrl).getPort());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        appView = (CordovaWebView) field.get(controller.get());
        field = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        field.setAccessible(true);
        queue = (NativeToJsMessageQueue) field.get(appView);
        queue.setBridgeMode(0);
    }

    @After
    public void tearDown() {
        PushService.stop();
    }

    private void exec(String action, String callbackId, String args) {
        appView.getPluginManager().exec("PushNotification", action, callbackId, args);
    }

    /** Runs the app (main looper, started intents, service threads) until the page got text. */
    private String waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 500 && page.indexOf(text) < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                controller.newIntent(started);
            }
            for (String message; (message = queue.popAndEncode(false)) != null; ) {
                page.append(message).append('\n');
            }
            Thread.sleep(20);
        }
        assertTrue("page got " + text + " in:\n" + page, page.indexOf(text) >= 0);
        return page.substring(page.indexOf(text));
    }

    private String lastMessage(String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !Utils.GetLastMsg(controller.get()).contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return Utils.GetLastMsg(controller.get());
    }

    private String bind() throws InterruptedException {
        exec("startWork", "Push0", "[]");
        Matcher channel = Pattern.compile("Push0 \\{.*\"channelId\":\"(\\d+)\"").matcher(waitFor("Push0 {"));
        assertTrue(page.toString(), channel.find());
        assertTrue(page.toString(), page.toString().contains("\"errorCode\":0"));
        return channel.group(1);
    }

    @Test
    public void startWorkBindsThenTagsAreSetAndListedBack() throws Exception {
        bind();
        exec("setTags", "Push1", "[\"a, b\"]");
        assertTrue(waitFor("Push1 {").contains("\"tags\":[\"a\",\"b\"]"));
        exec("stopWork", "Push2", "[]");
        String listed = waitFor("Push2 {");
        assertTrue(listed, listed.contains("\"tags\":[\"a\",\"b\"]") && listed.contains("\"errorCode\":0"));
    }

    @Test
    public void messagesReachTheAppByChannelTagAndAllButNotByAnotherTag() throws Exception {
        String channelId = bind();
        exec("setTags", "Push1", "[\"a\"]");
        waitFor("Push1 {");
        exec("sendUserMsg", "Push2", "[\"" + channelId + "\",\"user\",\"one\",\"0\"]");
        assertTrue(waitFor("Push2 ").contains("msg_id"));
        String last = lastMessage("user");
        assertTrue(last, last.contains("\"title\":\"user\"") && last.contains("\"description\":\"one\""));
        exec("getLstMsg", "Push3", "[]");
        assertTrue(waitFor("Push3 ").contains("\"title\":\"user\""));

        exec("sendTagMsg", "Push4", "[\"a\",\"tag\",\"two\",\"0\"]");
        waitFor("Push4 ");
        assertTrue(lastMessage("tag").contains("\"title\":\"tag\""));
        exec("sendTagMsg", "Push5", "[\"c\",\"other\",\"three\",\"0\"]");
        assertTrue(waitFor("Push5 ").contains("unknown tag"));
        exec("sendAllMsg", "Push6", "[\"all\",\"four\",\"0\"]");
        waitFor("Push6 ");
        assertTrue(lastMessage("all").contains("\"title\":\"all\""));
    }

    @Test
    public void wrongSecretKeyOrUnknownChannelIsRefusedAndThePageGetsTheError() throws Exception {
        String channelId = bind();
        String secretKey = MyPushMessageSender.secretKey;
        MyPushMessageSender.secretKey = "wrong";
        try {
            exec("sendUserMsg", "Push1", "[\"" + channelId + "\",\"user\",\"one\",\"0\"]");
            assertTrue(waitFor("Push1 ").contains("\"error_code\":401"));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", Utils.GetLastMsg(controller.get()));
        } finally {
            MyPushMessageSender.secretKey = secretKey;
        }
        exec("sendUserMsg", "Push2", "[\"1" + channelId + "\",\"user\",\"one\",\"0\"]");
        assertTrue(waitFor("Push2 ").contains("\"error_msg\":\"unknown channel\""));
    }

    @Test
    public void unknownActionIsInvalid() throws Exception {
        exec("startAll", "Push1", "[]");
        assertTrue(waitFor("Push1").startsWith("Push1"));
        assertTrue(page.toString(), page.toString().contains("F07 Push1"));
    }

    @Test
    public void signIsTheMd5OfTheEncodedRequestAndSecretKey() throws Exception {
        RestApi api = new RestApi("POST");
        api.put(RestApi._TIMESTAMP, "100");
        api.put(RestApi._MESSAGES, "hi there");
        api.put(RestApi._APIKEY, "k");
        String secretKey = MyPushMessageSender.secretKey;
        MyPushMessageSender.secretKey = "s";
        try {
            assertEquals("a1df906e624f0390f80cd86bc2d3b306", MyPushMessageSender.Sign("http://127.0.0.1:18091/rest/3.0/push/all", api));
        } finally {
            MyPushMessageSender.secretKey = secretKey;
        }
    }

    @Test
    public void tagsListSplitsAtCommasAndDropsBlanks() {
        assertEquals(Arrays.asList("a", "b", "c d"), Utils.getTagsList(" a,b,, ,c d "));
        assertEquals(Arrays.asList(), Utils.getTagsList(""));
    }
}
