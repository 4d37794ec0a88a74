/*
 * Wraps a Bluetooth RFID reader obtained at construction and turns each request method into reader
 * calls whose outcome goes to the registered DeviceManagerCallback rather than being returned. A
 * typical path is requestConnectBleDevice, then requestRfmSearchCard to open a CPU or Mifare card,
 * then requestRfmSentApduCmd or sendApduCmd to exchange APDUs, then requestRfmClose. The static
 * isCardConnected flag is set by card search and cleared by close. It gates sendApduCmd and is
 * shared by every instance. A COMException during connect, card search or APDU exchange makes the
 * reader disconnect.
 */
package com.galbenia.szt;

import android.content.Context;
import android.util.Log;

import com.bit.rfid.RFIDReader;
import com.bit.rfid.ReaderExtra;
import com.bit.rfid.SubExceptions.COMException;
import com.bit.rfid.Ulitily;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 设备管理类
 */
public class DeviceManager {

    /**
     * Stays null if getInstance threw in ReaderInit; only connect checks for null, so the other
     * request methods rely on a successful init.
     */
    private	RFIDReader		reader;
    private	Context		_context = null;
    private String TAG = "DeviceManager";
    private DeviceManagerCallback _listener;
    /**
     * Static, so one card state is seen by all DeviceManager instances; written by card search and
     * close, read by sendApduCmd.
     */
    private static Boolean isCardConnected = false;

    public DeviceManager(Context _context) {
        Log.i(TAG, "DeviceManager...");
        this._context = _context;
        ReaderInit();
    }

