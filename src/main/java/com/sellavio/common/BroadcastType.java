/*
 * Holds the string names that the rest of the program can use as request strings, response strings
 * and keys, plus a few directory paths and two port numbers. Most names come in triples built from
 * one segment: a request string ending in reqTail, a key string starting with keyHead, and a
 * response string ending in respTail, with Project placed before the segment in each. Each derived
 * string is computed once, when the class is initialized, from the values Project and the private
 * pieces hold at that moment. Every field and the one method are static, so callers read them
 * through the class name. getInstance only hands out one lazily created object, which carries no
 * state of its own.
 */
package com.sellavio.common;

/**
 * The class declares no instance fields, so the object that getInstance returns holds nothing.
 * Every value here is reached just as well through the class name, for example
 * BroadcastType.B_Reboot_REQ.
 */
public class BroadcastType {
    /**
     * Stays null until the first getInstance call. After that it holds the object that every later
     * call returns.
     */
    private static BroadcastType instance = null;
    private static String TAG = "BroadcastType";
    /**
     * Prefix placed in front of each derived segment below. It is public and not final, but the B_
     * and I_ fields copied its value during class initialization. Assigning Project = "X" later
     * therefore leaves B_TestBroadcast_REQ as "TaldaZaTestBroadcastReq". Because Project is not
     * final, the derived strings are not compile-time constants. They cannot be used as case
     * labels in a switch on a String, so callers compare them with equals.
     */
    public static String Project = "TaldaZa";
    /**
     * reqTail, respTail and keyHead must stay declared above the derived fields. Java initializes
     * static fields in textual order. An initializer that named them by simple name before their
     * declaration would be rejected as an illegal forward reference.
     */
    private static String reqTail = "Req";
    private static String respTail = "Resp";
    private static String keyHead = "Key_";
    private static String Debuge = "Debuge";
    /**
     * currentDevImageDir copied this value when the class was initialized. Reassigning
     * ImageRecordDir later leaves currentDevImageDir as "/sdcard/CameraFamily/".
     */
    public static String ImageRecordDir = "CameraFamily";
    /**
     * Evaluates to "/sdcard/CameraFamily/". The trailing slash lets a file name be appended
     * directly, so adding "a.jpg" gives "/sdcard/CameraFamily/a.jpg".
     */
    public static String currentDevImageDir = "/sdcard/" + ImageRecordDir + "/";
    /**
     * Spells "CameraFamily" literally under "/mnt/sdcard" rather than building on ImageRecordDir,
     * so it does not follow changes to that field. Appending a name and recentChatTail gives, for
     * the name "x", "/mnt/sdcard/CameraFamily/RecentChat/x.jpg".
     */
    public static String recentChatDir = "/mnt/sdcard/CameraFamily/RecentChat/";
    public static String recentChatTail = ".jpg";

    /**
     * This is the Android platform's connectivity-change action text, the same value as
     * ConnectivityManager.CONNECTIVITY_ACTION. It and the other fields set from a plain literal in
     * this block are compile-time constants, so unlike the B_ and I_ fields they can serve as
     * switch case labels.
     */
    public static final String NetWorkState = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * These bare names carry no Project prefix and no tail. CloseActivity is "CloseActivity",
     * while B_CloseActivity_REQ is "TaldaZaCloseActivityReq", so equals between the two returns
     * false.
     */
    public static final String CloseActivity = "CloseActivity";
    public static final String CloseSwitchActivity = "CloseSwitchActivity";
    /**
     * Many bare constants in this block reuse the segment of a later triple without matching any
     * of its strings. SetX03Wifi is "SetX03Wifi", but the triple built from it starts with
     * "TaldaZaSetX03Wifi" and ends in a tail.
     */
    public static final String SetX03Wifi = "SetX03Wifi";
    public static final String GetUserSvrInfo = "GetUserSvrInfo";
    public static final String UpdateRecordPlan = "UpdateRecordPlan";
    public static final String UpdateAlarmPlan = "UpdateAlarmPlan";
    public static final String VoiceSetWifi = "VoiceSetWifi";
    public static final String SetDeviceName = "SetDeviceName";
    public static final String DelSmartDevice = "DelSmartDevice";
    public static final String UpdateSmartDevice = "UpdateSmartDevice";
    public static final String AddSmartDevice = "AddSmartDevice";
    public static final String MirrorControl = "MirrorControl";
    public static final String PhoneVirtualityRemote = "PhoneVirtualityRemote";
    /**
     * The matching triple further down has only a request string and a key,
     * "TaldaZaFRAGMENT1_REFRESHReq" and "Key_TaldaZaFRAGMENT1_REFRESH". No response string is
     * declared for it.
     */
    public static final String FRAGMENT1_REFRESH = "FRAGMENT1_REFRESH";
    public static final String BindElectricDeviceCamera = "BindElectricDeviceCamera";
    public static final String GetElectricDevAlarm = "GetElectricDevAlarm";
    public static final String ElectricDevSetName = "ElectricDevSetName";
    public static final String GetElectricDevState = "GetElectricDevState";
    public static final String ElectricDevSendMsg = "ElectricDevSendMsg";
    public static final String TakePhotosSuccess = "TakePhotosSuccess";
    public static final String DelayNotifyAllSmartThread = "DelayNotifyAllSmartThread";
    public static final String GetAllSmartDeviceInfo = "GetAllSmartDeviceInfo";
    public static final String DeleteBackupData = "DeleteBackupData";
    public static final String GetBackupData = "GetBackupData";
    public static final String AddOrUpdateBackupData = "AddOrUpdateBackupData";
    public static final String QueryBackupDataUpdateTime = "QueryBackupDataUpdateTime";
    public static final String GetIDCardPS = "GetIDCardPS";
    public static final String UpdateIDCardPS = "UpdateIDCardPS";
    public static final String StopUpdateIDCardPS = "StopUpdateIDCardPS";
    public static final String GetPoliceService = "GetPoliceService";
    public static final String GetLockRecord = "GetLockRecord";
    public static final String StopGetLockRecord = "StopGetLockRecord";
    public static final String GetAppInfo = "GetAppInfo";
    public static final String UpdateAppInfo = "UpdateAppInfo";
    public static final String StopUpdateAppInfo = "StopUpdateAppInfo";
    public static final String GetSmartDeviceState = "GetSmartDeviceState";
    public static final String GetSmartDeviceSample = "GetSmartDeviceSample";
    public static final String ControlDetector = "ControlDetector";
    public static final String ControlDetectorClean = "ControlDetectorClean";
    /**
     * The AXV2 names here are bare segments. Their prefixed forms, such as
     * "TaldaZaAXV2PtzControlReq", are declared in the AXV2 triples further down.
     */
    public static final String AXV2PtzControl = "AXV2PtzControl";
    public static final String AXV2SetAlarm = "AXV2SetAlarm";
    public static final String AXV2GetAlarm = "AXV2GetAlarm";
    public static final String AXV2StopGetAlarm = "AXV2StopGetAlarm";
    public static final String AXV2GetStream = "AXV2GetStream";
    public static final String AXV2StopStream = "AXV2StopStream";
    public static final String AXV2StreamRate = "AXV2StreamRate";
    public static final String StartAXV2StreamMonitor = "StartAXV2StreamMonitor";
    public static final String StopAXV2StreamMonitor = "StopAXV2StreamMonitor";
    public static final String SwtichAXV2Stream = "SwtichAXV2Stream";
    public static final String StartCancelPoliceService = "StartCancelPoliceService";
    public static final String StopCancelPoliceService = "StopCancelPoliceService";
    /**
     * Its value "PTZControl" is the segment of the PTZControl triple. It is not that triple's key,
     * which is "Key_TaldaZaPTZControl".
     */
    public static final String PTZKeyContent = "PTZControl";
    /**
     * The value is the bare segment "StopUnRelatedAccount". It does not equal
     * I_StopUnRelatedAccount, which is "Key_TaldaZaStopUnRelatedAccount".
     */
    public static final String KeyContent = "StopUnRelatedAccount";
    /**
     * YES and NO are uppercase, while TRUE and FALSE hold the lowercase "true" and "false".
     * "TRUE".equals(TRUE) is false. Boolean.toString(true) returns "true", which does equal TRUE,
     * and Boolean.parseBoolean(TRUE) returns true.
     */
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * These hold the digit characters "0" to "7" as Strings, not ints. Compare them with equals,
     * where _NUMBER3.equals("03") is false. Integer.parseInt(_NUMBER5) yields 5.
     */
    public static final String _NUMBER0 = "0";
    public static final String _NUMBER1 = "1";
    public static final String _NUMBER2 = "2";
    public static final String _NUMBER3 = "3";
    public static final String _NUMBER4 = "4";
    public static final String _NUMBER5 = "5";
    public static final String _NUMBER6 = "6";
    public static final String _NUMBER7 = "7";
    /**
     * These bare values are the segments of the police-service triples declared later.
     * StartPoliceService is "StartPoliceService", while B_StartPoliceService_REQ is
     * "TaldaZaStartPoliceServiceReq".
     */
    public static final String StartPoliceService = "StartPoliceService";
    public static final String StopStartPoliceService = "StopStartPoliceService";

    /**
     * Each bare UDP name here is also the segment of a triple declared below. StartUDPService
     * equals "StartUDPService", whereas B_StartUDPService_REQ equals "TaldaZaStartUDPServiceReq".
     */
    public static final String StartUDPAlive = "StartUDPAlive";
    public static final String TestUDPPort = "TestUDPPort";
    public static final String StartUDPService = "StartUDPService";
    public static final String StopUDPService = "StopUDPService";
    public static final String NotifyDeviceUDPHole = "NotifyDeviceUDPHole";
    /**
     * This is a public, non-final static int, so any code can reassign it and every later reader
     * in the same process sees the new value. Because it is not final, it is not a compile-time
     * constant.
     */
    public static int defupnpportbase = 10000;
    /**
     * Starts at 0 and, like defupnpportbase, can be reassigned by any code.
     */
    public static int defupnpuserportbase = 0;
    public static final String AddUDPAliveDev = "AddUDPAliveDev";
    public static final String NotifyUpdateUDPInfo = "NotifyUpdateUDPInfo";

    /**
     * Each group below is built from one name segment. The request action is Project + segment +
     * "Req", the key is "Key_" + Project + segment, and the response action is Project + segment +
     * "Resp". For "TestBroadcast" that gives "TaldaZaTestBroadcastReq",
     * "Key_TaldaZaTestBroadcast" and "TaldaZaTestBroadcastResp". A request and its response
     * differ only in the tail, so an exact string comparison tells them apart.
     */
    public static final String B_TestBroadcast_REQ = Project + "TestBroadcast" + reqTail;
    public static final String I_TestBroadcast = keyHead + Project + "TestBroadcast";
    public static final String B_TestBroadcast_RESP = Project + "TestBroadcast" + respTail;

    /**
     * The segment is spelled "RecordFlieState", giving "TaldaZaRecordFlieStateReq",
     * "Key_TaldaZaRecordFlieState" and "TaldaZaRecordFlieStateResp". Matching is by exact text, so
     * a lookup must use this spelling.
     */
    public static final String B_RecordFlieState_REQ = Project + "RecordFlieState" + reqTail;
    public static final String I_RecordFlieState = keyHead + Project + "RecordFlieState";
    public static final String B_RecordFlieState_RESP = Project + "RecordFlieState" + respTail;

