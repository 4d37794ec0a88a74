/*
 * Holds a device's run state: its id and the alarm, recording, security-level and signal codes
 * described on each field, read and written through plain accessors.
 */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class DevRunState {

	String DevID;
	//警戒状态 0--撤防状态；1--布防状态；2—睡眠状态
	int alarm;
	//录像状态 0--未知 ；1--闲置；2—有录像
	int record;
	//安全等级 0--未启用；1--低；2—高
	int secret;
	//信号强度 0--弱；1--中；2—强
	int signal;
	
	public String getDevID()
	{
		return DevID;
	}
	public void setDevID(String devID)
	{
		DevID = devID;
	}
	public int getAlarm()
	{
		return alarm;
	}
	public void setAlarm(int alarm)
	{
		this.alarm = alarm;
	}
	public int getRecord()
	{
		return record;
	}
	public void setRecord(int record)
	{
		this.record = record;
	}
	public int getSecret()
	{
		return secret;
	}
	public void setSecret(int secret)
	{
		this.secret = secret;
	}
	public int getSignal()
	{
		return signal;
	}
	public void setSignal(int signal)
	{
		this.signal = signal;
	}
	
	/**
	 * Logs only DevID, alarm and signal; record and secret are not printed.
	 */
	public void print(String tag1) {
		UtilYF.Log(UtilYF.KeyProcess, tag1+"DevRunState", UtilYF.getLineInfo()+" DevID: "+DevID+" alarm "+alarm+" signal "+signal);
	}
}
