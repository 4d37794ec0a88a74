/*
 * Turns the push service's callbacks into JSON results. A bind gives errorCode, userId and
 * channelId, and each tag answer gives errorCode and the tag list. Each result is delivered under
 * a callback name through PushNotification.sendKeptResult; a message only goes to shared
 * preferences.
 */
package com.renlarex.fireyun;

import android.content.Context;

import com.alsarix.mobile.plugin.pushnotification.PushNotification;
import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives what the push service sends the app: the bind, set-tags and list-tags answers go to the
 * page through the kept-open callbacks of startWork, setTags and stopWork; each message is kept
 * for Utils.GetLastMsg.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    public static final String PREFERENCES = "push";
    public static final String LAST_MSG = "LastMsg";

    @Override
    public void onBind(Context context, int errorCode, String userId, String channelId) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("errorCode", errorCode);
        result.put("userId", userId);
        result.put("channelId", channelId);
        PushNotification.sendKeptResult("startWork", new JSONObject(result));
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> tags) {
        PushNotification.sendKeptResult("setTags", TagsResult(errorCode, tags));
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags) {
        // The list-tags answer goes to the callback kept under "stopWork", not to one named for
        // listing.
        PushNotification.sendKeptResult("stopWork", TagsResult(errorCode, tags));
    }

    @Override
    public void onMessage(Context context, String message) {
        // commit writes synchronously and replaces the previous entry, so only the latest message
        // is kept.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(LAST_MSG, message).commit();
    }

    /**
     * Shared by both tag answers so that they carry the same errorCode and tags fields.
     */
    private static JSONObject TagsResult(int errorCode, List<String> tags) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("errorCode", errorCode);
        result.put("tags", tags);
        return new JSONObject(result);
    }
}