    /**
     * Yields "TaldaZaSystemInitReq", "Key_TaldaZaSystemInit" and "TaldaZaSystemInitResp". This
     * triple is distinct from the SystemStartRun triple declared later.
     */
    public static final String B_SystemInit_REQ = Project + "SystemInit" + reqTail;
    public static final String I_SystemInit = keyHead + Project + "SystemInit";
    public static final String B_SystemInit_RESP = Project + "SystemInit" + respTail;

    /**
     * The Lan and Wan triples differ in a single letter of the segment.
     * "TaldaZaReportLanDevListStateReq" and "TaldaZaReportWanDevListStateReq" are unequal, so each
     * needs its own equals check.
     */
    public static final String B_ReportLanDevListState_REQ = Project + "ReportLanDevListState" + reqTail;
    public static final String I_ReportLanDevListState = keyHead + Project + "ReportLanDevListState";
    public static final String B_ReportLanDevListState_RESP = Project + "ReportLanDevListState" + respTail;

    public static final String B_ReportWanDevListState_REQ = Project + "ReportWanDevListState" + reqTail;
    public static final String I_ReportWanDevListState = keyHead + Project + "ReportWanDevListState";
    public static final String B_ReportWanDevListState_RESP = Project + "ReportWanDevListState" + respTail;

    /**
     * The segment is spelled "WanRefreDevList", so the request is "TaldaZaWanRefreDevListReq" and
     * the key is "Key_TaldaZaWanRefreDevList".
     */
    public static final String B_WanRefreDevList_REQ = Project + "WanRefreDevList" + reqTail;
    public static final String I_WanRefreDevList = keyHead + Project + "WanRefreDevList";
    public static final String B_WanRefreDevList_RESP = Project + "WanRefreDevList" + respTail;

    /**
     * Yields "TaldaZaConnectDeviceStreamReq". The Internet variant,
     * "TaldaZaInternetConnectDeviceStreamReq", ends with the same text, so a test like
     * endsWith("ConnectDeviceStreamReq") matches both, while equals tells them apart.
     */
    public static final String B_ConnectDeviceStream_REQ = Project + "ConnectDeviceStream" + reqTail;
    public static final String I_ConnectDeviceStream = keyHead + Project + "ConnectDeviceStream";
    public static final String B_ConnectDeviceStream_RESP = Project + "ConnectDeviceStream" + respTail;

    /**
     * The three Report...State triples that follow give "TaldaZaReportVideoConnectStateReq",
     * "TaldaZaReportVideoPlayStateReq" and "TaldaZaReportSDVideoPlayStateReq". All three differ
     * only inside the segment.
     */
    public static final String B_ReportVideoConnectState_REQ = Project + "ReportVideoConnectState" + reqTail;
    public static final String I_ReportVideoConnectState = keyHead + Project + "ReportVideoConnectState";
    public static final String B_ReportVideoConnectState_RESP = Project + "ReportVideoConnectState" + respTail;

    public static final String B_ReportVideoPlayState_REQ = Project + "ReportVideoPlayState" + reqTail;
    public static final String I_ReportVideoPlayState = keyHead + Project + "ReportVideoPlayState";
    public static final String B_ReportVideoPlayState_RESP = Project + "ReportVideoPlayState" + respTail;

    public static final String B_ReportSDVideoPlayState_REQ = Project + "ReportSDVideoPlayState" + reqTail;
    public static final String I_ReportSDVideoPlayState = keyHead + Project + "ReportSDVideoPlayState";
    public static final String B_ReportSDVideoPlayState_RESP = Project + "ReportSDVideoPlayState" + respTail;

    /**
     * Yields "TaldaZaReportBitrateReq", "Key_TaldaZaReportBitrate" and "TaldaZaReportBitrateResp".
     */
    public static final String B_ReportBitrate_REQ = Project + "ReportBitrate" + reqTail;
    public static final String I_ReportBitrate = keyHead + Project + "ReportBitrate";
    public static final String B_ReportBitrate_RESP = Project + "ReportBitrate" + respTail;

    /**
     * "TaldaZaSwitchVideoQualityReq" is a suffix of "TaldaZaInternetSwitchVideoQualityReq"'s
     * segment-plus-tail. contains("SwitchVideoQualityReq") is true for both, so only equals
     * separates them.
     */
    public static final String B_SwitchVideoQuality_REQ = Project + "SwitchVideoQuality" + reqTail;
    public static final String I_SwitchVideoQuality = keyHead + Project + "SwitchVideoQuality";
    public static final String B_SwitchVideoQuality_RESP = Project + "SwitchVideoQuality" + respTail;

    public static final String B_InternetSwitchVideoQuality_REQ = Project + "InternetSwitchVideoQuality" + reqTail;
    public static final String I_InternetSwitchVideoQuality = keyHead + Project + "InternetSwitchVideoQuality";
    public static final String B_InternetSwitchVideoQuality_RESP = Project + "InternetSwitchVideoQuality" + respTail;

    /**
     * The segment is spelled "ReprotConnectMode", giving "TaldaZaReprotConnectModeReq". A lookup
     * must use this exact text.
     */
    public static final String B_ReprotConnectMode_REQ = Project + "ReprotConnectMode" + reqTail;
    public static final String I_ReprotConnectMode = keyHead + Project + "ReprotConnectMode";
    public static final String B_ReprotConnectMode_RESP = Project + "ReprotConnectMode" + respTail;

    /**
     * The UDP triples below share their segments with the bare constants declared near the top.
     * For StartUDPService, the key is "Key_TaldaZaStartUDPService" and the response is
     * "TaldaZaStartUDPServiceResp".
     */
    public static final String B_StartUDPService_REQ = Project + "StartUDPService" + reqTail;
    public static final String I_StartUDPService = keyHead + Project + "StartUDPService";
    public static final String B_StartUDPService_RESP = Project + "StartUDPService" + respTail;

    /**
     * Yields "TaldaZaStopUDPServiceReq". It differs from the start request only in "Stop" versus
     * "Start", so equals keeps them apart.
     */
    public static final String B_StopUDPService_REQ = Project + "StopUDPService" + reqTail;
    public static final String I_StopUDPService = keyHead + Project + "StopUDPService";
    public static final String B_StopUDPService_RESP = Project + "StopUDPService" + respTail;

    /**
     * Yields "TaldaZaNotifyDeviceUDPHoleReq", "Key_TaldaZaNotifyDeviceUDPHole" and
     * "TaldaZaNotifyDeviceUDPHoleResp".
     */
    public static final String B_NotifyDeviceUDPHole_REQ = Project + "NotifyDeviceUDPHole" + reqTail;
    public static final String I_NotifyDeviceUDPHole = keyHead + Project + "NotifyDeviceUDPHole";
    public static final String B_NotifyDeviceUDPHole_RESP = Project + "NotifyDeviceUDPHole" + respTail;

    /**
     * Yields "TaldaZaStartUDPAliveReq". The AddUDPAliveDev triple that follows uses a different
     * segment, so its strings never equal these.
     */
    public static final String B_StartUDPAlive_REQ = Project + "StartUDPAlive" + reqTail;
    public static final String I_StartUDPAlive = keyHead + Project + "StartUDPAlive";
    public static final String B_StartUDPAlive_RESP = Project + "StartUDPAlive" + respTail;

    public static final String B_AddUDPAliveDev_REQ = Project + "AddUDPAliveDev" + reqTail;
    public static final String I_AddUDPAliveDev = keyHead + Project + "AddUDPAliveDev";
    public static final String B_AddUDPAliveDev_RESP = Project + "AddUDPAliveDev" + respTail;

    /**
     * Yields "TaldaZaNotifyUpdateUDPInfoReq", "Key_TaldaZaNotifyUpdateUDPInfo" and
     * "TaldaZaNotifyUpdateUDPInfoResp".
     */
    public static final String B_NotifyUpdateUDPInfo_REQ = Project + "NotifyUpdateUDPInfo" + reqTail;
    public static final String I_NotifyUpdateUDPInfo = keyHead + Project + "NotifyUpdateUDPInfo";
    public static final String B_NotifyUpdateUDPInfo_RESP = Project + "NotifyUpdateUDPInfo" + respTail;

    /**
     * Yields "TaldaZaTestUDPPortReq". The bare TestUDPPort is only "TestUDPPort".
     */
    public static final String B_TestUDPPort_REQ = Project + "TestUDPPort" + reqTail;
    public static final String I_TestUDPPort = keyHead + Project + "TestUDPPort";
    public static final String B_TestUDPPort_RESP = Project + "TestUDPPort" + respTail;

    /**
     * Yields "TaldaZaExitSystemReq", "Key_TaldaZaExitSystem" and "TaldaZaExitSystemResp".
     */
    public static final String B_ExitSystem_REQ = Project + "ExitSystem" + reqTail;
    public static final String I_ExitSystem = keyHead + Project + "ExitSystem";
    public static final String B_ExitSystem_RESP = Project + "ExitSystem" + respTail;

    /**
     * Yields "TaldaZaResourcesRecoveryReq" and "TaldaZaResourcesRecoveryResp".
     */
    public static final String B_ResourcesRecovery_REQ = Project + "ResourcesRecovery" + reqTail;
    public static final String I_ResourcesRecovery = keyHead + Project + "ResourcesRecovery";
    public static final String B_ResourcesRecovery_RESP = Project + "ResourcesRecovery" + respTail;

    /**
     * The field names are uppercase, but the segment is "AlarmPush", giving "TaldaZaAlarmPushReq".
     * "TaldaZaGetAlarmPushReq".contains("AlarmPushReq") is also true, so a substring test would
     * catch both triples.
     */
    public static final String B_ALARMPUSH_REQ = Project + "AlarmPush" + reqTail;
    public static final String I_ALARMPUSH = keyHead + Project + "AlarmPush";
    public static final String B_ALARMPUSH_RESP = Project + "AlarmPush" + respTail;

    /**
     * Yields "TaldaZaGetAlarmPushReq", "Key_TaldaZaGetAlarmPush" and "TaldaZaGetAlarmPushResp".
     */
    public static final String B_GetAlarmPush_REQ = Project + "GetAlarmPush" + reqTail;
    public static final String I_GetAlarmPush = keyHead + Project + "GetAlarmPush";
    public static final String B_GetAlarmPush_RESP = Project + "GetAlarmPush" + respTail;

    /**
     * "TaldaZaSetAllAlarmPushReq" and "TaldaZaSetAllAlarmPushOFFReq" both start with
     * "TaldaZaSetAllAlarmPush". Only the text before the tail differs, so startsWith cannot
     * separate them and equals must.
     */
    public static final String B_SetAllAlarmPush_REQ = Project + "SetAllAlarmPush" + reqTail;
    public static final String I_SetAllAlarmPush = keyHead + Project + "SetAllAlarmPush";
    public static final String B_SetAllAlarmPush_RESP = Project + "SetAllAlarmPush" + respTail;

    /**
     * Yields "TaldaZaSetAllAlarmPushOFFReq", "Key_TaldaZaSetAllAlarmPushOFF" and
     * "TaldaZaSetAllAlarmPushOFFResp".
     */
    public static final String B_SetAllAlarmPushOFF_REQ = Project + "SetAllAlarmPushOFF" + reqTail;
    public static final String I_SetAllAlarmPushOFF = keyHead + Project + "SetAllAlarmPushOFF";
    public static final String B_SetAllAlarmPushOFF_RESP = Project + "SetAllAlarmPushOFF" + respTail;

