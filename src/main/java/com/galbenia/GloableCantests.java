/*
 * Shared constants for the Action_Connet broadcast, which carries either an int status under
 * Action_Connet_status or a power reading under Action_Connet_Power, plus other action names,
 * extra keys and handler message codes.
 */
package com.galbenia;

public class GloableCantests {

	public static final String Base_Url = "";

	/** modle */

	public static final String ModleKey = "ModleKey";

	public final static String Action_Connet = "com.jsw.Action_Connet";
	/**
	 * ConnetedService sends Start (-2), Success (1) and Fail (-1) under the status key, and
	 * ReadCard_End (12) after each new card.
	 */
	public final static int Action_Connet_Default = -100;
	public final static int Action_Connet_Fail = -1;
	public final static int Action_Connet_Out = 0;
	public final static int Action_Connet_Success = 1;
	public final static int Action_Connet_Start = -2;
	public static String Action_Connet_status = "Action_Connet_status";
	/**
	 * Power broadcasts carry only this extra and no status, so a receiver reading just the status
	 * key sees its default value for them.
	 */
	public static String Action_Connet_Power = "Action_Connet_power";
	public static String Action_Read_Fail_Msg = "readcardfialmessage";
	public static String Action_Write_Fail_Msg = "Writecardfialmessage";
	public final static int Action_ReadCard_Start = 10;
	public final static int Action_ReadCard_Fail = -10;
	public final static int Action_ReadCard_End = 12;
	public final static int Action_opencard_sucess = 2;

	public final static int Action_WriteCard_Start = 20;
	public final static int Action_WriteCard_End = 22;
	public final static int Action_WriteCard_Fail = -20;



	public final static String Action_HEADSET_PLUG = "android.intent.action.HEADSET_PLUG";

	public final static String Action_BLUETOOTH_PLUG = "com.jsw.BLUETOOTH_PLUG";
	public final static int Action_Read_Divice = 13;
	public final static int Action_Write_Divice = 23;

	public static String TaskKey = "TaskKey";

	public static String TaskSetBeforeDaysKey = "TaskSetBeforeDaysKey";

	public static final int What_Time_Out = 300;
	/**
	 * 接口请求成功
	 */
	public static final int What_Request_Success = 200;
	/**
	 * 接口请求失败
	 */
	public static final int What_Request_Fail = What_Request_Success + 300;
}
