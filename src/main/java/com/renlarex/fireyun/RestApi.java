/*
 * Holds request parameters for a push REST API as a map from name to value, kept sorted by key.
 * Constants give the parameter names, method paths and type codes that callers put into it. The
 * constructor stores the method path in sendMethod, and put skips null or empty values so that
 * only filled-in fields end up in the map.
 */
package com.renlarex.fireyun;

import android.annotation.SuppressLint;

import java.util.Comparator;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class RestApi extends TreeMap<String, String>{

    /**
     * Device type codes are sent as string values "1" to "5".
     */
    public static final String DEVICE_TYPE_BROWSER = "1";

    public static final String DEVICE_TYPE_PC = "2";

    public static final String DEVICE_TYPE_ANDROID = "3";

    public static final String DEVICE_TYPE_IOS = "4";

    public static final String DEVICE_TYPE_WINDOWS_PHONE = "5";

    /**
     * Parameter names that callers use as keys in this map.
     */
    public static final String _EXPIRES = "expires";

    public static final String _SIGN = "sign";

    public static final String _APIKEY = "apikey";

    public static final String _MESSAGE_IDS = "msg_id";

    public static final String _LIMIT = "limit";

    public static final String _START = "start";

    public static final String _TIMESTAMP = "timestamp";

    public static final String _DEVICE_TYPE = "device_type";

    public static final String _CHANNEL_ID = "channel_id";

    public static final String _USER_ID = "user_id";

    public static final String _METHOD = "method";

    public static final String _MESSAGE_EXPIRES = "msg_expires";

    public static final String _MESSAGE_TYPE = "msg_type";

    public static final String _MESSAGES = "msg";

    public static final String _TAG = "tag";

    public static final String _NAME = "name";

    public static final String _V = "v";

    public static final String _PUSH_TYPE = "push_type";

    /**
     * API method paths that can be passed to the constructor.
     */
    public static final String METHOD_PUSH_SIGNLE_DEVICE = "push/single_device";

    public static final String METHOD_PUSH_BATCH_DEVICE = "push/batch_device";

    public static final String METHOD_PUSH_TAGS = "push/tags";

    public static final String METHOD_PUSH_ALL = "push/all";

    public static final String METHOD_TIMER_CANCEL = "timer/cancel";

    public static final String METHOD_TIMER_QUERY_LIST = "timer/query_list";

    public static final String METHOD_TOPIC_QUERY_LIST = "topic/query_list";

    public static final String METHOD_REPORT_QUERY_MSG_STATUS = "report/query_msg_status";

    public static final String METHOD_REPORT_STATISTIC_DEVICE = "report/statistic_device";

    public static final String METHOD_REPORT_STATISTIC_MSG = "report/statistic_msg";

    public static final String METHOD_REPORT_QUERY_TIMER_RECORDS = "report/query_timer_records";

    public static final String METHOD_REPORT_QUERY_TOPIC_RECORDS = "report/query_topic_records";

    public static final String METHOD_REPORT_STATISTIC_TOPIC = "report/statistic_topic";

    public static final String METHOD_TAG_ADD_DEVICES = "tag/add_devices";

    public static final String METHOD_TAG_DEL_DEVICES = "tag/del_devices";

    public static final String METHOD_TAG_DEVICE_NUM = "tag/device_num";

    public static final String METHOD_APP_CREATE_TAG = "app/create_tag";

    public static final String METHOD_APP_DEL_TAG = "app/del_tag";

    public static final String METHOD_APP_QUERY_TAGS = "app/query_tags";

    /**
     * Push target codes, stored as strings.
     */
    public static final String PUSH_TYPE_USER = "1";

    public static final String PUSH_TYPE_TAG = "2";

    public static final String PUSH_TYPE_ALL = "3";

    /**
     * Message kind: "0" for a message and "1" for a notification.
     */
    public static final String MESSAGE_TYPE_MESSAGE = "0";

    public static final String MESSAGE_TYPE_NOTIFY = "1";

    /**
     * Required because TreeMap is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable; set to the method path by the constructor.
     */
    public String sendMethod = "";

    public RestApi(String method) {
        // TreeMap 默认是排序的，就选用它了
        super(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // Orders keys by UTF-16 code units, so "apikey" comes before "expires", which
                // comes before "sign", and uppercase letters sort before lowercase; a null key
                // throws NullPointerException here.
                return obj1.compareTo(obj2);
            }
        });
        sendMethod = method;
    }

    /**
     * Overrides TreeMap.put. A skipped value returns null, just like adding a new key, so callers
     * can't tell the two cases apart; for example, put("tag", "") leaves any existing "tag" entry
     * as it was.
     */
    public String put(String key, String value) {
        // 只有非空的字段才需要添加
        if (null == value || value.isEmpty()) {
            return null;
        }
        return super.put(key, value);
    }
}
