/*
 * Reads identity-card data through an RFIDReader, either locally through the reader's id_sam
 * module or through a staged challenge-response exchange with a remote Thrift service. In the
 * server path, the code connects the reader and gets its serial and a random, then has the service
 * authenticate the reader. It then opens the cid card, reads file 6002 as a certificate and relays
 * randoms between card and service over encrypt calls. Finally it reads four card files and runs a
 * second reader authentication with decrypt calls, which return the card information. The private
 * steps pass data through shared fields (reader, client, crsp, enreq, dreq, sn, rand, file6002,
 * filedata, erand, currentUID), so they must run in the order the public methods call them.
 * Results are remembered per card UID, timings and outcome are posted to an event URL, and
 * progress, serial and power go to an optional ReadListener.
 */
package com.bit.rfid;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bit.listener.ReadListener;
import com.bit.rfid.SubExceptions.COMException;
import com.bit.sambox.create_req;
import com.bit.sambox.create_rsp;
import com.bit.sambox.decrypt_req;
import com.bit.sambox.decrypt_rsp;
import com.bit.sambox.encrypt_req;
import com.bit.sambox.encrypt_rsp;
import com.bit.sambox.samboxsvr;
import com.bit.util.AsyncHttpRequestSimple;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

/**
 * Every read overwrites the instance fields below, so getFingerInfo, getCardUid and the per-UID
 * cache always reflect the most recent call on this instance.
 */
public class Authentication
{
    /**
     * Reassigned by each connect or init helper through RFIDReader.getInstance. Card and reader
     * helpers set it to null after a COMException, and from then on every helper that checks it
     * returns null or false until the next connect.
     */
    private RFIDReader reader = null;

    private create_req creq = null;

    /**
     * Holds the last create response. Its statMachId identifies the service session that later
     * encrypt and decrypt requests refer to, so ServerAuthWithReader must succeed before
     * ServerGetIAuthRnd.
     */
    private create_rsp crsp = null;

    /**
     * Built by ServerGetIAuthRnd at stage 0 and reused by ServerAuth for stage 1, so the two calls
     * must pair up in that order.
     */
    private encrypt_req enreq = null;

    /**
     * Built by ServerGetIAuthRnd at stage 1 and completed by ServerGetCardInfo, which reuses the
     * certificate and session id already set on it.
     */
    private decrypt_req dreq = null;

    private samboxsvr.Client client = null;

    /**
     * Replaced by every ServerConnect, which first closes the previous one. getIDInfoString()
     * closes it once the read is over.
     */
    private TSocket socket = null;

    /**
     * Reader serial. ReaderInit stores it as hex, while LocalIDReaderInit decodes it with
     * byte2String. ServerAuthWithReader rejects it unless it is exactly 16 characters.
     */
    private String sn;

    /**
     * Reader random from the latest ReaderInit. It is sent with sn in the stage 0 create request
     * and must also be exactly 16 characters.
     */
    private String rand;

    /**
     * Content of card file 6002 from CardInit. It is sent as the certificate in both encrypt stage
     * 0 and decrypt stage 0, and a null value makes ServerGetIAuthRnd fail.
     */
    private String file6002;

    /**
     * Card random stored by CardGetEAuthRnd. ServerGetCardInfo sends it as the decrypt data field
     * in the second round.
     */
    private String erand;

    /**
     * Card files joined by CardGetInfo and sent as decrypt data by ServerGetIAuthRnd stage 1.
     */
    private String filedata;

    private String comType;

    private String uartComName;

    private String bluetoothMac;

    private String ipAddr;

    private int svrListenPort;

    /**
     * Copied from the parameters but not read anywhere in this class.
     */
    private int cardOpenTimeout;

    /**
     * Attempt count for every retry loop. A value of zero or below means the loops never run, so
     * the read fails with an empty errStage.
     */
    private int authRetryCnt;

    /**
     * Unboxed in ServerConnect. A null value throws inside its try block, so the connect reports
     * failure.
     */
    private Boolean testServer;

    private String eventReportUrl;

    /**
     * Unboxed without a null check in getIDInfoString(). A null value throws a
     * NullPointerException out of that method after the read.
     */
    private Boolean needSendEventReport;

    /**
     * Per-call step timings, appended by TimePrint and reset to "" at the start of
     * getIDInfoString(). They are logged and sent in the AuthenTimeDetail event line.
     */
    private String timeEvent = null;

    /**
     * Message of the failing step, with a numeric prefix from 001 to 008. getIDInfoString() throws
     * it on failure and adds it to the event report.
     */
    private String authenEventErr = null;

    /**
     * Progress marker from 0 to 13, raised as each server-path step passes. Only values above 1
     * make a failure report as AuthenFail lines.
     */
    private int authenStage;

    private String result = null;

    /**
     * Hex UID of the card opened by CardConnect. It is sent to the service as uid unless
     * disableCache is set, it is the key for the preIDInfo check, and it is cleared when
     * getIDInfoString() fails.
     */
    private String currentUID = null;

    /**
     * Start stamp for the next TimePrint delta. Each public read sets it before its first step.
     */
    long time = 0;

    /**
     * Result of CardMultiApduTest for the current card. It selects the one-command or two-command
     * form of the first authentication loop.
     */
    private Boolean supportMultiApdu = false;

    private String fingerInfo = null;

    /**
     * The first 2560 characters of a successful result of at least that length, otherwise null.
     */
    private String textPhotoInfo = null;

    /**
     * The last result of getIDInfoString(), as returned by the shell. Null means that read failed.
     */
    private String idInfo = null;

    private Boolean bleType = false;

    /**
     * When true, the uid field in create and decrypt requests is sent as null.
     */
    private Boolean disableCache = false;

    /**
     * When true, the shell skips the same-UID shortcut and clears the remembered result when no
     * card is found.
     */
    private Boolean disableIdInfoCache = false;

    /**
     * Set once reader init and reader authentication have succeeded. While it is true, later shell
     * calls skip both, and a failed ReaderConnect clears it.
     */
    private Boolean readerOpenCIDEnabled = false;

    /**
     * Result field of the last create response. When not null, the shell returns it without
     * reading the card.
     */
    private String cachedIDInfo = null;

    /**
     * UID and result of the last successful shell read. They serve a repeat read of the same card
     * without any service traffic.
     */
    private String preUID = null;

    private String preIDInfo = null;

    /**
     * Sent as the figprint flag in the stage 1 create request. LocalIDReaderReadCard also uses it
     * to choose between a fingerprint read and a text-and-photo read.
     */
    private Boolean figprint;

    private Context context;

    /**
     * Copies the connection, retry and reporting settings only; the reader and the service are not
     * contacted until a read method runs. disableIdInfoCache and readerOpenCIDEnabled start false,
     * and the Context is kept for reader lookup, telephony queries and SharedPreferences.
     */
    public Authentication(Context context, AuthenPara authpara)
    {
        this.context = context;

        this.comType = authpara.comType;
        this.uartComName = authpara.uartComName;
        this.bluetoothMac = authpara.bluetoothMac;
        this.ipAddr = authpara.ipAddr;
        this.svrListenPort = authpara.svrListenPort;
        this.cardOpenTimeout = authpara.cardOpenTimeout;
        this.authRetryCnt = authpara.authRetryCnt;
        this.testServer = authpara.testServer;
        this.eventReportUrl = authpara.eventReportUrl;
        this.needSendEventReport = authpara.needSendEventReport;

        this.disableCache = authpara.disableCache;
        this.figprint = authpara.figprint;

        this.bleType = authpara.bleType;

    }

