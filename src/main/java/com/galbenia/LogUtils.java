package com.galbenia;

import android.util.Log;

/**
 * Setting flag to false silences every method at once. Appending "" in e() makes a null msg log as
 * the text "null".
 */
public class LogUtils {

    private static boolean flag = true;

    public static void i(String tag,String msg){
        if(flag){
            Log.i(tag,msg);
        }
    }

    public static void i(String tag,int msg){
        if(flag){
            Log.i(tag,msg+"");
        }
    }

    public static void i(String tag,double msg){
        if(flag){
            Log.i(tag,msg+"");
        }
    }

    public static void i(String tag,float msg){
        if(flag){
            Log.i(tag,msg+"");
        }
    }
    public static void i(String tag,long msg){
        if(flag){
            Log.i(tag,msg+"");
        }
    }
    public static void i(String tag,short msg){
        if(flag){
            Log.i(tag,msg+"");
        }
    }

    public static void e(String tag,String msg){
        if(flag){
            Log.e(tag,msg+"");
        }
    }
}
