/*
 * Owns the binding to ConnetedService and the static isConnect flag its reader thread loops on.
 * bindService binds only while isConnect is false; on connection the binder gets the current
 * deviceType and starts reading. unBindService clears isConnect, stops the reader and unbinds;
 * exit() terminates the FunSupport library set up in onCreate.
 */
package com.galbenia;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lib.funsdk.support.FunSupport;

public class MyApplicaion extends Application {
    public static AudioConfig audioConfig;
    public static boolean isConnect;
    private ConnetedService connetedService;
    private boolean flag;
    private boolean exit;
    private ConnetedService.MyBinder myBinder;
    public static MyApplicaion instance;
    public String deviceType = "sound";
    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first so static callers such as HeadsetPlugReceiver can reach this
        // object.
        instance = this;
        FunSupport.getInstance().init(this);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            myBinder = null;
        }
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // isConnect becomes true only here, after the bind completes; until then a second
            // bindService call would bind again.
            isConnect = true;
            myBinder = (ConnetedService.MyBinder) iBinder;
            myBinder.setDeviceType(instance.getApplicationContext(),deviceType);
            myBinder.StartReadCard(instance.getApplicationContext());
        }
    };
    boolean isBound = false;

    public void  bindService() {
        if (!isConnect) {
            Intent intent = new Intent(instance, ConnetedService.class);
            isBound = instance.bindService(intent, conn, BIND_AUTO_CREATE);
            isBound = true;
        }
    }
    /**
     * isConnect is cleared first so the reader thread's loops exit. StopReadCard also clears its
     * isLinked. A binding still waiting for its connection is released too, so it never connects.
     */
    public void unBindService(){
        if(isBound){
            isBound = false;
            isConnect = false;
            if(myBinder != null){
                myBinder.StopReadCard(instance.getApplicationContext());
            }
            instance.unbindService(conn);
            myBinder = null;
        }
    }
    /**
     * Has no effect before the service connects, since myBinder is null until then.
     */
    public void setPauseReadCard(boolean puaseReadCard) {
        if(myBinder != null){
            myBinder.setPauseReadCard(instance.getApplicationContext(),puaseReadCard);
        }
    }

    public void setDeviceType(String tdeviceType) {
        deviceType = tdeviceType;
    }

    public void exit() {
        FunSupport.getInstance().term();
    }
}
