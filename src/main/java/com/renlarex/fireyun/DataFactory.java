package com.renlarex.fireyun;

import org.json.JSONObject;

/**
 * What the page hands over at login: the logged-in user (loginuser) and the data server's address
 * (loginhost), which every DataAction request goes to.
 */
public class DataFactory {
    public static JSONObject LoginUser = new JSONObject();
    public static String HostUrl = "";
}