    /**
     * Yields "TaldaZaSetSingleAlarmPushReq". It differs from the GetSingleDevPush triple below in
     * both verb and noun.
     */
    public static final String B_SetSingleAlarmPush_REQ = Project + "SetSingleAlarmPush" + reqTail;
    public static final String I_SetSingleAlarmPush = keyHead + Project + "SetSingleAlarmPush";
    public static final String B_SetSingleAlarmPush_RESP = Project + "SetSingleAlarmPush" + respTail;

    /**
     * The picture and AVI download triples give "TaldaZaAlarmPicDownLoadReq" and
     * "TaldaZaAlarmAVIDownLoadReq", each with a capital L in DownLoad.
     */
    public static final String B_AlarmPicDownLoad_REQ = Project + "AlarmPicDownLoad" + reqTail;
    public static final String I_AlarmPicDownLoad = keyHead + Project + "AlarmPicDownLoad";
    public static final String B_AlarmPicDownLoad_RESP = Project + "AlarmPicDownLoad" + respTail;

    public static final String B_AlarmAVIDownLoad_REQ = Project + "AlarmAVIDownLoad" + reqTail;
    public static final String I_AlarmAVIDownLoad = keyHead + Project + "AlarmAVIDownLoad";
    public static final String B_AlarmAVIDownLoad_RESP = Project + "AlarmAVIDownLoad" + respTail;

    /**
     * Yields "TaldaZaGetSingleDevPushReq", "Key_TaldaZaGetSingleDevPush" and
     * "TaldaZaGetSingleDevPushResp".
     */
    public static final String B_GetSingleDevPush_REQ = Project + "GetSingleDevPush" + reqTail;
    public static final String I_GetSingleDevPush = keyHead + Project + "GetSingleDevPush";
    public static final String B_GetSingleDevPush_RESP = Project + "GetSingleDevPush" + respTail;

    /**
     * The two request strings, "TaldaZaAddDevFatherFragmentReq" and
     * "TaldaZaAddDevNextLedFragmentReq", share the single key I_AddDevFragment,
     * "Key_TaldaZaAddDevFragment". Its segment matches neither request's segment.
     */
    public static final String B_AddDevFatherFragment_REQ = Project + "AddDevFatherFragment" + reqTail;
    public static final String B_AddDevNextLedFragment_REQ = Project + "AddDevNextLedFragment" + reqTail;
    public static final String I_AddDevFragment = keyHead + Project + "AddDevFragment";

    /**
     * Despite the _REQ name, it is built with respTail, so its value is
     * "TaldaZaAddDevNextSetFragmentResp". A check for the "Req" tail does not match it.
     */
    public static final String B_AddDevNextSetFragment_REQ = Project + "AddDevNextSetFragment" + respTail;

    /**
     * The segment is lowercase "choosefile", so the request is "AnxinSDKchoosefileReq". String
     * matching is case sensitive, so "TaldaZaChooseFileReq" would not match.
     */
    public static final String B_CHOOSEFILE_REQ = Project + "choosefile" + reqTail;
    /**
     * Evaluates to "Key_TaldaZachoosefile", keeping the lowercase segment. No response string is
     * declared for this pair.
     */
    public static final String I_CHOOSEFILE = keyHead + Project + "choosefile";

    /**
     * The stop action uses its own segment, "AutoStopInternetLogin", giving
     * "TaldaZaAutoStopInternetLoginReq". No key or response string for it is declared here.
     */
    public static final String B_AutoInternetLogin_REQ = Project + "AutoInternetLogin" + reqTail;
    public static final String B_AutoStopLogin_REQ = Project + "AutoStopInternetLogin" + reqTail;
    public static final String I_AutoInternetLogin = keyHead + Project + "AutoInternetLogin";
    public static final String B_AutoInternetLogin_RESP = Project + "AutoInternetLogin" + respTail;

    /**
     * Yields "TaldaZaInternetLoginReq". The InternetLoginSecond triple starts with the same text,
     * so startsWith("TaldaZaInternetLogin") is true for both, and only equals separates them.
     */
    public static final String B_InternetLogin_REQ = Project + "InternetLogin" + reqTail;
    /**
     * The segment is the field's own name, so the value is "TaldaZaB_StopLogin_REQReq". It has no
     * matching key or response string.
     */
    public static final String B_StopLogin_REQ = Project + "B_StopLogin_REQ" + reqTail;
    public static final String I_InternetLogin = keyHead + Project + "InternetLogin";
    public static final String B_InternetLogin_RESP = Project + "InternetLogin" + respTail;

    /**
     * Yields "TaldaZaInternetLoginSecondReq", "Key_TaldaZaInternetLoginSecond" and
     * "TaldaZaInternetLoginSecondResp".
     */
    public static final String B_InternetLoginSecond_REQ = Project + "InternetLoginSecond" + reqTail;
    public static final String I_InternetLoginSecond = keyHead + Project + "InternetLoginSecond";
    public static final String B_InternetLoginSecond_RESP = Project + "InternetLoginSecond" + respTail;

    /**
     * Yields "TaldaZaInternetDevlistReq", with a lowercase l in Devlist. The key is
     * "Key_TaldaZaInternetDevlist".
     */
    public static final String B_InternetDevlist_REQ = Project + "InternetDevlist" + reqTail;
    /**
     * This gives "TaldaZaStopAxv2InternetDevlistReq". It uses reqTail even though its name lacks
     * _REQ, and no key or response string for it is declared here.
     */
    public static final String B_StopAxv2InternetDevlist = Project + "StopAxv2InternetDevlist" + reqTail;
    public static final String I_InternetDevlist = keyHead + Project + "InternetDevlist";
    public static final String B_InternetDevlist_RESP = Project + "InternetDevlist" + respTail;

    /**
     * Yields "TaldaZaInternetConnectDeviceStreamReq", "Key_TaldaZaInternetConnectDeviceStream" and
     * "TaldaZaInternetConnectDeviceStreamResp".
     */
    public static final String B_InternetConnectDeviceStream_REQ = Project + "InternetConnectDeviceStream" + reqTail;
    public static final String I_InternetConnectDeviceStream = keyHead + Project + "InternetConnectDeviceStream";
    public static final String B_InternetConnectDeviceStream_RESP = Project + "InternetConnectDeviceStream" + respTail;

    /**
     * The Get and Set triples for a parameter differ only in that verb. "TaldaZaGetAlarmParamReq"
     * and "TaldaZaSetAlarmParamReq" must each be matched separately.
     */
    public static final String B_GetAlarmParam_REQ = Project + "GetAlarmParam" + reqTail;
    public static final String I_GetAlarmParam = keyHead + Project + "GetAlarmParam";
    public static final String B_GetAlarmParam_RESP = Project + "GetAlarmParam" + respTail;

    public static final String B_SetAlarmParam_REQ = Project + "SetAlarmParam" + reqTail;
    public static final String I_SetAlarmParam = keyHead + Project + "SetAlarmParam";
    public static final String B_SetAlarmParam_RESP = Project + "SetAlarmParam" + respTail;

    /**
     * The OSD, WIFI and Audio triples follow the same Get/Set pattern. For example,
     * B_SetOSDParam_REQ is "TaldaZaSetOSDParamReq" and I_GetOSDParam is "Key_TaldaZaGetOSDParam".
     */
    public static final String B_SetOSDParam_REQ = Project + "SetOSDParam" + reqTail;
    public static final String I_SetOSDParam = keyHead + Project + "SetOSDParam";
    public static final String B_SetOSDParam_RESP = Project + "SetOSDParam" + respTail;

    public static final String B_GetOSDParam_REQ = Project + "GetOSDParam" + reqTail;
    public static final String I_GetOSDParam = keyHead + Project + "GetOSDParam";
    public static final String B_GetOSDParam_RESP = Project + "GetOSDParam" + respTail;

    /**
     * WIFI is uppercase in the segment, giving "TaldaZaSetWIFIParamReq". With case-sensitive
     * matching, "TaldaZaSetWifiParamReq" would not match.
     */
    public static final String B_SetWIFIParam_REQ = Project + "SetWIFIParam" + reqTail;
    public static final String I_SetWIFIParam = keyHead + Project + "SetWIFIParam";
    public static final String B_SetWIFIParam_RESP = Project + "SetWIFIParam" + respTail;

    public static final String B_GetWIFIParam_REQ = Project + "GetWIFIParam" + reqTail;
    public static final String I_GetWIFIParam = keyHead + Project + "GetWIFIParam";
    public static final String B_GetWIFIParam_RESP = Project + "GetWIFIParam" + respTail;

    /**
     * Yields "TaldaZaGetAudioParamReq" and "TaldaZaSetAudioParamReq" for the two triples.
     */
    public static final String B_GetAudioParam_REQ = Project + "GetAudioParam" + reqTail;
    public static final String I_GetAudioParam = keyHead + Project + "GetAudioParam";
    public static final String B_GetAudioParam_RESP = Project + "GetAudioParam" + respTail;

    public static final String B_SetAudioParam_REQ = Project + "SetAudioParam" + reqTail;
    public static final String I_SetAudioParam = keyHead + Project + "SetAudioParam";
    public static final String B_SetAudioParam_RESP = Project + "SetAudioParam" + respTail;

    /**
     * The MainStream and SubStream triples differ in Main versus Sub and in Set versus Get.
     * B_SetMainStream_REQ is "TaldaZaSetMainStreamReq" and B_GetSubStream_RESP is
     * "TaldaZaGetSubStreamResp".
     */
    public static final String B_SetMainStream_REQ = Project + "SetMainStream" + reqTail;
    public static final String I_SetMainStream = keyHead + Project + "SetMainStream";
    public static final String B_SetMainStream_RESP = Project + "SetMainStream" + respTail;

    public static final String B_GetMainStream_REQ = Project + "GetMainStream" + reqTail;
    public static final String I_GetMainStream = keyHead + Project + "GetMainStream";
    public static final String B_GetMainStream_RESP = Project + "GetMainStream" + respTail;

    public static final String B_SetSubStream_REQ = Project + "SetSubStream" + reqTail;
    public static final String I_SetSubStream = keyHead + Project + "SetSubStream";
    public static final String B_SetSubStream_RESP = Project + "SetSubStream" + respTail;

    public static final String B_GetSubStream_REQ = Project + "GetSubStream" + reqTail;
    public static final String I_GetSubStream = keyHead + Project + "GetSubStream";
    public static final String B_GetSubStream_RESP = Project + "GetSubStream" + respTail;

    /**
     * Yields "TaldaZaSetDeviceLocationReq", "Key_TaldaZaSetDeviceLocation" and
     * "TaldaZaSetDeviceLocationResp".
     */
    public static final String B_SetDeviceLocation_REQ = Project + "SetDeviceLocation" + reqTail;
    public static final String I_SetDeviceLocation = keyHead + Project + "SetDeviceLocation";
    public static final String B_SetDeviceLocation_RESP = Project + "SetDeviceLocation" + respTail;

    /**
     * The field names say SetParamState, but the segment is "SetAlarmParamState". The request is
     * therefore "TaldaZaSetAlarmParamStateReq" and the key is "Key_TaldaZaSetAlarmParamState".
     * Any code that matches on the text must use that segment.
     */
    public static final String B_SetParamState_REQ = Project + "SetAlarmParamState" + reqTail;
    public static final String I_SetParamState = keyHead + Project + "SetAlarmParamState";
    public static final String B_SetParamState_RESP = Project + "SetAlarmParamState" + respTail;

