/*
 * Carries a device's basic information, recording settings and alarm settings as plain fields with
 * matching getters and setters. print writes them to the UtilYF log in four lines. Every field
 * starts empty or zero, so an object that was never filled in still prints and returns defined
 * values.
 */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class DeviceBasicInfo {

	//设备基本信息
	private String tag = "DeviceBasicInfosdk";
	/**
	 * String fields start as empty strings rather than null, so a getter returns "" until a setter
	 * is called with another value.
	 */
	String devID = "";
	String devName = "";
	int  nch = 0;
	String devType = "";
	String devAppVersion = "";
	String devROMVersion = "";
	//录像信息
	int alarmEnable = 0 ;//2,布防，1,撤防,0,休眠
	/**
	 * No unit or range is enforced here; the values are stored exactly as the setters receive
	 * them.
	 */
	int preRecTime = 0 ;	
	int recTime = 0 ;
		
	//报警信息
	
	int alarmTerval = 0 ;
	int alarmContinuedTime = 0 ;
	/**
	 * Left without an initializer, so it starts at the int default of 0, the off value in its
	 * comment.
	 */
	int ledState; //led灯状态  1--开启；0--关闭
	public String getDevID()
	{
		return devID;
	}
	public void setDevID(String devID)
	{
		this.devID = devID;
	}
	public String getDevName()
	{
		return devName;
	}
	public void setDevName(String devName)
	{
		this.devName = devName;
	}
	public int getNch()
	{
		return nch;
	}
	public void setNch(int nch)
	{
		this.nch = nch;
	}
	public String getDevType()
	{
		return devType;
	}
	public void setDevType(String devType)
	{
		this.devType = devType;
	}
	
	
	public String getDevAppVersion()
	{
		return devAppVersion;
	}
	public void setDevAppVersion(String devAppVersion)
	{
		this.devAppVersion = devAppVersion;
	}
	public String getDevROMVersion()
	{
		return devROMVersion;
	}
	public void setDevROMVersion(String devROMVersion)
	{
		this.devROMVersion = devROMVersion;
	}
	
	public int getAlarmEnable()
	{
		return alarmEnable;
	}
	public void setAlarmEnable(int alarmEnable)
	{
		this.alarmEnable = alarmEnable;
	}
	public int getPreRecTime()
	{
		return preRecTime;
	}
	public void setPreRecTime(int preRecTime)
	{
		this.preRecTime = preRecTime;
	}
	public int getRecTime()
	{
		return recTime;
	}
	public void setRecTime(int recTime)
	{
		this.recTime = recTime;
	}
	public int getAlarmTerval()
	{
		return alarmTerval;
	}
	public void setAlarmTerval(int alarmTerval)
	{
		this.alarmTerval = alarmTerval;
	}
	public int getAlarmContinuedTime()
	{
		return alarmContinuedTime;
	}
	public void setAlarmContinuedTime(int alarmContinuedTime)
	{
		this.alarmContinuedTime = alarmContinuedTime;
	}
	
	public int getLedState()
	{
		return ledState;
	}
	public void setLedState(int ledState)
	{
		this.ledState = ledState;
	}
	/**
	 * Logs under the caller's tag joined with "DeviceBasicInfosdk", four fields or fewer per line,
	 * and always returns 0.
	 */
	public int print(String tag1) {
		UtilYF.Log(UtilYF.KeyProcess, tag1+tag, UtilYF.getLineInfo()+"devID "+devID+" devname  "+devName+" nch: "+ nch);
		UtilYF.Log(UtilYF.KeyProcess, tag1+tag, UtilYF.getLineInfo()+"devType "+devType+" devAppVersion  "+devAppVersion+"devROMVersion:"+devROMVersion);
		UtilYF.Log(UtilYF.KeyProcess, tag1+tag, UtilYF.getLineInfo()+"alarmEnable "+alarmEnable+" preRecTime  "+preRecTime+"recTime:"+recTime);
		UtilYF.Log(UtilYF.KeyProcess, tag1+tag, UtilYF.getLineInfo()+"alarmTerval "+alarmTerval+" alarmContinuedTime  "+alarmContinuedTime+"ledState:"+ledState);
		return 0;
	}

}
