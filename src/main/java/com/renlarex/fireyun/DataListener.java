package com.renlarex.fireyun;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One request to the data server: its path (e.g. "MAndroid/GetComDetail"), HTTP method and
 * parameters. DataAction hands the answer to onWork off the main thread, then to onComplete on it.
 */
public class DataListener {
    public String url;
    public String method;
    public HashMap<String, Object> params;

    public DataListener(String url, String method, HashMap<String, Object> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    public void onWork(JSONObject result) {
    }

    public void onComplete(JSONObject result) {
    }
}
