package com.taldaza.sdkData;

import com.sellavio.SDKInterface.SDKDeviceInfo;

/**
 * A camera reached over the internet: adds its location, message server, stream forwarding server
 * and online state to SDKDeviceInfo. The type is SDKDeviceInfo's devType.
 */
public class SdkInternetDevice extends SDKDeviceInfo {
    String location;
    String msgSvrIp;
    int msgSvrPort;
    String streamFwdIP;
    int streamFwdPort;
    boolean online;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMsgSvrIp() {
        return msgSvrIp;
    }

    public void setMsgSvrIp(String msgSvrIp) {
        this.msgSvrIp = msgSvrIp;
    }

    public void setMsgSvrPort(int msgSvrPort) {
        this.msgSvrPort = msgSvrPort;
    }

    public void setStreamFwdIP(String streamFwdIP) {
        this.streamFwdIP = streamFwdIP;
    }

    public void setStreamFwdPort(int streamFwdPort) {
        this.streamFwdPort = streamFwdPort;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getType() {
        return getDevType();
    }

    public void setType(int type) {
        setDevType(type);
    }

    /**
     * Copies every field of mDevice, as setSDKDeviceInfo does. A null argument returns false and
     * changes nothing.
     */
    public boolean setSdkInternetDevice(SdkInternetDevice mDevice) {
        boolean ret = setSDKDeviceInfo(mDevice);
        if (ret) {
            location = mDevice.location;
            msgSvrIp = mDevice.msgSvrIp;
            msgSvrPort = mDevice.msgSvrPort;
            streamFwdIP = mDevice.streamFwdIP;
            streamFwdPort = mDevice.streamFwdPort;
            online = mDevice.online;
        }
        return ret;
    }
}
