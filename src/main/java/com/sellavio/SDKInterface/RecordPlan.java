/*
 * Record plan that adds no fields to DevPlan. print logs the inherited start time, end time and
 * recycle values under the RecordPlanSDK tag.
 */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class RecordPlan extends DevPlan{
	
	private static String Tag = "RecordPlanSDK";
	
	public void print() {
		UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + "  RecordPlanSDK " + "   " + startAlarmTime + " endAlarmTime " + endAlarmTime + " recycle " + recycle);
	}
}
