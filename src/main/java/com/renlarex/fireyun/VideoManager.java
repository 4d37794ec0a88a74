/*
 * Connects the hosting activity's script side to a video and alarm SDK, and turns intent extras
 * into SDK calls and SDK reply broadcasts back into messages for that side. ExecParam reads
 * "Action" and up to four "Data" extras and dispatches them. Requests go out through DeviceTest
 * and LibAnxinVideo, and replies are handled by the broadcast receiver, which splits "%"-separated
 * payloads and answers through gActivity.SenJsMsg("VideoMsg", ...). The static devlist and the
 * login fields in SDKGlobalArea are filled by InitDevice, so the "VideoDevice" action must run
 * before playback or arm-status queries. The constructor initialises the SDK and registers the
 * receiver, and Logout undoes both.
 */
package com.renlarex.fireyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.anxinnet.lib360net.Util.UtilYF;
import com.taldaza.sdkData.SdkInternetDevice;
import com.taldaza.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.SDKInterface.SDKSendBroadcast;
import com.sellavio.SDKTest.DeviceTest;
import com.sellavio.activity.ErcodeScanActivity;
import com.sellavio.activity.VideoPlay;
import com.sellavio.common.BroadcastType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoManager {
    /**
     * Static, so every instance shares one list. InitDevice clears and refills it and hands it to
     * the SDK, VideoPlay treats its indexes as the positions the script side sends, and
     * VideoBCF("") walks it for online devices.
     */
    public static List<SdkInternetDevice> devlist=new ArrayList<SdkInternetDevice>();
    MainActivity gActivity=null;
    private boolean isInitVideo=false;
    private String CurrDevID="";
    /**
     * Same object as gActivity, held as a Context; VideoAddUtil casts it back to Activity to start
     * the scanner for a result.
     */
    private Context mContext;
    public VideoManager(MainActivity mActivity)
    {
        gActivity=mActivity;
        mContext= mActivity;

        // The receiver below is registered whatever InitSysteam's result, so SDK replies are
        // listened for even after an init error.
        InitSysteam();
        RegeditFilter();
    }

    /**
     * Any phone type other than PHONE_TYPE_NONE counts as a phone, so GSM, CDMA and SIP handsets
     * all return true, while Wi-Fi-only tablets return false.
     */
    private boolean isPhone( Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE); //gets the current TelephonyManager
        int type=telephony.getPhoneType();
        if(type!=TelephonyManager.PHONE_TYPE_NONE)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Uses getDeviceId when the device has telephony and runs Android 9 or older (Android 10 denies
     * it to apps), and ANDROID_ID otherwise. This value
     * identifies the handset in RegisterUser and GetUserSvrInfo.
     */
    private String getPhoneIMEI(Context context) {

        String deviceId;
        if (isPhone(context)&&Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE); //gets the current TelephonyManager
            deviceId=telephony.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Result codes: -1 is only logged, -2 shows a toast, and any other value counts as success.
     * Only in that last case does SDKSendBroadcast receive the context.
     */
    private void InitSysteam()
    {
        int ret= LibAnxinVideo.InitSystemSDK(mContext);
        if(ret==-1)
        {
            UtilYF.Log(UtilYF.KeyProcess, gActivity.TAG, UtilYF.getLineInfo() + "  LibAnxinVideo.InitSystemSDK error ");
        }
        else if(ret==-2)
        {
            Toast.makeText(gActivity, "初始化异常", Toast.LENGTH_LONG).show();
        }
        else
        {
            SDKSendBroadcast.getInstance().setContext(mContext);
        }

    }

/**
 * Returns true when "Action" names a known command and false when it is null, empty or unknown.
 * "VideoExit" counts as handled although it does nothing. For "VideoPlay", Data must be a decimal
 * integer, and so must Data4 for the two add/update actions. Integer.parseInt throws
 * NumberFormatException otherwise, and nothing here catches it.
 */
public boolean ExecParam(Intent intent)
{
   String action= intent.getStringExtra("Action");
    if(action!=null&&!TextUtils.isEmpty(action)) {
        String data = intent.getStringExtra("Data");
        if (action.equals("VideoDevice")) {
            InitDevice(data);
        } else if (action.equals("VideoPlay")) {
            // Data is a position in devlist, in the order InitDevice read "lstVideo".
            VideoPlay(Integer.parseInt(data));
        }
        else if (action.equals("VideoShow")) {
            Uri uri = Uri.parse(data);
            Intent intentvide = new Intent(Intent.ACTION_VIEW);
            intentvide.setDataAndType(uri, "video/*");
            gActivity.startActivity(intentvide);
        }
        else if(action.equals("VideoExit"))
        {

        }
        else if(action.equals("VideoBCF"))
        {
           String data2= intent.getStringExtra("Data2");
            // Data is the device ID and Data2 the arm status, which VideoSetBCF parses as an
            // integer.
            VideoSetBCF(data,data2);
        }
        else if(action.equals("VideoUtil"))
        {
            VideoGetUtil(data);
        }
        else if(action.equals("VideoUtilDel"))
        {
            String data2= intent.getStringExtra("Data2");
            VideoDelUtil( data,data2);
        }
        else if(action.equals("VideoUtilAdd"))
        {
            VideoAddUtil(data);
        }
        else if(action.equals("VideoUtilAddBack"))
        {
            String data2= intent.getStringExtra("Data2");
            String data3= intent.getStringExtra("Data3");
            String data4= intent.getStringExtra("Data4");
            int delay=Integer.parseInt(data4);
            VideoAddUtilEnd( data,data2,data3,delay);
        }
        else if(action.equals("VideoUtilUpdate"))
        {
            String data2= intent.getStringExtra("Data2");
            String data3= intent.getStringExtra("Data3");
            String data4= intent.getStringExtra("Data4");
            int delay=Integer.parseInt(data4);
            VideoUpdateUtil( data,data2,data3,delay);
        }
        else if(action.equals("VideoRegisterUser"))
        {

            // Registers with the handset identifier and model; the outcome comes back later as a
            // B_RegisterUser_RESP broadcast, not as a return value.
            DeviceTest.RegisterUser(data, getPhoneIMEI(gActivity.getApplicationContext()),Build.MODEL);
        }
        else if(action.equals("VideoGetServer"))
        {
            String data2= intent.getStringExtra("Data2");
            // The server address arrives later as B_GetUserSvrInfo_RESP, and only a "YES" reply is
            // forwarded.
            DeviceTest.GetUserSvrInfo(data, data2, getPhoneIMEI(gActivity.getApplicationContext()));
        }
        else return  false;
    }
    else return false;
       return  true;

}

    public void Logout()
    {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. The
        // catch swallows it so the SDK logout below still runs, for example on a second Logout.
        if(receiver!=null)
        {
            try{
                gActivity.unregisterReceiver(receiver);
            }catch(Exception e){}
        }
                LibAnxinVideo.LogoutSystem();
    }

 /**
  * Expects {"lstVideo":[{Device, Location, ServerIP, ServerPort, ShiftIP, ShiftPort, Online,
  * Type}, ...], "videoUser":{UserID, UserPass}}. An empty "lstVideo" leaves devlist empty and
  * skips the SDK update and arm-status report.
  */
 private  void InitDevice(String devInfors)
 {
     try {
        JSONObject jsonObject1= new JSONObject(devInfors);
         JSONArray jsonArray=jsonObject1.getJSONArray("lstVideo");
         // Clearing happens before any parsing, so a later JSONException leaves devlist empty or
         // holding only the entries read so far.
         if(devlist!=null)devlist.clear();
         if(jsonArray.length()>0)
         {
             // getJSONObject throws JSONException when "videoUser" is absent, so that case ends in
             // the toast below with no devices loaded.
             JSONObject jsonObjectUser= jsonObject1.getJSONObject("videoUser");
             if(jsonObjectUser!=null)
             {

                 // The SDK's top domain is taken from the first device's ServerIP only, so all
                 // devices are assumed to share that server.
                 SDKGlobalArea.topDomain=((JSONObject) jsonArray.opt(0)).getString("ServerIP");
                 SDKGlobalArea.LoginUser=jsonObjectUser.getString("UserID");
                 SDKGlobalArea.LoginPassword=jsonObjectUser.getString("UserPass");
                 LibAnxinVideo.initSysteamArea(SDKGlobalArea.topDomain,SDKGlobalArea.LoginUser,SDKGlobalArea.LoginPassword);
             }


          // Each entry needs every key. One missing key aborts the loop, and setInternetDeviceList
          // is then never called, so the SDK keeps its previous list.
          for(int i=0;i<jsonArray.length();i++)
          {
              JSONObject jsonObject2=(JSONObject)jsonArray.opt(i);
              SdkInternetDevice tmp =  new SdkInternetDevice();
              tmp.setDevID(jsonObject2.getString("Device"));
              tmp.setLocation(jsonObject2.getString("Location"));
              tmp.setMsgSvrIp(jsonObject2.getString("ServerIP"));
              tmp.setMsgSvrPort(jsonObject2.getInt("ServerPort"));
              tmp.setStreamFwdIP(jsonObject2.getString("ShiftIP"));
              tmp.setStreamFwdPort(jsonObject2.getInt("ShiftPort"));
              tmp.setNch(0);
              // Only 1 means online; 0, 2 or any other value stores false.
              if(jsonObject2.getInt("Online")==1) tmp.setOnline(true);
              else tmp.setOnline(false);
              tmp.setType(jsonObject2.getInt("Type"));
              devlist.add(tmp);
          }
          // Once the SDK has the list, VideoBCF("") immediately reports arm status for every
          // online device.
          LibAnxinVideo.setInternetDeviceList(devlist);
             VideoBCF("");
        }

     } catch (JSONException e) {
         Toast.makeText(gActivity, "加载设备 异常" + e.getMessage(), Toast.LENGTH_LONG).show();
     }
 }

    /**
     * Any exception, including an out-of-range position from devlist.get, ends in a toast instead
     * of crashing. With one channel, playback starts directly. With several, a chooser opens. With
     * none or a null list, channel 0 is played.
     */
    private  void VideoPlay(int position)
    {
        try {
            final List<ChannelInfo> lst;
            ChannelInfo cInfor;
            final SdkInternetDevice tmp = new SdkInternetDevice();
            tmp.setSdkInternetDevice(devlist.get(position));
                // An invalid device ID is only logged, and nothing is played.
                if (!UtilYF.StringValidity(gActivity.TAG,SDKGlobalArea.getSDKTag() + gActivity.TAG + UtilYF.getLineInfo(), tmp.getDevID())) {
                    UtilYF.Log(UtilYF.KeyProcess, SDKGlobalArea.getSDKTag() + gActivity.TAG, UtilYF.getLineInfo() + " devID is null or nil");
                } else {
                    //先判断多通道
                    lst = DeviceTest.GetDeviceChannel(tmp.getDevID());
                    if (lst != null && lst.size() > 0) {
                        if (lst.size() == 1) {
                            cInfor = lst.get(0);
                            StartPlay(tmp, cInfor);
                        } else {
                            // Labels are 1-based with the channel name, and an empty name is
                            // replaced by a generic channel label. For example, names "" and
                            // "Door" become "1.通道" and "2.Door", and item index which maps
                            // straight back to lst.get(which).
                            String[] chans = new String[lst.size()];
                            for (int idx = 0; idx < lst.size(); idx++) {
                                String tss = lst.get(idx).getChnnelName();
                                if (tss.equals("")) tss = "通道";
                                tss = (idx + 1) + "." + tss;
                                chans[idx] = tss;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(gActivity);
                            builder.setTitle("选择播放通道");
                            builder.setItems(chans, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开始播放
                                    ChannelInfo cInfor = lst.get(which);

                                    StartPlay(tmp, cInfor);
                                }
                            });
                            builder.show();
                        }
                    } else {
					  // Fallback channel with chn 0 and nextern 0, so StartPlay passes isExp
					  // false.
					  cInfor=new ChannelInfo();
					  cInfor.setChn(0);
					  cInfor.setNextern(0);
                        StartPlay(tmp, cInfor);
                    }
                }
        }
        catch(Exception e)
        {
            Toast.makeText(gActivity,"播放视频异常"+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * isExp is true only when getNextern() is exactly 1. Playback is started in the SDK first,
     * then the device ID is stored in SDKGlobalArea.currentDevid, and only then is the VideoPlay
     * screen launched.
     */
    private void StartPlay(SdkInternetDevice tmp,ChannelInfo cInfor)
    {
        boolean isExp=false;
        if(cInfor.getNextern()==1) isExp=true;

        LibAnxinVideo.startPlayVideo(SDKGlobalArea.LoginUser, tmp.getDevID(), 1, cInfor.getChn(), 0, isExp);

            SDKGlobalArea.currentDevid = tmp.getDevID();

            UtilYF.Log(UtilYF.KeyProcess,SDKGlobalArea.getSDKTag()+gActivity.TAG,UtilYF.getLineInfo()+ " oncreate ....2222......");
            Intent intent = new Intent(mContext,VideoPlay.class);
            UtilYF.Log(UtilYF.KeyProcess,SDKGlobalArea.getSDKTag()+gActivity.TAG,UtilYF.getLineInfo()+ " oncreate ...22.......");
            gActivity.startActivity(intent);
    }

    public void RegeditFilter()
    {

        // Nine reply actions are listened for, matching the nine branches in the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastType.B_CFGUpdate_RESP);
        intentFilter.addAction(BroadcastType.B_PhoneVirtualityRemote_RESP);
        intentFilter.addAction(BroadcastType.B_MirrorControl_RESP);
        intentFilter.addAction(BroadcastType.B_AddSmartDevice_RESP);
        intentFilter.addAction(BroadcastType.B_DelSmartDevice_RESP);
        intentFilter.addAction(BroadcastType.B_UpdateSmartDevice_RESP);
        intentFilter.addAction(BroadcastType.B_SetDeviceName_RESP);
        intentFilter.addAction(BroadcastType.B_RegisterUser_RESP);
        intentFilter.addAction(BroadcastType.B_GetUserSvrInfo_RESP);

        // Only this app (the SDK runs in it) may send these replies: not exported from Android 13
        // on, and before that only to senders holding this app's signature permission.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
            gActivity.registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        else
            gActivity.registerReceiver(receiver,intentFilter,gActivity.getPackageName()+".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION",null);
    }

    /**
     * Every reply extra is a "%"-separated string. Field 0 leads each reply, and field 1 carries
     * the device ID, except in the register reply, where field 2 holds the user ID. A field count
     * other than the expected one leaves the ID as "". For example, "x%DEV1%y" on an add reply
     * yields DEV1.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals(BroadcastType.B_CFGUpdate_RESP)){

                String devID=intent.getStringExtra(BroadcastType.I_CFGUpdate);
                VideoBCF(devID);
            }else if(intent.getAction().equals(BroadcastType.B_PhoneVirtualityRemote_RESP)){
                String content=intent.getStringExtra(BroadcastType.I_PhoneVirtualityRemote);
                String devID = "";
                UtilYF.Log(UtilYF.SeriousError, gActivity.TAG, UtilYF.getLineInfo() + "B_PhoneVirtualityRemote_RESP devID   " + content);
                String[] tmp =content.split("%");
                // Arming replies must split into exactly four fields, unlike the three-field
                // smart-device replies.
                if(tmp!=null&&tmp.length==4){
                    devID = tmp[1];
                }
                // An unparsed reply passes "", which makes VideoBCF refresh every online device
                // instead of one.
                VideoBCF(devID);
                // The success toast is shown for every arming reply, whatever its content.
                Toast.makeText(gActivity.getApplicationContext(),"布撤防成功",Toast.LENGTH_LONG).show();
            }else if(intent.getAction().equals(BroadcastType.B_MirrorControl_RESP)){
                String content=intent.getStringExtra(BroadcastType.I_MirrorControl);
                UtilYF.Log(UtilYF.SeriousError, gActivity.TAG, UtilYF.getLineInfo() + "B_MirrorControl_RESP content   " + content);
                String devID = "";
                String[] tmp =content.split("%");
                if(tmp!=null&&tmp.length==3){
                    devID = tmp[1];
                }

                // A mirror-control reply only triggers a device-info request and sends nothing to
                // the script side here.
                DeviceTest.GetDeviceInfo( SDKGlobalArea.LoginUser,
                        SDKGlobalArea.LoginPassword,
                        devID);

            }else if(intent.getAction().equals(BroadcastType.B_AddSmartDevice_RESP)){

                String content=intent.getStringExtra(BroadcastType.I_AddSmartDevice);
                UtilYF.Log(UtilYF.SeriousError, gActivity.TAG, UtilYF.getLineInfo() + "B_AddSmartDevice_RESP content   " + content);
                String devID = "";
                String[] tmp =content.split("%");
                if(tmp!=null&&tmp.length==3){
                    devID = tmp[1];
                }
                // Add, delete, update and rename replies all resend that device's zone list
                // through VideoGetUtil.
                VideoGetUtil(devID);
            }else if(intent.getAction().equals(BroadcastType.B_DelSmartDevice_RESP)){
                String content=intent.getStringExtra(BroadcastType.I_DelSmartDevice);
                UtilYF.Log(UtilYF.SeriousError, gActivity.TAG, UtilYF.getLineInfo() + "B_DelSmartDevice_RESP content   " + content);
                String devID = "";
                String[] tmp =content.split("%");
                if(tmp!=null&&tmp.length==3){
                    devID = tmp[1];
                }
                VideoGetUtil(devID);
            }else if(intent.getAction().equals(BroadcastType.B_UpdateSmartDevice_RESP)){
                String content=intent.getStringExtra(BroadcastType.I_UpdateSmartDevice);
                UtilYF.Log(UtilYF.SeriousError, gActivity.TAG, UtilYF.getLineInfo() + "B_UpdateSmartDevice_RESP content   " + content);
                String devID = "";
                String[] tmp =content.split("%");
                if(tmp!=null&&tmp.length==3){
                    devID = tmp[1];
                }
                VideoGetUtil(devID);
            }else if(intent.getAction().equals(BroadcastType.B_SetDeviceName_RESP)){
                String content=intent.getStringExtra(BroadcastType.I_SetDeviceName);
                UtilYF.Log(UtilYF.SeriousError, gActivity.TAG, UtilYF.getLineInfo() + "B_SetDeviceName_RESP content   " + content);
                String devID = "";
                String[] tmp =content.split("%");
                // Rename replies carry two fields, so the device ID is the last one.
                if(tmp!=null&&tmp.length==2){
                    devID = tmp[1];
                }
                VideoGetUtil(devID);
            }else if(intent.getAction().equals(BroadcastType.B_RegisterUser_RESP)){
                String content=intent.getStringExtra(BroadcastType.I_RegisterUser);
                String userID = "";
                String[] tmp =content.split("%");
                if(tmp!=null&&tmp.length==3){
                    userID = tmp[2];
                }
                VideoRegisterBack(userID);
            }else if(intent.getAction().equals(BroadcastType.B_GetUserSvrInfo_RESP)){
                String content=intent.getStringExtra(BroadcastType.I_GetUserSvrInfo);
                String IP = "";
                String Port = "";
                String[] tmp =content.split("%");
                // Expects "YES%host%port". When field 0 is "YES" but the count is not three,
                // VideoSrvBack is still called, with empty IP and port.
                if(tmp!=null&&tmp.length==3){
                    IP = tmp[1];
                    Port = tmp[2];
                }
                if(tmp[0].equals("YES")){
                    VideoSrvBack(IP, Port);
                }
            }


        }};

        /**
         * With a device ID, only that device is queried. With "", every online entry in devlist is
         * queried, and offline ones are skipped. Keys are unquoted and values are quoted by
         * JSONObject.quote. For example, online A with alarm enable 1 plus offline B gives
         * {action:"BCF",data:[{DevID:"A",Status:"1"}]}. If no device returns info, nothing is
         * sent.
         */
        private void VideoBCF(String tID)
        {
            String rtnJson="";
           if(!tID.equals(""))
           {
               DeviceBasicInfo mDeviceBasicInfo = DeviceTest.GetDeviceBaseInfo( SDKGlobalArea.LoginUser,
                       SDKGlobalArea.LoginPassword,
                       tID);
               if(mDeviceBasicInfo!=null)
               {
                   int bcf=mDeviceBasicInfo.getAlarmEnable();
                   rtnJson="{DevID:"+JSONObject.quote(tID)+",Status:\""+bcf+"\"}";
               }
           }
            else {
               for (int i = 0; i < this.devlist.size(); i++) {
                   if (devlist.get(i).isOnline()) {
                       String ttID = devlist.get(i).getDevID();
                       DeviceBasicInfo mDeviceBasicInfo = DeviceTest.GetDeviceBaseInfo(SDKGlobalArea.LoginUser,
                               SDKGlobalArea.LoginPassword,
                               ttID);
                       if (mDeviceBasicInfo != null) {
                           int bcf = mDeviceBasicInfo.getAlarmEnable();
                           // A comma is added only before the second and later entries, so the
                           // array never starts with one.
                           if (!rtnJson.equals("")) rtnJson += ",";
                           rtnJson += "{DevID:" + JSONObject.quote(ttID) + ",Status:\"" + bcf + "\"}";
                       }
                   }
               }
           }

           if(!rtnJson.equals(""))
           {
               rtnJson="{action:\"BCF\",data:["+rtnJson+"]}";
               gActivity.SenJsMsg("VideoMsg",rtnJson);
           }
        }

    private void VideoSetBCF(String DevID,String bcfStatus)
    {

        // Non-numeric status text throws NumberFormatException here.
        int bcfInt=Integer.parseInt(bcfStatus);

                       DeviceTest.VideoSetBCF(DevID,bcfInt);
    }

    /**
     * Unlike VideoBCF, this always sends, even with an empty zone list. Every zone field is
     * stringified and quoted, so a delay of 30 becomes zoneDelay:"30", and no zones give data:[].
     */
    private void VideoGetUtil(String DevID)
    {
        String rtnJson="";
      List<AlarmZones> lst= DeviceTest.GetDeviceAlarmZones(DevID);
        for(int i=0;i<lst.size();i++)
        {
            if(!rtnJson.equals("")) rtnJson+=",";
            rtnJson+="{";
            rtnJson+="zoneID:"+JSONObject.quote(String.valueOf(lst.get(i).getZoneID()))+",";
            rtnJson+="zoneName:"+JSONObject.quote(String.valueOf(lst.get(i).getZoneName()))+",";
            rtnJson+="zoneDelay:"+JSONObject.quote(String.valueOf(lst.get(i).getZoneDelay()))+",";
            rtnJson+="zoneType:"+JSONObject.quote(String.valueOf(lst.get(i).getZoneType()))+"}";
        }
        rtnJson= "{action:\"GetUtil\", devID:" +  JSONObject.quote(String.valueOf(DevID)) + ",data:["+rtnJson+"]}";
        gActivity.SenJsMsg("VideoMsg", rtnJson);
    }

    private void VideoDelUtil(String DevID,String UtilID)
    {
        CurrDevID=DevID;

        // Completion is not awaited here; when a B_DelSmartDevice_RESP broadcast arrives, the
        // receiver resends the zone list.
        DeviceTest.DeleteSmartDevice(SDKGlobalArea.LoginUser,
                                          SDKGlobalArea.LoginPassword,
                                          DevID,
                                          UtilID);

    }
    private void VideoAddUtil(String DevID)
    {
        CurrDevID=DevID;
        Intent intent = new Intent(mContext,ErcodeScanActivity.class);
        // SINGLE_TOP reuses the scanner if it is already on top instead of stacking another. The
        // request code is 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((Activity)mContext).startActivityForResult(intent, 0);

    }
    /**
     * Wraps a scanned code as a "BCFUtil" message so the script side can send it back with a name
     * and delay through "VideoUtilAddBack".
     */
    public void VideoAddUtilBack(String eCode)
    {
        //发送json过去
        String rtnJson="{action:\"BCFUtil\",code:"+JSONObject.quote(String.valueOf(eCode))+"}";
        gActivity.SenJsMsg("VideoMsg",rtnJson);
    }
    private void VideoAddUtilEnd(String DevID,String eCode,String eName,int eDelay)
    {

        // The delay is already an int, parsed from Data4 in ExecParam.
        DeviceTest.addSmartDevice(SDKGlobalArea.LoginUser,
                                       SDKGlobalArea.LoginPassword,
                                       DevID,
                                       eCode,
                                       eName,
                                       eDelay);
    }

    private void VideoUpdateUtil(String DevID,String eCode,String eName,int eDelay)
    {
         // Same arguments as addSmartDevice plus a fixed true flag.
         DeviceTest.UpdateSmartDevice(SDKGlobalArea.LoginUser,
                                        SDKGlobalArea.LoginPassword,
                                        DevID,
                                        eCode,
                                        eName,
                                        true,
                                        eDelay);
    }
    
    private void VideoRegisterBack(String userID)
    {
        //发送json过去
        String rtnJson="{action:\"REGISTER\",VideoUserID:"+JSONObject.quote(String.valueOf(userID))+"}";
        gActivity.SenJsMsg("VideoMsg",rtnJson);
    }
    
    private void VideoSrvBack(String SrvIP, String SrvPort)
    {
        //发送json过去
        String rtnJson="{action:\"VIDEOSERVER\",VideoServer:"+JSONObject.quote(String.valueOf(SrvIP))+",VideoPort:"+JSONObject.quote(String.valueOf(SrvPort))+"}";
        gActivity.SenJsMsg("VideoMsg",rtnJson);
    }
    

}
