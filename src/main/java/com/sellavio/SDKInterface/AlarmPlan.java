/*
 * Holds one alarm plan: the on/off alarmState added to the start time, end time and recycle fields
 * inherited from DevPlan. print logs all four of these through UtilYF under the AlarmPlanSDK tag.
 */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

/**
* @ClassName: AlarmPlan 告警计划实体类
*/
public class AlarmPlan extends DevPlan{
	private static String Tag = "AlarmPlanSDK";
	
	//告警计划：1– 开启。0-关闭
	int alarmState;
    
	public int getAlarmState()
	{
		return alarmState;
	}
	
	public void setAlarmState(int alarmState)
	{
		this.alarmState = alarmState;
	}
	
	/**
	* @Title: print 打印日志
	*/
	public void print() {
		UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + "  startAlarmTime " + "   " + startAlarmTime + " endAlarmTime " + endAlarmTime + " recycle " + recycle  + " alarmState "+alarmState);
	}
}
