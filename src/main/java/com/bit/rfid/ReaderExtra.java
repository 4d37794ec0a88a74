/*
 * Holds only public static constants and has no behaviour of its own. There are three action
 * strings, two of them final and the key Action_Connet_status not final, so it can be reassigned
 * at runtime. There are also connection-status codes and groups of integer codes distinguished by
 * name prefix.
 */
package com.bit.rfid;

public class ReaderExtra {
	//Action_Connet_status 有线\蓝牙广播标识字段
	public static final  String Action_BLUETOOTH_PLUG="com.xsrfid.BLUETOOTH_PLUG";
	//蓝牙关闭重连相关参数
    public static String Action_Connet_status = "Action_Connet_status";
    public static final String Action_Connet = "com.jsw.Action_Connet";
    
    //蓝牙连接线程主动关闭重连情况定义
    public static final int Action_Connet_Out = 0;
    /**
     * Derived from Action_Connet_Out, so it is 0 + 1 = 1, while failure is -1.
     */
    public static final int Action_Connet_Success = Action_Connet_Out + 1;
    public static final int Action_Connet_Fail = -1;
	// common
	public static final int SSC_DONOT_RESET = 0x61;
	public static final int SSC_HOLDER_BIRTHDAY = 0x60;
	public static final int SSC_HOLDER_HOMETOWN = 0x5F;
	public static final int SSC_HOLDER_ID = 0x5B;
	public static final int SSC_HOLDER_NAME = 0x5C;
	public static final int SSC_HOLDER_NATION = 0x5E;
	public static final int SSC_HOLDER_SEX = 0x5D;
	public static final int SSC_ORG_CODE = 0x57;
	public static final int SSC_ORG_DATE = 0x58;
	public static final int SSC_ORG_ID = 0x54;
	public static final int SSC_ORG_NUMBER = 0x5A;
	public static final int SSC_ORG_SPEC = 0x56;
	public static final int SSC_ORG_TYPE = 0x55;
	public static final int SSC_ORG_VALID = 0x59;
	public static final int SSC_POWEROFF = 0xBE;
	public static final int SSC_POWERON_AND_RESET = 0xBF;
	
    /**
     * Several codes share one declaration. For example, GET_MID is 8 and sits between SET_MID 7
     * and SET_MSN 9.
     */
    public static final int SET_LED = 5, SET_LEDR = 6, SET_MID = 7, SET_MSN = 9, GET_MSN = 10, GET_MID = 8, SET_BRIGHTNESS = 11,
            GET_MODEL = 14,
            SET_LINE_ALG = 27,
            SET_DATE = 12;
    public static final int SET_DISPLAY = 13;
    
    public static final int DOWNLOAD_PASSWORDS = 18, SET_ENCRYPTED_START_PAGE = 17, SET_VALID_DATE = 35, CERT_VALID_DATE = 36;
    public static final int DEL_VALID_DATE = 37, EXEC_STRING = 38, EXEC_BYTES = 39, APDU_STRING = 40, APDU_BYTES = 41;
    public static final int GET_POWER = 42, GET_READER_SN = 45, ULTRA_CONNECT = 47, GET_CONNECT_CONFIG = 48;
    
    public static final int STATUS = 25;
    public static final int ACESS = 0x1c;
    public static final int READER_AUTH = 0x4e;
    public static final int EMV_PURCHASE_INIT = 50,EMV_PURCHASE_END = 51,EMV_GET_INFO = 52;
    public static final int IR_DATA_PROCESS = 55;
    public static final int SET_BUAD = 2, SET_PROTOCOL = 3, SET_BUZZER = 4,SET_BUZZER_EX=80;
    public static final int CONNECT = 32, DISCONNECT = 33;
    public static final int GET_CID_INFO = 70;
    public static final int GET_PBOC_INFO = 31;
    /**
     * These values restart at 0x0, so they overlap with codes in other groups. For example,
     * PBOC_INFO_MSD2 and ANTENNA_ON are both 0.
     */
    public static final int PBOC_INFO_MSD2 = 0x0, PBOC_INFO_PAN = 0x1, PBOC_INFO_PANMASK = 0x2, PBOC_INFO_VALIDDATE = 0x3,
            PBOC_INFO_NAME = 0x4,
            PBOC_INFO_NAMEASCII = 0x5,
            PBOC_INFO_NAMEASCIIMASK = 0x6, PBOC_INFO_IDENTYPE = 0x7, PBOC_INFO_IDENNUM = 0x8, PBOC_INFO_IDENNUMASCII = 0x9,
            PBOC_INFO_IDENNUMASCIIMASK = 0xA;

    /**
     * Hex literals here mix with decimal codes elsewhere. GET_USB_VID 0x43 is 67, and GET_OTP_SN
     * 0x2d equals GET_READER_SN 45, so a value alone does not identify its constant.
     */
    public static final int GET_USB_VID = 0x43, GET_USB_PID = 0x44, GET_FIRMWARE_VERSION = 0x3d;
    public static final int SET_ULC_KEY = 0x3e, SET_DATAENC_KEY = 0x3f, ID_READ_TEXT = 0x45,ID_READ_PHOTO = 0x47,ID_READ_FINGER = 0x48,ID_READ_TEXT_PHOTO = 0x49,
    		ID_READ_TEXT_PHOTO_FINGER = 0x4a;
    public static final int ANTENNA_ON = 0x0;
    public static final int ANTENNA_OFF = 0x1;
    public static final int GET_OTP_SN = 0x2d;

    public static final int CARRIER_STAT = 0x14, CARRIER_TRY = 0x13, CARRIER_FREQ = 0x15;
    
    /**
     * AC codes run from 0x6e to 0x7b. The system-time pair is set 0x70 and get 0x71.
     */
    public static final int AC_WRITE_EEPROM_DATA = 0x6e,AC_READ_EEPROM_DATA = 0x6f, AC_GET_SYSTEM_TIME = 0x71,
            AC_SET_SYSTEM_TIME = 0x70,AC_ERASE_EEPROM_SECTOR = 0x72,AC_ADD_CARD_TYPE_A = 0x73,AC_DELETE_CARD_TYPE_A = 0x74,
            AC_ADD_CARD_TYPE_B = 0x75,AC_DELETE_CARD_TYPE_B = 0x76,AC_ADD_MANAGER_CARD_TYPE_A = 0x77,
            AC_SET_SYSTEM_PARA = 0x78,AC_GET_SYSTEM_PARA = 0x79,AC_ERASE_ALL_EEPROM_DATA = 0x7a,
            AC_READ_CARD_TYPE_A = 0x7b;
}