    /**
     * Yields "TaldaZaCancelParamReq" and "TaldaZaCancelParamResp".
     */
    public static final String B_CancelParam_REQ = Project + "CancelParam" + reqTail;
    public static final String I_CancelParam = keyHead + Project + "CancelParam";
    public static final String B_CancelParam_RESP = Project + "CancelParam" + respTail;

    /**
     * UPNP is uppercase in the segment, so the request is "TaldaZaSetUPNPReq" and the key is
     * "Key_TaldaZaSetUPNP".
     */
    public static final String B_SetUPNP_REQ = Project + "SetUPNP" + reqTail;
    public static final String I_SetUPNP = keyHead + Project + "SetUPNP";
    public static final String B_SetUPNP_RESP = Project + "SetUPNP" + respTail;

    /**
     * Yields "TaldaZaMoreInfoReq", "Key_TaldaZaMoreInfo" and "TaldaZaMoreInfoResp".
     */
    public static final String B_MoreInfo_REQ = Project + "MoreInfo" + reqTail;
    public static final String I_MoreInfo = keyHead + Project + "MoreInfo";
    public static final String B_MoreInfo_RESP = Project + "MoreInfo" + respTail;

    /**
     * The start and stop triples for ReferAlarmInfoList use separate segments. The request is
     * "TaldaZaReferAlarmInfoListReq", while the stop request is
     * "TaldaZaStopReferAlarmInfoListReq", and each has its own key.
     */
    public static final String B_ReferAlarmInfoList_REQ = Project + "ReferAlarmInfoList" + reqTail;
    public static final String I_ReferAlarmInfoList = keyHead + Project + "ReferAlarmInfoList";
    public static final String B_ReferAlarmInfoList_RESP = Project + "ReferAlarmInfoList" + respTail;

    /**
     * Yields "TaldaZaSetVideoQualityReq". It is unrelated text-wise to
     * "TaldaZaSwitchVideoQualityReq", since both the verb and the segment differ.
     */
    public static final String B_SetVideoQuality_REQ = Project + "SetVideoQuality" + reqTail;
    public static final String I_SetVideoQuality = keyHead + Project + "SetVideoQuality";
    public static final String B_SetVideoQuality_RESP = Project + "SetVideoQuality" + respTail;

    public static final String B_GetVideoQuality_REQ = Project + "GetVideoQuality" + reqTail;
    public static final String I_GetVideoQuality = keyHead + Project + "GetVideoQuality";
    public static final String B_GetVideoQuality_RESP = Project + "GetVideoQuality" + respTail;

    /**
     * Yields "TaldaZaStopReferAlarmInfoListReq", "Key_TaldaZaStopReferAlarmInfoList" and
     * "TaldaZaStopReferAlarmInfoListResp".
     */
    public static final String B_StopReferAlarmInfoList_REQ = Project + "StopReferAlarmInfoList" + reqTail;
    public static final String I_StopReferAlarmInfoList = keyHead + Project + "StopReferAlarmInfoList";
    public static final String B_StopReferAlarmInfoList_RESP = Project + "StopReferAlarmInfoList" + respTail;

    /**
     * Adding and removing a device use different segments: "TaldaZaAddDevToUserReq" and
     * "TaldaZaFromUserDelDevReq".
     */
    public static final String B_AddDevToUser_REQ = Project + "AddDevToUser" + reqTail;
    public static final String I_AddDevToUser = keyHead + Project + "AddDevToUser";
    public static final String B_AddDevToUser_RESP = Project + "AddDevToUser" + respTail;

    public static final String B_FromUserDelDev_REQ = Project + "FromUserDelDev" + reqTail;
    public static final String I_FromUserDelDev = keyHead + Project + "FromUserDelDev";
    public static final String B_FromUserDelDev_RESP = Project + "FromUserDelDev" + respTail;

    /**
     * Yields "TaldaZaRegisterUserReq", "Key_TaldaZaRegisterUser" and "TaldaZaRegisterUserResp".
     */
    public static final String B_RegisterUser_REQ = Project + "RegisterUser" + reqTail;
    public static final String I_RegisterUser = keyHead + Project + "RegisterUser";
    public static final String B_RegisterUser_RESP = Project + "RegisterUser" + respTail;

    /**
     * Yields "TaldaZaGetVerifyCodeReq" and "TaldaZaGetVerifyCodeResp".
     */
    public static final String B_GetVerifyCode_REQ = Project + "GetVerifyCode" + reqTail;
    public static final String I_GetVerifyCode = keyHead + Project + "GetVerifyCode";
    public static final String B_GetVerifyCode_RESP = Project + "GetVerifyCode" + respTail;

    /**
     * The segment is spelled "ResetPasswordReciveSvrInfo", giving
     * "TaldaZaResetPasswordReciveSvrInfoReq". It starts with the same text as
     * "TaldaZaResetPasswordReq", so a prefix test would catch both.
     */
    public static final String B_ResetPasswordReciveSvrInfo_REQ = Project + "ResetPasswordReciveSvrInfo" + reqTail;
    public static final String I_ResetPasswordReciveSvrInfo = keyHead + Project + "ResetPasswordReciveSvrInfo";
    public static final String B_ResetPasswordReciveSvrInfo_RESP = Project + "ResetPasswordReciveSvrInfo" + respTail;

    /**
     * Yields "TaldaZaResetPasswordReq", "Key_TaldaZaResetPassword" and "TaldaZaResetPasswordResp".
     */
    public static final String B_ResetPassword_REQ = Project + "ResetPassword" + reqTail;
    public static final String I_ResetPassword = keyHead + Project + "ResetPassword";
    public static final String B_ResetPassword_RESP = Project + "ResetPassword" + respTail;

    /**
     * Yields "TaldaZaStopUpdateUserInfoReq" and "Key_TaldaZaStopUpdateUserInfo".
     */
    public static final String B_StopUpdateUserInfo_REQ = Project + "StopUpdateUserInfo" + reqTail;
    public static final String I_StopUpdateUserInfo = keyHead + Project + "StopUpdateUserInfo";
    public static final String B_StopUpdateUserInfo_RESP = Project + "StopUpdateUserInfo" + respTail;

    /**
     * Yields "TaldaZaThumbnailReq", "Key_TaldaZaThumbnail" and "TaldaZaThumbnailResp".
     */
    public static final String B_Thumbnail_REQ = Project + "Thumbnail" + reqTail;
    public static final String I_Thumbnail = keyHead + Project + "Thumbnail";
    public static final String B_Thumbnail_RESP = Project + "Thumbnail" + respTail;

    /**
     * "TaldaZaGetParamReq" does not equal "TaldaZaGetAlarmParamReq", though both end with
     * "ParamReq". An endsWith("ParamReq") test would match every Param request in this class.
     */
    public static final String B_GetParam_REQ = Project + "GetParam" + reqTail;
    public static final String I_GetParam = keyHead + Project + "GetParam";
    public static final String B_GetParam_RESP = Project + "GetParam" + respTail;

    public static final String B_SetParam_REQ = Project + "SetParam" + reqTail;
    public static final String I_SetParam = keyHead + Project + "SetParam";
    public static final String B_SetParam_RESP = Project + "SetParam" + respTail;

    /**
     * Yields "TaldaZaStopSendParamReq". Its segment shares no prefix with GetParam or SetParam.
     */
    public static final String B_StopSendParam_REQ = Project + "StopSendParam" + reqTail;
    public static final String I_StopSendParam = keyHead + Project + "StopSendParam";
    public static final String B_StopSendParam_RESP = Project + "StopSendParam" + respTail;

    /**
     * The update and stop triples give "TaldaZaCFGUpdateReq" and "TaldaZaStopCFGUpdateReq". CFG is
     * uppercase in both.
     */
    public static final String B_CFGUpdate_REQ = Project + "CFGUpdate" + reqTail;
    public static final String I_CFGUpdate = keyHead + Project + "CFGUpdate";
    public static final String B_CFGUpdate_RESP = Project + "CFGUpdate" + respTail;

    public static final String B_StopCFGUpdate_REQ = Project + "StopCFGUpdate" + reqTail;
    public static final String I_StopCFGUpdate = keyHead + Project + "StopCFGUpdate";
    public static final String B_StopCFGUpdate_RESP = Project + "StopCFGUpdate" + respTail;

    /**
     * The enter and exit triples both contain "QuitLearnMode": "TaldaZaEnterQuitLearnModeReq" and
     * "TaldaZaExitQuitLearnModeReq".
     */
    public static final String B_EnterQuitLearnMode_REQ = Project + "EnterQuitLearnMode" + reqTail;
    public static final String I_EnterQuitLearnMode = keyHead + Project + "EnterQuitLearnMode";
    public static final String B_EnterQuitLearnMode_RESP = Project + "EnterQuitLearnMode" + respTail;

    public static final String B_ExitQuitLearnMode_REQ = Project + "ExitQuitLearnMode" + reqTail;
    public static final String I_ExitQuitLearnMode = keyHead + Project + "ExitQuitLearnMode";
    public static final String B_ExitQuitLearnMode_RESP = Project + "ExitQuitLearnMode" + respTail;

    /**
     * Yields "TaldaZaRebootReq", "Key_TaldaZaReboot" and "TaldaZaRebootResp".
     */
    public static final String B_Reboot_REQ = Project + "Reboot" + reqTail;
    public static final String I_Reboot = keyHead + Project + "Reboot";
    public static final String B_Reboot_RESP = Project + "Reboot" + respTail;

    /**
     * Yields "TaldaZaGetZoneListReq" and "TaldaZaGetZoneListResp".
     */
    public static final String B_GetZoneList_REQ = Project + "GetZoneList" + reqTail;
    public static final String I_GetZoneList = keyHead + Project + "GetZoneList";
    public static final String B_GetZoneList_RESP = Project + "GetZoneList" + respTail;

    /**
     * The field names carry GET, but the segment is "AUTO_Arming_Time". The request is
     * "TaldaZaAUTO_Arming_TimeReq" and the key is "Key_TaldaZaAUTO_Arming_Time", with no "Get" in
     * either.
     */
    public static final String B_GETAUTO_Arming_Time_REQ = Project + "AUTO_Arming_Time" + reqTail;
    public static final String I_GetAUTO_Arming_Time = keyHead + Project + "AUTO_Arming_Time";
    public static final String B_GetAUTO_Arming_Time_RESP = Project + "AUTO_Arming_Time" + respTail;

    /**
     * Likewise without "Get": "TaldaZaAUTO_Record_TimeReq" and "TaldaZaAUTO_Record_TimeResp".
     */
    public static final String B_GETAUTO_Record_Time_REQ = Project + "AUTO_Record_Time" + reqTail;
    public static final String I_GetAUTO_Record_Time = keyHead + Project + "AUTO_Record_Time";
    public static final String B_GetAUTO_Record_Time_RESP = Project + "AUTO_Record_Time" + respTail;

    /**
     * The segment is "RF_Learn_SET", so the request is "TaldaZaRF_Learn_SETReq", despite the GET
     * in the field name.
     */
    public static final String B_GET_RF_Learn_SET_REQ = Project + "RF_Learn_SET" + reqTail;
    public static final String I_Get_RF_Learn_SET = keyHead + Project + "RF_Learn_SET";
    public static final String B_Get_RF_Learn_SET_RESP = Project + "RF_Learn_SET" + respTail;


