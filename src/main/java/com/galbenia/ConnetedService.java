/*
 * Connects to an RFID reader on a background thread and polls it for ISO 14443A card UIDs,
 * reporting progress as Action_Connet broadcasts. A bound client calls MyBinder.StartReadCard,
 * which starts a TaskThread: it retries the connection every 500 ms, then loops reading cards
 * until MyApplicaion.isConnect or isLinked turns false, and finally clears DiviceInfoValue and
 * disconnects. Card results go into DiviceInfoValue's static fields, not into the broadcast. The
 * static flags and intervals are read on every pass, so changes apply from the next one.
 */
package com.galbenia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bit.rfid.RFIDReader;
import com.bit.rfid.ReaderExtra;
import com.bit.rfid.SubExceptions.COMException;
import com.bit.rfid.Ulitily;

import java.io.ByteArrayInputStream;

public class ConnetedService extends Service {
    private String tag = "ConnetedService";
    private Object serviceLock = new Object();
    private MyBinder myBinder = new MyBinder();
    private boolean isLinked = false;
    /**
     * When true, a UID equal to the stored cardId is skipped, so a card left on the reader yields
     * one ReadCard_End broadcast instead of one per pass.
     */
    public static boolean readLoopClick = true;
    public static boolean uidOnly = true;//读取卡只读取uid
    private TaskThread task;
    public RFIDReader reader;
    //读取卡超时
    public static int cardTimeout = (5 * 1000);
    //读取卡循环间隔
    public static int cardLoopInterval = (100);
    /**
     * Milliseconds between GET_POWER queries in the reading loop; with a 100 ms card interval this
     * is at most about one pass in a hundred.
     */
    public static int powerLoopInterval = (10 * 1000);
    public static long cardStartTime = System.currentTimeMillis();//卡超时开始时间
    //是否暂停读卡
    public static boolean pauseFlag = false;
    public static String deviceType = "sound";

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads res[0..3] as a little-endian int: {0x01,0x02,0x03,0x04} gives 0x01 | 0x0200 | 0x030000
     * | 0x04000000 = 0x04030201. The masks stop sign extension, e.g. byte 0xFF in res[1] shifts to
     * 0xFFFFFF00 and & 0xff00 leaves 0xFF00. Needs at least four bytes.
     */
    public static int bytes2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
        return (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示安位或
                | ((res[2] << 24) >>> 8) | (res[3] << 24);
    }

