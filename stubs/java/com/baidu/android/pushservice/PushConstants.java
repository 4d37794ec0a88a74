// Stand-in for the push SDK's PushConstants: the login type MainActivity binds with.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
