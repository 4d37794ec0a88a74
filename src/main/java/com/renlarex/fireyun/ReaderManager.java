/*
 * Connects to an RFID reader over Bluetooth for a MainActivity and passes reader events back to it
 * through SenJsMsg. ExecParam sends "BluetoothPlug" commands to StartConnBluetooth, which either
 * disconnects or starts BluetoothReaderThread. That thread loops to connect and then checks the
 * link once a second. Status broadcasts on "com.jsw.Action_Connet", some sent by this class
 * itself, reach ConnectRecevier, which shows toasts and forwards JSON-like messages. The volatile
 * flags isConnected and isBreak are shared between the UI thread and the worker thread, and the
 * constructor's receiver registration must be undone once with UnRegisterReceice.
 */
package com.renlarex.fireyun;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bit.rfid.RFIDReader;
import com.bit.rfid.ReaderExtra;
import com.galbenia.DiviceInfoValue;
import com.galbenia.GloableCantests;
import com.galbenia.HeadsetPlugReceiver;

import java.io.ByteArrayInputStream;

public class ReaderManager {
	/**
	 * Vibration length in milliseconds, used for feedback when a tag is read.
	 */
	private static final long VIBRATE_DURATION = 200L; 

	MainActivity  gActivity = null;
	private HeadsetPlugReceiver headsetPlusReceiver;
	private ConnectRecevier  connetReceiver ;
	private Vibrator vibrator = null;	
	private Ringtone ring = null;
	private Context mContext;
	private RFIDReader reader = null;
	public BluetoothReaderThread thread = null;
	private ProgressDialog statusDialog;

	/**
	 * Set by the worker thread only after CONNECT returns normally, and cleared by
	 * CloseConnBluetooth.
	 */
	private volatile boolean isConnected = false;
	/**
	 * Ends the worker loop when set, and also decides whether a disconnect is reported as
	 * requested or as a lost link.
	 */
	private volatile boolean isBreak = false;
	
	public
	ReaderManager(MainActivity instance){
		gActivity = instance;
		mContext = gActivity;
		registReciver();
		
	}

	/**
	 * Returns true only for the "BluetoothPlug" action; its "Data" extra becomes the command, for
	 * example "EXIT", "REST", empty, or any other value to connect.
	 */
	public boolean ExecParam(Intent intent){
		String strValue="";		
		boolean isreturn=false;
		String act = intent.getStringExtra("Action");		
		// A missing or empty Action leaves the result false and does nothing else.
		if((act!=null)&&(!TextUtils.isEmpty(act))){			
			strValue = intent.getStringExtra("Data");
			if(act.equals("BluetoothPlug")){
				isreturn=true;
				StartConnBluetooth(strValue);
		 	}
		}
		return isreturn;
	}

