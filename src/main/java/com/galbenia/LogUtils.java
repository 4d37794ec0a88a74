package com.galbenia;

import android.util.Log;

/**
 * Setting enabled to false silences every method at once. Appending "" in e() makes a null msg log as
 * the text "null".
 */
public class LogUtils {

    private static boolean enabled = true;

    public static void i(String tag,String msg){
        if(enabled){
            Log.i(tag,msg);
        }
    }

    public static void i(String tag,int msg){
        if(enabled){
            Log.i(tag,msg+"");
        }
    }

    public static void i(String tag,double msg){
        if(enabled){
            Log.i(tag,msg+"");
        }
    }

    public static void i(String tag,float msg){
        if(enabled){
            Log.i(tag,msg+"");
        }
    }
    public static void i(String tag,long msg){
        if(enabled){
            Log.i(tag,msg+"");
        }
    }
    public static void i(String tag,short msg){
        if(enabled){
            Log.i(tag,msg+"");
        }
    }

    public static void e(String tag,String msg){
        if(enabled){
            Log.e(tag,msg+"");
        }
    }
}