    /**
     * Same little-endian decoding from offset, so res.length must be at least offset + 4 or the
     * array access throws.
     */
    public static int bytes2int(byte[] res, int offset) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
        return (res[offset] & 0xff) | ((res[offset + 1] << 8) & 0xff00) // | 表示安位或
                | ((res[offset + 2] << 24) >>> 8) | (res[offset + 3] << 24);
    }




    public class MyBinder extends Binder{
        /**
         * Each call creates a new TaskThread; a second one blocks on serviceLock until the
         * previous thread's run has finished.
         */
        public void StartReadCard(Context context){
            task = new TaskThread();
            task.start();
            isLinked = false;
        }
        /**
         * This only clears isLinked. The reading loop also ends once MyApplicaion.isConnect becomes
         * false.
         */
        public void StopReadCard(Context context){
            isLinked = false;
        }




        /**
         * Sets the static pauseFlag, which the reading loop checks on every pass; while it is set
         * the loop only sleeps.
         */
        public void setPauseReadCard(Context context,boolean puaseReadCard) {
            ConnetedService.pauseFlag = puaseReadCard;
        }

        /**
         * Only affects connection attempts made after this call, because deviceType is read when
         * getInstance and CONNECT run.
         */
        public void setDeviceType(Context context, String deviceType) {
            ConnetedService.deviceType = deviceType;
        }
    }

    public class TaskThread extends Thread{
        @Override
        public void run() {
            super.run();
            // Holding serviceLock for the whole run keeps two TaskThreads from driving the reader
            // at once.
            synchronized (serviceLock) {
                int count = 0;
                Intent intent = new Intent(GloableCantests.Action_Connet);
                intent.putExtra(GloableCantests.Action_Connet_status, GloableCantests.Action_Connet_Start);
                sendBroadcast(intent);
                while (MyApplicaion.isConnect&&!isLinked) {
                    count++;
                    try {
                        reader = RFIDReader.getInstance(getApplicationContext(), deviceType);
                        // CONNECT receives the deviceType text as a byte stream, such as "sound"
                        // or "bluetooth".
                        ByteArrayInputStream ins = new ByteArrayInputStream(deviceType.getBytes());
                        reader.control(ReaderExtra.CONNECT, ins);
                        int power = reader.control(ReaderExtra.GET_POWER);
                        // A non-negative power reading counts as a working link; a negative one
                        // leaves isLinked false and the loop retries after 500 ms.
                        if(power>=0){
                            Intent intent1=new Intent(GloableCantests.Action_Connet);
                            intent1.putExtra(GloableCantests.Action_Connet_status,GloableCantests.Action_Connet_Success);
                            sendBroadcast(intent1);
                            isLinked = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(tag,"连接失败："+e.getMessage());
                        // Failure is reported only from an exception: once count reaches 5, a
                        // throwing attempt sends Fail and ends the loop, while attempts that just
                        // read a negative power keep retrying.
                        if(count>=5){
                            LogUtils.e(tag,"连接失败："+e.getMessage());
                            Intent intent1=new Intent(GloableCantests.Action_Connet);
                            intent1.putExtra(GloableCantests.Action_Connet_status,GloableCantests.Action_Connet_Fail);
                            sendBroadcast(intent1);
                            isLinked = false;
                            break;
                        }
                    }
                    try {
                        this.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Starting the clock now delays the first in-loop power query by
                // powerLoopInterval, since the connection phase has just read it.
                long powerTime = System.currentTimeMillis();
                while (MyApplicaion.isConnect&&isLinked) {
                    try {
                        if (System.currentTimeMillis() - powerTime > powerLoopInterval) {
                            powerTime = System.currentTimeMillis();
                            int power = reader.control(ReaderExtra.GET_POWER);
                            if(power>=0){
                                Intent intent1=new Intent(GloableCantests.Action_Connet);
                                intent1.putExtra(GloableCantests.Action_Connet_Power,power);
                                sendBroadcast(intent1);
                            }
                        }
                    } catch (COMException comException) {

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Pausing skips only the card read; the power check above still runs on each
                    // pass.
                    if (pauseFlag) {
                        try {
                            this.sleep(cardLoopInterval);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    try {
                        reader.open("iso14443A_card");
                        LogUtils.i(tag,"open ok");
                        byte[] cardData = reader.getUid();
                        String NewID = Ulitily.byteArrayToHexString(cardData);
                        // No UID was read: close and retry at once, skipping the cardLoopInterval
                        // sleep.
                        if (NewID.equals("")) {
                            reader.close();
                            continue;
                        } else if (readLoopClick && DiviceInfoValue.cardId.contentEquals(NewID)) {
                            LogUtils.e(tag,"same card ");
                            reader.close();
                            continue;
                        } else {
                            DiviceInfoValue.cardId = NewID;
                            DiviceInfoValue.cardData= cardData;
                        }
                        DiviceInfoValue.cardInfo = DiviceInfoValue.cardId;
                        Intent intent1=new Intent(GloableCantests.Action_Connet);
                        intent1.putExtra(GloableCantests.Action_Connet_status,GloableCantests.Action_ReadCard_End);
                        sendBroadcast(intent1);
                        reader.close();
                        reader.control(1);
                    } catch (Exception e) {
                        // Clearing cardId on any read error lets the same card be reported again
                        // on the next successful read.
                        DiviceInfoValue.cardId = "";
                        try {
                            reader.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    try {
                        this.sleep(cardLoopInterval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached after either phase ends, including a failed connection, so the cleanup
                // also runs when no link was made.
                restoreData();
            }
         }

        private void restoreData() {
            DiviceInfoValue.cardId = null;
            DiviceInfoValue.traceCode = null;
            DiviceInfoValue.diviceId = null;
            DiviceInfoValue.cardData = null;
            LogUtils.i(tag, "-------->释放资源");
            try {
                LogUtils.i(tag, "-------->close card");
                reader.close();
            } catch (Exception e1) {
                LogUtils.e(tag, "close Exception" + e1.getMessage());
            }

            // Each close step catches its own exception, so a failing card close still lets
            // control(ReaderExtra.DISCONNECT) run.
            try {
                LogUtils.i(tag, "-------->close audio");
                reader.control(ReaderExtra.DISCONNECT);
            } catch (Exception e1) {
                LogUtils.e(tag, "disconnect Exception" + e1.getMessage());
            }
        }
    }
}
