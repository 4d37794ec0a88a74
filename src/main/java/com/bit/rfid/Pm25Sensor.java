/*
 * Wraps a sensor accessory and an RFID reader behind static calls that read particulate,
 * temperature and humidity values into a PmModel. The reader path sends fixed hex command strings
 * through the RFIDReader singleton's transceive. The accessory path first builds an array of
 * Property handles from service 1, which is cached in the static pmProperty. Later reads reuse
 * that array, and any failure calls resetProperty to clear it so the next call rebuilds it. All
 * static state and accessory calls go through the shared lock object.
 */
package com.bit.rfid;

import android.content.Context;

import com.bit.rfid.SubExceptions.IOException;
import com.bit.rfid.SubExceptions.NoSuchCommandException;
import com.bit.rfid.SubExceptions.UndefinedException;
import com.bit.rfid.api.v2.model.PmModel;

/**
 * pm传感器
 */
public class Pm25Sensor {
    /**
     * Cache of Property handles. Null means not built yet. It holds 6 entries from a single-type
     * init or 12 from the combined type. It is read and written by every init, reset and read
     * method.
     */
    public static Property[] pmProperty = null;
    /**
     * Monitor shared by all accessory access and pmProperty updates. Java monitors are reentrant,
     * so one init may call another while holding it.
     */
    public static final Object lock = new Object();
    /**
     * Selector values for initPropertyByType and getSimplePmInfo(Context,int). Any other int falls
     * back to the atmosphere set.
     */
    public static final int TypeAtmosphere = 1;
    public static final int TypeGrain = 2;
    public static final int TypeAtmo_Grain = 3;


    /**
     * Hex command strings passed to RFIDReader.transceive. Each static wrapper below sends one of
     * them, prints any exception and returns null rather than throwing.
     */
    private class Cmd{
        /** 获取间隔 **/
        public static final String getInterval = "010A00";
        /** 设置间隔 **/
        public static final String setInterval = "010A01";
        /** 获取ad值 **/
        public static final String getADVal = "010A02";
        /** 获取全部值 **/
        public static final String getAllVal = "010A08";
        /** 获取模式 **/
        public static final String getMode = "020A00";
        /** 开始自动模式 **/
        public static final String autoModeStart = "020A01";
        /** 停止自动模式 **/
        public static final String autoModeStop = "020A03";
    }

    /**
     *
     * @return 间隔
     */
    public static String getInterval(){
        RFIDReader sensor = RFIDReader.getInstance();
        String tmpString = null;
        try {
            tmpString = sensor.transceive(Cmd.getInterval);
        } catch (Exception e) {
            System.out.println("Exception" + e.getMessage());
        }
        return tmpString;
    }

    /**
     * 设置间隔
     * @param intervalSecond 间隔值
     */
    public static void setInterval(String intervalSecond){
        RFIDReader sensor = RFIDReader.getInstance();
        try {
            // The caller's value is appended directly to the command prefix, so it must already be
            // hex text in the form the reader expects.
            sensor.transceive(Cmd.setInterval + intervalSecond);
        } catch (Exception e) {
            System.out.println("Exception" + e.getMessage());
        }
    }

    /**
     * 获取ad值
     * @return ad值
     */
    public static String getADVal() {
        RFIDReader sensor = RFIDReader.getInstance();
        String tmpString = null;
        try {
            tmpString = sensor.transceive(Cmd.getADVal);
        } catch (Exception e) {
            System.out.println("Exception" + e.getMessage());
        }
        return tmpString;
    }

    public static String getAllVal() {
        RFIDReader sensor = RFIDReader.getInstance();
        String tmpString = null;
        try {
            tmpString = sensor.transceive(Cmd.getAllVal);
        } catch (Exception e) {
            System.out.println("错误:" + e.getMessage());
        }
        return tmpString;
    }

    public static String getMode(){
        RFIDReader sensor = RFIDReader.getInstance();
        String tmpString = null;
        try {
            tmpString = sensor.transceive(Cmd.getMode);
        } catch (Exception e) {
            System.out.println("Exception" + e.getMessage());
        }
        return tmpString;
    }

    public static void autoModeStart(){
        RFIDReader instance = RFIDReader.getInstance();
        try {
            instance.transceive(Cmd.autoModeStart);
        } catch (Exception e) {
            System.out.println("Exception" + e.getMessage());
        }
    }

    public static void autoModeStop(){
        RFIDReader instance = RFIDReader.getInstance();
        try {
            instance.transceive(Cmd.autoModeStop);
        } catch (Exception e) {
            System.out.println("Exception" + e.getMessage());
        }
    }