	private void registReciver(){
		headsetPlusReceiver = new HeadsetPlugReceiver();
		// This receiver gets the "state" broadcasts sent below: 0 after a close and 2 after a
		// connect.
		IntentFilter filter1 = new IntentFilter("com.jsw.BLUETOOTH_PLUG");
		gActivity.registerReceiver(headsetPlusReceiver, filter1);

		connetReceiver = new ConnectRecevier();
		IntentFilter filter2 = new IntentFilter("com.jsw.Action_Connet");
		gActivity.registerReceiver(connetReceiver, filter2);

		// The vibrator and notification ringtone are fetched once here and reused on every tag
		// read.
		vibrator =(Vibrator)gActivity.getSystemService(Context.VIBRATOR_SERVICE);
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);  
		ring = RingtoneManager.getRingtone(gActivity.getApplicationContext(), notification); 
	}
	
	public void UnRegisterReceice(){
		// Both receivers are registered in the constructor, so calling this a second time makes
		// unregisterReceiver throw IllegalArgumentException.
		gActivity.unregisterReceiver(headsetPlusReceiver);
		gActivity.unregisterReceiver(connetReceiver);
	}
	
	
	public class ConnectRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String act = intent.getAction();
			if ("com.jsw.Action_Connet".equals(act)) {
				int status = intent.getIntExtra(
						GloableCantests.Action_Connet_status, GloableCantests.Action_Connet_Default);
				switch (status) {
				case GloableCantests.Action_Connet_Fail:
					// A failure report takes the REST path: isBreak stops the worker loop, then
					// the reader is disconnected.
					StartConnBluetooth("REST");
					break;
				case GloableCantests.Action_Connet_Start:

					break;
				case GloableCantests.Action_Connet_Success:// 连接成功
					Toast.makeText(gActivity.getApplicationContext(), "读卡器连接成功", Toast.LENGTH_LONG).show();
					gActivity.SenJsMsg("ReaderMsg", "{IsConn:1,ReaderConn:'LINK',Msg:'读卡器连接成功'}");
					break;
				case GloableCantests.Action_ReadCard_End:// 读取到标签
					// Only a non-empty cardId triggers feedback; the cardData bytes are turned
					// into a list by Utils.bytes2json and wrapped as the id array.
					if(!"".equals(DiviceInfoValue.cardId))
					{
						byte[] id = DiviceInfoValue.cardData;
				        String StrData = Utils.bytes2json(id);
						vibrator.vibrate(VIBRATE_DURATION);
						ring.play();	
						gActivity.SenJsMsg("tag", "{id:["+StrData+"]}");
					}
					break;
				case GloableCantests.Action_Connet_Out:// connet lost
					Toast.makeText(gActivity.getApplicationContext(), "读卡器已断开！", Toast.LENGTH_LONG)
							.show();
					// isBreak is true after EXIT, REST or cancel, so ReaderConn is sent empty;
					// otherwise it stays 'LINK' to mark a lost link.
					if(isBreak)						
					{
						gActivity.SenJsMsg("ReaderMsg", "{IsConn:0,ReaderConn:'',Msg:'断开连接！'}");	//不在连接
					}
					else
					{
						gActivity.SenJsMsg("ReaderMsg", "{IsConn:0,ReaderConn:'LINK',Msg:'断开连接！'}");   //丢失连接
					}
					break;
				default:
				{
					// Any other status may carry a power level; the default of -1 means none, so
					// nothing is sent. For example, 80 gives "{Power:80}".
					int cPower = intent.getIntExtra(
							GloableCantests.Action_Connet_Power, -1);
					if (cPower > -1)
						gActivity.SenJsMsg("ReaderMsg", "{Power:"+cPower+"}");	
				}
					
					break;
				}
			}

		}

	}

	protected void CloseConnBluetooth() {
		// Cleared first so that, unless isBreak is set, the worker's next pass tries to connect
		// again.
		isConnected = false;
		try {
			// A failure is only printed, including when reader is null, so the broadcasts below
			// still go out.
			reader.control(ReaderExtra.DISCONNECT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		Intent intentBroadcast = new Intent(
				"com.jsw.BLUETOOTH_PLUG");
		Intent intentBroadcast1 = new Intent("com.jsw.Action_Connet");
		// ConnectRecevier handles this as Action_Connet_Out and reports the disconnect to the
		// page.
		intentBroadcast1.putExtra(GloableCantests.Action_Connet_status, GloableCantests.Action_Connet_Out);
		gActivity.sendBroadcast(intentBroadcast1);

		intentBroadcast.putExtra("state", 0);
		gActivity.sendBroadcast(intentBroadcast);
	}
	
	public void StartConnBluetooth(String cmd) {
		// The reader is created lazily once; if getInstance throws, it stays null and later
		// control calls fail inside their catch blocks.
		if(reader == null){
			try {
				reader = RFIDReader.getInstance(mContext.getApplicationContext(),"bluetooth");
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		// EXIT and REST behave the same way.
		if (cmd.equals("EXIT")) {
			isBreak=true;
			CloseConnBluetooth();
		} else if (cmd.equals("REST")) {
			isBreak=true;
			CloseConnBluetooth();
		} else {
			// A new thread starts only while not connected and no earlier one still runs (it goes
			// on with isBreak cleared). An empty command also shows a blocking dialog until
			// connection or cancel.
			if(!isConnected){
				isConnected = false;
				
				isBreak=false;
				// Empty covers both null and "". The dialog is built once and then reused.
				if (TextUtils.isEmpty(cmd)){
					if(statusDialog==null){
						statusDialog = new ProgressDialog(gActivity);
						statusDialog.setCancelable(false);
						statusDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The worker leaves its loop at its next check, and a CONNECT call
								// already running still finishes.
								isBreak=true;
								statusDialog.dismiss();
							}
						});
					}			
					statusDialog.setMessage("请启动读卡器并等待接入...");	
					statusDialog.show();
				}
				if(thread == null || !thread.isAlive()){
					thread = new BluetoothReaderThread();
					thread.start();
				}
			}
		}
	}
	/**
	 * Runs until isBreak is set. While disconnected it tries CONNECT; while connected it checks
	 * the Bluetooth link every second and calls CloseConnBluetooth if the link is gone, which lets
	 * the next pass reconnect.
	 */
	public class BluetoothReaderThread extends Thread {
		public void run() {
			while(!isBreak){
				if(!isConnected)
				{
					try {
						// The device name's bytes are passed to CONNECT as its stream argument.
						RFIDReader.setBleType(false);					
						String bleDeviceName = "bluetooth";
						ByteArrayInputStream inSM = new ByteArrayInputStream(
								bleDeviceName.getBytes());
						reader.control(ReaderExtra.CONNECT, inSM);
						isConnected=true;
						if(statusDialog!=null&&statusDialog.isShowing()){
							statusDialog.dismiss();	
						}
						Intent intentBroadcast = new Intent(
								"com.jsw.BLUETOOTH_PLUG");
						intentBroadcast.putExtra("state", 2);
						gActivity.sendBroadcast(intentBroadcast);
						
					} catch (Exception e) {
						// On failure the loop tries again straight away, since the sleep below
						// runs only while connected.
						Log.e("baudTest", e.getMessage());
					}
				}
				try {
					if(isConnected)
					{
						if(!RFIDReader.getBluetoothConnected()){
							CloseConnBluetooth();
						}
						// One-second polling interval for the link check.
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					
				}
			}
		}
	}
	
}
