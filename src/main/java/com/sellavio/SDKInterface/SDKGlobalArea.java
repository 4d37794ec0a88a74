/*
 * Static settings shared across the SDK: direction and speed codes for pan-tilt control, the
 * currently selected device id, the app version code, and the cloud and direct-LAN server
 * connection defaults. All of them are public static fields read directly by other classes.
 */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Data.DevUtil;

public class SDKGlobalArea {
	private static final String sdkTAG = "SDK";
	
	/**
	 * Direction codes run from 0 to 3 in the order up, down, left, right.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	
	/**
	 * The lower the code, the faster: 0 is the highest speed and 2 the lowest.
	 */
	public static final int SPEED_HIGH = 0;
	public static final int SPEED_MID = 1;
	public static final int SPEED_LOW = 2;
	
	/**
	 * Not final: any class can overwrite the shared current device id, and it starts empty.
	 */
	public static  String currentDevid = "";
	
	private static final String TAG = "GlobalArea";
	
	//支持app名称在此定义
	public static final  DevUtil.VersionControlCode VersionControl = DevUtil.VersionControlCode.AppAnxin;
	
	
	public static String getSDKTag() {
		return sdkTAG;
	}
	
	
	// 云服务器
	public static String topDomain = "vh.example";
	public static String topSvr = "";
	public static int topPort = 7005;

	// 直连局域网服务器
	public static String LoginSvr = "203.0.113.10"; // 服务器IP地址
	public static int LoginPort = 7005; // 端口号
	public static String LoginUser = "demo_user"; // 账号
	public static String LoginPassword = "PASSWORD_PLACEHOLDER"; // 密码
	
}
