/*
 * Holds the description of one device channel: device id, channel number, internal or external
 * camera flag, name, online flag and enabled state. It is set and read only through plain
 * accessors.
 */
package com.sellavio.SDKInterface;

import com.anxinnet.lib360net.Util.UtilYF;

public class ChannelInfo {

	 String devID;
     int chn;
     int nextern;    //  区分内外置摄像头
     String chnnelName;
     int online;
     int enable;// 获取通道的状态  0:禁用 1:启用
     
     
	public String getDevID()
	{
		return devID;
	}

	public void setDevID(String devID)
	{
		this.devID = devID;
	}

	public int getChn()
	{
		return chn;
	}

	public void setChn(int chn)
	{
		this.chn = chn;
	}

	public int getNextern()
	{
		return nextern;
	}

	public void setNextern(int nextern)
	{
		this.nextern = nextern;
	}

	public int getOnline()
	{
		return online;
	}

	public void setOnline(int online)
	{
		this.online = online;
	}

	public String getChnnelName()
	{
		return chnnelName;
	}

	public void setChnnelName(String chnnelName)
	{
		this.chnnelName = chnnelName;
	}

	public int getEnable()
	{
		return enable;
	}

	public void setEnable(int enable)
	{
		this.enable = enable;
	}

	/**
	 * Prefixes the caller's tag with Asdk, so print("List") logs under AsdkList.
	 */
	public void print(String Tag1) {
		UtilYF.Log(UtilYF.KeyProcess, "Asdk"+Tag1, UtilYF.getLineInfo() + " devID " +devID+ "  chn "+chn+" chnnelName "+chnnelName+" nextern "+nextern+" enable "+enable+" online "+online);
	}
}
