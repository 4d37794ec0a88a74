/*
 * Compile-time feature switches. Most released flags are a Debug flag combined with && and a
 * literal, so a feature is on only when both are true. With the current values only
 * enbaleRegisgter, enbaleAlarm, enbaleUpdteRecordPlan and enbaleVoiceSetWifi are true.
 */
package com.sellavio.SDKInterface;

public class FounctionControl {

	/**
	 * As static final constants these are inlined by the Java compiler into the classes that read
	 * them, so changing a value needs those classes recompiled too.
	 */
	public static final boolean enbaleAddDeviceDebug = true;
	public static final boolean enbaleDelDeviceDebug = true;
	public static final boolean enbaleAlarmDebug = false;
	public static final boolean enbaleRegisgterDebug = false;
	public static final boolean enbaleMirrorDebug = false;
	public static final boolean enbaleTakePictureDebug = false;
	public static final boolean enbalePTZDebug =false;
	public static final boolean enbaleSetX03WifiDebug =true;
	public static final boolean enbaleGetSvrInfoDebug =false;
	public static final boolean enbaleSmartDeviceAddDebug = false;
	public static final boolean enbaleSetDeviceNameDebug = true;
	public static final boolean enbaleUpdteAlarmPlanDebug = true;
	public static final boolean enbaleUpdteRecordPlanDebug = true;
	public static final boolean enbaleLanDeviceListDebug = true;
	public static final boolean enbaleSmartDeviceUpdateDebug = false;
	public static final boolean enbaleSmartDeviceDelDebug = false;
	public static final boolean enbaleVoiceSetWifiDebug = true;
	
	// 添加，删除设备
	public static final boolean enbaleAddDevice = enbaleAddDeviceDebug && false;
	/**
	 * true && false style pairs decide the result: here false && true gives false, so smart device
	 * adding stays off until its Debug flag is set.
	 */
	public static final boolean enbaleSmartDeviceAdd = enbaleSmartDeviceAddDebug && true;
	public static final boolean enbaleDelDevice = enbaleDelDeviceDebug && false;
	
	public static final boolean enbaleSetDeviceName = enbaleSetDeviceNameDebug && false;
	//WiFi设置
	public static final boolean enbaleSetX03Wifi =  enbaleSetX03WifiDebug && false;
	
	
	//在线注册出厂设备
	public static final boolean enbaleRegisgter = true;
	
	//报警
	public static final boolean enbaleAlarm = true;
	
	
	//镜像
	public static final boolean enbaleMirror = enbaleMirrorDebug && false;
	
	//拍摄
	public static final boolean enbaleTakePicture = enbaleTakePictureDebug && false;

	//旋转控制
	public static final boolean enbalePTZ = enbalePTZDebug &&false;

	/**
	 * The trailing literal false keeps this feature off whatever its Debug flag says.
	 */
	public static final boolean enbaleGetSvrInfo = enbaleGetSvrInfoDebug && false;
	
	public static final boolean enbaleUpdteAlarmPlan = enbaleUpdteAlarmPlanDebug && false;
	
	/**
	 * true && true gives true, so record-plan updating is enabled.
	 */
	public static final boolean enbaleUpdteRecordPlan = enbaleUpdteRecordPlanDebug && true;
	
	public static final boolean enbaleLanDeviceList = enbaleLanDeviceListDebug && false;
	public static final boolean enbaleSmartDeviceUpdate = enbaleSmartDeviceUpdateDebug && false;
	public static final boolean enbaleSmartDeviceDel = enbaleSmartDeviceDelDebug && false;
	
	/**
	 * Also true && true, so voice Wi-Fi setup is enabled.
	 */
	public static final boolean enbaleVoiceSetWifi = enbaleVoiceSetWifiDebug && true;
	
}
