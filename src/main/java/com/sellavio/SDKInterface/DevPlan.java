package com.sellavio.SDKInterface;

/**
 * A device plan's time window, shared by AlarmPlan and RecordPlan. recycle is the repeat rule.
 */
public class DevPlan {
	String startAlarmTime;
	String endAlarmTime;
	int recycle;
}
