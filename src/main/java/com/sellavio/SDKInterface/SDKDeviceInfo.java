package com.sellavio.SDKInterface;

/**
 * Holder for a camera's basic information. The fields are package-private, so classes in this
 * package can set them directly.
 */
public class SDKDeviceInfo {
	String devID ;
	String devName;
	String ip;
	String eth_mac;
	String sosver;
	String sappver;
	int    devType;
	int    nch;
	
	/**
	* @Title: getDevID 获取摄像头序列号
	*/
	public String getDevID()
	{
		return devID;
	}
	/**
	* @Title: setDevID 设置摄像头序列号
	*/
	public void setDevID(String devID)
	{
		this.devID = devID;
	}
	/**
	* @Title: getDevName 获取摄像头名称
	*/
	public String getDevName()
	{
		return devName;
	}
	/**
	* @Title: setDevName 设置摄像头名称
	*/
	public void setDevName(String devName)
	{
		this.devName = devName;
	}
	/**
	* @Title: getIp 获取摄像头IP
	*/
	public String getIp()
	{
		return ip;
	}
	/**
	* @Title: setIp 设置摄像头IP
	*/
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	/**
	* @Title: getEth_mac 获取摄像头mac地址
	*/
	public String getEth_mac()
	{
		return eth_mac;
	}
	/**
	* @Title: setEth_mac 设置摄像头mac地址
	*/
	public void setEth_mac(String eth_mac)
	{
		this.eth_mac = eth_mac;
	}
	/**
	* @Title: getSosver 获取摄像头系统软件版本
	*/
	public String getSosver()
	{
		return sosver;
	}
	/**
	* @Title: setSosver 设置摄像头系统软件版本
	*/
	public void setSosver(String sosver)
	{
		this.sosver = sosver;
	}
	/**
	* @Title: getSappver 获取摄像头APP软件版本
	*/
	public String getSappver()
	{
		return sappver;
	}
	/**
	* @Title: setSappver 设置摄像头APP软件版本
	*/
	public void setSappver(String sappver)
	{
		this.sappver = sappver;
	}
	/**
	* @Title: getDevType 获取摄像头类型
	*/
	public int getDevType()
	{
		return devType;
	}
	/**
	* @Title: setDevType 设置摄像头类型
	*/
	public void setDevType(int devType)
	{
		this.devType = devType;
	}
	/**
	* @Title: getNch 获取摄像头通道数量
	*/
	public int getNch()
	{
		return nch;
	}
	/**
	* @Title: setNch 设置摄像头通道数量
	*/
	public void setNch(int nch)
	{
		this.nch = nch;
	}
	/**
	* @Title: setSDKDeviceInfo    获取摄像头基础信息，并更新
	*/
	public boolean setSDKDeviceInfo(SDKDeviceInfo mdDeviceInfo)
	{
		// With a null argument, this returns false and leaves every field unchanged.
		boolean ret = false;
		if (null != mdDeviceInfo)
		{
			// All eight fields are copied, strings by reference. Passing this object itself leaves
			// it unchanged and still returns true.
			devID = mdDeviceInfo.getDevID();
			nch   = mdDeviceInfo.getNch();
			devType = mdDeviceInfo.getDevType();
			devName = mdDeviceInfo.getDevName();
			eth_mac = mdDeviceInfo.getEth_mac();
			ip      = mdDeviceInfo.getIp();
			sappver = mdDeviceInfo.getSappver();
			sosver  = mdDeviceInfo.getSosver();
			ret     = true;
		}
		return ret;
	}
}
