/*
 * Describes one alarm zone: its id string, its type, name, on/off action and trigger delay in
 * seconds. Getters and setters pass values straight through, and print writes every field to the
 * UtilYF log.
 */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

/**
 * The setters do no checks, so a zoneDelay outside the documented 3 to 40 second range, or a
 * zoneAction other than on or off, is stored as given.
 */
public class AlarmZones {  
	private static String Tag = "AlarmZonesSDK";
	
	/**
	* @Fields zoneID 
	* tag:0 无设备
	*     1 人眼
	*     2 红外
	*     3 门磁
	*     4 燃气
	*     5 烟感
	*     6 水浸
	*     7 紧急按钮
	*     8 插座
	*     9 智能门铃（此为安心house专用，可静音声光报警）
	*     10 智能门锁
	*     11 智能夜灯
	*     12 智能窗帘
	*     13 温湿度传感器（此为安心house专用）
	*/
	String zoneID;
	
	//防区类型0-24小时 １-外出 2-在家
	int    zoneType;
	String zoneName;
	//“on”表示启用， “off”表示停用
	String zoneAction;
	
	//防区延迟时间（移动侦测不用填，有效范围3s~40s,或0；为０时表示即时报警）
	int zoneDelay;//int型单位是秒
	
	public void print() {
		UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + "  zoneID " + zoneID + " zoneType " + zoneType + " zoneName " + zoneName+"zoneAction"+zoneAction+" zoneDelay "+zoneDelay);
	}
	
	public String getZoneID()
	{
		return zoneID;
	}
	
	public void setZoneID(String zoneID)
	{
		this.zoneID = zoneID;
	}
	
	public String getZoneName()
	{
		return zoneName;
	}
	
	public void setZoneName(String zoneName)
	{
		this.zoneName = zoneName;
	}
	
	public String getZoneAction()
	{
		return zoneAction;
	}
	
	public void setZoneAction(String zoneAction)
	{
		this.zoneAction = zoneAction;
	}
	
	public int getZoneDelay()
	{
		return zoneDelay;
	}
	
	public void setZoneDelay(int zoneDelay)
	{
		this.zoneDelay = zoneDelay;
	}
	
	public int getZoneType()
	{
		return zoneType;
	}
	
	public void setZoneType(int zoneType)
	{
		this.zoneType = zoneType;
	}
}
