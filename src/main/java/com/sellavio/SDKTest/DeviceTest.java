/*
 * Test helpers that drive the SDK through the DeviceSysteam instance returned by getDeviceSysteam,
 * one SDK call per method, logging each step through UtilYF under the shared tag. Most methods
 * first pass their string arguments to UtilYF.StringValidity and skip the SDK call when it fails.
 * The int wrappers return -1 on rejected input and otherwise either 0 or the SDK's own code.
 * Object-returning wrappers pass the SDK result straight back. The class keeps no mutable state,
 * only fixed test constants. alarmTest runs a timed pair of remote commands, and the voice methods
 * form a start/stop pair.
 */
package com.sellavio.SDKTest;

import com.anxinnet.lib360net.Util.UtilYF;
import com.taldaza.sdkinterface.DeviceSysteam;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.DevRunState;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.RecordPlan;
import com.sellavio.SDKInterface.SDKGlobalArea;

import java.util.List;

public class DeviceTest {
	
	/**
	 * Log tag for every UtilYF.Log call here, also passed as the first two arguments of each
	 * UtilYF.StringValidity check.
	 */
	public static final String tag = "sdkDeviceTest" ;
	/**
	 * Fixed device ID used only by alarmTest; every other method takes the device ID as a
	 * parameter.
	 */
	public static final String TestDevID  = "AX-803A-2015091900001";
	/**
	 * Device targeted by TestVoice when sound-based Wi-Fi setup starts; the SSID and password
	 * below are sent with it.
	 */
	public static final String TestVoiceDevID  = "VS-360-2015102800005";	//soundDevice ID
	public static final String TestWIFIssid  = "AAA";	//wifi ssid
	public static final String TestWIFIPassword = "WIFI_PASSWORD";	//wifi 密码
	
	public static int alarmTest(){
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		UtilYF.Log(UtilYF.KeyProcess,  tag,UtilYF.getLineInfo()  +"start "
				+ "设防测试");	
		// Sends command 8 to TestDevID with the login server and password held in SDKGlobalArea;
		// the surrounding logs label this the arming test.
		mDeviceSysteam.PhoneVirtualityRemote(SDKGlobalArea.LoginSvr, SDKGlobalArea.LoginPassword, TestDevID, 8,0);
		UtilYF.Log(UtilYF.KeyProcess,  tag,UtilYF.getLineInfo()  +"end "
				+ "设防测试");
		try {
			// Spaces the two commands five seconds apart; an interrupt only prints the stack trace
			// and the test continues to the second command.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		UtilYF.Log(UtilYF.KeyProcess,  tag,UtilYF.getLineInfo()  +"start "
				+ "撤防测试");
		// Command 4, logged as the disarming test, goes to the same device with the same
		// credentials and trailing 0.
		mDeviceSysteam.PhoneVirtualityRemote(SDKGlobalArea.LoginSvr, SDKGlobalArea.LoginPassword, TestDevID, 4,0);
		UtilYF.Log(UtilYF.KeyProcess,  tag,UtilYF.getLineInfo()  +"end "
				+ "撤防测试");
		
		// Returns 0 in every case; neither remote call's result is read.
		return 0;
	}
	/**
	 *@description 向设备发送 BCF 控制命令
	 */
	public  static void VideoSetBCF(String DevID, int BCFStatus){
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		// BCFStatus fills the command slot that alarmTest fills with 8 and 4, so any command value
		// can be sent to any device.
		mDeviceSysteam.PhoneVirtualityRemote(SDKGlobalArea.LoginSvr, SDKGlobalArea.LoginPassword, DevID, BCFStatus,0);
	}
	