    private void ReaderInit(){
        Log.i(TAG, "ReaderInit...");
        try {
            // The "bluetooth" argument selects the reader's transport; connect later supplies the
            // device address and issues CONNECT.
            reader       = RFIDReader.getInstance(_context, "bluetooth");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallBack(DeviceManagerCallback callBack){
        Log.i(TAG, "setCallBack...");
        this._listener = callBack;
    }

    //连接读写器
    public void requestConnectBleDevice(String strBleAddr){
        Log.i(TAG, "requestConnectBleDevice: " + strBleAddr);
        // connect yields false when reader is null, CONNECT returns a negative code, or any reader
        // call throws.
        Boolean rc = connect(strBleAddr);
        if (_listener != null){
            _listener.onReceiveConnectBtDevice(rc);
        }
    }

    //断开读写器
    public void requestDisConnectDevice(){
        Log.i(TAG, "requestDisConnectDevice...");
        try {
            // The listener below is told true whether or not this DISCONNECT threw.
            reader.control(ReaderExtra.DISCONNECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_listener != null)
            _listener.onReceiveDisConnectDevice(true);
    }

    //查询连接状态
    public void requestConnectionStatus(){
        Log.i(TAG, "requestConnectionStatus...");
        ByteArrayOutputStream msn = new ByteArrayOutputStream();
        Boolean rc = false;
        try {
            // The serial number is read only as a liveness probe: success means connected, and the
            // result goes through the same callback as a connect attempt.
            reader.control(ReaderExtra.GET_READER_SN, msn);
            rc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_listener != null)
            _listener.onReceiveConnectBtDevice(rc);
    }

    //设置IC卡算法
    public void requestInitCiphy(byte bytKeyType, byte bytKeyVer, byte[] bytKeyValue){
        Log.i(TAG, "requestInitCiphy...");
    }

    //终端认证
    public void requestDeivceAuth(){
        Log.i(TAG, "requestDeivceAuth...");
    }

    //设置设备初始化信息
    public void requestSetDeviceInitInfo(BleDeviceVisualInfo bleDevInitInfo){
        Log.i(TAG, "requestDeivceAuth...");
    }

    //获取设备可见信息
    public void requestGetDeviceVisualInfo(BleDeviceVisualInfo bleDeviceVisualInfo){
        Log.i(TAG, "requestDeivceAuth...");
    }

    public void requestRfmSearchCard(byte bytCardType){
        Log.i(TAG, "requestRfmSearchCard: " + bytCardType);
        String readerType = null;
        Boolean rc = false;
        byte []bytUid = null;
        byte []bytAts = null;

        // Type code 0 maps to a CPU card and 3 to a Mifare S50; any other code returns at once
        // with no callback.
        if (bytCardType == 0)
            readerType = "cpu_card";
        else if (bytCardType == 3)
            readerType = "mifare_s50";
        else
            return;

        if ("cpu_card".equals(readerType)){
            // Up to two open attempts, stopping at the first success; after a COMException the
            // reader is disconnected and the second attempt still runs.
            for (int index = 0; index < 2; index++)
            {
                try {
                    reader.open(readerType);
                    bytUid = reader.getUid();
                    bytAts = reader.getAts();
                    Log.i(TAG, "uid: " + Ulitily.byteArrayToHexString(bytUid));
                    Log.i(TAG, "ats: " + Ulitily.byteArrayToHexString(bytAts));
                    rc = true;
                    break;
                }catch(COMException comErr)
                {
                    Log.i(TAG, "COMException:" + comErr.getMessage());
                    try {
                        reader.control(ReaderExtra.DISCONNECT);
                    }catch (Exception e)
                    {
                        Log.w(TAG, "disconnect Exception" + e.getMessage());
                    }
                }catch(Exception e)
                {
                    Log.i(TAG, e.getMessage());
                }
            }

            // On failure the callback gets rc false; bytUid and bytAts are still null unless a
            // step before the failure had filled them.
            isCardConnected = rc;
            if (_listener != null)
                _listener.onReceiveRfmSearchCard(rc, bytUid, bytAts);
        }else if ("mifare_s50".equals(readerType)){
            // Only one attempt is made here, and no ATS is read, so bytAts stays null in the
            // callback.
            try {
                reader.open(readerType);
                bytUid = reader.getUid();
                Log.i(TAG, "uid: " + Ulitily.byteArrayToHexString(bytUid));
                rc = true;
            }catch(COMException comErr)
            {
                Log.i(TAG, "COMException:" + comErr.getMessage());
                try {
                    reader.control(ReaderExtra.DISCONNECT);
                }catch (Exception e)
                {
                    Log.w(TAG, "disconnect Exception" + e.getMessage());
                }
            }catch(Exception e)
            {
                Log.i(TAG, e.getMessage());
            }
            isCardConnected = rc;
            if (_listener != null)
                _listener.onReceiveRfmSearchCard(rc, bytUid, bytAts);
        }
    }


    //Apdu指令处理
    public void requestRfmSentApduCmd(byte[] bytApduData){
        Log.i(TAG, "requestRfmSentApduCmd:  " + Ulitily.byteArrayToHexString(bytApduData));

        // Seven bytes is the smallest frame: a 2-byte length prefix plus a 5-byte APDU.
        if (bytApduData == null || bytApduData.length < 7)
            return;

        int iLen = 0;
        // 前两个字节为大端无符号长度
        iLen = (bytApduData[0] & 0xFF)*256 + (bytApduData[1] & 0xFF);

        Log.i(TAG, "apdu len: " + iLen + bytApduData[0] + ":" + bytApduData[1] + ":"+bytApduData[2] + ":"+bytApduData[3] );

        // Example: frame 00 05 00 A4 04 00 00 gives iLen 5 and length 7, so 5 <= 7 - 2 passes and
        // bytes 2..6 are sent; bytes past 2 + iLen are ignored, and a length larger than the
        // payload drops the frame.
        if (iLen < 5 || iLen > bytApduData.length - 2)
            return;

        byte []bytSendData = new byte[iLen];
        System.arraycopy(bytApduData, 2, bytSendData, 0, iLen);

        // Nothing is sent and no callback fires if no card is connected.
        sendApduCmd(bytSendData);
    }

    public void requestRfmClose(){
        try {
            reader.close();
        }catch (Exception e)
        {
            Log.i(TAG, e.getMessage());
        }

        // Cleared even when close threw, so later sendApduCmd calls are skipped until a new card
        // search succeeds.
        isCardConnected = false;
        if (_listener != null)
            _listener.onReceiveRfmClose(true);
    }


    public void requestApduTransferMode(byte TransferMode, byte[] Keydata){
        Log.i(TAG, "requestApduTransferMode:" + TransferMode + " Keydata:" + Ulitily.byteArrayToHexString(Keydata));
    }

    public void sendApduCmd(byte[] ApduCommand){
        // Without a connected card this method does nothing and reports nothing.
        if (isCardConnected)
        {
            Log.i(TAG, "sendApduCmd:  " + Ulitily.byteArrayToHexString(ApduCommand));
            //指令发送
            ByteArrayInputStream msnInput     = new ByteArrayInputStream(ApduCommand);
            ByteArrayOutputStream msnOutput = new ByteArrayOutputStream();
            try {
                // The card's response, status word included as the reader returns it, is written
                // to msnOutput and forwarded unchanged.
                reader.control(ReaderExtra.APDU_BYTES, msnInput, msnOutput);
                if (_listener != null)
                    _listener.onReceiveRfmSentApduCmd(msnOutput.toByteArray());
            } catch (COMException e1) {
                Log.i(TAG, "COMException:" + e1.getMessage());
                try {
                    reader.control(ReaderExtra.DISCONNECT);
                }catch (Exception e)
                {
                    Log.w(TAG, "disconnect Exception" + e.getMessage());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public boolean connect (String strInterface) {
        boolean bRet = false;
        if(null != reader)
        {
            // The address is set on the RFIDReader class before CONNECT, so it applies to the
            // shared reader, not just this call.
            RFIDReader.setBluetoothDeviceAddr(strInterface);
            ByteArrayInputStream msnInput = new ByteArrayInputStream("bluetooth".getBytes());
            try {
                int iRc = reader.control(ReaderExtra.CONNECT, msnInput);
                // A non-negative code only counts as connected if reading the serial number also
                // succeeds without throwing.
                if(iRc >= 0)
                {
                    ByteArrayOutputStream msnOutput = new ByteArrayOutputStream();

                    reader.control(ReaderExtra.GET_READER_SN, msnOutput);
                    bRet = true;
                }
            }catch(COMException comErr)
            {
                Log.i(TAG, "COMException:" + comErr.getMessage());
                try {
                    reader.control(ReaderExtra.DISCONNECT);
                }catch (Exception e)
                {
                    Log.w(TAG, "disconnect Exception" + e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    public String echo(String data){
        String strRet = null;
        try {
            // Returns null when the reader throws.
            strRet = reader.echo(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }

    public Boolean isCardConnected(){
        return isCardConnected;
    }
}
