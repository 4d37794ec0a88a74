/*
 * Carries connection and authentication settings as public fields with a few setters. The
 * constructor sets the server address, port 8101, a card open timeout of 3, one auth retry, the
 * event report URL and the flags; comType starts as bluetooth and bleType as false, while
 * uartComName and bluetoothMac stay null until set.
 */
package com.bit.rfid;

public class AuthenPara {
	
	public String uartComName; //ComType.Usb
    public String bluetoothMac; // ComType.Bluetooth
    public String comType = "bluetooth";
    public String ipAddr; //ip addr
    public int svrListenPort; //Server listen Port
	public int cardOpenTimeout; //timeout param
	public int authRetryCnt; //授权重试次数
    public String eventReportUrl; //event report url
    public Boolean testServer;
    public Boolean disableCache;
    public Boolean figprint;//添加指纹第三方模块
    public Boolean needSendEventReport;
    public Boolean bleType=false; //true ble4.0

	public AuthenPara() {
        testServer = false;
		figprint = false;
		ipAddr = "203.0.113.54";
		svrListenPort = 8101;
		cardOpenTimeout = 3;
		authRetryCnt = 1;
		eventReportUrl = "http://attendance.reader-vendor.example/client/log";
		needSendEventReport = true;
		disableCache = false;
	}

	public String getComType() {
		return comType;
	}

	public void setComType(String comType) {
		this.comType = comType;
	}

	public String getUartComName() {
		return uartComName;
	}

	public void setUartComName(String uartComName) {
		this.uartComName = uartComName;
	}

	public String getBluetoothMac() {
		return bluetoothMac;
	}

	public void setBluetoothMac(String bluetoothMac) {
		this.bluetoothMac = bluetoothMac;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

    public void setSvrListenPort(int svrListenPort)
    {
        this.svrListenPort = svrListenPort;
    }

    public void setNeedSendEventReport(Boolean needSendEventReport)
    {
        this.needSendEventReport = needSendEventReport;
    }

    public void enableFigprint() {
		figprint = true;
	}

    /**
     * Switches the port to 8102 for the test server and 8101 otherwise, overriding any earlier
     * setSvrListenPort value; both branches turn event reporting on.
     */
    public void setTestServer(Boolean testServer) {
        this.testServer = testServer;

        if (testServer) {
            svrListenPort = 8102;
			needSendEventReport = true;

        } else {
            svrListenPort = 8101;
			needSendEventReport = true;
        }
    }

    /**
     * Unboxes bleType, which starts as false, so this returns false until setBleType is called.
     */
    public boolean isBleType() {
        return bleType;
    }

    public void setBleType(boolean bleType) {
        this.bleType = bleType;
    }

    public void setDisableCache(Boolean disableCache) {
        this.disableCache = disableCache;
    }
}
