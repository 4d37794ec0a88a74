/*
 * Runs each request on its own new thread. The URL is built from DataFactory.HostUrl, the
 * listener's path and an encoded query, and the answer is parsed as JSON. The listener gets the
 * same result twice: first in onWork on that worker thread, then in onComplete posted to the main
 * looper.
 */
package com.renlarex.fireyun;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the data server that loginhost gave (DataFactory.HostUrl) for a listener's url, with its
 * params as the query string. A failed request or an answer that is no JSON object reaches the
 * listener as {"Success":false,"Message":...}.
 */
public class DataAction {
    private static final String TAG = "DataAction";
    /**
     * Bound to the main looper so that onComplete can touch the UI.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void GetData(final DataListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = Request(listener);
                // onWork finishes before onComplete is even posted, so work done there is complete
                // before the main thread sees the result.
                listener.onWork(result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        }).start();
    }

    private static JSONObject Request(DataListener listener) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            if (listener.params != null) {
                for (Map.Entry<String, Object> entry : listener.params.entrySet()) {
                    // The first pair gets "?" and the rest "&". For example, params {a=1, b="x y"}
                    // give "?a=1&b=x+y", in the map's iteration order.
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                    query.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(DataFactory.HostUrl + listener.url + query).openConnection();
            connection.setRequestMethod(listener.method);
            // The connection waits at most 10 s and each read 20 s; a timeout lands in the catch
            // like any other failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            return new JSONObject(Utils.readAnswer(connection));
        } catch (Exception e) {
            Log.e(TAG, listener.url + ": " + e);
            try {
                // String.valueOf turns a null exception message into the text "null".
                return new JSONObject().put("Success", false).put("Message", String.valueOf(e.getMessage()));
            } catch (JSONException never) {
                return new JSONObject();
            }
        } finally {
            // Runs after the answer has been fully read, on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
