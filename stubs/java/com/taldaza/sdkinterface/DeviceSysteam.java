// Stand-in for the video SDK's device system: the cameras and alarm hosts of setInternetDeviceList
// with their channels (those the system property video.channels gives a device), arm state, alarm
// zones, mirror and name, the video users and the sound Wi-Fi set-up. Requests are answered later,
// on the main looper, by their _RESP broadcast with the '%'-separated fields the SDK sends.
package com.taldaza.sdkinterface;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.anxinnet.lib360net.Util.UtilYF;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.DevRunState;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.RecordPlan;
import com.sellavio.common.BroadcastType;
import com.taldaza.sdkData.SDKDeviceBasicInfo;
import com.taldaza.sdkData.SdkInternetDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceSysteam {
	private static final String TAG = "DeviceSysteam";
	/** Remote commands of PhoneVirtualityRemote. */
	public static final int REMOTE_ARM = 8, REMOTE_DISARM = 4;
	/** alarmEnable values of DeviceBasicInfo. */
	private static final int ARMED = 2, DISARMED = 1, SLEEP = 0;
	static final int ANSWER_DELAY_MS = 300;

	private static final DeviceSysteam instance = new DeviceSysteam();
	private static String[] voiceWifi = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final Map<String, String[]> users = new HashMap<String, String[]>();

	private static class Device {
		SdkInternetDevice info = new SdkInternetDevice();
		int alarmEnable = DISARMED;
		int mirror = 0;
		List<AlarmZones> zones = new ArrayList<AlarmZones>();
	}

	public static DeviceSysteam getDeviceSysteam() {
		return instance;
	}

	/** Devices listed again keep their state; devices left out are dropped. */
	synchronized void setDevices(List<SdkInternetDevice> list) {
		Map<String, Device> kept = new HashMap<String, Device>(devices);
		devices.clear();
		for (SdkInternetDevice item : list) {
			Device device = kept.containsKey(item.getDevID()) ? kept.get(item.getDevID()) : new Device();
			device.info.setSdkInternetDevice(item);
			devices.put(item.getDevID(), device);
		}
	}

	synchronized SdkInternetDevice getDevice(String devID) {
		Device device = devices.get(devID);
		return device == null ? null : device.info;
	}

	private void send(String action, String key, String content) {
		if (LibAnxinVideo.mContext == null) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + "SDK not initialised, " + action + " dropped");
			return;
		}
		Intent intent = new Intent(action);
		intent.putExtra(key, content);
		LibAnxinVideo.mContext.sendBroadcast(intent);
	}

	private void answer(final String action, final String key, final String content) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				send(action, key, content);
			}
		}, ANSWER_DELAY_MS);
	}

	private interface Change {
		/** Applies the request to the device; false when the device refuses it. */
		boolean apply(Device device);
	}

	/** Applies change to devID when the answer comes and answers YES or NO, the device second. */
	private void request(final String devID, final String action, final String key, final String tail, final Change change) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean done;
				synchronized (DeviceSysteam.this) {
					Device device = devices.get(devID);
					done = device != null && device.info.isOnline() && change.apply(device);
				}
				send(action, key, (done ? "YES" : "NO") + "%" + devID + tail);
			}
		}, ANSWER_DELAY_MS);
	}

	public void PhoneVirtualityRemote(String svr, String password, String devID, final int command, int callID) {
		request(devID, BroadcastType.B_PhoneVirtualityRemote_RESP, BroadcastType.I_PhoneVirtualityRemote,
				"%" + command + "%" + callID, new Change() {
			@Override
			public boolean apply(Device device) {
				if (command == REMOTE_ARM) {
					device.alarmEnable = ARMED;
				} else if (command == REMOTE_DISARM) {
					device.alarmEnable = DISARMED;
				} else {
					return false;
				}
				return true;
			}
		});
	}

	public synchronized int GetDeviceMirror(String devID) {
		Device device = devices.get(devID);
		return device == null ? -1 : device.mirror;
	}

	public void setDeviceImagMirror(String user, String password, String devID, final int mirror, int callID) {
		request(devID, BroadcastType.B_MirrorControl_RESP, BroadcastType.I_MirrorControl, "%" + mirror, new Change() {
			@Override
			public boolean apply(Device device) {
				device.mirror = mirror;
				return true;
			}
		});
	}

	public List<RecordPlan> GetDeviceRecordPlan(String devID) {
		return new ArrayList<RecordPlan>();
	}

	public List<AlarmPlan> GetDeviceAlarmPlan(String devID) {
		return new ArrayList<AlarmPlan>();
	}

	/** A copy of the device's zones; empty for an unknown device. */
	public synchronized List<AlarmZones> GetSmartDeviceInfo(String devID) {
		Device device = devices.get(devID);
		return device == null ? new ArrayList<AlarmZones>() : new ArrayList<AlarmZones>(device.zones);
	}

	private static AlarmZones findZone(Device device, String smartID) {
		for (AlarmZones zone : device.zones) {
			if (zone.getZoneID().equals(smartID)) {
				return zone;
			}
		}
		return null;
	}

	public void Add(String user, String password, String devID, final String smartID, final String name, final int delay) {
		request(devID, BroadcastType.B_AddSmartDevice_RESP, BroadcastType.I_AddSmartDevice, "%" + smartID, new Change() {
			@Override
			public boolean apply(Device device) {
				if (findZone(device, smartID) != null) {
					return false;
				}
				AlarmZones zone = new AlarmZones();
				zone.setZoneID(smartID);
				zone.setZoneName(name);
				zone.setZoneAction("on");
				zone.setZoneDelay(delay);
				device.zones.add(zone);
				return true;
			}
		});
	}

	public void Update(String user, String password, String devID, final String smartID, final String name, final boolean enable, final int delay) {
		request(devID, BroadcastType.B_UpdateSmartDevice_RESP, BroadcastType.I_UpdateSmartDevice, "%" + smartID, new Change() {
			@Override
			public boolean apply(Device device) {
				AlarmZones zone = findZone(device, smartID);
				if (zone == null) {
					return false;
				}
				zone.setZoneName(name);
				zone.setZoneAction(enable ? "on" : "off");
				zone.setZoneDelay(delay);
				return true;
			}
		});
	}

	public void Delete(String user, String password, String devID, final String smartID) {
		request(devID, BroadcastType.B_DelSmartDevice_RESP, BroadcastType.I_DelSmartDevice, "%" + smartID, new Change() {
			@Override
			public boolean apply(Device device) {
				return device.zones.remove(findZone(device, smartID));
			}
		});
	}

	public void setDeviceName(String user, String password, String devID, final String deviceName) {
		request(devID, BroadcastType.B_SetDeviceName_RESP, BroadcastType.I_SetDeviceName, "", new Change() {
			@Override
			public boolean apply(Device device) {
				device.info.setDevName(deviceName);
				return true;
			}
		});
	}

	/**
	 * The channel count the device reports: its count in the system property video.channels
	 * ("devID:count" pairs joined by commas, e.g. dev1:3,dev2:2), else the Nch it was listed with.
	 */
	private static int channelCount(SdkInternetDevice info) {
		for (String pair : System.getProperty("video.channels", "").split(",")) {
			int colon = pair.lastIndexOf(':');
			if (colon > 0 && pair.substring(0, colon).trim().equals(info.getDevID())) {
				return Integer.parseInt(pair.substring(colon + 1).trim());
			}
		}
		return info.getNch();
	}

	/** The device's channels 0..count-1 (none for count 0); null for an unknown device. */
	public synchronized List<ChannelInfo> QueryDevChannelInfo(String devID) {
		Device device = devices.get(devID);
		if (device == null) {
			return null;
		}
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		for (int chn = 0; chn < channelCount(device.info); chn++) {
			ChannelInfo channel = new ChannelInfo();
			channel.setDevID(devID);
			channel.setChn(chn);
			channel.setChnnelName("");
			channel.setOnline(device.info.isOnline() ? 1 : 0);
			channel.setEnable(1);
			list.add(channel);
		}
		return list;
	}

	/** The listed device's basic information with its arm state; null for an unknown device. */
	public synchronized DeviceBasicInfo GetDeviceBasicInfo(String domain, String user, String devID) {
		Device device = devices.get(devID);
		if (device == null) {
			return null;
		}
		SDKDeviceBasicInfo info = new SDKDeviceBasicInfo();
		info.setDevID(devID);
		info.setDevName(device.info.getDevName() != null ? device.info.getDevName() : device.info.getLocation());
		info.setNch(channelCount(device.info));
		info.setDevType(String.valueOf(device.info.getType()));
		info.setAlarmEnable(device.alarmEnable);
		info.setSvrIP(device.info.getMsgSvrIp());
		info.setUser(user);
		return info;
	}

	/** Run state: alarm 0 disarmed, 1 armed, 2 sleep. */
	public synchronized DevRunState getDevRunState(String devID) {
		Device device = devices.get(devID);
		if (device == null) {
			return null;
		}
		DevRunState state = new DevRunState();
		state.setDevID(devID);
		state.setAlarm(device.alarmEnable == ARMED ? 1 : device.alarmEnable == SLEEP ? 2 : 0);
		return state;
	}

	/** Registers the phone as a video user (one id per phone) and answers YES%phoneID%userID. */
	public int RegisterUser(String password, String phoneID, String dsc) {
		String userID;
		synchronized (this) {
			String[] user = users.get(phoneID);
			userID = user != null ? user[0] : String.format("%08d", users.size() + 1);
			users.put(phoneID, new String[]{userID, password});
		}
		answer(BroadcastType.B_RegisterUser_RESP, BroadcastType.I_RegisterUser, "YES%" + phoneID + "%" + userID);
		return 0;
	}

	/**
	 * Answers YES%host%port of this machine's video server (system properties video.server.host,
	 * default 127.0.0.1, and video.server.port, default 7005) for a registered user or the area
	 * login; NO otherwise.
	 */
	public int GetUserSvrInfo(String user, String password, String phoneID) {
		boolean known = user.equals(LibAnxinVideo.areaUser) && password.equals(LibAnxinVideo.areaPassword);
		synchronized (this) {
			for (String[] registered : users.values()) {
				known |= registered[0].equals(user) && registered[1].equals(password);
			}
		}
		answer(BroadcastType.B_GetUserSvrInfo_RESP, BroadcastType.I_GetUserSvrInfo, known
				? "YES%" + System.getProperty("video.server.host", "127.0.0.1") + "%" + System.getProperty("video.server.port", "7005")
				: "NO%%");
		return 0;
	}

	/** Starts sending the Wi-Fi name and password to the device by sound: 0, or -1 without a device id or name. */
	public static int StartVoiceSetWifi(String devID, String ssid, String password) {
		if (!UtilYF.StringValidity(TAG, "StartVoiceSetWifi", devID, ssid)) {
			return -1;
		}
		voiceWifi = new String[]{devID, ssid, password == null ? "" : password};
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "sound set-up of " + devID + " on " + ssid);
		return 0;
	}

	public static void StopVoiceSetWifi() {
		voiceWifi = null;
	}

	/** The device id, Wi-Fi name and password being sent, or null when stopped. */
	public static String[] getVoiceSetWifi() {
		return voiceWifi;
	}
}
