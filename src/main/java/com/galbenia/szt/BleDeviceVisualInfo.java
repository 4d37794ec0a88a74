package com.galbenia.szt;

/**
 * The device's visible information, handed to the DeviceManager requests that set or get it.
 */
public class BleDeviceVisualInfo {
}
