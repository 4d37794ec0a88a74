// Stand-in for the push SDK's PushMessageReceiver: turns PushManager's broadcasts into callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns PushManager's broadcasts into callbacks: a message action goes straight to onMessage;
 * otherwise the content is parsed as JSON (content that is not JSON is dropped), and the method
 * extra picks onBind, onSetTags or onListTags, with error_code (0 when absent) and the
 * response_params fields (empty when absent).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String EXTRA_METHOD = "method";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_MESSAGE = "message_string";
    static final String METHOD_BIND = "method_bind";
    static final String METHOD_SET_TAGS = "method_set_tags";
    static final String METHOD_LIST_TAGS = "method_list_tags";

    public abstract void onBind(Context context, int errorCode, String userId, String channelId);

    public abstract void onSetTags(Context context, int errorCode, List<String> tags);

    public abstract void onListTags(Context context, int errorCode, List<String> tags);

    public abstract void onMessage(Context context, String message);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
            return;
        }
        JSONObject answer;
        try {
            answer = new JSONObject(intent.getStringExtra(EXTRA_CONTENT));
        } catch (JSONException e) {
            return;
        }
        int errorCode = answer.optInt("error_code");
        JSONObject params = answer.optJSONObject("response_params");
        if (params == null) {
            params = new JSONObject();
        }
        String method = intent.getStringExtra(EXTRA_METHOD);
        if (METHOD_BIND.equals(method)) {
            onBind(context, errorCode, params.optString("user_id"), params.optString("channel_id"));
        } else if (METHOD_SET_TAGS.equals(method)) {
            onSetTags(context, errorCode, tags(params));
        } else if (METHOD_LIST_TAGS.equals(method)) {
            onListTags(context, errorCode, tags(params));
        }
    }

    private static List<String> tags(JSONObject params) {
        List<String> tags = new ArrayList<String>();
        JSONArray array = params.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.optString(i));
        }
        return tags;
    }
}
