// Stand-in for FunSDK's FunSupport (the video SDK's init/term entry): plain, keeps its context.
package com.lib.funsdk.support;

import android.content.Context;

public class FunSupport {
    private static FunSupport instance;
    private Context context;

    public static synchronized FunSupport getInstance() {
        if (instance == null) {
            instance = new FunSupport();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void term() {
        context = null;
    }
}
