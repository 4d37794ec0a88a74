/*
 * Builds a signed form request for the push service's REST API. NewRestApi fills the fields every
 * send shares, and each Push method adds its target and method name. Send then signs the fields,
 * encodes them as a form body and posts it to pushUrl plus the method name. The three settings are
 * read once, in the static initializer, before any send runs.
 */
package com.renlarex.fireyun;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Sends push messages through the push service's REST API and returns the service's answer text.
 * The API key, the secret key and the service's address (push_url) come from push.properties.
 */
public class MyPushMessageSender {
    public static String TAG = "MyPushMessageSender";
    public static String apiKey;
    public static String secretKey;
    public static String pushUrl;

    static {
        // A missing or unreadable push.properties is only logged; the three settings then stay
        // null and every send goes out with them.
        Properties settings = new Properties();
        try {
            InputStream in = MyPushMessageSender.class.getResourceAsStream("/push.properties");
            settings.load(in);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "push.properties: " + e.getMessage());
        }
        apiKey = settings.getProperty("api_key");
        secretKey = settings.getProperty("secret_key");
        pushUrl = settings.getProperty("push_url");
    }

    /** To one device: its channel id, then the message's title, description and type (0 message, 1 notification). */
    public static String PushUserMessage(String channelId, String title, String description, String msgType) {
        RestApi api = NewRestApi(title, description, msgType);
        api.put(RestApi._CHANNEL_ID, channelId);
        return Send(RestApi.METHOD_PUSH_SIGNLE_DEVICE, api);
    }

    /** To the devices holding a tag: the tag, then the message's title, description and type. */
    public static String PushTagMessage(String tag, String title, String description, String msgType) {
        RestApi api = NewRestApi(title, description, msgType);
        api.put(RestApi._TAG, tag);
        return Send(RestApi.METHOD_PUSH_TAGS, api);
    }

    /** To all devices: the message's title, description and type. */
    public static String PushAllMessage(String title, String description, String msgType) {
        return Send(RestApi.METHOD_PUSH_ALL, NewRestApi(title, description, msgType));
    }

    private static RestApi NewRestApi(String title, String description, String msgType) {
        RestApi api = new RestApi("POST");
        // Seconds, not milliseconds. Expires is ten minutes later, so a timestamp of 1000 gives
        // expires 1600.
        long now = System.currentTimeMillis() / 1000;
        api.put(RestApi._APIKEY, apiKey);
        api.put(RestApi._TIMESTAMP, String.valueOf(now));
        api.put(RestApi._EXPIRES, String.valueOf(now + 600));
        api.put(RestApi._DEVICE_TYPE, RestApi.DEVICE_TYPE_ANDROID);
        HashMap<String, String> message = new HashMap<String, String>();
        message.put("title", title);
        message.put("description", description);
        // The messages field carries JSON text such as {"title":"T","description":"D"}.
        api.put(RestApi._MESSAGES, new JSONObject(message).toString());
        api.put(RestApi._MESSAGE_TYPE, msgType);
        return api;
    }

    /** MD5 (hex) of the URL-encoded HTTP method, URL, sorted key=value pairs and secret key. */
    static String Sign(String url, RestApi api) throws Exception {
        // The base string is the method, the URL, every key=value pair in the api's iteration
        // order, then the secret key, with no separators.
        StringBuilder base = new StringBuilder(api.sendMethod).append(url);
        for (Map.Entry<String, String> entry : api.entrySet()) {
            base.append(entry.getKey()).append('=').append(entry.getValue());
        }
        base.append(secretKey);
        // The whole base string is URL-encoded before hashing, so the server must hash the same
        // encoded form.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(URLEncoder.encode(base.toString(), "UTF-8").getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : md5) {
            // OR-ing 0x100 forces three hex digits so that substring(1) keeps a leading zero: byte
            // 0x0a gives "10a", then "0a".
            sign.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
        }
        return sign.toString();
    }

    private static String Send(String method, RestApi api) {
        String url = pushUrl + method;
        try {
            // The signature is computed before _SIGN is added, so it never covers itself, but it
            // still goes out in the body.
            api.put(RestApi._SIGN, Sign(url, api));
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : api.entrySet()) {
                // Only the values are URL-encoded; the keys are written as they are.
                body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(api.sendMethod);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return Utils.readAnswer(connection);
        } catch (Exception e) {
            Log.e(TAG, method + ": " + e.getMessage());
            // Failures come back as the exception's text instead of being thrown, so callers get a
            // string either way.
            return e.toString();
        }
    }
}