    /**
     * Yields "TaldaZaRunStateReq", "Key_TaldaZaRunState" and "TaldaZaRunStateResp".
     */
    public static final String B_RunState_REQ = Project + "RunState" + reqTail;
    public static final String I_RunState = keyHead + Project + "RunState";
    public static final String B_RunState_RESP = Project + "RunState" + respTail;

    /**
     * Yields "TaldaZaGetLastConfigReq" and "TaldaZaGetLastConfigResp".
     */
    public static final String B_GetLastConfig_REQ = Project + "GetLastConfig" + reqTail;
    public static final String I_GetLastConfig = keyHead + Project + "GetLastConfig";
    public static final String B_GetLastConfig_RESP = Project + "GetLastConfig" + respTail;

    /**
     * "TaldaZaAlarmNotifyReq" and "TaldaZaNewAlarmNotifyReq" share the ending "AlarmNotifyReq".
     * endsWith matches both, while equals tells them apart.
     */
    public static final String B_AlarmNotify_REQ = Project + "AlarmNotify" + reqTail;
    public static final String I_AlarmNotify = keyHead + Project + "AlarmNotify";
    public static final String B_AlarmNotify_RESP = Project + "AlarmNotify" + respTail;
///////////////////////////////D360RecList//////////////////////////////

    public static final String B_GetD360SDRecordFileList_REQ = Project + "GetD360SDRecordFileList" + reqTail;
    public static final String I_GetD360SDRecordFileList = keyHead + Project + "GetD360SDRecordFileList";
    public static final String B_GetD360SDRecordFileList_RESP = Project + "GetD360SDRecordFileList" + respTail;
    /**
     * Yields "Key_TaldaZaStopD360SDSession" for the key and "TaldaZaStopD360SDSessionResp" for the
     * response.
     */
    public static final String B_StopD360SDSession_REQ = Project + "StopD360SDSession" + reqTail;
    public static final String I_StopD360SDSession = keyHead + Project + "StopD360SDSession";
    public static final String B_StopD360SDSession_RESP = Project + "StopD360SDSession" + respTail;
    /**
     * "TaldaZaGetD360SDRecordFileInfoReq" and the list request differ only in Info versus List
     * near the end.
     */
    public static final String B_GetD360SDRecordFileInfo_REQ = Project + "GetD360SDRecordFileInfo" + reqTail;
    public static final String I_GetD360SDRecordFileInfo = keyHead + Project + "GetD360SDRecordFileInfo";
    public static final String B_GetD360SDRecordFileInfo_RESP = Project + "GetD360SDRecordFileInfo" + respTail;
///add  GETINGBUTTOMINFO///////
    public static final String B_Getbuttom_bar_group_REQ = Project + "Getbuttom_bar_group" + reqTail;
    /**
     * The field name ends in Info, but the value does not: it is "Key_TaldaZaGetbuttom_bar_group".
     */
    public static final String I_Getbuttom_bar_groupInfo = keyHead + Project + "Getbuttom_bar_group";
    public static final String B_Getbuttom_bar_group_RESP = Project + "Getbuttom_bar_group" + respTail;
    /////ADD DELBINDPUSHSEVICE///////////
    public static final String B_DelBindPushService_REQ = Project + "DelBindPushService" + reqTail;
    public static final String I_DelBindPushService = keyHead + Project + "DelBindPushService";
    public static final String B_DelBindPushService_RESP = Project + "DelBindPushService" + respTail;

    /**
     * The segment is spelled "GetRecFlieList", giving "TaldaZaGetRecFlieListReq". Matching must
     * use this spelling.
     */
    public static final String B_GetRecFlieList_REQ = Project + "GetRecFlieList" + reqTail;
    public static final String I_GetRecFlieList = keyHead + Project + "GetRecFlieList";
    public static final String B_GetRecFlieList_RESP = Project + "GetRecFlieList" + respTail;

    /**
     * Yields "TaldaZaPlayBackControlReq" and "TaldaZaPlayBackControlResp".
     */
    public static final String B_PlayBackControl_REQ = Project + "PlayBackControl" + reqTail;
    public static final String I_PlayBackControl = keyHead + Project + "PlayBackControl";
    public static final String B_PlayBackControl_RESP = Project + "PlayBackControl" + respTail;

    /**
     * Yields "TaldaZaNotifyPlayRealTimeStreamReq". The NotifyConnectIngDevStream triple that
     * follows keeps its capital I, giving "TaldaZaNotifyConnectIngDevStreamReq".
     */
    public static final String B_NotifyPlayRealTimeStream_REQ = Project + "NotifyPlayRealTimeStream" + reqTail;
    public static final String I_NotifyPlayRealTimeStream = keyHead + Project + "NotifyPlayRealTimeStream";
    public static final String B_NotifyPlayRealTimeStream_RESP = Project + "NotifyPlayRealTimeStream" + respTail;

    public static final String B_NotifyConnectIngDevStream_REQ = Project + "NotifyConnectIngDevStream" + reqTail;
    public static final String I_NotifyConnectIngDevStream = keyHead + Project + "NotifyConnectIngDevStream";
    public static final String B_NotifyConnectIngDevStream_RESP = Project + "NotifyConnectIngDevStream" + respTail;

    /**
     * The four SD stream triples give "TaldaZaConnectSDStreamReq", "TaldaZaSDStreamToRTStreamReq",
     * "TaldaZaSDStreamPlayTimeReq" and "TaldaZaSDStreamSwitchRTStreamReq". Three of them start
     * with "TaldaZaSDStream".
     */
    public static final String B_ConnectSDStream_REQ = Project + "ConnectSDStream" + reqTail;
    public static final String I_ConnectSDStream = keyHead + Project + "ConnectSDStream";
    public static final String B_ConnectSDStream_RESP = Project + "ConnectSDStream" + respTail;

    /**
     * "TaldaZaSDStreamToRTStreamReq" and "TaldaZaSDStreamSwitchRTStreamReq" both end with
     * "RTStreamReq". Only equals separates them.
     */
    public static final String B_SDStreamToRTStream_REQ = Project + "SDStreamToRTStream" + reqTail;
    public static final String I_SDStreamToRTStream = keyHead + Project + "SDStreamToRTStream";
    public static final String B_SDStreamToRTStream_RESP = Project + "SDStreamToRTStream" + respTail;

    public static final String B_SDStreamPlayTime_REQ = Project + "SDStreamPlayTime" + reqTail;
    public static final String I_SDStreamPlayTime = keyHead + Project + "SDStreamPlayTime";
    public static final String B_SDStreamPlayTime_RESP = Project + "SDStreamPlayTime" + respTail;

    public static final String B_SDStreamSwitchRTStream_REQ = Project + "SDStreamSwitchRTStream" + reqTail;
    public static final String I_SDStreamSwitchRTStream = keyHead + Project + "SDStreamSwitchRTStream";
    public static final String B_SDStreamSwitchRTStream_RESP = Project + "SDStreamSwitchRTStream" + respTail;

    /**
     * The segment is spelled "PUAInteruptENVThread", giving "TaldaZaPUAInteruptENVThreadReq".
     */
    public static final String B_PUAInteruptENVThread_REQ = Project + "PUAInteruptENVThread" + reqTail;
    public static final String I_PUAInteruptENVThread = keyHead + Project + "PUAInteruptENVThread";
    public static final String B_PUAInteruptENVThread_RESP = Project + "PUAInteruptENVThread" + respTail;

    /**
     * Yields "TaldaZaStopPUANetInfoUpdateReq" and "Key_TaldaZaStopPUANetInfoUpdate".
     */
    public static final String B_StopPUANetInfoUpdate_REQ = Project + "StopPUANetInfoUpdate" + reqTail;
    public static final String I_StopPUANetInfoUpdate = keyHead + Project + "StopPUANetInfoUpdate";
    public static final String B_StopPUANetInfoUpdate_RESP = Project + "StopPUANetInfoUpdate" + respTail;

    /**
     * Yields "TaldaZaChangeTo360DeviceReq", "Key_TaldaZaChangeTo360Device" and
     * "TaldaZaChangeTo360DeviceResp".
     */
    public static final String B_ChangeTo360Device_REQ = Project + "ChangeTo360Device" + reqTail;
    public static final String I_ChangeTo360Device = keyHead + Project + "ChangeTo360Device";
    public static final String B_ChangeTo360Device_RESP = Project + "ChangeTo360Device" + respTail;

    /**
     * The Current, Add and Del triples all end their segment in "RecRecordUpdate". The requests
     * are "TaldaZaCurrentRecRecordUpdateReq", "TaldaZaAddRecRecordUpdateReq" and
     * "TaldaZaDelRecRecordUpdateReq".
     */
    public static final String B_CurrentRecRecordUpdate_REQ = Project + "CurrentRecRecordUpdate" + reqTail;
    public static final String I_CurrentRecRecordUpdate = keyHead + Project + "CurrentRecRecordUpdate";
    public static final String B_CurrentRecRecordUpdate_RESP = Project + "CurrentRecRecordUpdate" + respTail;

    public static final String B_AddRecRecordUpdate_REQ = Project + "AddRecRecordUpdate" + reqTail;
    public static final String I_AddRecRecordUpdate = keyHead + Project + "AddRecRecordUpdate";
    public static final String B_AddRecRecordUpdate_RESP = Project + "AddRecRecordUpdate" + respTail;

    public static final String B_DelRecRecordUpdate_REQ = Project + "DelRecRecordUpdate" + reqTail;
    public static final String I_DelRecRecordUpdate = keyHead + Project + "DelRecRecordUpdate";
    public static final String B_DelRecRecordUpdate_RESP = Project + "DelRecRecordUpdate" + respTail;

    /**
     * Yields "TaldaZaSDLinkDisconnectedReq". The RTVideoDisconnect triple below uses "Disconnect"
     * without "ed".
     */
    public static final String B_SDLinkDisconnected_REQ = Project + "SDLinkDisconnected" + reqTail;
    public static final String I_SDLinkDisconnected = keyHead + Project + "SDLinkDisconnected";
    public static final String B_SDLinkDisconnected_RESP = Project + "SDLinkDisconnected" + respTail;

    public static final String B_RTVideoDisconnect_REQ = Project + "RTVideoDisconnect" + reqTail;
    public static final String I_RTVideoDisconnect = keyHead + Project + "RTVideoDisconnect";
    public static final String B_RTVideoDisconnect_RESP = Project + "RTVideoDisconnect" + respTail;

    /**
     * Yields "TaldaZaConnectSDLinkReq". Its segment is not the reverse of SDLinkDisconnected, so
     * no prefix or suffix is shared.
     */
    public static final String B_ConnectSDLink_REQ = Project + "ConnectSDLink" + reqTail;
    public static final String I_ConnectSDLink = keyHead + Project + "ConnectSDLink";
    public static final String B_ConnectSDLink_RESP = Project + "ConnectSDLink" + respTail;

    /**
     * The update and stop triples give "TaldaZaUpdatePasswordReq" and
     * "TaldaZaStopUpdatePasswordReq". The first is a suffix of the second's text, so endsWith
     * matches both.
     */
    public static final String B_UpdatePassword_REQ = Project + "UpdatePassword" + reqTail;
    public static final String I_UpdatePassword = keyHead + Project + "UpdatePassword";
    public static final String B_UpdatePassword_RESP = Project + "UpdatePassword" + respTail;

    public static final String B_StopUpdatePassword_REQ = Project + "StopUpdatePassword" + reqTail;
    public static final String I_StopUpdatePassword = keyHead + Project + "StopUpdatePassword";
    public static final String B_StopUpdatePassword_RESP = Project + "StopUpdatePassword" + respTail;