    // 记录各步骤耗时
    private void TimePrint(String fun)
    {
        // Appends the step name and the milliseconds since the field time, then resets time, so
        // each entry is the duration since the previous TimePrint. Example: time stamped at 1000
        // and a call at 1250 adds "ReaderInit: 250" and sets time to 1250. Entries are appended
        // back to back.
        timeEvent += fun + ": " + (System.currentTimeMillis() - time);
        LogUtil.d("timeFlag", fun + ": " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
    }

    public void setDisableIdInfoCache(Boolean disableIdInfoCache)
    {
        // Takes effect on the next getIDInfoStringShell call.
        this.disableIdInfoCache = disableIdInfoCache;
    }

    public void setFingerPrint(Boolean figprint)
    {
        this.figprint = figprint;
    }

    /**
     * @param readerType 读写器类型，为空时走服务器认证流程
     * @return 返回读到的身份证信息
     * @throws Exception 抛出异常信息，包括身份证读取错误提示等
     */
    public String getIDInfoString(String readerType)
            throws Exception
    {
        // A non-empty readerType selects local reading through the reader's id_sam module, with no
        // service involved. null or "" delegates to the server flow in getIDInfoString(). The
        // local path throws on its first failed step, using the messages below.
        String idInfo = null;
        if (readerType != null && !readerType.equals(""))
        {
            sendReadInfo(1);
            String errStage = "";
            // randCmdTime is never updated on this path, so a failure message ends with the start
            // time in milliseconds.
            long randCmdTime = System.currentTimeMillis();
            time = System.currentTimeMillis();
            if (!LocalIDReaderInit())
            {
                throw new Exception("读写器连接错误");
            }
            TimePrint("ReaderInit");

            // The serial and the power level go to the listener before any card read is tried.
            String msn = ReaderGetMsn();
            if (msn == null)
            {
                throw new Exception("读写器序列号读取错误");
            } else
            {
                sendReadMsn(msn);
            }
            TimePrint("ReaderGetMsn");

            // ReaderGetPower returns a negative value only when reader is null. Exceptions yield
            // 0, which passes this check.
            int power = ReaderGetPower();
            if (power < 0)
            {
                throw new Exception("读写器读取电量值错误");
            } else
            {
                sendReadPower(power);
            }
            TimePrint("ReaderGetPower");

            // Tries up to authRetryCnt times and keeps the first non-null result. With
            // authRetryCnt of 0, idInfo stays null and the throw below fires.
            for (int i = 0; i < authRetryCnt; i++)
            {
                idInfo = LocalIDReaderReadCardNew();
                TimePrint("LocalIDReaderReadCard111");
                if (idInfo != null)
                {
                    break;
                }
                errStage = "LocalIDReaderReadCard";
            }
            // disconnect reader
            try
            {
                // The reader is disconnected whether or not the card was read. A failed disconnect
                // is only logged, so a good result is still returned.
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            if (idInfo == null)
            {
                throw new Exception("读身份证信息出错:" + errStage + randCmdTime);
            }

        } else
        {
            idInfo = getIDInfoString();
        }

        return idInfo;

    }

    byte[] localReaderApdu(byte[] apdu)
    {
        // Sends raw bytes through EXEC_BYTES and returns the reader's reply, or null on failure. A
        // COMException disconnects the reader and nulls it, and a null reader raises an exception
        // that is caught and yields null.
        byte[] ret = null;
        ByteArrayInputStream acmd = new ByteArrayInputStream(apdu);
        ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

        try
        {
            reader.control(ReaderExtra.EXEC_BYTES, acmd, resultTmp);
            ret = resultTmp.toByteArray();

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    String localReaderApdu(String apdu)
    {
        // Strips spaces and sends the command as text bytes through EXEC_STRING. For example, "31
        // 03" is sent as "3103". The reply is decoded with ByteArrayOutputStream.toString, and a
        // null apdu yields null through the generic catch.
        String ret = null;
        try
        {
            ByteArrayInputStream acmd = new ByteArrayInputStream(apdu.replace(" ", "").getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();
            reader.control(ReaderExtra.EXEC_STRING, acmd, resultTmp);
            ret = resultTmp.toString();
        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    private String LocalIDReaderReadCard()
    {
        // Opens the id_sam module and runs the fingerprint read when figprint is true, otherwise
        // the text-and-photo read. It returns the reply as hex, or null on any exception,
        // including a null figprint being unboxed.
        String strIDCardInfo = null;

        try
        {
            reader.open("id_sam");
            ByteArrayOutputStream textPhoto = new ByteArrayOutputStream();
            if (figprint)
            {
                reader.control(ReaderExtra.ID_READ_FINGER, textPhoto);
            } else
            {
                reader.control(ReaderExtra.ID_READ_TEXT_PHOTO, textPhoto);
            }
            strIDCardInfo = Ulitily.byteArrayToHexString(textPhoto.toByteArray());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return strIDCardInfo;
    }

    private String LocalIDReaderReadCardNew()
    {
        // Always uses the combined text, photo and fingerprint command, whatever figprint says.
        // This is the variant getIDInfoString(String) calls.
        String strIDCardInfo = null;
        LogUtil.d("TAG", "LocalIDReaderReadCard");
        try
        {
            reader.open("id_sam");
            ByteArrayOutputStream textPhoto = new ByteArrayOutputStream();
            reader.control(ReaderExtra.ID_READ_TEXT_PHOTO_FINGER, textPhoto);

            strIDCardInfo = Ulitily.byteArrayToHexString(textPhoto.toByteArray());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return strIDCardInfo;
    }

    private boolean LocalIDReaderInit()
    {
        // 初始化读写器设备上下文
        try
        {
            // Runs the same connect steps as ReaderInit, but decodes the serial with byte2String
            // instead of hex and fetches no reader random, because the local path needs no service
            // authentication.
            reader = RFIDReader.getInstance(this.context, comType);
            RFIDReader.setUartDeviceName(uartComName);
            if (this.bluetoothMac != null)
            {
                RFIDReader.setBluetoothDeviceAddr(bluetoothMac);
            }

            RFIDReader.setBleType(bleType);

            // 设置设备类型
            ByteArrayInputStream acmd = new ByteArrayInputStream(this.comType.getBytes());
            reader.control(ReaderExtra.CONNECT, acmd);

            ByteArrayOutputStream snData = new ByteArrayOutputStream();
            // 取读写器 SN 的命令
            reader.control(ReaderExtra.GET_READER_SN, snData);

            sn = Ulitily.byte2String(snData.toByteArray());
            System.out.println("sn:" + sn);
            // For a bluetooth link that is not BLE, one extra raw command is sent. Its failure is
            // only printed and does not fail the init.
            if (this.bleType == false && this.comType.equals("bluetooth"))
            {
                byte[] apdu = {0x01, 0x01, (byte) 0x80, 0x1e};
                ByteArrayInputStream cmd = new ByteArrayInputStream(apdu);
                ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();
                try
                {
                    reader.control(ReaderExtra.EXEC_BYTES, cmd, resultTmp);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return true;
        } catch (COMException comErr)
        {
            // The reader is disconnected but not nulled here; the next connect reassigns it
            // through getInstance.
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * @return 返回读到的身份证信息
     * @throws Exception 抛出异常信息，包括身份证读取错误提示等
     */
    public String getIDInfoString()
            throws Exception
    {
        // Public entry for the server flow. It resets the per-call diagnostics, runs the shell,
        // builds and posts the event report, throws authenEventErr on failure, and on success
        // splits the result into textPhotoInfo and fingerInfo.
        timeEvent = "";

        authenEventErr = null;

        authenStage = 0;

        // This local time shadows the field. It measures the whole read, while the field keeps the
        // per-step stamps for TimePrint.
        long time = System.currentTimeMillis();

        String eventReportInfo = "";

        idInfo = getIDInfoStringShell();

        time = System.currentTimeMillis() - time;

        long date = System.currentTimeMillis();
        LogUtil.i("timeEvent", timeEvent);
        if (idInfo == null)
        {
            // Clearing these keeps getCardUid and getFingerInfo from returning the previous card's
            // data after a failed read.
            currentUID = null;
            textPhotoInfo = null;
            fingerInfo = null;
        }

        String clientUID = GetClientUID();
        // The persisted counter is incremented on every call, whether the read succeeded or not,
        // and it is read after the increment.
        int authenCnt = GetAndIncreaseAuthCnt();

        // First call: the counter is 1, so both the environment line and the timing line are
        // added. Calls 3 to 9 add only the timing line, and from call 10 neither is added. Device
        // details are therefore sent with the first two reports only.
        if (authenCnt < 3)
        {
            eventReportInfo += "AuthenEnvUpdate" + "|" + date + "|" + clientUID + "|" + sn + "|" + getInfo() + "\r\n";
        }

        if (authenCnt < 10)
        {
            eventReportInfo +=
                    "AuthenTimeDetail" + "|" + date + "|" + clientUID + "|" + sn + "|" + timeEvent + "\r\n";
        }

        boolean auth;

        // auth is true exactly when the shell returned data, which includes a remembered preIDInfo
        // or a cachedIDInfo returned without reading the card.
        if (idInfo == null)
        {
            auth = false;

        } else
        {
            auth = true;
        }

        // A failure at stage 0 or 1 falls to the else branch and is reported as an Authentication
        // line with false. Example: a reader-auth failure leaves authenStage at 2 and adds
        // "AuthenFail|…|003--…" and "AuthenFailStage2|…".
        if (auth == false && authenStage > 1)
        {
            eventReportInfo += "AuthenFail" + "|" + date + "|" + clientUID + "|" + sn + "|" + authenEventErr
                    + "\r\n";
            eventReportInfo += "AuthenFailStage" + authenStage + "|" + date + "|" + clientUID + "|" + sn + "|"
                    + authenEventErr + "\r\n";

        } else
        {
            eventReportInfo +=
                    "Authentication" + "|" + date + "|" + clientUID + "|" + sn + "|" + auth + "|" + time + "\r\n";
        }

        // Closing here ends the session after every read. The next call reconnects in
        // ServerConnect.
        if (socket != null)
        {
            socket.close();
        }

        // The report is posted before the failure is thrown, so failed reads are reported too. The
        // value returned by postSendHttpAsync is only logged.
        if (needSendEventReport)
        {
            AsyncHttpRequestSimple httpRequest = new AsyncHttpRequestSimple();
            String rsp = httpRequest.postSendHttpAsync(eventReportUrl, eventReportInfo);
            LogUtil.i("", "postSendHttp:" + rsp);
        }
        if (auth == false)
        {
            throw new Exception(this.authenEventErr);
        }
        // A 4608-character result gives textPhotoInfo as characters 0 to 2559 and fingerInfo as
        // characters 2560 to 4607, which is 2048 characters, the length FingerCompare() requires.
        // A 3000-character result sets only textPhotoInfo, and anything under 2560 leaves both
        // null.
        if (idInfo.length() >= 2560)
        {
            textPhotoInfo = idInfo.substring(0, 2560);
        } else
        {
            textPhotoInfo = null;
        }

        if (idInfo.length() == 4608)
        {
            fingerInfo = idInfo.substring(2560, 4608);
        } else
        {
            fingerInfo = null;
        }
        return idInfo;
    }

    public String getIDInfoStringShell()
            throws Exception
    {
        // Runs the server-path steps in order. On failure it sets authenEventErr and returns null
        // instead of throwing, and authenStage records how far it got.
        sendReadInfo(1);
        String errStage = "";
        long randCmdTime = System.currentTimeMillis();

        String resultStr = null;

        time = System.currentTimeMillis();

        // ReaderConnect runs on every call. If it fails, readerOpenCIDEnabled is cleared so the
        // next call repeats the full reader init and reader authentication.
        if (!ReaderConnect())
        {
            readerOpenCIDEnabled = false;
            authenEventErr = "001--读写器连接错误";

            return resultStr;
        }

        // The first call, or the first after a connect failure, gets sn and rand, connects to the
        // service and authenticates the reader. Later calls skip this block and keep reusing that
        // sn and rand.
        if (readerOpenCIDEnabled == false)
        {
            if (!ReaderInit())
            {

                authenEventErr = "001--读写器连接错误";

                return null;
            }
            authenStage = 1;

            TimePrint("ReaderInit");
            if (!ServerConnect())
            {
                authenEventErr = "002--服务器连接出错，请确认是否连接到互联网";

                return null;
            }
            authenStage = 2;

            TimePrint("ServerConnect");
            // This runs before CardConnect, so the uid in the request is whatever currentUID holds
            // from the previous read, or null on the very first read.
            if (!ServerAuthWithReader(sn, rand, 0))
            {
                authenEventErr = "003--服务器认证出错";

                return null;
            }

            readerOpenCIDEnabled = true;

        }

        // No card found: code 11 goes to the listener and error 004 is set. With
        // disableIdInfoCache on, the remembered result is dropped, so putting the same card back
        // leads to a full read.
        if (!CardConnect())
        {
            System.out.println("READ_PARSE_CARD_REMOVED..");
            sendReadInfo(11);
            authenEventErr = "004--寻卡出错，请确认卡放在读写器上";
            resultStr = null;

            if (disableIdInfoCache == true)
            {
                System.out.println("clear preIDInfo..");

                preUID = null;
                preIDInfo = null;

            }
            return resultStr;
        }

        // The same card as the last successful read, compared by UID ignoring case, returns the
        // remembered data without any service or card traffic. Example: preUID "A1B2" and
        // currentUID "a1b2" return preIDInfo.
        if (disableIdInfoCache == false && preUID != null && preUID.equalsIgnoreCase(currentUID))
        {

            System.out.println("return preIDInfo..");
            return preIDInfo;
        } else
        {
            sendReadInfo(11);
            sendReadInfo(1);
            // For a new card, the service connection and reader authentication are redone, now
            // sending this card's UID, so the service can return a stored result in crsp.result.
            if (!ServerConnect())
            {
                authenEventErr = "002--服务器连接出错，请确认是否连接到互联网";

                return resultStr;
            }
            authenStage = 2;

            TimePrint("ServerConnect");
            if (!ServerAuthWithReader(sn, rand, 0))
            {
                authenEventErr = "003--服务器认证出错";

                return resultStr;
            }

            // A stored result from the service skips reading the card. It is remembered under the
            // current UID for the next same-card check.
            if (cachedIDInfo != null)
            {

                preUID = this.currentUID;
                preIDInfo = cachedIDInfo;
                System.out.println("create preIDInfo..");
                resultStr = cachedIDInfo;

                return resultStr;
            }

        }

        authenStage = 3;
        TimePrint("ServerAuthWithReader");
        sendReadInfo(4);

        authenStage = 4;
        TimePrint("CardConnect");
        sendReadInfo(5);

        // The probe decides whether the first loop sends the card answer and the random fetch as
        // one combined command or as two.
        this.supportMultiApdu = CardMultiApduTest();
        // Stores file 6002 in file6002, which becomes the certificate for both the encrypt and the
        // decrypt sessions.
        if (CardInit() == null)
        {
            authenEventErr = "005--读卡基本信息出错";
            return resultStr;
        }

        authenStage = 5;
        TimePrint("CardRead6002");
        sendReadInfo(6);
        // In each attempt, encrypt stage 0 yields a challenge for the card, the card answers, and
        // the answer plus a card random go to encrypt stage 1. The service's reply then goes to
        // the card for external authentication. Any failed step records errStage and starts the
        // next attempt from the top.
        for (int i = 0; i < authRetryCnt; i++)
        {

            long authTime = System.currentTimeMillis();
            resultStr = ServerGetIAuthRnd(file6002, 0);
            TimePrint("ServerGetIAuthRnd");
            if (resultStr == null)
            {
                errStage = "ServerGetIAuthRnd";
                continue;
            }
            authenStage = 6;
            // ServerAuth splits its input into the card answer (the first 22 characters) and the
            // card random (the next 22). Both branches build that input, one from a single
            // combined reply and the other by concatenating two replies.
            if (this.supportMultiApdu)
            {
                resultStr = CardIAuthAndGetEAuthRnd(resultStr);
                TimePrint("CardIAuthAndGetEAuthRnd");
                if (resultStr == null)
                {
                    errStage = "CardIAuthAndGetEAuthRnd";
                    continue;
                }

                LogUtil.e("", "authTime 1 stage:" + (System.currentTimeMillis() - authTime));

                resultStr = ServerAuth(resultStr);
                TimePrint("ServerAuth");
                if (resultStr == null)
                {
                    errStage = "ServerAuth";
                    continue;
                }
            } else
            {
                resultStr = CardIAuth(resultStr);
                TimePrint("CardIAuth");
                if (resultStr == null)
                {
                    errStage = "CardIAuth";
                    continue;
                }

                // randCmdTime now holds how long the random fetch took. It is appended to the
                // error text for diagnosis.
                randCmdTime = System.currentTimeMillis();
                String erandtmp = CardGetEAuthRnd();
                randCmdTime = System.currentTimeMillis() - randCmdTime;
                TimePrint("CardGetEAuthRnd");
                if (erandtmp == null)
                {
                    errStage = "CardGetEAuthRnd+" + randCmdTime;
                    resultStr = null;
                    continue;
                }

                LogUtil.e("", "authTime 1 stage:" + (System.currentTimeMillis() - authTime));

                resultStr = ServerAuth(resultStr + erandtmp);
                TimePrint("ServerAuth");
                if (resultStr == null)
                {
                    errStage = "ServerAuth";
                    continue;
                }
            }
            authenStage = 7;
            if (!CardEAuth(resultStr))
            {
                errStage = "CardEAuth";
                resultStr = null;

                TimePrint("CardEAuth");

                continue;
            }
            TimePrint("CardEAuth");

            LogUtil.println("eauth ok...");
            break;
        }
        sendReadInfo(7);
        // A null here means every attempt failed, or none ran because authRetryCnt was 0 or below.
        // errStage names the last failing step, so a message could read "006--…:ServerAuth"
        // followed by randCmdTime.
        if (resultStr == null)
        {
            authenEventErr = "006--解析卡内容出错1:" + errStage + randCmdTime;
            return null;
        }

        authenStage = 8;
        // Reads the four data files into filedata, which decrypt stage 0 sends below.
        resultStr = CardGetInfo();
        TimePrint("CardGetInfo");
        sendReadInfo(8);
        if (resultStr == null)
        {
            authenEventErr = "007--读身份证文件出错";
            return null;
        }

        // The second round creates a fresh service session through reader authentication, gets a
        // challenge from decrypt stage 0 using the certificate and file data, has the card answer
        // it, and gets the card information from decrypt stage 1. Any failed step retries the
        // whole round.
        authenStage = 9;
        // re auth with reader after finishing read files
        for (int i = 0; i < authRetryCnt; i++)
        {
            Boolean authResult = ServerAuthWithReader(sn, rand, 0);
            TimePrint("ServerAuthWithReader");
            if (!authResult)
            {
                errStage = "ServerAuthWithReader";
                resultStr = null;
                continue;
            }
            authenStage = 10;
            long authTime = System.currentTimeMillis();
            resultStr = ServerGetIAuthRnd(file6002, 1);
            TimePrint("ServerAuthInit");
            if (resultStr == null)
            {
                errStage = "ServerAuthInit";
                continue;
            }
            authenStage = 11;
            randCmdTime = System.currentTimeMillis();
            // The second round always sends the card answer on its own through CardIAuth, whatever
            // supportMultiApdu says. The decrypt then carries the erand stored during the first
            // round.
            resultStr = CardIAuth(resultStr);
            randCmdTime = System.currentTimeMillis() - randCmdTime;
            TimePrint("CardIAuth");
            sendReadInfo(9);
            LogUtil.e("", "authTime 2 stage:" + (System.currentTimeMillis() - authTime));

            if (resultStr == null)
            {
                errStage = "CardIAuth";
                continue;
            }
            authenStage = 12;
            resultStr = ServerGetCardInfo(resultStr);
            TimePrint("ServerGetCardInfo");
            if (resultStr == null)
            {
                errStage = "ServerGetCardInfo";
                continue;
            }
            break;
        }

        // The same rule as error 006 applies: errStage names the last failing step of the final
        // attempt.
        if (resultStr == null)
        {
            authenEventErr = "008--解析卡内容出错2:" + errStage + randCmdTime;
            return null;
        }
        sendReadInfo(10);
        authenStage = 13;
        authenEventErr = "身份认证成功";

        if (resultStr != null)
        {
            System.out.println("create preIDInfo111..");

            // The result is remembered under this card's UID, which enables the same-card shortcut
            // on the next call.
            preUID = this.currentUID;
            preIDInfo = resultStr;

        }

        return resultStr;

    }

    /**
     * Only connects the transport. It fetches neither the serial nor the random, so it cannot
     * stand in for ReaderInit before reader authentication.
     */
    private Boolean ReaderConnect()
    {
        // 初始化读写器设备上下文
        try
        {
            reader = RFIDReader.getInstance(this.context, comType);
            RFIDReader.setUartDeviceName(uartComName);
            if (this.bluetoothMac != null)
            {
                RFIDReader.setBluetoothDeviceAddr(this.bluetoothMac);
            }

            RFIDReader.setBleType(this.bleType);

            // 设置设备类型
            ByteArrayInputStream acmd = new ByteArrayInputStream(this.comType.getBytes());
            reader.control(ReaderExtra.CONNECT, acmd);

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }

            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Connects the reader, then stores its serial and a fresh reader random as hex.
     * ServerAuthWithReader needs both and rejects them unless each is 16 characters long.
     */
    private Boolean ReaderInit()
    {
        // 初始化读写器设备上下文
        try
        {
            reader = RFIDReader.getInstance(this.context, comType);
            RFIDReader.setUartDeviceName(uartComName);
            if (this.bluetoothMac != null)
            {
                RFIDReader.setBluetoothDeviceAddr(bluetoothMac);
            }

            RFIDReader.setBleType(bleType);

            // 设置设备类型
            ByteArrayInputStream acmd = new ByteArrayInputStream(this.comType.getBytes());
            reader.control(ReaderExtra.CONNECT, acmd);

            ByteArrayOutputStream snData = new ByteArrayOutputStream();
            // 取读写器 SN 的命令
            reader.control(ReaderExtra.GET_READER_SN, snData);
            sn = Ulitily.byteArrayToHexString(snData.toByteArray());

            // 取读写器随机数，用于服务器认证读写器
            byte[] cmd_data = Ulitily.hexStringToByteArray("090f".replace(" ", ""));
            ByteArrayInputStream cmd1 = new ByteArrayInputStream(cmd_data);

            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();
            reader.control(ReaderExtra.EXEC_BYTES, cmd1, resultTmp);

            LogUtil.i("", "cmd 1 return:" + Ulitily.byteArrayToHexString(resultTmp.toByteArray()));
            // The reader random is kept in hex form and sent as the random field of the stage 0
            // create request.
            rand = Ulitily.byteArrayToHexString(resultTmp.toByteArray());

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @return 返回读到的身份证信息
     * @throws Exception 抛出异常信息，包括身份证读取错误提示等
     */
    public String getIDInfoString(int num)
            throws Exception
    {
        // Runs the server flow without the remembered-result cache, the multi-command probe or the
        // event report, and throws an exception at the first failure. A num from 1 to 5 stops at a
        // fixed checkpoint with a "测试点 n 退出" exception; any other value runs to the end. Example:
        // num 3 stops right after the first successful ServerAuth.
        sendReadInfo(1);

        String resultStr = null;
        String errStage = "";
        long randCmdTime = System.currentTimeMillis();

        time = System.currentTimeMillis();

        // Unlike the shell, this method always redoes the reader init and the reader
        // authentication.
        if (!ReaderInit())
        {
            TimePrint("ReaderInit err");

            throw new Exception("读写器连接错误");
        }
        TimePrint("ReaderInit");

        if (!ServerConnect())
        {
            TimePrint("ServerConnect err");

            throw new Exception("服务器连接出错，请确认是否连接到互联网");
        }
        TimePrint("ServerConnect");

        if (!ServerAuthWithReader(sn, rand, 0))
        {
            TimePrint("ServerAuthWithReader err");

            throw new Exception("服务器认证出错");
        }
        TimePrint("ServerAuthWithReader");

        // Checkpoint 1 stops after the reader has been authenticated and before any card access.
        if (num == 1)
        {
            throw new Exception("测试点  " + num + "  退出");
        }

        sendReadInfo(4);

        if (!CardConnect())
        {
            TimePrint("CardConnect err");

            throw new Exception("寻卡出错，请确认卡放在读写器上");
        }
        TimePrint("CardConnect");

        if (CardInit() == null)
        {
            TimePrint("CardRead6002 err");

            throw new Exception("读卡基本信息出错");
        }
        TimePrint("CardRead6002");

        // Same first round as the shell's two-command form. Checkpoints 2 and 3 fall inside it,
        // after the challenge arrives and after ServerAuth succeeds.
        for (int i = 0; i < authRetryCnt; i++)
        {

            long authTime = System.currentTimeMillis();
            resultStr = ServerGetIAuthRnd(file6002, 0);
            TimePrint("ServerGetIAuthRnd");

            if (resultStr == null)
            {
                LogUtil.w("", "retry " + i);
                errStage = "ServerGetIAuthRnd";
                continue;
            }

            if (num == 2)
            {
                throw new Exception("测试点  " + num + "  退出");
            }

            resultStr = CardIAuth(resultStr);
            TimePrint("CardIAuth");

            if (resultStr == null)
            {
                LogUtil.w("", "retry " + i);
                errStage = "CardIAuth";
                continue;
            }

            randCmdTime = System.currentTimeMillis();
            String erandtmp = CardGetEAuthRnd();
            randCmdTime = System.currentTimeMillis() - randCmdTime;
            TimePrint("CardGetEAuthRnd");

            if (erandtmp == null)
            {
                LogUtil.w("", "retry " + i);
                errStage = "CardGetEAuthRnd+" + randCmdTime;
                resultStr = null;
                continue;
            }

            LogUtil.e("", "authTime 1 stage:" + (System.currentTimeMillis() - authTime));

            resultStr = ServerAuth(resultStr + erandtmp);
            TimePrint("ServerAuth");

            if (resultStr == null)
            {
                LogUtil.w("", "retry " + i);
                errStage = "ServerAuth";
                continue;
            }

            if (num == 3)
            {
                throw new Exception("测试点  " + num + "  退出");
            }

            if (!CardEAuth(resultStr))
            {
                errStage = "CardEAuth";
                resultStr = null;
                TimePrint("CardEAuth");

                continue;
            }
            TimePrint("CardEAuth");

            LogUtil.println("eauth ok...");

            break;
        }
        if (resultStr == null)
        {
            throw new Exception("解析卡内容出错1:" + errStage + randCmdTime);
        }

        // A null here comes from a failed read of one of the four card files.
        resultStr = CardGetInfo();
        TimePrint("CardGetInfo");
        if (resultStr == null)
        {
            throw new Exception("读身份证文件出错");
        }

        // re auth with reader after finishing read files
        for (int i = 0; i < authRetryCnt; i++)
        {
            Boolean authResult = ServerAuthWithReader(sn, rand, 0);
            TimePrint("ServerAuthWithReader");
            if (!authResult)
            {
                errStage = "ServerAuthWithReader";
                resultStr = null;
                continue;
            }

            if (num == 4)
            {
                throw new Exception("测试点  " + num + "  退出");
            }

            long authTime = System.currentTimeMillis();
            resultStr = ServerGetIAuthRnd(file6002, 1);
            TimePrint("ServerGetIAuthRnd");

            if (resultStr == null)
            {
                LogUtil.w("", "retry " + i);
                errStage = "ServerGetIAuthRnd";
                continue;
            }

            if (num == 5)
            {
                throw new Exception("测试点  " + num + "  退出");
            }

            randCmdTime = System.currentTimeMillis();
            resultStr = CardIAuth(resultStr);
            randCmdTime = System.currentTimeMillis() - randCmdTime;
            TimePrint("CardIAuth");
            LogUtil.e("", "authTime 2 stage:" + (System.currentTimeMillis() - authTime));

            if (resultStr == null)
            {
                LogUtil.w("", "retry " + i);
                errStage = "CardIAuth";
                continue;
            }

            resultStr = ServerGetCardInfo(resultStr);
            TimePrint("ServerGetCardInfo");
            if (resultStr == null)
            {
                LogUtil.w("", "retry " + i);
                errStage = "ServerGetCardInfo";
                continue;
            }
            break;
        }

        if (resultStr == null)
        {
            throw new Exception("解析卡内容出错2:" + errStage + randCmdTime);
        }

        // This path does not update preUID, preIDInfo, textPhotoInfo or fingerInfo.
        return resultStr;
    }

    private String ReaderGetMsn()
    {
        // Returns the reader serial in hex, or null when the reader is null or the command fails.
        // A COMException also disconnects and nulls the reader.
        String msn = null;
        if (reader != null)
        {
            try
            {
                ByteArrayOutputStream msnTmp = new ByteArrayOutputStream();
                reader.control(ReaderExtra.GET_READER_SN, msnTmp);
                Log.i("TAG", "reader'sn:" + Ulitily.byteArrayToHexString(msnTmp.toByteArray()));
                msn = Ulitily.byteArrayToHexString(msnTmp.toByteArray());
            } catch (COMException comErr)
            {
                LogUtil.w("", "connect reader Exception" + comErr.getMessage());
                comErr.printStackTrace();

                try
                {
                    reader.control(ReaderExtra.DISCONNECT);
                } catch (Exception e)
                {
                    LogUtil.w("", "disconnect reader Exception" + e.getMessage());
                }
                reader = null;
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return msn;
    }

    private int ReaderGetPower()
    {
        // Returns -1 only when there is no reader and 0 on any exception. Otherwise it returns
        // whatever control gives back for GET_POWER.
        int power = -1;
        if (reader != null)
        {
            try
            {
                power = reader.control(ReaderExtra.GET_POWER);
                Log.i("", "power: " + power);

            } catch (COMException e)
            {
                power = 0;

            } catch (Exception e)
            {
                power = 0;
            }
        }

        return power;
    }

    // 打开 cid 卡并记录卡的 UID
    private Boolean CardConnect()
    {
        // Opens the cid card and records its UID in hex. On a COMException the reader is
        // disconnected and nulled, so the card steps that follow fail fast, and currentUID keeps
        // its old value on any failure.
        if (reader == null)
        {
            return false;
        }

        try
        {
            this.reader.open("cid_card");

            currentUID = Ulitily.byteArrayToHexString(this.reader.getUid());

            LogUtil.d("", "currentUID:" + currentUID);

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private String CardReadFile(String fileID)
    {
        // Sends the file id as text bytes to GET_CID_INFO and returns the reply decoded with
        // byte2String. The result is null when there is no reader or the read fails, and a
        // COMException also nulls the reader.
        String file = null;
        if (reader != null)
        {
            try
            {

                ByteArrayInputStream acmd = new ByteArrayInputStream(fileID.getBytes());
                ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

                reader.control(ReaderExtra.GET_CID_INFO, acmd, resultTmp);

                file = Ulitily.byte2String(resultTmp.toByteArray());

            } catch (COMException comErr)
            {
                LogUtil.w("", "connect reader Exception" + comErr.getMessage());
                comErr.printStackTrace();

                try
                {
                    reader.control(ReaderExtra.DISCONNECT);
                } catch (Exception e)
                {
                    LogUtil.w("", "disconnect reader Exception" + e.getMessage());
                }
                reader = null;

            } catch (Exception ex)
            {
                LogUtil.w("", "Exception:" + ex.getMessage());
                ex.printStackTrace();
            }
        }

        return file;
    }

    private String CardInit()
    {
        // file6002 receives the read result even when it is null. That null then makes
        // ServerGetIAuthRnd refuse both rounds.
        try
        {
            this.file6002 = this.CardReadFile("6002");
            return this.file6002;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    // 卡内部认证并同时取外部认证随机数，返回去掉分隔符的结果
    private String CardIAuthAndGetEAuthRnd(String rand)
    {
        // Sends the challenge and a fixed command as one comma-separated list through control code
        // 53. Commas are removed from the reply, so two parts "X,Y" become "XY" for ServerAuth. A
        // null reader or any failure gives null.
        String rs = null;
        if (reader == null)
        {
            return rs;
        }

        try
        {
            ByteArrayInputStream acmd = new ByteArrayInputStream((rand + ",0084000008").getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();
            reader.control(53, acmd, resultTmp);
            rs = Ulitily.byte2String(resultTmp.toByteArray());

            rs = rs.replace(",", "");
            LogUtil.println("encrypted irand: " + rs);

        } catch (COMException comErr)
        {
            LogUtil.w("", "CardIAuthAndGetEAuthRnd COMException" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        } catch (Exception ex)
        {
            LogUtil.w("", "CardIAuthAndGetEAuthRnd Exception" + ex.getMessage());
        }

        return rs;
    }

    private Boolean CardMultiApduTest()
    {
        // Sends two fixed commands in the same comma-separated form and returns true whenever the
        // call completes; the reply is only logged. A COMException nulls the reader, which then
        // makes the following CardInit fail.
        if (reader == null)
        {
            return false;
        }

        try
        {
            ByteArrayInputStream acmd = new ByteArrayInputStream(("0084000008,0084000008").getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();
            reader.control(53, acmd, resultTmp);
            String rs = Ulitily.byte2String(resultTmp.toByteArray());

            rs = rs.replace(",", "");
            LogUtil.println("encrypted irand: " + rs);
            return true;
        } catch (COMException comErr)
        {
            LogUtil.w("", "CardMultiApduTest COMException" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        } catch (Exception ex)
        {
            LogUtil.w("", "CardMultiApduTest Exception" + ex.getMessage());
        }

        return false;
    }

    // 卡内部认证，返回加密后的随机数
    private String CardIAuth(String in)
    {
        // Forwards the service's challenge text to the card through APDU_STRING and returns the
        // card's reply decoded with byte2String. A null reader or any failure gives null.
        String irand = null;
        if (reader == null)
        {
            return irand;
        }

        try
        {
            ByteArrayInputStream acmd = new ByteArrayInputStream((in).getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

            reader.control(ReaderExtra.APDU_STRING, acmd, resultTmp);

            irand = Ulitily.byte2String(resultTmp.toByteArray());
            LogUtil.println("encrypted irand: " + irand);

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        } catch (Exception ex)
        {
            LogUtil.w("", "CardIAuth Exception" + ex.getMessage());
        }

        return irand;
    }

    private String CardGetEAuthRnd()
            throws Exception
    {
        // Sends a fixed command and keeps the reply in erand for the later decrypt. Every
        // exception is caught here, so despite the throws clause a failure only returns null.
        String rand = null;
        if (reader == null)
        {
            return rand;
        }

        try
        {
            ByteArrayInputStream acmd = new ByteArrayInputStream(("0084000008").getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

            reader.control(ReaderExtra.APDU_STRING, acmd, resultTmp);

            // 保存 EAuth 随机数，后续解密时使用
            rand = Ulitily.byte2String(resultTmp.toByteArray());
            this.erand = rand;
            LogUtil.println("external random: " + this.erand);

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        } catch (Exception ex)
        {
            LogUtil.w("", "CardGetEAuthRnd Exception" + ex.getMessage());
        }

        return rand;
    }

    public String CardGetExtraAddr()
    {

        // Reads file 6011, the first file CardGetInfo reads. It returns null when there is no
        // reader or the read fails.
        return this.CardReadFile("6011");

    }

    public String getFingerInfo()
    {

        // Holds the 2048-character slice set by the last successful getIDInfoString(), and null
        // otherwise.
        return this.fingerInfo;

    }

    public String getCardUid()
    {

        // The UID recorded by the last CardConnect. It is null after a failed getIDInfoString().
        return this.currentUID;

    }

    public String ReaderGetProxyCmd()
    {
        // Sends a fixed command through EXEC_STRING and returns the decoded reply. It returns null
        // when there is no reader or the command fails.
        String rs = null;
        if (reader != null)
        {
            try
            {
                String cmd = "31 03";
                ByteArrayInputStream acmd = new ByteArrayInputStream(cmd.replace(" ", "").getBytes());
                ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

                reader.control(ReaderExtra.EXEC_STRING, acmd, resultTmp);

                rs = resultTmp.toString();

            } catch (COMException comErr)
            {
                LogUtil.w("", "connect reader Exception" + comErr.getMessage());
                comErr.printStackTrace();

                try
                {
                    reader.control(ReaderExtra.DISCONNECT);
                } catch (Exception e)
                {
                    LogUtil.w("", "disconnect reader Exception" + e.getMessage());
                }
                reader = null;
            } catch (Exception ex)
            {
                LogUtil.w("", "CardGetEAuthRnd Exception" + ex.getMessage());
            }
        }

        return rs;
    }

    public boolean ReaderSendProxyResponse(String response)
    {
        // Appends the response to a fixed prefix and strips spaces from the whole command before
        // sending it. It returns true once the command runs without an exception; the reader's
        // reply is not checked.
        boolean rsp = false;
        if (reader != null)
        {
            try
            {
                String cmd = "32 03" + response;
                ByteArrayInputStream acmd = new ByteArrayInputStream(cmd.replace(" ", "").getBytes());
                ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

                reader.control(ReaderExtra.EXEC_STRING, acmd, resultTmp);
                rsp = true;

            } catch (COMException comErr)
            {
                LogUtil.w("", "connect reader Exception" + comErr.getMessage());
                comErr.printStackTrace();

                try
                {
                    reader.control(ReaderExtra.DISCONNECT);
                } catch (Exception e)
                {
                    LogUtil.w("", "disconnect reader Exception" + e.getMessage());
                }
                reader = null;
            } catch (Exception ex)
            {
                LogUtil.w("", "CardGetEAuthRnd Exception" + ex.getMessage());
            }
        }

        return rsp;
    }

    public Boolean FingerCompare()
            throws Exception
    {
        // Needs the 2048-character fingerInfo from the last read. It sends two commands and
        // returns true when both run without a COMException, without looking at the replies.
        // Exceptions other than COMException propagate to the caller.
        if (reader == null)
        {
            return false;
        }

        if (this.fingerInfo == null || this.fingerInfo.length() != 2048)
        {
            return false;
        }

        try
        {
            String cmd = "0A03" + this.fingerInfo;
            ByteArrayInputStream acmd = new ByteArrayInputStream(cmd.getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

            reader.control(ReaderExtra.EXEC_STRING, acmd, resultTmp);

            cmd = "0B03";

            ByteArrayInputStream acmd1 = new ByteArrayInputStream(cmd.getBytes());
            ByteArrayOutputStream resultTmp1 = new ByteArrayOutputStream();

            reader.control(ReaderExtra.EXEC_STRING, acmd1, resultTmp1);

            return true;

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        }

        return false;
    }

    public Boolean FingerCompare(String finger)
            throws Exception
    {
        // Works like the no-argument form but takes the template from the caller. A null finger
        // throws to the caller from the length check.
        if (reader == null)
        {
            return false;
        }

        if (finger.length() != 2048)
        {
            return false;
        }

        try
        {
            String cmd = "0A03" + finger;
            ByteArrayInputStream acmd = new ByteArrayInputStream(cmd.getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

            reader.control(ReaderExtra.EXEC_STRING, acmd, resultTmp);

            cmd = "0b03";

            ByteArrayInputStream acmd1 = new ByteArrayInputStream(cmd.getBytes());
            ByteArrayOutputStream resultTmp1 = new ByteArrayOutputStream();

            reader.control(ReaderExtra.EXEC_STRING, acmd1, resultTmp1);

            return true;

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        }

        return false;
    }

    private String ReaderAuth(String irand)
            throws Exception
    {
        // Prefixes the reordered service random with a fixed command and returns the reader's
        // reply as text. Only COMException is handled here; other exceptions reach
        // ServerAuthWithReader, which reports false.
        String rsp = null;
        if (reader != null)
        {
            try
            {
                String cmd = "0403" + irand;
                ByteArrayInputStream acmd = new ByteArrayInputStream(cmd.getBytes());
                ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();

                reader.control(ReaderExtra.EXEC_STRING, acmd, resultTmp);

                rsp = resultTmp.toString();

            } catch (COMException comErr)
            {
                LogUtil.w("", "connect reader Exception" + comErr.getMessage());
                comErr.printStackTrace();

                try
                {
                    reader.control(ReaderExtra.DISCONNECT);
                } catch (Exception e)
                {
                    LogUtil.w("", "disconnect reader Exception" + e.getMessage());
                }
                reader = null;
            }
        }

        return rsp;
    }

    private String CardGetInfo()
            throws Exception
    {
        // Reads files 6011, 6012, 6013 and 6021 and joins them with "&", so "a", "b", "c" and "d"
        // become "a&b&c&d". It returns null at the first failed read and leaves filedata with the
        // partial join.
        String info = null;

        String cfile;
        // 从卡上读文件
        cfile = this.CardReadFile("6011");
        if (cfile == null)
        {
            return info;
        }
        filedata = cfile + "&";
        cfile = this.CardReadFile("6012");
        if (cfile == null)
        {
            return info;
        }
        filedata += cfile + "&";
        cfile = this.CardReadFile("6013");
        if (cfile == null)
        {
            return info;
        }

        filedata += cfile + "&";

        cfile = this.CardReadFile("6021");
        if (cfile == null)
        {
            return info;
        }

        filedata += cfile;
        info = filedata;
        return info;
    }

    private Boolean CardEAuth(String in)
    {
        // Sends the service's reply to the card and succeeds only when the card's reply contains
        // "9000". A null reader raises an exception that is caught and yields false.
        if (in == null)
        {
            LogUtil.println("ServerGetIAuthRnd invalid parameter");

            return false;
        }

        try
        {
            ByteArrayInputStream acmd = new ByteArrayInputStream((in).getBytes());
            ByteArrayOutputStream resultTmp = new ByteArrayOutputStream();
            reader.control(ReaderExtra.APDU_STRING, acmd, resultTmp);

            String rs = Ulitily.byte2String(resultTmp.toByteArray());
            LogUtil.println("eauthResult:" + rs);

            if (!rs.contains("9000"))
            {
                LogUtil.println("fail to do extern auth for card...");
                return false;
            }

            return true;

        } catch (COMException comErr)
        {
            LogUtil.w("", "connect reader Exception" + comErr.getMessage());
            comErr.printStackTrace();

            try
            {
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e)
            {
                LogUtil.w("", "disconnect reader Exception" + e.getMessage());
            }
            reader = null;
        } catch (Exception ex)
        {
            LogUtil.w("", "CardEAuth Exception" + ex.getMessage());
        }

        return false;
    }

    private Boolean ServerConnect()
    {
        // Closes any previous socket, then opens a framed, binary-protocol Thrift client to ipAddr
        // and svrListenPort; both testServer branches build the same client. Any failure,
        // including a null testServer, returns false.
        try
        {
            if (socket != null)
            {
                socket.close();
            }
            String svrIP = this.ipAddr;

            if (this.testServer == true)
            {
                socket = new TSocket(svrIP, this.svrListenPort);
                TTransport transport = new TFramedTransport(socket);
                TProtocol protocol = new TBinaryProtocol(transport);
                client = new samboxsvr.Client(protocol);

                socket.open();
            } else
            {
                socket = new TSocket(svrIP, this.svrListenPort);
                TTransport transport = new TFramedTransport(socket);
                TProtocol protocol = new TBinaryProtocol(transport);
                client = new samboxsvr.Client(protocol);

                socket.open();
            }

        } catch (Exception x)
        {

            LogUtil.println("exception:" + x.getMessage());
            x.printStackTrace();
            return false;
        }

        return true;
    }

    private Boolean ServerAuthWithReader(String sn, String rand, int retry)
    {
        // Authenticates the reader in two create calls. Stage 0 sends the serial, the client UID
        // and the reader random and gets a session id plus a service random. The reader answers
        // that random, and stage 1 sends the answer. A null client, from a missing ServerConnect,
        // is caught and gives false.
        if (sn == null || rand == null || sn.length() != 16 || rand.length() != 16)
        {
            return false;
        }

        try
        {
            create_req creq = new create_req();
            creq.serial = sn;

            String clientUID = GetClientUID();
            creq.clientUID = clientUID;

            creq.random = rand;
            creq.stage = 0;
            creq.setSerialIsSet(true);
            creq.setRandomIsSet(true);

            crsp = client.create(creq);
            if (crsp.state < 0)
            {
                LogUtil.println("fail to create state machine...");
                return false;
            }
            LogUtil.println("++++crsp.smid is " + crsp.statMachId);
            LogUtil.println("++++ crsp.rand is " + crsp.random);

            // The service random must be at least 34 characters long before it is reordered.
            if (crsp.random.length() < 34)
            {
                LogUtil.println("invalid data length");
                return false;
            }
            // swap each pair of bytes into the reader's order
            String randreVerse = "";
            // Example with a 34-character random "11223344…": the loop runs for i = 0, 4, …, 28
            // and turns each group like "1122" into "2211", eight groups of four covering 32
            // characters. i ends at 32, and the last two characters are appended unchanged.
            int i = 0;
            for (i = 0; i < crsp.random.length() - 2; i += 4)
            {
                randreVerse += crsp.random.subSequence(i + 2, i + 4);
                randreVerse += crsp.random.subSequence(i, i + 2);
            }

            randreVerse += crsp.random.substring(i, i + 2);
            String randResult = ReaderAuth(randreVerse);

            if (randResult == null)
            {
                LogUtil.println("ReaderAuth fail");
                return false;
            }

            LogUtil.println("++++randResult is " + randResult);

            // A reader reply shorter than 5 characters is treated as a failed reader
            // authentication.
            if (randResult.length() < 5)
            {
                LogUtil.println("fail to auth server...");
                return false;
            }

            // Stage 1 reuses the same request with the reader's answer, the card UID (or null when
            // disableCache is set) and the figprint flag.
            creq.stage = 1;
            creq.random = randResult;

            if (this.disableCache == false)
            {
                creq.uid = this.currentUID;
            } else
            {
                creq.uid = null;
            }

            creq.figprint = this.figprint;

            creq.setRandomIsSet(true);
            creq.setUidIsSet(true);
            creq.setFigprintIsSet(true);

            crsp = client.create(creq);
            if (crsp.state < 0)
            {
                LogUtil.println("fail to auth reader...");
                return false;
            }

            LogUtil.println("create machine successfully...");
            LogUtil.println("++++crsp.smid is " + crsp.statMachId);
            LogUtil.println("++++ crsp.rand is " + crsp.random);

            // A non-null result means the service already holds this card's information. Every
            // successful call overwrites cachedIDInfo, including with null.
            if (crsp.result != null)
            {
                cachedIDInfo = crsp.result;

            } else
            {
                cachedIDInfo = null;
            }

        } catch (Exception x)
        {
            LogUtil.println("exception:" + x.getMessage());
            x.printStackTrace();
            return false;
        }

        return true;
    }

    private String ServerGetIAuthRnd(String file, int stage)
    {
        // Stage 0 starts the encrypt exchange with the certificate and keeps enreq for ServerAuth.
        // Stage 1 starts the decrypt exchange with the certificate and filedata and keeps dreq for
        // ServerGetCardInfo. Both use the session id from the latest create response; any other
        // stage, a null file or a failed call returns null.
        String rand = null;
        if (file == null)
        {
            LogUtil.println("ServerGetIAuthRnd invalid parameter");
            return rand;
        }

        try
        {
            if (stage == 0)
            {
                LogUtil.println("~~~~~~~~~~~file6002" + file);
                this.enreq = new encrypt_req();
                this.enreq.statMachId = crsp.statMachId;
                this.enreq.stage = 0;
                this.enreq.certificate = file;
                this.enreq.setCertificateIsSet(true);
                LogUtil.println("~~~~~~~~~~~length:" + this.enreq.certificate.length());
                encrypt_rsp enrsp = client.encrypt(enreq);
                if (enrsp.state < 0)
                {
                    LogUtil.println("fail to encrypt, stage 0...");
                    return rand;
                }
                LogUtil.println("success to encrypt, stage 0...");
                LogUtil.println(" rand:" + enrsp.internRandom);
                rand = enrsp.internRandom;
            } else if (stage == 1)
            {
                this.dreq = new decrypt_req();
                this.dreq.statMachId = crsp.statMachId;
                this.dreq.stage = 0;
                this.dreq.certificate = file;
                this.dreq.data = filedata;
                this.dreq.setCertificateIsSet(true);
                this.dreq.setDataIsSet(true);
                decrypt_rsp drsp = client.decrypt(dreq);
                if (drsp.state < 0)
                {
                    LogUtil.println("fail to decrypt, stage 0...");
                    return rand;
                }
                LogUtil.println("success to decrypt, stage 0...");
                LogUtil.println("rand:" + drsp.internRandom);
                rand = drsp.internRandom;
            }

        } catch (Exception x)
        {
            LogUtil.println("exception:" + x.getMessage());
            x.printStackTrace();
        }

        return rand;
    }

    private String ServerAuth(String in)
    {
        // Needs at least 44 characters: characters 0 to 21 become internRandom, characters 22 to
        // 43 become externRandom, and anything after is ignored. It reuses enreq, so
        // ServerGetIAuthRnd stage 0 must run first. The service's result is returned, or null on
        // failure.
        if (in == null || in.length() < 44)
        {
            LogUtil.println("ServerAuth invalid parameter");
            return null;
        }

        String result = null;
        try
        {
            this.enreq.stage = 1;
            this.enreq.externRandom = in.substring(22, 44);
            this.enreq.internRandom = in.substring(0, 22);
            encrypt_rsp enrsp = client.encrypt(this.enreq);
            if (enrsp.state < 0)
            {
                LogUtil.println("fail to encrypt, stage 1...");
            } else
            {
                LogUtil.println("success to encrypt, stage 1...");

                result = enrsp.result;
            }
        }

        catch (Exception e)
        {
            LogUtil.w("", "ServerAuth Exception" + e.getMessage());
        }

        return result;
    }

    private String ServerGetCardInfo(String in)
    {
        // Completes the decrypt exchange on the dreq from stage 1. It sets the card's answer,
        // replaces data with erand and adds the uid unless disableCache is set, then returns the
        // service's result or null.
        String result = null;
        try
        {
            this.dreq.internRandom = in;
            this.dreq.data = this.erand;

            if (this.disableCache == false)
            {
                this.dreq.uid = this.currentUID;
            } else
            {
                this.dreq.uid = null;
            }

            this.dreq.stage = 1;

            this.dreq.setUidIsSet(true);
            decrypt_rsp drsp = client.decrypt(this.dreq);
            if (drsp.state < 0)
            {
                LogUtil.println("fail to decrypt, stage 2...");
            } else
            {
                LogUtil.println("success to decrypt, stage 2...");
                LogUtil.println("result: " + drsp.result);

                result = drsp.result;
            }
        } catch (Exception e)
        {
            LogUtil.w("", "ServerGetCardInfo Exception" + e.getMessage());
        }

        return result;
    }

    private String GetClientUID()
    {
        // Uses the telephony device id, falls back to ANDROID_ID and then to a fixed 16-character
        // value, so the result is never null. It identifies the client in create requests and
        // event lines.
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

        String clientUID = tm.getDeviceId();

        if (clientUID == null)
        {
            clientUID = android.provider.Settings.Secure.getString(this.context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }

        if (clientUID == null)
        {
            LogUtil.println("fail to get valid client UID, so set to a default");

            clientUID = "1122334455667788";
        }

        LogUtil.println("clientUID:" + clientUID);
        return clientUID;
    }

    private String getInfo()
    {
        // Joins the telephony identifiers and android.os.Build fields into one space-separated
        // line for the AuthenEnvUpdate event. Missing values appear as "null".
        TelephonyManager mTm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

        String imei = mTm.getDeviceId();

        String imsi = mTm.getSubscriberId();

        String imsi_simSerial = mTm.getSimSerialNumber();

        String android_id = android.provider.Settings.Secure.getString(this.context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        String numer = mTm.getLine1Number();

        String info = "";
        info += "imei: " + imei;
        info += " imsi: " + imsi;
        info += " imsi_simSerial: " + imsi_simSerial;
        info += " HARDHWARE ID: " + android_id;
        info += " numer: " + numer;

        info += " MODEL: " + android.os.Build.MODEL;
        info += " BRAND: " + android.os.Build.BRAND;
        info += " SDK: " + android.os.Build.VERSION.SDK;
        info += " RELEASE: " + android.os.Build.VERSION.RELEASE;

        info += " MANUFACTURER: " + android.os.Build.MANUFACTURER;
        info += " PRODUCT: " + android.os.Build.PRODUCT;
        info += " TIME: " + android.os.Build.TIME;
        info += " CPU_ABI: " + android.os.Build.CPU_ABI;
        info += " CPU_ABI2: " + android.os.Build.CPU_ABI2;

        return info;

    }

    // 读取并递增本地保存的认证次数
    private int GetAndIncreaseAuthCnt()
    {
        // The counter lives in the private "authEnv" preferences, so it persists across instances
        // and restarts, and the first call ever returns 1. apply writes asynchronously. Past
        // Integer.MAX_VALUE the int wraps to a negative value, which passes both thresholds in
        // getIDInfoString() again.
        SharedPreferences mySharedPreferences =
                this.context.getSharedPreferences("authEnv", Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor = mySharedPreferences.edit();

        int usedCounter = mySharedPreferences.getInt("usedCounter", 0);
        usedCounter++;

        myeditor.putInt("usedCounter", usedCounter);
        myeditor.apply();

        return usedCounter;
    }

    /**
     * Optional. Without it, the send methods below do nothing.
     */
    private ReadListener readListener;

    public void setReadListener(ReadListener listener)
    {
        this.readListener = listener;
    }

    public void sendReadInfo(int code)
    {
        // Forwards a progress code. The shell sends 1 at the start, 11 when no card is found, 11
        // then 1 for a new card, then 4 to 8, 9 once per second-round attempt and 10 on success.
        if (readListener != null)
        {
            readListener.readStatus(code);
        }
    }

    public void sendReadPower(int power)
    {
        if (readListener != null)
        {
            // Used only by the local path, after ReaderGetPower returns a value of zero or above.
            readListener.readPoverNum(power);
        }
    }

    public void sendReadMsn(String msn)
    {
        if (readListener != null)
        {
            // Used only by the local path, with the hex serial from ReaderGetMsn.
            readListener.readMsn(msn);
        }
    }

}
