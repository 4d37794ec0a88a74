// Stand-in for the video SDK's entry point (cameras and alarm hosts): keeps the context, the login
// area, the device list (in DeviceSysteam) and the one live stream, all in process.
package com.taldaza.sdkinterface;

import android.content.Context;

import com.anxinnet.lib360net.Util.UtilYF;
import com.taldaza.sdkData.SdkInternetDevice;

import java.util.List;

public class LibAnxinVideo {
	private static final String TAG = "LibAnxinVideo";
	private static final LibAnxinVideo instance = new LibAnxinVideo();
	static Context mContext = null;
	static String areaDomain = "", areaUser = "", areaPassword = "";
	private static String playDevID = null;
	private static int playStreamType = 0;

	public static LibAnxinVideo getInstance() {
		return instance;
	}

	/** 0 once the SDK holds the application context, -1 without a context. */
	public static int InitSystemSDK(Context context) {
		if (context == null) {
			return -1;
		}
		mContext = context.getApplicationContext();
		return 0;
	}

	public static void initSysteamArea(String domain, String user, String password) {
		areaDomain = domain;
		areaUser = user;
		areaPassword = password;
	}

	public static void setInternetDeviceList(List<SdkInternetDevice> devices) {
		DeviceSysteam.getDeviceSysteam().setDevices(devices);
	}

	/** Opens the stream of an online device listed by setInternetDeviceList: 0, else -1. */
	public static int startPlayVideo(String user, String devID, int streamType, int chn, int callID, boolean isExp) {
		SdkInternetDevice device = DeviceSysteam.getDeviceSysteam().getDevice(devID);
		if (device == null || !device.isOnline()) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + "no online device " + devID);
			return -1;
		}
		playDevID = devID;
		playStreamType = streamType;
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + user + " plays " + devID + " chn " + chn + (isExp ? " external" : ""));
		return 0;
	}

	public static boolean isPlaying(String devID) {
		return playDevID != null && playDevID.equals(devID);
	}

	/** The stream's rate in KB/s: the main stream (type 1) at 2 Mbit/s, a sub stream at 512 kbit/s. */
	public static int getBitrate() {
		return playDevID == null ? 0 : (playStreamType == 1 ? 2048 : 512) / 8;
	}

	public static void stopVideoPlay() {
		playDevID = null;
	}

	public static int PTZControl(String devID, String user, String password, int direction, int speed, String callID) {
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + devID + " PTZ " + direction + " speed " + speed);
		return isPlaying(devID) ? 0 : -1;
	}

	public static int TakePictrue() {
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "take picture of " + playDevID);
		return playDevID == null ? -1 : 0;
	}

	public static void LogoutSystem() {
		stopVideoPlay();
		initSysteamArea("", "", "");
	}
}