    public static char get() {
        char c = 0;
        String tmpString;
        RFIDReader sensor = RFIDReader.getInstance();
        // A non-zero return from connect is treated as failure. In that case the command is never
        // sent, and the result is the reserved value 65535.
        int rc = sensor.connect();
        if (rc != 0) {
            c = (char) 65535;
        }else {
            tmpString = getADVal();
            // A null reply, which means transceive failed or returned nothing, leaves c at 0.
            if (tmpString != null) {
                byte[] val = Ulitily.hexStringToByteArray(tmpString);
                // A response that is not exactly one byte leaves 0. The byte is read unsigned,
                // 0 to 255, so no reading equals 65535, the failed-connect value.
                if (val.length == 1) {
                    c = (char) (val[0] & 0xFF);
                }
            }
        }
        return c;
    }

    public static void main(String[] args) {

    }


    /**
     * @return 电量，失败时为-1
     */
    public static int getPowerLevel() {
        int level = -1;
        try {
            synchronized (lock) {
                LogUtil.println("##获取电量开始");
                level = Accessory.getInstance("sound").control(2);
                LogUtil.println("##获取电量结束");
            }
        } catch (Exception e) {
            LogUtil.println("##获取电量错误" + e.getMessage());

            e.printStackTrace();
            try {
                resetProperty();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return level;
    }

    /**
     * 初始化PM_pro
     *
     * @return 初始化失败时为null
     */
    public static Property[] initProperty() {
        synchronized (lock) {
            if (pmProperty != null) {
                LogUtil.println("##已经存在pmProperty");
                return pmProperty;
            } else {
                LogUtil.println("##创建一个pmProperty");
                pmProperty = new Property[6];

                try {
                    Accessory pm25Device = Accessory.getInstance("sound");
                    pm25Device.open();
                    Service monitor_svc = pm25Device.getService(1);

                    pmProperty[0] = monitor_svc.getProperty(259);
                    pmProperty[1] = monitor_svc.getProperty(260);
                    pmProperty[2] = monitor_svc.getProperty(262);
                    pmProperty[3] = monitor_svc.getProperty(257);
                    pmProperty[4] = monitor_svc.getProperty(258);
                    pmProperty[5] = monitor_svc.getProperty(266);
                    return pmProperty;

                } catch (Exception e) {
                    // Any failure while opening or reading properties clears the half-filled
                    // cache. The next call then starts over instead of returning slots that are
                    // still null.
                    try {
                        resetProperty();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return null;
                }
            }
        }
    }

    /**
     * 初始化PM_pro
     *
     * @return 初始化失败时为null
     */
    public static Property[] initProperty(Context context) throws IOException{
        synchronized (lock) {
            if (pmProperty != null) {
                LogUtil.println("##已经存在pmProperty");
                return pmProperty;
            } else {
                LogUtil.println("##创建一个pmProperty");
                pmProperty = new Property[6];

                try {
                    Accessory pm25Device = Accessory.getInstance(context,"sound");
                    pm25Device.open();
                    Service monitor_svc = pm25Device.getService(1);//监测服务

                    pmProperty[0] = monitor_svc.getProperty(259);
                    pmProperty[1] = monitor_svc.getProperty(260);
                    pmProperty[2] = monitor_svc.getProperty(262);
                    pmProperty[3] = monitor_svc.getProperty(257);
                    pmProperty[4] = monitor_svc.getProperty(258);
                    pmProperty[5] = monitor_svc.getProperty(266);
                    return pmProperty;

                }catch (IOException e){
                    try {
                        resetProperty();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    throw e;
                } catch (Exception e) {
                    try {
                        resetProperty();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return null;
                }
            }
        }
    }

    /**
     * 初始化PM_pro 标准颗粒物
     *
     * @return 初始化失败时为null
     */
    public static Property[] initPropertyByTypeGrain(Context context) throws IOException{
        synchronized (lock) {
            if (pmProperty != null) {
                LogUtil.println("##已经存在pmProperty");
                return pmProperty;
            } else {
                LogUtil.println("##创建一个pmProperty");
                pmProperty = new Property[6];

                try {
                    Accessory pm25Device = Accessory.getInstance(context,"sound");
                    pm25Device.open();
                    Service monitor_svc = pm25Device.getService(1);//监测服务

                    pmProperty[0] = monitor_svc.getProperty(275);
                    pmProperty[1] = monitor_svc.getProperty(276);
                    pmProperty[2] = monitor_svc.getProperty(278);
                    pmProperty[3] = monitor_svc.getProperty(257);
                    pmProperty[4] = monitor_svc.getProperty(258);
                    pmProperty[5] = monitor_svc.getProperty(266);
                    return pmProperty;

                }catch (NoSuchCommandException e){//标准颗粒物异常获取大气环境下数据
                    try {
                        resetProperty();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    LogUtil.println("##标准颗粒物异常获取大气环境下数据####");
                    pmProperty = initProperty(context);
                    return pmProperty;
                } catch (Exception e) {
                    try {
                        resetProperty();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Does not hold the lock itself. Each init call it makes takes the lock, but the assignments
     * to pmProperty here happen outside it.
     */
    public static Property[] initPropertyByType(Context context,int type) throws IOException{
        switch (type) {
            case TypeAtmosphere:
                LogUtil.println("##大气环境下####");
                pmProperty = initProperty(context);
                break;
            case TypeGrain:
                LogUtil.println("##标准颗粒物####");
                pmProperty = initPropertyByTypeGrain(context);
                break;
            case TypeAtmo_Grain:
                try {

                    // If a cache already exists, this returns it unchanged. After an earlier
                    // combined call, that means the 12-slot array, whose first six slots are still
                    // the atmosphere handles.
                    Property[] atmosphereProperty = initProperty(context);//大气环境
                    // Clearing the cache makes the grain init build its own six handles instead of
                    // returning the atmosphere array just obtained.
                    pmProperty = null;
                    Property[] grainProperty = initPropertyByTypeGrain(context);//标准颗粒物

                    // Combined layout: slots 0–5 hold the atmosphere set and slots 6–11 hold the
                    // grain set. For example, slot 6 holds the grain handle for 275 and slot 9
                    // holds the grain handle for 257.
                    pmProperty = new Property[6+6];

                    pmProperty[0] = atmosphereProperty[0];
                    pmProperty[1] = atmosphereProperty[1];
                    pmProperty[2] = atmosphereProperty[2];
                    pmProperty[3] = atmosphereProperty[3];
                    pmProperty[4] = atmosphereProperty[4];
                    pmProperty[5] = atmosphereProperty[5];

                    pmProperty[6] = grainProperty[0];
                    pmProperty[7] = grainProperty[1];
                    pmProperty[8] = grainProperty[2];
                    pmProperty[9] = grainProperty[3];
                    pmProperty[10] = grainProperty[4];
                    pmProperty[11] = grainProperty[5];

                    LogUtil.e("====t1===0", atmosphereProperty[0].getValue()+"");
                    LogUtil.e("====t1===1", atmosphereProperty[1].getValue()+"");
                    LogUtil.e("====t1===2", atmosphereProperty[2].getValue()+"");
                    LogUtil.e("====t1===3", atmosphereProperty[3].getValue()+"");
                    LogUtil.e("====t1===4", atmosphereProperty[4].getValue()+"");
                    LogUtil.e("====t1===5", atmosphereProperty[5].getValue()+"");
                    LogUtil.e("====t2===0", grainProperty[0].getValue()+"");
                    LogUtil.e("====t2===1", grainProperty[1].getValue()+"");
                    LogUtil.e("====t2===2", grainProperty[2].getValue()+"");
                    LogUtil.e("====t2===3", grainProperty[3].getValue()+"");
                    LogUtil.e("====t2===4", grainProperty[4].getValue()+"");
                    LogUtil.e("====t2===5", grainProperty[5].getValue()+"");

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        resetProperty();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            default:
                pmProperty = initProperty(context);
                break;

        }
        return pmProperty;
    }

    /**
     * Clears the cache before calling control(1). A failing control call still leaves the next
     * init forced to rebuild.
     */
    public static void resetProperty() throws Exception {
        synchronized (lock) {
            pmProperty = null;
            Accessory pm25Device = Accessory.getInstance("sound");
            pm25Device.control(1);
        }
    }

    public static void resetProperty(Context context) throws Exception {
        synchronized (lock) {
            pmProperty = null;
            Accessory pm25Device = Accessory.getInstance(context,"sound");
            pm25Device.control(1);
        }
    }

    /**
     * Builds or reuses the six-slot cache, then reads the values into a new PmModel under the
     * lock. If the cache is null, or a read throws, the model is returned with whatever was set
     * before that point. A failed read also clears the cache.
     */
    public static PmModel getSimplePmInfo() {
        Property[] property = initProperty();
        PmModel info = new PmModel();
        try {
            synchronized (lock) {
                if (property != null) {
                    LogUtil.println("##获取pm开始");
                    // Slot 5 is read before the others, and its value is not stored.
                    property[5].getValue();

                    info.setPm2d5(property[0].getValue());
                    info.setPm10(property[1].getValue());
                    info.setPm1d0(property[2].getValue());

                    info.setWendu(property[3].getValue());
                    info.setShidu(property[4].getValue());

                    LogUtil.println("##获取pm结束");
                }
                return info;
            }
        } catch (Exception e) {
            LogUtil.println("##获取pm异常" + e.getMessage());

            e.printStackTrace();
            try {
                resetProperty();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return info;
        }


    }

    public static PmModel getSimplePmInfo(Context context) throws IOException {
        Property[] property = initProperty(context);
        PmModel info = new PmModel();
        try {
            synchronized (lock) {
                if (property != null) {
                    LogUtil.println("##获取pm开始");
                    property[5].getValue();

                    info.setPm2d5(property[0].getValue());
                    info.setPm10(property[1].getValue());
                    info.setPm1d0(property[2].getValue());

                    info.setWendu(property[3].getValue());
                    info.setShidu(property[4].getValue());

                    LogUtil.println("##获取pm结束");
                }
                return info;
            }
        } catch (Exception e) {
            LogUtil.println("##获取pm异常" + e.getMessage());

            e.printStackTrace();
            try {
                // The context-free reset is used here, so the accessory is obtained by name alone.
                resetProperty();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return info;
        }
    }

    /**
     * For the combined type it fills the atmosphere fields from slots 0–4 and the grain fields
     * from slots 6–8; slots 5 and 9–11 are not read. Only UndefinedException is caught, reset and
     * rethrown. Other exceptions leave the method with the cache as it is.
     */
    public static PmModel getSimplePmInfo(Context context,int type) throws UndefinedException, IOException ,Exception{
        PmModel info = new PmModel();
        Property[] property = initPropertyByType(context,type);
        try {
            synchronized (lock) {
                if (property != null) {
                    LogUtil.println("##获取pm开始");
                    if(type==TypeAtmo_Grain){
                        LogUtil.println("##获取--全部--数据start");
                        info.setPm2d5(property[0].getValue());
                        info.setPm10(property[1].getValue());
                        info.setPm1d0(property[2].getValue());

                        info.setWendu(property[3].getValue());
                        info.setShidu(property[4].getValue());



                        info.setPm2d5G(property[6].getValue());
                        info.setPm10G(property[7].getValue());
                        info.setPm1d0G(property[8].getValue());


                        LogUtil.e("====getPm2d5===0", info.getPm2d5()+"");
                        LogUtil.e("====getPm10===1", info.getPm10()+"");
                        LogUtil.e("====getPm1d0===2", info.getPm1d0()+"");

                        LogUtil.e("====getPm2d5G===0", info.getPm2d5G()+"");
                        LogUtil.e("====getPm10G===1", info.getPm10G()+"");
                        LogUtil.e("====getPm1d0G===2", info.getPm1d0G()+"");


                        LogUtil.println("##获取--全部--数据end");
                    }else {

                        LogUtil.println("##获取--单类型--pm数据start");

                        info.setPm2d5(property[0].getValue());
                        info.setPm10(property[1].getValue());
                        info.setPm1d0(property[2].getValue());

                        info.setWendu(property[3].getValue());
                        info.setShidu(property[4].getValue());

                        LogUtil.println("##获取--单类型--pm数据end");
                    }



                    LogUtil.println("##获取pm结束");
                }
                return info;
            }
        } catch (UndefinedException e) {
            if(e==null){
                LogUtil.println("##获取pm异常e==null");
            }else {
                LogUtil.println("##获取pm异常" + e.getMessage());
            }
            try {
                resetProperty();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            throw e;
        }


    }

    /**
     * 离线定时关机
     */
    public static void offlineTimeShutdown(Context context,int delayStream) throws Exception {
        // Sends control code 3 with the caller's value as the single argument while holding the
        // lock.
        synchronized (lock) {
            Accessory pm25Device = Accessory.getInstance(context,"sound");
            pm25Device.control(3, new int[]{delayStream});
        }
    }

    /**
     * 获取UID
     *
     * @param context 设备上下文
     * @return UID
     */
    public static byte[] getUid(Context context) throws Exception {
        // Opens the accessory before asking for its UID. The lock keeps this from interleaving
        // with property initialization.
        synchronized (lock) {
            Accessory pm25Device = Accessory.getInstance(context,"sound");
            pm25Device.open();
            return pm25Device.getUid();
        }
    }

}