    /**
     * "TaldaZaDebugReConnectRTVideoReq" contains "ReConnectRTVideoReq", so contains or endsWith
     * matches it along with the next triple.
     */
    public static final String B_DebugReConnectRTVideo_REQ = Project + "DebugReConnectRTVideo" + reqTail;
    public static final String I_DebugReConnectRTVideo = keyHead + Project + "DebugReConnectRTVideo";
    public static final String B_DebugReConnectRTVideo_RESP = Project + "DebugReConnectRTVideo" + respTail;

    /**
     * Yields "TaldaZaReConnectRTVideoReq", "Key_TaldaZaReConnectRTVideo" and
     * "TaldaZaReConnectRTVideoResp".
     */
    public static final String B_ReConnectRTVideo_REQ = Project + "ReConnectRTVideo" + reqTail;
    public static final String I_ReConnectRTVideo = keyHead + Project + "ReConnectRTVideo";
    public static final String B_ReConnectRTVideo_RESP = Project + "ReConnectRTVideo" + respTail;

    /**
     * Yields "TaldaZaSystemStartRunReq". It is a separate triple from SystemInit.
     */
    public static final String B_SystemStartRun_REQ = Project + "SystemStartRun" + reqTail;
    public static final String I_SystemStartRun = keyHead + Project + "SystemStartRun";
    public static final String B_SystemStartRun_RESP = Project + "SystemStartRun" + respTail;

    /**
     * These four request actions have no key or response declared. Only IR_Refresh is a full
     * group. B_GoOUT_REQ uses the segment "Mainactivity_goout", giving
     * "TaldaZaMainactivity_gooutReq".
     */
    public static final String B_RefreshDevName_REQ = Project + "RefreshDevName" + reqTail;
    public static final String B_DevListRefresh_REQ = Project + "DevListRefresh" + reqTail;
    public static final String B_GoOUT_REQ = Project + "Mainactivity_goout" + reqTail;
    public static final String B_IR_REFRESH_REQ = Project + "IR_Refresh" + reqTail;
    /**
     * The field name is uppercase, but the key keeps the segment's case: "Key_TaldaZaIR_Refresh".
     */
    public static final String I_IR_REFRESH = keyHead + Project + "IR_Refresh";
    public static final String B_IR_REFRESH_RESP = Project + "IR_Refresh" + respTail;

    /**
     * Yields "TaldaZaDebugConnectVideoTimeReq" and "TaldaZaDebugConnectVideoTimeResp".
     */
    public static final String B_DebugConnectVideoTime_REQ = Project + "DebugConnectVideoTime" + reqTail;
    public static final String I_DebugConnectVideoTime = keyHead + Project + "DebugConnectVideoTime";
    public static final String B_DebugConnectVideoTime_RESP = Project + "DebugConnectVideoTime" + respTail;

    /**
     * Yields "TaldaZaCloseRecordAudioReq", "Key_TaldaZaCloseRecordAudio" and
     * "TaldaZaCloseRecordAudioResp".
     */
    public static final String B_CloseRecordAudio_REQ = Project + "CloseRecordAudio" + reqTail;
    public static final String I_CloseRecordAudio = keyHead + Project + "CloseRecordAudio";
    public static final String B_CloseRecordAudio_RESP = Project + "CloseRecordAudio" + respTail;

    /**
     * Yields "TaldaZaNewAlarmNotifyReq" and "Key_TaldaZaNewAlarmNotify".
     */
    public static final String B_NewAlarmNotify_REQ = Project + "NewAlarmNotify" + reqTail;
    public static final String I_NewAlarmNotify = keyHead + Project + "NewAlarmNotify";
    public static final String B_NewAlarmNotify_RESP = Project + "NewAlarmNotify" + respTail;

    /**
     * The segment is lowercase "refrenshvoice", giving "TaldaZarefrenshvoiceReq". With
     * case-sensitive matching, "TaldaZaRefrenshvoiceReq" would not match.
     */
    public static final String B_refrenshvoice_REQ = Project + "refrenshvoice" + reqTail;
    public static final String I_refrenshvoice = keyHead + Project + "refrenshvoice";
    public static final String B_refrenshvoice_RESP = Project + "refrenshvoice" + respTail;

    /**
     * Yields "TaldaZaCancelCurrentAlarmReq" and "TaldaZaCancelCurrentAlarmResp".
     */
    public static final String B_CancelCurrentAlarm_REQ = Project + "CancelCurrentAlarm" + reqTail;
    public static final String I_CancelCurrentAlarm = keyHead + Project + "CancelCurrentAlarm";
    public static final String B_CancelCurrentAlarm_RESP = Project + "CancelCurrentAlarm" + respTail;

    /**
     * Yields "TaldaZaDefaultPushSetReq" and "Key_TaldaZaDefaultPushSet".
     */
    public static final String B_DefaultPushSet_REQ = Project + "DefaultPushSet" + reqTail;
    public static final String I_DefaultPushSet = keyHead + Project + "DefaultPushSet";
    public static final String B_DefaultPushSet_RESP = Project + "DefaultPushSet" + respTail;

    /**
     * The terminal triples that follow include UpdateTerminalInfo and UpdateTerminalInfoDsc.
     * "TaldaZaUpdateTerminalInfoDscReq" starts with "TaldaZaUpdateTerminalInfo", so startsWith
     * matches both, while equals does not.
     */
    public static final String B_OpenOrCloseTerminalLock_REQ = Project + "OpenOrCloseTerminalLock" + reqTail;
    public static final String I_OpenOrCloseTerminalLock = keyHead + Project + "OpenOrCloseTerminalLock";
    public static final String B_OpenOrCloseTerminalLock_RESP = Project + "OpenOrCloseTerminalLock" + respTail;

    /**
     * Yields "TaldaZaGetTerminalListReq" and "TaldaZaGetTerminalListResp".
     */
    public static final String B_GetTerminalList_REQ = Project + "GetTerminalList" + reqTail;
    public static final String I_GetTerminalList = keyHead + Project + "GetTerminalList";
    public static final String B_GetTerminalList_RESP = Project + "GetTerminalList" + respTail;

    public static final String B_UpdateTerminalInfo_REQ = Project + "UpdateTerminalInfo" + reqTail;
    public static final String I_UpdateTerminalInfo = keyHead + Project + "UpdateTerminalInfo";
    public static final String B_UpdateTerminalInfo_RESP = Project + "UpdateTerminalInfo" + respTail;

    public static final String B_UpdateTerminalInfoDsc_REQ = Project + "UpdateTerminalInfoDsc" + reqTail;
    public static final String I_UpdateTerminalInfoDsc = keyHead + Project + "UpdateTerminalInfoDsc";
    public static final String B_UpdateTerminalInfoDsc_RESP = Project + "UpdateTerminalInfoDsc" + respTail;

    /**
     * Deleting and verifying a terminal give "TaldaZaDeleteTerminalReq" and
     * "TaldaZaVerifyTerminalReq".
     */
    public static final String B_DeleteTerminal_REQ = Project + "DeleteTerminal" + reqTail;
    public static final String I_DeleteTerminal = keyHead + Project + "DeleteTerminal";
    public static final String B_DeleteTerminal_RESP = Project + "DeleteTerminal" + respTail;

    public static final String B_VerifyTerminal_REQ = Project + "VerifyTerminal" + reqTail;
    public static final String I_VerifyTerminal = keyHead + Project + "VerifyTerminal";
    public static final String B_VerifyTerminal_RESP = Project + "VerifyTerminal" + respTail;

    /**
     * Yields "TaldaZaRequestPhoneLoginVerifyReq", "Key_TaldaZaRequestPhoneLoginVerify" and
     * "TaldaZaRequestPhoneLoginVerifyResp".
     */
    public static final String B_RequestPhoneLoginVerify_REQ = Project + "RequestPhoneLoginVerify" + reqTail;
    public static final String I_RequestPhoneLoginVerify = keyHead + Project + "RequestPhoneLoginVerify";
    public static final String B_RequestPhoneLoginVerify_RESP = Project + "RequestPhoneLoginVerify" + respTail;

    /**
     * Yields "TaldaZaNotifyUserInfoReq" and "TaldaZaNotifyUserInfoResp".
     */
    public static final String B_NotifyUserInfo_REQ = Project + "NotifyUserInfo" + reqTail;
    public static final String I_NotifyUserInfo = keyHead + Project + "NotifyUserInfo";
    public static final String B_NotifyUserInfo_RESP = Project + "NotifyUserInfo" + respTail;

    /**
     * The segment is the field's own name, so the value is "TaldaZaB_TakePic_REQReq". It has no
     * key or response string.
     */
    public static final String B_TakePic_REQ = Project + "B_TakePic_REQ" + reqTail;
    /**
     * Only a response string is declared. Its segment "B_OFF_LINE" gives "TaldaZaB_OFF_LINEResp".
     */
    public static final String B_OFFLINE_RESP = Project + "B_OFF_LINE" + respTail;
    /**
     * Yields "TaldaZaCLOSE_VIDEOPLAYResp", and no request string is built from this segment.
     */
    public static final String B_CLOSE_VIDEOPLAY_RESP = Project + "CLOSE_VIDEOPLAY" + respTail;
    /**
     * The field name has CLOSE_, but the segment is only "ADDHARDWARESHOW", so the value is
     * "TaldaZaADDHARDWARESHOWResp".
     */
    public static final String B_CLOSE_ADDHARDWARESHOW_RESP = Project + "ADDHARDWARESHOW" + respTail;

    /**
     * "TaldaZaUnRelatedAccountReq" contains "RelatedAccountReq", as do the two Stop variants. A
     * substring test on "RelatedAccountReq" would match four of these requests, while equals
     * matches exactly one.
     */
    public static final String B_RelatedAccount_REQ = Project + "RelatedAccount" + reqTail;
    public static final String I_RelatedAccount = keyHead + Project + "RelatedAccount";
    public static final String B_RelatedAccount_RESP = Project + "RelatedAccount" + respTail;

    /**
     * Yields "TaldaZaStopRelatedAccountReq" and "Key_TaldaZaStopRelatedAccount".
     */
    public static final String B_StopRelatedAccount_REQ = Project + "StopRelatedAccount" + reqTail;
    public static final String I_StopRelatedAccount = keyHead + Project + "StopRelatedAccount";
    public static final String B_StopRelatedAccount_RESP = Project + "StopRelatedAccount" + respTail;

    /**
     * Yields "TaldaZaUnRelatedAccountReq", "Key_TaldaZaUnRelatedAccount" and
     * "TaldaZaUnRelatedAccountResp".
     */
    public static final String B_UnRelatedAccount_REQ = Project + "UnRelatedAccount" + reqTail;
    public static final String I_UnRelatedAccount = keyHead + Project + "UnRelatedAccount";
    public static final String B_UnRelatedAccount_RESP = Project + "UnRelatedAccount" + respTail;

    public static final String B_StopUnRelatedAccount_REQ = Project + "StopUnRelatedAccount" + reqTail;
    public static final String I_StopUnRelatedAccount = keyHead + Project + "StopUnRelatedAccount";
    public static final String B_StopUnRelatedAccount_RESP = Project + "StopUnRelatedAccount" + respTail;