	/**
	 *@description 打印设备镜像、录像计划、报警计划和防区信息
	 
	 */
	public static int  GetDeviceInfo(String user,String password,String devID){
		// Stays -1 when the strings are rejected; set to 0 only after every query below has run.
		int ret = -1;
		// Validates user, password and devID together, though password is not passed to any of the
		// queries below.
		if (!UtilYF.StringValidity(tag,tag,user,password,devID)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
					+" user "+user + "devID:" +devID);
		}else{
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo()  +" start..."
			+ " DEVICE info ###################################################### ");	
		
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
			if(mDeviceSysteam == null){
				UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo()  +" start.555555555555555555.");	

			}
			// The mirror value is only logged, not returned to the caller.
			int mirror = mDeviceSysteam.GetDeviceMirror(devID);
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() + "------------- mirror "+mirror);
			
			List<RecordPlan>  mRecordPlan =  mDeviceSysteam.GetDeviceRecordPlan(devID);
			// A null list and an empty list are handled alike and logged as having no record plan;
			// otherwise each plan prints itself.
			if(( mRecordPlan == null) || (mRecordPlan.size() == 0)){
				UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() +" no record paln  " );	
			}else{ 
				UtilYF.Log(UtilYF.SeriousError,  tag, UtilYF.getLineInfo() +" record paln  number "+ mRecordPlan.size()  );	
				for(int i=0;i<mRecordPlan.size();i++){
					mRecordPlan.get(i).print();
				}
			}
			
			List<AlarmPlan> mAlarmPlans = mDeviceSysteam.GetDeviceAlarmPlan(devID);
			// Same null-or-empty handling as the record plans.
			if((  mAlarmPlans  == null) || ( mAlarmPlans.size() == 0)){
					UtilYF.Log(UtilYF.SeriousError,  tag, UtilYF.getLineInfo() +" no alarmPlans paln  " );	
			}else{ 
				UtilYF.Log(UtilYF.SeriousError,  tag, UtilYF.getLineInfo() +" alarmPlans paln  number "+ mAlarmPlans.size()  );	
					for(int i=0;i<mAlarmPlans.size();i++){
						mAlarmPlans.get(i).print();
					}
			}
			
			// Alarm zones come from GetSmartDeviceInfo, the same call GetDeviceAlarmZones wraps.
			List<AlarmZones> mAlarmZones = mDeviceSysteam.GetSmartDeviceInfo(devID);
			if((mAlarmZones == null) || (mAlarmZones.size() == 0)){
				UtilYF.Log(UtilYF.SeriousError,  tag, UtilYF.getLineInfo() +" no mAlarmZones paln  " );	
			}else{ 
				UtilYF.Log(UtilYF.SeriousError,  tag, UtilYF.getLineInfo() +" mAlarmZones paln  number "+ mAlarmZones.size()  );	
				for(int i=0;i<mAlarmZones.size();i++){
					mAlarmZones.get(i).print();
				}
			}
					
			// Basic info is requested with SDKGlobalArea.topDomain and user, but the result is
			// discarded here; GetDeviceBaseInfo makes the same call and returns it.
			mDeviceSysteam.GetDeviceBasicInfo(SDKGlobalArea.topDomain,user,devID);
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo()  
					+" DEVICE info ######################################################end end  ");	
			ret = 0;
		}
		return ret;
	}
	
	
	
	/**
	 *@description 取设备基本信息
	 
	 */
	public static DeviceBasicInfo  GetDeviceBaseInfo(String user,String password,String devID){
		
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		if(mDeviceSysteam == null){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo()  +" start.555555555555555555.");	

		}
		// No string validation here, unlike GetDeviceInfo; the SDK result is returned as is.
		return mDeviceSysteam.GetDeviceBasicInfo(SDKGlobalArea.topDomain,user,devID);
	}
	
	/**
	 *@description 取设备防区信息
	 
	 */
	public static List<AlarmZones> GetDeviceAlarmZones(String devID){
		
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		if(mDeviceSysteam == null){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo()  +" start.555555555555555555.");	

		}
		
		// Callers get the SDK list unchanged; GetDeviceInfo guards this same result against null
		// and empty.
		return mDeviceSysteam.GetSmartDeviceInfo(devID);
	}
	
	/**
	 *@description 取设备通道信息
	 
	 */

	public static  List<ChannelInfo> GetDeviceChannel(String devID){
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		if(mDeviceSysteam == null){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo()  +" start.555555555555555555.");	

		}
		
		// The channel list is returned without inspection.
		List<ChannelInfo> chnList = mDeviceSysteam.QueryDevChannelInfo(devID);		
		UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() + "X111111111111111XXXXXXXXXXXXXXXXXXXX");	
		return chnList;
	}
	/**
	 *@description 设置设备图像镜像
	 
	 */
	public  static int setMirror(String user,String password,String devID,int mirror,int callID){
		int ret = -1;
		// callID and mirror are forwarded unchanged once the three strings pass validation.
		if (UtilYF.StringValidity(tag,tag,user,password,devID)){
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			mDeviceSysteam.setDeviceImagMirror(user,  password, devID, mirror, callID);	
			// 0 means the request was handed to setDeviceImagMirror; that call's own outcome is
			// not read.
			ret  = 0;
		}
		
		return ret;
	}
	/**
	 *@description 添加智能设备
	 
	 */
	public static int addSmartDevice(String user,String password,String devID,String samrtID,String name,int delay){
		
		int ret = -1;
		// Both the smart-device ID and its name must pass validation; delay is an int and goes to
		// Add unchecked.
		if (!UtilYF.StringValidity(tag,tag,user,password,devID,samrtID,name)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() + "  addSmartDevice user:" +user + " deviD " + devID 
					+" samrtID " + samrtID +" name " + name );	
		}else{	
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			mDeviceSysteam.Add(user,  password, devID, samrtID, name,delay);
			ret = 0;
		}
		return ret;
	}
	
	/**
	 *@description 删除智能功能 
	 
	 */
	public static int DeleteSmartDevice(String user,String password,String devID,String smartID){
		
		int ret = -1;
		// Requires the same strings as addSmartDevice except the name.
		if (!UtilYF.StringValidity(tag,tag,user,password,devID,smartID)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() + "  addSmartDevice user:" +user + " deviD " + devID 
					+" samrtID " + smartID  );	
		}else{	
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			mDeviceSysteam.Delete(user,  password, devID, smartID);
			ret = 0;
		}
		return ret;
	}
	
	/**
	 *@description 修改智能功能 
	 
	 */
	public  static int UpdateSmartDevice(String user,String password,String devID,
			 String smartID,String smartName,boolean enableSmart,int smartDelay){
		int ret = -1;
		// Only user, password, devID and smartID are validated; smartName, enableSmart and
		// smartDelay go to Update as given.
		if (!UtilYF.StringValidity(tag,tag,user,password,devID,smartID)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() + "  addSmartDevice user:" +user + " deviD " + devID 
					+" samrtID " + smartID  );	
		}else{	
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			mDeviceSysteam.Update(user,  password, devID, smartID,smartName,enableSmart,smartDelay);
			ret = 0;
		}
		return ret;
	}
	
	/**
	 *@description 设置设备名称
	 
	 */
	public static int setDeviceName(String user,String password,String devID,String deviceName){
		int ret = -1;
		// deviceName is validated along with the credentials before the rename request is sent.
		if (!UtilYF.StringValidity(tag,tag,user,password,devID,deviceName)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() + "  addSmartDevice user:" +user + " deviD " + devID 
					+" deviceName " + deviceName  );	
		}else{	
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			mDeviceSysteam.setDeviceName(user,  password, devID, deviceName);
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 *@description 取设备运行状态
	 
	 */
	public static DevRunState GetDevRunState(String devID){
		
		// Remains null when devID is rejected, so a null result also covers invalid input.
		DevRunState	 runState = null;
		
		if (!UtilYF.StringValidity(tag,tag,devID)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
					+"  GetDevRunState "	
					+" deviD " + devID  );	
		}else{	
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			// Only devID is needed; no user or password takes part in this query.
			runState =mDeviceSysteam.getDevRunState(devID);
		}
		
		return runState;
	}
	
	/**
	 *@description 声波配网测试
	 
	 */
	public static void TestVoice(){
		
		UtilYF. Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
		+"  TestVoice  TestVoice  TestVoice  " );	

		// StartVoiceSetWifi is static and needs no instance; it sends the fixed test SSID and
		// password for TestVoiceDevID.
		DeviceSysteam.StartVoiceSetWifi(TestVoiceDevID, TestWIFIssid, TestWIFIPassword);	
		UtilYF. Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
		+"  TestVoice  TestVoice  TestVoice   end end " );	
	}
	/**
	 *@description 终止声波配网
	 
	 */
	public static void TestStopVoice(){
		
		UtilYF. Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
		+"  TestVoice  TestVoice  TestVoice  " );	

		// Static counterpart of StartVoiceSetWifi; it takes no arguments and needs no
		// getDeviceSysteam call.
		DeviceSysteam.StopVoiceSetWifi();
		UtilYF. Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
		+"  TestVoice  TestVoice  TestVoice   end end " );	
	}
	
	/**
	 *@description 注册用户
	 
	 */

	public   static  int RegisterUser(String password,String phoneID, String dsc ){
		
		// -1 on rejected input; otherwise the SDK's own return code is passed back, so success
		// values depend on RegisterUser.
		int ret = -1;

		// No user name is involved; registration uses password, phoneID and dsc.
		if (!UtilYF.StringValidity(tag,tag,password, phoneID,  dsc)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
					+"  GetDevRunState " +
					" phoneID " + phoneID  +
					" dsc " + dsc 	
					);	
		}else{	
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			ret = mDeviceSysteam.RegisterUser(password, phoneID,  dsc );
		}
		
		return ret;
	}
	
	/**
	 *@description 取用户服务器信息
	 
	 */
	

	public  static  int GetUserSvrInfo(String user,String password,String phoneID ){
		
		int ret = -1;

		// password comes first in the validation call, but the SDK receives user, password,
		// phoneID in that order.
		if (!UtilYF.StringValidity(tag,tag,password,user,phoneID)){
			UtilYF.Log(UtilYF.SeriousError,  tag,UtilYF.getLineInfo() 
					+" user "+ user  +" phoneID " + phoneID );	
		}else{	
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam() ;
			// Result is the SDK's return code, not a fixed 0 as in the setter and smart-device
			// wrappers.
			ret = mDeviceSysteam.GetUserSvrInfo(user, password, phoneID  );
		}
		
		return ret;
	}
	
	
}
