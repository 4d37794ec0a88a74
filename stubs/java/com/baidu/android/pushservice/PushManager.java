// Stand-in for the push SDK's PushManager: talks to the push service at push_url of push.properties.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds the app at the push service (a channel and a user id), sets and lists the channel's tags,
 * and, once bound, waits for the messages the service delivers to the channel. Every answer and
 * message reaches the app's PushMessageReceiver as a broadcast on the main thread. The install's
 * channel is kept in the app's own storage (shared preferences "pushservice"): binding again asks
 * the service for that channel, so the install keeps its channel, user id and tags. stopWork ends
 * the waiting until the app binds again.
 */
public class PushManager {
    private static final String pushUrl = setting("push_url");
    private static final String INSTALL = "pushservice";
    private static volatile Thread poller;

    public static void startWork(Context context, int loginType, String apiKey) {
        call(context, PushMessageReceiver.METHOD_BIND, "sdk/bind",
                "apikey=" + encode(apiKey) + "&channel_id=" + encode(channelId(context)));
    }

    public static void setTags(Context context, List<String> tags) {
        call(context, PushMessageReceiver.METHOD_SET_TAGS, "sdk/set_tags",
                "channel_id=" + encode(channelId(context)) + "&tags=" + encode(TextUtils.join(",", tags)));
    }

    public static void listTags(Context context) {
        call(context, PushMessageReceiver.METHOD_LIST_TAGS, "sdk/list_tags",
                "channel_id=" + encode(channelId(context)));
    }

    /** Stops the push service on the phone: no message reaches the app until it binds again. */
    public static void stopWork(Context context) {
        poller = null;
    }

    private static void call(final Context context, final String method, final String path, final String body) {
        new Thread(new Runnable() {
            public void run() {
                JSONObject answer = post(path, body);
                JSONObject params = answer.optJSONObject("response_params");
                if (method.equals(PushMessageReceiver.METHOD_BIND) && params != null) {
                    context.getSharedPreferences(INSTALL, Context.MODE_PRIVATE).edit()
                            .putString("channel_id", params.optString("channel_id")).commit();
                    startPolling(context);
                }
                Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
                intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
                intent.putExtra(PushMessageReceiver.EXTRA_CONTENT, answer.toString());
                deliver(context, intent);
            }
        }).start();
    }

    /** Long polls the service for the channel's messages until another bind, stopWork or an error. */
    private static void startPolling(final Context context) {
        final String channel = channelId(context);
        poller = new Thread(new Runnable() {
            public void run() {
                while (poller == Thread.currentThread()) {
                    JSONObject params = post("sdk/poll", "channel_id=" + encode(channel)).optJSONObject("response_params");
                    JSONArray messages = params == null ? null : params.optJSONArray("messages");
                    if (messages == null) {
                        return;
                    }
                    for (int i = 0; poller != null && i < messages.length(); i++) {
                        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE);
                        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, messages.optString(i));
                        deliver(context, intent);
                    }
                }
            }
        });
        poller.setDaemon(true);
        poller.start();
    }

    private static void deliver(final Context context, final Intent intent) {
        intent.setPackage(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    /** The service's JSON answer; a failed connection answers error_code -1. */
    private static JSONObject post(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(pushUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setReadTimeout(30000);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            HashMap<String, Object> error = new HashMap<String, Object>();
            error.put("error_code", -1);
            error.put("error_msg", e.toString());
            return new JSONObject(error);
        }
    }

    private static String setting(String name) {
        Properties settings = new Properties();
        try (InputStream in = PushManager.class.getResourceAsStream("/push.properties")) {
            settings.load(in);
        } catch (Exception e) {
            return null;
        }
        return settings.getProperty(name);
    }

    private static String channelId(Context context) {
        return context.getSharedPreferences(INSTALL, Context.MODE_PRIVATE).getString("channel_id", "");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
