/*
 * Turns headset plug broadcasts into calls on the receiving context, which must implement
 * IHeadsetPlugStates. State 0 calls unConected; state 1 sets MyApplicaion's device type to "sound"
 * and state 2 to "bluetooth" before calling conected. If the context lacks the interface, an
 * exception is built and printed and nothing else happens; intents without a state extra, or with
 * other values, are ignored.
 */
package com.galbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetPlugReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0) {//拔出
				if(context instanceof  IHeadsetPlugStates){
					IHeadsetPlugStates main = (IHeadsetPlugStates)context;
					main.unConected();
				}else{
					try {
						throw new Exception("监听设备未实现HeadsetPlugReceiver接口，请实现HeadsetPlugReceiver接口");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (intent.getIntExtra("state", 0) == 1) {//插入
				if(context instanceof  IHeadsetPlugStates){
					IHeadsetPlugStates main = (IHeadsetPlugStates)context;
					// The stored type reaches the reader only when the service next connects and
					// onServiceConnected passes it to the binder.
					MyApplicaion.instance.setDeviceType("sound");
					main.conected();
				}else{
					try {
						throw new Exception("监听设备未实现HeadsetPlugReceiver接口，请实现HeadsetPlugReceiver接口");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if (intent.getIntExtra("state", 0) == 2) {//插入
				if(context instanceof  IHeadsetPlugStates){
					IHeadsetPlugStates main = (IHeadsetPlugStates)context;
					MyApplicaion.instance.setDeviceType("bluetooth");
					main.conected();
				}else{
					try {
						throw new Exception("监听设备未实现HeadsetPlugReceiver接口，请实现HeadsetPlugReceiver接口");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
