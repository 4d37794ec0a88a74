// Stand-in for the location SDK's options: GPS on/off, coordinate type, scan span in ms.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps = false;
    String coorType = "gcj02";
    int scanSpan = 0;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
