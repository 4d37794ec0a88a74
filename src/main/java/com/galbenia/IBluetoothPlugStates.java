/*
 * Two no-argument callbacks: one for disconnection, one for connection.
 */
package com.galbenia;

public interface IBluetoothPlugStates {
    /** 蓝牙设备已断开 */
    void unConected();
    /** 蓝牙设备已连接 */
    void conected();
}
