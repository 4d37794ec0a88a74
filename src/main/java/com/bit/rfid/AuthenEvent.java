/*
 * Holds the fixed messages used when reporting errors as events; each is a three-digit code, two
 * dashes and a Chinese description, and the two card-content parse errors end with a colon.
 */
package com.bit.rfid;

public class AuthenEvent {
	/*
	 * 事件上报 错误操作类型-错误信息
	 */
	public static final String ServerResolveCardInfoErr1 = "006--解析卡内容出错1:";
	public static final String ServerResolveCardInfoErr2 = "008--解析卡内容出错2:";
	public static final String ReaderConnectErr = "001--读写器连接错误";
	public static final String ReaderSearchCardErr = "004--寻卡出错，请确认卡放在读写器上";
	public static final String ReaderReadCard6002Err = "005--读卡基本信息出错";
	public static final String ReaderReadCardFile6011Err = "007--读身份证文件出错";
	public static final String ServerAuthWithReaderErr = "003--服务器认证出错";
	public static final String ServerConnectErr = "002--服务器连接出错，请确认是否连接到互联网";
	
	private int erand; 
}