    /**
     * Yields "TaldaZaGetRelatedAccountListReq". This one ends in "ListReq", so it escapes an
     * endsWith("RelatedAccountReq") test.
     */
    public static final String B_GetRelatedAccountList_REQ = Project + "GetRelatedAccountList" + reqTail;
    public static final String I_GetRelatedAccountList = keyHead + Project + "GetRelatedAccountList";
    public static final String B_GetRelatedAccountList_RESP = Project + "GetRelatedAccountList" + respTail;

    /**
     * Upper-case PTZ here and mixed-case Ptz in the AXV2 triple give "TaldaZaPTZControlReq" and
     * "TaldaZaAXV2PtzControlReq". These differ in case as well as in prefix.
     */
    public static final String B_PTZControl_REQ = Project + "PTZControl" + reqTail;
    public static final String I_PTZControl = keyHead + Project + "PTZControl";
    public static final String B_PTZControl_RESP = Project + "PTZControl" + respTail;

    /**
     * The four police-service triples give "TaldaZaStartPoliceServiceReq",
     * "TaldaZaStopStartPoliceServiceReq", "TaldaZaStartCancelPoliceServiceReq" and
     * "TaldaZaStopCancelPoliceServiceReq". Each shares its segment with a bare constant above.
     */
    public static final String B_StartPoliceService_REQ = Project + "StartPoliceService" + reqTail;
    public static final String I_StartPoliceService = keyHead + Project + "StartPoliceService";
    public static final String B_StartPoliceService_RESP = Project + "StartPoliceService" + respTail;

    /**
     * "TaldaZaStopStartPoliceServiceReq" contains "StartPoliceServiceReq", so a substring test
     * would also match the start request.
     */
    public static final String B_StopStartPoliceService_REQ = Project + "StopStartPoliceService" + reqTail;
    public static final String I_StopStartPoliceService = keyHead + Project + "StopStartPoliceService";
    public static final String B_StopStartPoliceService_RESP = Project + "StopStartPoliceService" + respTail;

    public static final String B_StartCancelPoliceService_REQ = Project + "StartCancelPoliceService" + reqTail;
    public static final String I_StartCancelPoliceService = keyHead + Project + "StartCancelPoliceService";
    public static final String B_StartCancelPoliceService_RESP = Project + "StartCancelPoliceService" + respTail;

    public static final String B_StopCancelPoliceService_REQ = Project + "StopCancelPoliceService" + reqTail;
    public static final String I_StopCancelPoliceService = keyHead + Project + "StopCancelPoliceService";
    public static final String B_StopCancelPoliceService_RESP = Project + "StopCancelPoliceService" + respTail;

    /**
     * Yields "TaldaZaGetPoliceServiceReq" and "Key_TaldaZaGetPoliceService".
     */
    public static final String B_GetPoliceService_REQ = Project + "GetPoliceService" + reqTail;
    public static final String I_GetPoliceService = keyHead + Project + "GetPoliceService";
    public static final String B_GetPoliceService_RESP = Project + "GetPoliceService" + respTail;

    /**
     * The AXV2 stream triples give "TaldaZaAXV2GetStreamReq", "TaldaZaAXV2StreamRateReq" and
     * "TaldaZaAXV2StopStreamReq".
     */
    public static final String B_AXV2GetStream_REQ = Project + "AXV2GetStream" + reqTail;
    public static final String I_AXV2GetStream = keyHead + Project + "AXV2GetStream";
    public static final String B_AXV2GetStream_RESP = Project + "AXV2GetStream" + respTail;

    public static final String B_AXV2StreamRate_REQ = Project + "AXV2StreamRate" + reqTail;
    public static final String I_AXV2StreamRate = keyHead + Project + "AXV2StreamRate";
    public static final String B_AXV2StreamRate_RESP = Project + "AXV2StreamRate" + respTail;

    public static final String B_AXV2StopStream_REQ = Project + "AXV2StopStream" + reqTail;
    public static final String I_AXV2StopStream = keyHead + Project + "AXV2StopStream";
    public static final String B_AXV2StopStream_RESP = Project + "AXV2StopStream" + respTail;

    /**
     * The monitor start and stop requests are "TaldaZaStartAXV2StreamMonitorReq" and
     * "TaldaZaStopAXV2StreamMonitorReq". Here the verb comes before AXV2, unlike in the stream
     * triples above.
     */
    public static final String B_StartAXV2StreamMonitor_REQ = Project + "StartAXV2StreamMonitor" + reqTail;
    public static final String I_StartAXV2StreamMonitor = keyHead + Project + "StartAXV2StreamMonitor";
    public static final String B_StartAXV2StreamMonitor_RESP = Project + "StartAXV2StreamMonitor" + respTail;

    public static final String B_StopAXV2StreamMonitor_REQ = Project + "StopAXV2StreamMonitor" + reqTail;
    public static final String I_StopAXV2StreamMonitor = keyHead + Project + "StopAXV2StreamMonitor";
    public static final String B_StopAXV2StreamMonitor_RESP = Project + "StopAXV2StreamMonitor" + respTail;

    /**
     * The segment is spelled "SwtichAXV2Stream", giving "TaldaZaSwtichAXV2StreamReq", the same
     * spelling as the bare constant.
     */
    public static final String B_SwtichAXV2Stream_REQ = Project + "SwtichAXV2Stream" + reqTail;
    public static final String I_SwtichAXV2Stream = keyHead + Project + "SwtichAXV2Stream";
    public static final String B_SwtichAXV2Stream_RESP = Project + "SwtichAXV2Stream" + respTail;

    /**
     * The alarm triples give "TaldaZaAXV2SetAlarmReq", "TaldaZaAXV2GetAlarmReq" and
     * "TaldaZaAXV2StopGetAlarmReq".
     */
    public static final String B_AXV2SetAlarm_REQ = Project + "AXV2SetAlarm" + reqTail;
    public static final String I_AXV2SetAlarm = keyHead + Project + "AXV2SetAlarm";
    public static final String B_AXV2SetAlarm_RESP = Project + "AXV2SetAlarm" + respTail;

    public static final String B_AXV2GetAlarm_REQ = Project + "AXV2GetAlarm" + reqTail;
    public static final String I_AXV2GetAlarm = keyHead + Project + "AXV2GetAlarm";
    public static final String B_AXV2GetAlarm_RESP = Project + "AXV2GetAlarm" + respTail;

    public static final String B_AXV2StopGetAlarm_REQ = Project + "AXV2StopGetAlarm" + reqTail;
    public static final String I_AXV2StopGetAlarm = keyHead + Project + "AXV2StopGetAlarm";
    public static final String B_AXV2StopGetAlarm_RESP = Project + "AXV2StopGetAlarm" + respTail;


    /**
     * Yields "TaldaZaAXV2PtzControlReq", "Key_TaldaZaAXV2PtzControl" and
     * "TaldaZaAXV2PtzControlResp".
     */
    public static final String B_AXV2PtzControl_REQ = Project + "AXV2PtzControl" + reqTail;
    public static final String I_AXV2PtzControl = keyHead + Project + "AXV2PtzControl";
    public static final String B_AXV2PtzControl_RESP = Project + "AXV2PtzControl" + respTail;

    /**
     * "TaldaZaControlDetectorCleanReq" and "TaldaZaControlDetectorReq" share the prefix
     * "TaldaZaControlDetector", so startsWith matches both and equals is needed.
     */
    public static final String B_ControlDetectorClean_REQ = Project + "ControlDetectorClean" + reqTail;
    public static final String I_ControlDetectorClean = keyHead + Project + "ControlDetectorClean";
    public static final String B_ControlDetectorClean_RESP = Project + "ControlDetectorClean" + respTail;

    public static final String B_ControlDetector_REQ = Project + "ControlDetector" + reqTail;
    public static final String I_ControlDetector = keyHead + Project + "ControlDetector";
    public static final String B_ControlDetector_RESP = Project + "ControlDetector" + respTail;

    /**
     * Yields "TaldaZaGetSmartDeviceStateReq" and "TaldaZaGetSmartDeviceSampleReq" for the two
     * triples.
     */
    public static final String B_GetSmartDeviceState_REQ = Project + "GetSmartDeviceState" + reqTail;
    public static final String I_GetSmartDeviceState = keyHead + Project + "GetSmartDeviceState";
    public static final String B_GetSmartDeviceState_RESP = Project + "GetSmartDeviceState" + respTail;

    public static final String B_GetSmartDeviceSample_REQ = Project + "GetSmartDeviceSample" + reqTail;
    public static final String I_GetSmartDeviceSample = keyHead + Project + "GetSmartDeviceSample";
    public static final String B_GetSmartDeviceSample_RESP = Project + "GetSmartDeviceSample" + respTail;

    /**
     * The app-info triples give "TaldaZaGetAppInfoReq", "TaldaZaStopUpdateAppInfoReq" and
     * "TaldaZaUpdateAppInfoReq". The last is a suffix of the stop request's text.
     */
    public static final String B_GetAppInfo_REQ = Project + "GetAppInfo" + reqTail;
    public static final String I_GetAppInfo = keyHead + Project + "GetAppInfo";
    public static final String B_GetAppInfo_RESP = Project + "GetAppInfo" + respTail;

    public static final String B_StopUpdateAppInfo_REQ = Project + "StopUpdateAppInfo" + reqTail;
    public static final String I_StopUpdateAppInfo = keyHead + Project + "StopUpdateAppInfo";
    public static final String B_StopUpdateAppInfo_RESP = Project + "StopUpdateAppInfo" + respTail;

    public static final String B_UpdateAppInfo_REQ = Project + "UpdateAppInfo" + reqTail;
    public static final String I_UpdateAppInfo = keyHead + Project + "UpdateAppInfo";
    public static final String B_UpdateAppInfo_RESP = Project + "UpdateAppInfo" + respTail;

    /**
     * Yields "TaldaZaGetLockRecordReq". The stop request "TaldaZaStopGetLockRecordReq" ends with
     * the same text.
     */
    public static final String B_GetLockRecord_REQ = Project + "GetLockRecord" + reqTail;
    public static final String I_GetLockRecord = keyHead + Project + "GetLockRecord";
    public static final String B_GetLockRecord_RESP = Project + "GetLockRecord" + respTail;

    public static final String B_StopGetLockRecord_REQ = Project + "StopGetLockRecord" + reqTail;
    public static final String I_StopGetLockRecord = keyHead + Project + "StopGetLockRecord";
    public static final String B_StopGetLockRecord_RESP = Project + "StopGetLockRecord" + respTail;

    /**
     * The ID card triples give "TaldaZaGetIDCardPSReq", "TaldaZaUpdateIDCardPSReq" and, after the
     * CloseActivity triples, "TaldaZaStopUpdateIDCardPSReq".
     */
    public static final String B_GetIDCardPS_REQ = Project + "GetIDCardPS" + reqTail;
    public static final String I_GetIDCardPS = keyHead + Project + "GetIDCardPS";
    public static final String B_GetIDCardPS_RESP = Project + "GetIDCardPS" + respTail;

    public static final String B_UpdateIDCardPS_REQ = Project + "UpdateIDCardPS" + reqTail;
    public static final String I_UpdateIDCardPS = keyHead + Project + "UpdateIDCardPS";
    public static final String B_UpdateIDCardPS_RESP = Project + "UpdateIDCardPS" + respTail;

    /**
     * Yields "TaldaZaCloseActivityReq". "TaldaZaCloseSwitchActivityReq" below does not start with
     * it, because "Switch" sits between Close and Activity.
     */
    public static final String B_CloseActivity_REQ = Project + "CloseActivity" + reqTail;
    public static final String I_CloseActivity = keyHead + Project + "CloseActivity";
    public static final String B_CloseActivity_RESP = Project + "CloseActivity" + respTail;

