/*
 * Holds device settings on top of DeviceBasicInfo: server, owner, Ethernet and Wi-Fi values, each
 * in a package-private field whose getter and setter store and return it unchanged. Nothing is
 * validated, so addresses, masks and ports stay as whatever strings the caller set.
 */
package com.taldaza.sdkData;

import com.sellavio.SDKInterface.DeviceBasicInfo;

public class SDKDeviceBasicInfo extends DeviceBasicInfo {
    //上一个属性的扩展
    int nch;
    String svrIP;
    String user;
    String updateTicker;
    String devCenterSvr;
    /**
     * The port is held as a String, so callers must parse it before any numeric use.
     */
    String devCentPort;
    String ownerName;
    int mode360;
    int ethType;
    String ethIP;
    String ethMast;
    String ethGW;
    String ethMac;
    /**
     * Int fields such as this one start at 0 until set, since Java zero-initializes fields.
     */
    int wfEnable;
    String wfSSID;
    String wfPassword;
    int wfSecurity;
    int wfHex;


    public String getSvrIP() {
        return svrIP;
    }

    public void setSvrIP(String svrIP) {
        this.svrIP = svrIP;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUpdateTicker() {
        return updateTicker;
    }

    public void setUpdateTicker(String updateTicker) {
        this.updateTicker = updateTicker;
    }

    public String getDevCenterSvr() {
        return devCenterSvr;
    }

    public void setDevCenterSvr(String devCenterSvr) {
        this.devCenterSvr = devCenterSvr;
    }

    public String getDevCentPort() {
        return devCentPort;
    }

    public void setDevCentPort(String devCentPort) {
        this.devCentPort = devCentPort;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getMode360() {
        return mode360;
    }

    public void setMode360(int mode360) {
        this.mode360 = mode360;
    }

    public int getEthType() {
        return ethType;
    }

    public void setEthType(int ethType) {
        this.ethType = ethType;
    }

    public String getEthIP() {
        return ethIP;
    }

    public void setEthIP(String ethIP) {
        this.ethIP = ethIP;
    }

    public String getEthMast() {
        return ethMast;
    }

    public void setEthMast(String ethMast) {
        this.ethMast = ethMast;
    }

    public String getEthGW() {
        return ethGW;
    }

    public void setEthGW(String ethGW) {
        this.ethGW = ethGW;
    }

    public String getEthMac() {
        return ethMac;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public int getWfEnable() {
        return wfEnable;
    }

    public void setWfEnable(int wfEnable) {
        this.wfEnable = wfEnable;
    }

    public String getWfSSID() {
        return wfSSID;
    }

    public void setWfSSID(String wfSSID) {
        this.wfSSID = wfSSID;
    }

    public String getWfPassword() {
        return wfPassword;
    }

    public void setWfPassword(String wfPassword) {
        this.wfPassword = wfPassword;
    }

    public int getWfSecurity() {
        return wfSecurity;
    }

    public void setWfSecurity(int wfSecurity) {
        this.wfSecurity = wfSecurity;
    }

    public int getWfHex() {
        return wfHex;
    }

    public void setWfHex(int wfHex) {
        this.wfHex = wfHex;
    }

    /**
     * Overrides the superclass accessor to return the nch declared in this class, which is 0 until
     * setNch is called.
     */
    @Override
    public int getNch() {
        return nch;
    }

    @Override
    public void setNch(int nch) {
        this.nch = nch;
    }

}
