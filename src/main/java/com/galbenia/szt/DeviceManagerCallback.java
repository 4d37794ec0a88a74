/*
 * One callback per DeviceManager request, each giving its outcome: connect or disconnect success,
 * a card search with serial and ATS bytes, APDU return bytes, close success.
 */
package com.galbenia.szt;

/**
 * Results of the DeviceManager requests.
 */
public interface DeviceManagerCallback {
    void onReceiveConnectBtDevice(Boolean blnIsConnectSuc);

    void onReceiveDisConnectDevice(Boolean blnIsDisConnectDevice);

    void onReceiveRfmSearchCard(Boolean blnIsSus, byte[] bytCardSn, byte[] bytCarATS);

    void onReceiveRfmSentApduCmd(byte[] bytApduRtnData);

    void onReceiveRfmClose(Boolean blnIsCloseSuc);
}