    public static final String B_CloseSwitchActivity_REQ = Project + "CloseSwitchActivity" + reqTail;
    public static final String I_CloseSwitchActivity = keyHead + Project + "CloseSwitchActivity";
    public static final String B_CloseSwitchActivity_RESP = Project + "CloseSwitchActivity" + respTail;

    public static final String B_StopUpdateIDCardPS_REQ = Project + "StopUpdateIDCardPS" + reqTail;
    public static final String I_StopUpdateIDCardPS = keyHead + Project + "StopUpdateIDCardPS";
    public static final String B_StopUpdateIDCardPS_RESP = Project + "StopUpdateIDCardPS" + respTail;

    /**
     * Yields "TaldaZaStreamPlayModeReq", "Key_TaldaZaStreamPlayMode" and
     * "TaldaZaStreamPlayModeResp". No bare constant has this segment.
     */
    public static final String B_StreamPlayMode_REQ = Project + "StreamPlayMode" + reqTail;
    public static final String I_StreamPlayMode = keyHead + Project + "StreamPlayMode";
    public static final String B_StreamPlayMode_RESP = Project + "StreamPlayMode" + respTail;

    /**
     * The backup triples give "TaldaZaAddOrUpdateBackupDataReq",
     * "TaldaZaQueryBackupDataUpdateTimeReq", "TaldaZaDeleteBackupDataReq" and
     * "TaldaZaGetBackupDataReq".
     */
    public static final String B_AddOrUpdateBackupData_REQ = Project + "AddOrUpdateBackupData" + reqTail;
    public static final String I_AddOrUpdateBackupData = keyHead + Project + "AddOrUpdateBackupData";
    public static final String B_AddOrUpdateBackupData_RESP = Project + "AddOrUpdateBackupData" + respTail;

    public static final String B_QueryBackupDataUpdateTime_REQ = Project + "QueryBackupDataUpdateTime" + reqTail;
    public static final String I_QueryBackupDataUpdateTime = keyHead + Project + "QueryBackupDataUpdateTime";
    public static final String B_QueryBackupDataUpdateTime_RESP = Project + "QueryBackupDataUpdateTime" + respTail;

    public static final String B_DeleteBackupData_REQ = Project + "DeleteBackupData" + reqTail;
    public static final String I_DeleteBackupData = keyHead + Project + "DeleteBackupData";
    public static final String B_DeleteBackupData_RESP = Project + "DeleteBackupData" + respTail;

    public static final String B_GetBackupData_REQ = Project + "GetBackupData" + reqTail;
    public static final String I_GetBackupData = keyHead + Project + "GetBackupData";
    public static final String B_GetBackupData_RESP = Project + "GetBackupData" + respTail;

    /**
     * Yields "TaldaZaGetAllSmartDeviceInfoReq" and "Key_TaldaZaGetAllSmartDeviceInfo".
     */
    public static final String B_GetAllSmartDeviceInfo_REQ = Project + "GetAllSmartDeviceInfo" + reqTail;
    public static final String I_GetAllSmartDeviceInfo = keyHead + Project + "GetAllSmartDeviceInfo";
    public static final String B_GetAllSmartDeviceInfo_RESP = Project + "GetAllSmartDeviceInfo" + respTail;

    /**
     * Yields "TaldaZaDelayNotifyAllSmartThreadReq" and "TaldaZaDelayNotifyAllSmartThreadResp".
     */
    public static final String B_DelayNotifyAllSmartThread_REQ = Project + "DelayNotifyAllSmartThread" + reqTail;
    public static final String I_DelayNotifyAllSmartThread = keyHead + Project + "DelayNotifyAllSmartThread";
    public static final String B_DelayNotifyAllSmartThread_RESP = Project + "DelayNotifyAllSmartThread" + respTail;

    /**
     * Yields "TaldaZaTakePhotosSuccessReq". This differs from B_TakePic_REQ, whose value is
     * "TaldaZaB_TakePic_REQReq".
     */
    public static final String B_TakePhotosSuccess_REQ = Project + "TakePhotosSuccess" + reqTail;
    public static final String I_TakePhotosSuccess = keyHead + Project + "TakePhotosSuccess";
    public static final String B_TakePhotosSuccess_RESP = Project + "TakePhotosSuccess" + respTail;

    /**
     * The electric-device triples give "TaldaZaElectricDevSetNameReq",
     * "TaldaZaGetElectricDevStateReq", "TaldaZaGetElectricDevAlarmReq" and
     * "TaldaZaElectricDevSendMsgReq".
     */
    public static final String B_ElectricDevSetName_REQ = Project + "ElectricDevSetName" + reqTail;
    public static final String I_ElectricDevSetName = keyHead + Project + "ElectricDevSetName";
    public static final String B_ElectricDevSetName_RESP = Project + "ElectricDevSetName" + respTail;

    public static final String B_GetElectricDevState_REQ = Project + "GetElectricDevState" + reqTail;
    public static final String I_GetElectricDevState = keyHead + Project + "GetElectricDevState";
    public static final String B_GetElectricDevState_RESP = Project + "GetElectricDevState" + respTail;

    public static final String B_GetElectricDevAlarm_REQ = Project + "GetElectricDevAlarm" + reqTail;
    public static final String I_GetElectricDevAlarm = keyHead + Project + "GetElectricDevAlarm";
    public static final String B_GetElectricDevAlarm_RESP = Project + "GetElectricDevAlarm" + respTail;

    public static final String B_ElectricDevSendMsg_REQ = Project + "ElectricDevSendMsg" + reqTail;
    public static final String I_ElectricDevSendMsg = keyHead + Project + "ElectricDevSendMsg";
    public static final String B_ElectricDevSendMsg_RESP = Project + "ElectricDevSendMsg" + respTail;

    /**
     * Yields "TaldaZaBindElectricDeviceCameraReq", with Device spelled out, unlike the ElectricDev
     * segments above.
     */
    public static final String B_BindElectricDeviceCamera_REQ = Project + "BindElectricDeviceCamera" + reqTail;
    public static final String I_BindElectricDeviceCamera = keyHead + Project + "BindElectricDeviceCamera";
    public static final String B_BindElectricDeviceCamera_RESP = Project + "BindElectricDeviceCamera" + respTail;

    public static final String B_FRAGMENT1_REFRESH_REQ = Project + "FRAGMENT1_REFRESH" + reqTail;
    public static final String I_FRAGMENT1_REFRESH = keyHead + Project + "FRAGMENT1_REFRESH";

    /**
     * Yields "TaldaZaPhoneVirtualityRemoteReq" and "TaldaZaPhoneVirtualityRemoteResp".
     */
    public static final String B_PhoneVirtualityRemote_REQ = Project + "PhoneVirtualityRemote" + reqTail;
    public static final String I_PhoneVirtualityRemote = keyHead + Project + "PhoneVirtualityRemote";
    public static final String B_PhoneVirtualityRemote_RESP = Project + "PhoneVirtualityRemote" + respTail;

    /**
     * Yields "TaldaZaMirrorControlReq", "Key_TaldaZaMirrorControl" and "TaldaZaMirrorControlResp".
     */
    public static final String B_MirrorControl_REQ = Project + "MirrorControl" + reqTail;
    public static final String I_MirrorControl = keyHead + Project + "MirrorControl";
    public static final String B_MirrorControl_RESP = Project + "MirrorControl" + respTail;

    /**
     * The smart-device triples give "TaldaZaAddSmartDeviceReq", "TaldaZaDelSmartDeviceReq" and
     * "TaldaZaUpdateSmartDeviceReq". These differ only in the leading verb.
     */
    public static final String B_AddSmartDevice_REQ = Project + "AddSmartDevice" + reqTail;
    public static final String I_AddSmartDevice = keyHead + Project + "AddSmartDevice";
    public static final String B_AddSmartDevice_RESP = Project + "AddSmartDevice" + respTail;

    public static final String B_DelSmartDevice_REQ = Project + "DelSmartDevice" + reqTail;
    public static final String I_DelSmartDevice = keyHead + Project + "DelSmartDevice";
    public static final String B_DelSmartDevice_RESP = Project + "DelSmartDevice" + respTail;

    public static final String B_UpdateSmartDevice_REQ = Project + "UpdateSmartDevice" + reqTail;
    public static final String I_UpdateSmartDevice = keyHead + Project + "UpdateSmartDevice";
    public static final String B_UpdateSmartDevice_RESP = Project + "UpdateSmartDevice" + respTail;

    /**
     * Yields "TaldaZaSetDeviceNameReq", which differs from "TaldaZaElectricDevSetNameReq" above.
     */
    public static final String B_SetDeviceName_REQ = Project + "SetDeviceName" + reqTail;
    public static final String I_SetDeviceName = keyHead + Project + "SetDeviceName";
    public static final String B_SetDeviceName_RESP = Project + "SetDeviceName" + respTail;

    /**
     * Yields "TaldaZaVoiceSetWifiReq", with Wifi in mixed case, unlike the WIFI in SetWIFIParam.
     */
    public static final String B_VoiceSetWifi_REQ = Project + "VoiceSetWifi" + reqTail;
    public static final String I_VoiceSetWifi = keyHead + Project + "VoiceSetWifi";
    public static final String B_VoiceSetWifi_RESP = Project + "VoiceSetWifi" + respTail;

    /**
     * The plan triples give "TaldaZaUpdateAlarmPlanReq" and "TaldaZaUpdateRecordPlanReq".
     */
    public static final String B_UpdateAlarmPlan_REQ = Project + "UpdateAlarmPlan" + reqTail;
    public static final String I_UpdateAlarmPlan = keyHead + Project + "UpdateAlarmPlan";
    public static final String B_UpdateAlarmPlan_RESP = Project + "UpdateAlarmPlan" + respTail;

    public static final String B_UpdateRecordPlan_REQ = Project + "UpdateRecordPlan" + reqTail;
    public static final String I_UpdateRecordPlan = keyHead + Project + "UpdateRecordPlan";
    public static final String B_UpdateRecordPlan_RESP = Project + "UpdateRecordPlan" + respTail;

    /**
     * Yields "TaldaZaGetUserSvrInfoReq", "Key_TaldaZaGetUserSvrInfo" and
     * "TaldaZaGetUserSvrInfoResp".
     */
    public static final String B_GetUserSvrInfo_REQ = Project + "GetUserSvrInfo" + reqTail;
    public static final String I_GetUserSvrInfo = keyHead + Project + "GetUserSvrInfo";
    public static final String B_GetUserSvrInfo_RESP = Project + "GetUserSvrInfo" + respTail;

    /**
     * Yields "TaldaZaSetX03WifiReq", "Key_TaldaZaSetX03Wifi" and "TaldaZaSetX03WifiResp".
     */
    public static final String B_SetX03Wifi_REQ = Project + "SetX03Wifi" + reqTail;
    public static final String I_SetX03Wifi = keyHead + Project + "SetX03Wifi";
    public static final String B_SetX03Wifi_RESP = Project + "SetX03Wifi" + respTail;

    /**
     * Creates the object on the first call and stores it in instance. Every later call finds
     * instance non-null and returns that same object. The object holds no fields, so callers gain
     * nothing from it that the static members do not already give.
     */
    public static BroadcastType getInstance() {
        if (instance == null) {
            instance = new BroadcastType();
        }
        return instance;
    }
}
