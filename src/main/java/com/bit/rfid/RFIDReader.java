/*
 * Gives one Java front end to a contactless card reader that can be reached over audio, USB, UART
 * or Bluetooth, with the card work done by native picc_* methods from a library loaded on the
 * first getInstance call. getInstance checks the transport name and picks one of seven lazily
 * built per-transport instances. It also does that transport's setup: raising media volume for
 * sound, building and wiring the BLE helper, or finding a USB device and opening a connection. It
 * stores the chosen instance for shareInstance. Public card methods pass their arguments to a
 * native call and hand the return code to CException.throwException. The bluetoothUart* methods
 * give a byte-stream view over either classic RFCOMM or BLE, chosen by the static bleType flag,
 * with connection state kept in static fields that the BLE callbacks update.
 */
package com.bit.rfid;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Build;

import com.bit.listener.ReaderStatusListener;
import com.sdrtouch.tools.UsbPermissionObtainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

public class RFIDReader {
	/**
	 * Link states: isConnected reports true only when control(ReaderExtra.STATUS) returns COM_ON;
	 * any other value gives false, including the 0 left when the call throws.
	 */
	public static final int COM_OFF = 0x00;
	public static final int COM_ON = 0x33;
	/**
	 * Series values for the second argument of picc_open; open(String) and search() always pass
	 * PICC_SINGLE.
	 */
	public static final int PICC_SINGLE = 0x01;
	public static final int PICC_MULTI = 0x02;
	/**
	 * Key selectors passed as the type argument of picc_auth and picc_chpw; the KeyA/KeyB
	 * convenience methods fix A or B.
	 */
	public static final int PICC_KEY_A = 0x60;
	public static final int PICC_KEY_B = 0x61;
	public static final int PICC_KEY_AB = 0x62;

	private static final String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	private static final String UUID_RECV_1002 = "00001002-0000-1000-8000-00805f9b34fb";
	private static final String UUID_RECV_1101 = "00001101-0000-1000-8000-00805f9b34fb";
	private static final String UUID_RECV_1E4D = "49535343-1E4D-4BD9-BA61-23C647249616";
	private static final String UUID_RECV_FF01 = "0000ff01-0000-1000-8000-00805f9b34fb";
	private static final String UUID_RECV_FFE1 = "0000ffe1-0000-1000-8000-00805f9b34fb";
	private static final String UUID_RECV_FFF3 = "0000fff3-0000-1000-8000-00805f9b34fb";
	private static final String UUID_SEND_1002 = "00001002-0000-1000-8000-00805f9b34fb";
	private static final String UUID_SEND_1101 = "00001101-0000-1000-8000-00805f9b34fb";
	private static final String UUID_SEND_8841 = "49535343-8841-43F4-A8D4-ECBE34729BB3";
	private static final String UUID_SEND_FF02 = "0000ff02-0000-1000-8000-00805f9b34fb";
	private static final String UUID_SEND_FFE2 = "0000ffe2-0000-1000-8000-00805f9b34fb";
	private static final String UUID_SEND_FFF2 = "0000fff2-0000-1000-8000-00805f9b34fb";

	private String type;
	private String vendor;
	private byte[] uid;
	/**
	 * Read only by the control overloads that take a ByteArrayOutputStream, which copy its
	 * contents into the caller's stream after the native call returns.
	 */
	private byte[] buffer;
	
	/**
	 * USB state is static, so all instances share one USB session; usbChannel holds the connection
	 * from openSessionAndGetFd and is closed by control(DISCONNECT).
	 */
	private static UsbManager usbManager;
	private static UsbDevice usbDevice ;
	private static UsbDeviceConnection usbChannel ;

	/**
	 * Fixed by the constructor; control uses it to decide whether a DISCONNECT must also release
	 * the USB session.
	 */
	private String comType;
	
	private boolean mRecvOk;
	private boolean mIsTimeOut;
	
	public String tag = RFIDReader.class.getSimpleName();
	/**
	 * Gets readerConnectted after a successful Bluetooth open and readerDisconnected from
	 * bt2UartClose; while null no notifications are sent.
	 */
	private ReaderStatusListener readListener = null;
	
	private byte[] recvData = new byte[2048];
	private int recvedCnt = 0;
	private int needRecvCnt = 0;
	/**
	 * Created at most once, by the bluetooth branch of getInstance, and shared by every instance.
	 */
	private static  BluetoothLeClass mBLE = null;
	/**
	 * Count of bytes already consumed from the head entry of mBLEReadQueue; bleUartRead skips that
	 * many bytes and resets it to 0 when the entry is removed.
	 */
	private int mBLEReadOffset = 0;

	private RFIDReader() {
		comType = "sound";
	}
	private RFIDReader(String _comtype) {
		comType = _comtype;		
	}

	/**
	 * reader is the last instance chosen by the Context overload of getInstance; loaded becomes
	 * true once the load block ends without leaving the method, including when a Throwable other
	 * than UnsatisfiedLinkError was only logged, so such a load is not tried again.
	 */
	private static RFIDReader reader = null;
	private static boolean loaded = false;

	/**
	 * Holder classes: the JVM runs each holder's static initializer once, on first use, so every
	 * transport gets exactly one instance and it is built only if that transport is requested.
	 */
	static private class SingletonClassHanlderUsb{
		private static final RFIDReader instance = new RFIDReader("usb");
	}
	static private class SingletonClassHanlderCh9326{
		private static final RFIDReader instance = new RFIDReader("ch9326");
	}
	static private class SingletonClassHanlderPdiusbd12{
		private static final RFIDReader instance = new RFIDReader("pdiusbd12");
	}
	static private class SingletonClassHanlderUart{
		private static final RFIDReader instance = new RFIDReader("uart");
	}
	static private class SingletonClassHanlderBluetooth{
		private static final RFIDReader instance = new RFIDReader("bluetooth");
	}
	static private class SingletonClassHanlderSdtUart{
		private static final RFIDReader instance = new RFIDReader("sdtuart");
	}
	static private class SingletonClassHanlder{
		private static final RFIDReader instance = new RFIDReader("sound");
	}
	
	private static String uartDeviceName = null; 

	/**
	 * _socket is the live RFCOMM socket, or null. bleRecvChar and bleSendChar record whether a
	 * receive or send characteristic has been chosen, and bluetoothConnected becomes true for BLE
	 * only when both are. bluetoothDeviceAddr and bluetoothDeviceName choose how bluetoothUartOpen
	 * finds a device. bleType switches every bluetoothUart* method between BLE and classic paths.
	 */
	private static BluetoothSocket _socket = null;
	private static Boolean bleRecvChar = false;
	private static Boolean bleSendChar = false;
	private static Boolean bluetoothConnected = false;
	private static String bluetoothDeviceName = null; 
	private static String bluetoothDeviceAddr = null; 
	private static boolean bleType = false;


	public static final  boolean DEVICE_SN_INVALID = false;

	
	/**
	 * Clearing all three flags makes the next service discovery pick characteristics afresh, makes
	 * BLE read and write return -1, and is what bleUartClose polls for.
	 */
	private static BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
		
		@Override
		public void onDisconnect(BluetoothGatt gatt) {
			LogUtil.println("onDisconnect");
			bleRecvChar = false;
			bleSendChar = false;
			bluetoothConnected = false;
		}
	};
	/**
	 * Only logs; for BLE, bluetoothConnected is set later, in displayGattServices, once both
	 * characteristics are found.
	 */
	private static BluetoothLeClass.OnConnectListener mOnConnectListener = new BluetoothLeClass.OnConnectListener() {
		@Override
		public void onConnect(BluetoothGatt gatt) {
			LogUtil.d("","OnConnectListener Connected to GATT server.");
		}
	};
	/**
	 * Service discovery is what triggers characteristic selection, so a BLE link is usable only
	 * after this callback has run.
	 */
	private static BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			displayGattServices(mBLE.getSupportedGattServices());
		}
		
	};
	/**
	 * Each entry is one received chunk stored as a hex string. The queue is created in
	 * displayGattServices when the first receive characteristic is chosen, so it is null until
	 * then.
	 */
	private static  ConcurrentLinkedQueue<String> mBLEReadQueue = null;
	private static  ByteBuffer mBLEReadBuf = null;
	/**
	 * The chosen send characteristic; every bleUartWrite frame is set on it and written through
	 * mBLE.
	 */
	private static BluetoothGattCharacteristic mGattCharacteristic = null;

	/**
	 * onCharacteristicRead only logs successful reads. onCharacteristicWrite appends the
	 * characteristic's value, as hex, to mBLEReadQueue, which bleUartRead drains. This relies on
	 * the queue having been created by displayGattServices first.
	 */
	private static BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.d("","onCharRead " + gatt.getDevice().getName()
						+ " read "
						+ characteristic.getUuid().toString()
						+" -> len:" + characteristic.getValue().length+":" +
						Ulitily.byteArrayToHexString(characteristic.getValue()));		
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			String tmpstr;

			byte[] b = characteristic.getValue();
			tmpstr = Ulitily.byteArrayToHexString(b);
			mBLEReadQueue.offer(tmpstr);
			LogUtil.d("","onCharacteristicWrite" + tmpstr);
		}
	};
	/**
	 * bleUartWrite splits data into frames of BLE_UART_SEND_FRAME_SIZE bytes and sleeps
	 * BLE_UART_SEND_FRAME_INTERVAL ms after each frame; the same two values are sent as bytes 6
	 * and 7 of the configuration message in displayGattServices.
	 */
	private static int BLE_UART_SEND_FRAME_SIZE = 20;
	private static int BLE_UART_SEND_FRAME_INTERVAL = 30;
	private static int BLE_UART_RECV_FRAME_SIZE = 20;
	private static int BLE_UART_RECV_FRAME_INTERVAL = 30;
	/**
	 * When true, bleUartWrite sends the whole buffer in a single characteristic write instead of
	 * 20-byte frames.
	 */
	private static Boolean tengzhiyun_ble_module = false;

	/**
	 * Walks every service and characteristic, logging each one and its descriptors. The first
	 * characteristic matching the send list becomes mGattCharacteristic. The first matching the
	 * receive list gets notifications enabled and a fresh queue. bluetoothConnected turns true as
	 * soon as both are set. The uuids 00001002 and 00001101 appear in both lists, so a single
	 * characteristic can take both roles.
	 */
	private static void displayGattServices(List<BluetoothGattService> gattServices) {
        LogUtil.e("","displayGattServices");
        if (gattServices == null) return;
        
        for (BluetoothGattService gattService : gattServices) {
           gattService.getType();
           
           LogUtil.d("","-->includedServices size:"+gattService.getIncludedServices().size());
           LogUtil.d("","-->service uuid:"+gattService.getUuid());
           List<BluetoothGattCharacteristic> gattCharacteristics =
                  gattService.getCharacteristics();
           
           
           for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
		         LogUtil.d("","---->char uuid:"+gattCharacteristic.getUuid() + " : " + gattCharacteristic.getUuid().toString());
		         LogUtil.d("","---->char property:"+gattCharacteristic.getProperties());
		         LogUtil.d("","---->char permissioin:"+gattCharacteristic.getPermissions());
		         
		         byte[] data = gattCharacteristic.getValue();
		         if (data != null && data.length > 0) {
		            LogUtil.d("","---->char value:"+ new String(data));
		         }
		         
		         if ((gattCharacteristic.getUuid().toString()).equalsIgnoreCase("0000ffe2-0000-1000-8000-00805f9b34fb") ||
		        	 (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("0000fff2-0000-1000-8000-00805f9b34fb") ||
		        	 (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("00001002-0000-1000-8000-00805f9b34fb") ||	
		        	 (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("49535343-8841-43F4-A8D4-ECBE34729BB3") ||
		        	 (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("0000ff02-0000-1000-8000-00805f9b34fb") ||
		        	 (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("00001101-0000-1000-8000-00805f9b34fb")) {
		        	 // Every characteristic matching the send list gets the configuration write
		        	 // below, not only the one kept as mGattCharacteristic.
		        	 LogUtil.d("","get valid uuid for send:");

		        	 if (bleSendChar == false) {
			        	 LogUtil.d("","set uuid for send:" + gattCharacteristic.getUuid());
			        	 mGattCharacteristic = gattCharacteristic;	
			        	 bleSendChar = true;
		        	 }	        	 
		        	 if (bleRecvChar && bleSendChar) {
			        	 LogUtil.d("","set bluetoothConnected");	        	 
		        		 bluetoothConnected = true;
		        	 }

		        	 byte[] value ;
	        		 // Twelve-byte configuration message: six fixed header bytes, then frame size
	        		 // and frame interval, then two fixed bytes and CR LF. With the defaults,
	        		 // bytes 6 and 7 are 20 (0x14) and 30 (0x1e).
	        		 value = new byte[12];
	        		 value[0] = 2;
	        		 value[1] = 2;
	        		 value[2] = 4;
	        		 value[3] = 0;
	        		 value[4] = 1;
	        		 value[5] = 1;
	        		 value[6] = (byte) BLE_UART_SEND_FRAME_SIZE;
	        		 value[7] = (byte) BLE_UART_SEND_FRAME_INTERVAL;
	        		 
	        		 value[8] = (byte) 0xde;
				     value[9] = (byte) 0xab;
				     value[10] = 0x0d;
				     value[11] = 0x0a;
	        	 
		        	 gattCharacteristic.setValue(value);
		        	 mBLE.writeCharacteristic(gattCharacteristic);
		         }	         
		         if((gattCharacteristic.getUuid().toString()).equalsIgnoreCase("0000ffe1-0000-1000-8000-00805f9b34fb") ||
		        		 (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("0000fff3-0000-1000-8000-00805f9b34fb") ||
				         (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("00001002-0000-1000-8000-00805f9b34fb") ||
				         (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("49535343-1E4D-4BD9-BA61-23C647249616") ||
		        	 	 (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("0000ff01-0000-1000-8000-00805f9b34fb") ||
				         (gattCharacteristic.getUuid().toString()).equalsIgnoreCase("00001101-0000-1000-8000-00805f9b34fb")) {
		        	 LogUtil.d("","get valid uuid for recv:");
		        	 if (bleRecvChar == false) {
			        	 LogUtil.d("","set uuid for recv:" + gattCharacteristic.getUuid());
			        	 // Queue and buffer are replaced only when no receive characteristic is
			        	 // held, that is on first discovery or after onDisconnect cleared
			        	 // bleRecvChar, so any unread data from a previous link is dropped.
			        	 mBLEReadBuf = ByteBuffer.allocate(2048);
			        	 mBLEReadQueue = new ConcurrentLinkedQueue<String>();
			        	 mBLE.setCharacteristicNotification(gattCharacteristic, true);
			        	 bleRecvChar = true;
		        	 }
		        	 if (bleRecvChar && bleSendChar) {
			        	 LogUtil.d("","set bluetoothConnected");	        	 
		        		 bluetoothConnected = true;
		        	 }
		         }
		         List<BluetoothGattDescriptor> gattDescriptors =
		        		 gattCharacteristic.getDescriptors();
		         for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
		        	 LogUtil.d("","-------->desc uuid:"+gattDescriptor.getUuid());
		        	 byte[] desData = gattDescriptor.getValue();
		        	 if (desData != null && desData.length > 0) {
		                LogUtil.d("","-------->desc value:"+ new String(desData));
		             }
		        }
           }
        }
	}

	/**
	 * -1 means no USB session is open. getInstance calls usbInitialize only while it is -1, and
	 * control(DISCONNECT) sets it back to -1.
	 */
	private static int usbFd = -1;
	private static String usbpath;

	private static int usbPermission = 0;
	private static AudioManager audioManager = null;

	private int error = 0;
	
	/**
	 * Blocks on the future from UsbPermissionObtainer until it completes, then keeps the
	 * connection in usbChannel and returns its file descriptor. InterruptedException and
	 * ExecutionException pass to the caller, and a null connection becomes a RuntimeException.
	 */
	private static int openSessionAndGetFd(Context context)
			throws InterruptedException, ExecutionException{
		UsbDeviceConnection deviceConnection = UsbPermissionObtainer.obtainFdFor(context, usbDevice).get();
                
        if (deviceConnection == null) {
            throw new RuntimeException("Could not get a connection");
        }
        usbChannel = deviceConnection;
        
        return deviceConnection.getFileDescriptor();
	}
	/**
	 * Finds the USB device for the requested transport by vendor and product id, then opens a
	 * session on it. The manager and device checks go through CException.throwException before any
	 * session is opened.
	 */
	private static void usbInitialize(Context context, String _comType) throws Exception{
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
        	CException.throwException(CException.ERR_NO_USB_MANAGER);
        }
        
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        LogUtil.println("enumUsbDevice: "+ Integer.toHexString(deviceList.size()));
        UsbDevice device = null;
        while (iterator.hasNext()) {
			device = iterator.next();
			LogUtil.println("enumUsbDevice: vid: "+ device.getVendorId() + "  pid:" + device.getProductId()+_comType);
			// For 'pdiusbd12' only its own id pair is accepted. Any other comType, including
			// 'ch9326', also accepts the 264/256 pair. When several devices match, the one visited
			// last wins.
			if ("ch9326".equals(_comType) && (device.getVendorId() == 6790 && device.getProductId() == 57360)) { // CH9326
				 usbDevice = device;
			}
			if ("pdiusbd12".equals(_comType)) {
				if (device.getVendorId() == 1137 && device.getProductId() ==  41234)// pdiusbd12
					usbDevice = device;
			}
			else if(device.getVendorId() == 264 && device.getProductId() ==  256)
				 usbDevice = device;
        }
        
      	if (usbDevice == null) {
            CException.throwException(CException.ERR_NO_USB_DEVICE);
        }
        
      	// The session is opened only after a device was chosen; usbFd stays -1 if this throws, so
      	// the next getInstance tries again.
      	usbFd = openSessionAndGetFd(context);

		LogUtil.println("usb device file descriptor: " + Integer.toString(usbFd));
		usbpath = usbDevice.getDeviceName();
		LogUtil.println("usb device name: " + usbpath);
    }
	/**
	 * Loads the native libraries once, rejects unknown transport names, then does per-transport
	 * setup and records the instance in reader. Library choice depends on the SDK level: below
	 * LOLLIPOP (API 21) it loads 'reader', otherwise 'reader.art', always after 'usb1.0'.
	 */
	public static RFIDReader getInstance(Context context, String comType, int...parameter) throws Exception {
		 audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		if (!loaded) {
			try {
				System.loadLibrary("usb1.0");
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.LOLLIPOP) {
				     LogUtil.println("sysVersion: "+ Integer.parseInt(Build.VERSION.SDK));
					 System.loadLibrary("reader");
				}
				else {
					LogUtil.println("sysVersion: "+ Integer.parseInt(Build.VERSION.SDK));
					System.loadLibrary("reader.art");
					LogUtil.println("sysVersion: "+ Integer.parseInt(Build.VERSION.SDK));
				}
			}
			catch (UnsatisfiedLinkError ule) {
				LogUtil.println("Could not load library:" + ule.getMessage());
				CException.throwException(CException.ERR_LIBRARY);
			} catch(Throwable e) {
				LogUtil.println("Load Library  error: " + e.toString());
			}
			loaded = true;
		}
		
		// The seven accepted names match the seven holder classes; anything else goes to
		// ERR_COM_TYPE before any instance is touched.
		if (!"sound".equals(comType)
				&& !"usb".equals(comType)
				&& !"bluetooth".equals(comType)
				&& !"uart".equals(comType)
				&& !"ch9326".equals(comType)
				&& !"pdiusbd12".equals(comType)
				&& !"sdtuart".equals(comType)) {
			LogUtil.println("invalid comType  error: " + comType);
			CException.throwException(CException.ERR_COM_TYPE);
		}
		
		RFIDReader instance;
		if ("sound".equals(comType)){
			instance = SingletonClassHanlder.instance;
			// Only the sound path calls system_init, and it does so on every call, then raises the
			// music stream with ADJUST_RAISE.
			system_init();
			AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = mAudioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  AudioManager.ADJUST_RAISE, maxVolume - currentVolume);
			reader = instance;
		}
		else if ("bluetooth".equals(comType)){
			instance = SingletonClassHanlderBluetooth.instance;
		///////////////ble init///////////////////
			if(mBLE == null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) { // 判断是否系统支持蓝牙功能
				final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
				BluetoothAdapter mBtAdapter = bluetoothManager.getAdapter();
				if (mBtAdapter == null) {
					LogUtil.println("FEATURE_BLUETOOTH_LE failed");
				}
		
				mBtAdapter.enable();   //打开蓝牙功能
				if (mBLE == null) {
					mBLE = new BluetoothLeClass(context);
					
					// If the helper fails to initialize it is discarded and this overload returns
					// null instead of throwing, leaving reader unchanged.
					if (!mBLE.initialize()) {
						mBLE = null;
						return null;
					}
					
					mBLE.setOnConnectListener(mOnConnectListener);
					mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
					mBLE.setOnDataAvailableListener(mOnDataAvailable);
					mBLE.setOnDisconnectListener(mOnDisconnectListener);
				}	
			}
			///////////////// end ble init/////////////////
			reader = instance;
		}
		else if ("ch9326".equals(comType) ){
			instance = SingletonClassHanlderCh9326.instance;
			// usbFd is static and shared, so a second call for any USB-type transport reuses the
			// session opened by the first call, even when comType differs.
			if (usbFd == -1) {
				usbInitialize(context, comType);
			}
			reader = instance;
		}
		else if ("pdiusbd12".equals(comType) ){
			instance = SingletonClassHanlderPdiusbd12.instance;
			if (usbFd == -1) {
				usbInitialize(context, comType);
			}
			reader = instance;
		}
		else if ("uart".equals(comType) ){
			// UART transports need no setup here; only the singleton is selected.
			instance = SingletonClassHanlderUart.instance;
			reader = instance;
		}
		else if ("sdtuart".equals(comType) ){
			instance = SingletonClassHanlderSdtUart.instance;
			reader = instance;
		}
		else {
			instance = SingletonClassHanlderUsb.instance;
			if (usbFd == -1) {
				usbInitialize(context, comType);
			}
			reader = instance;
		}

		return instance;
	}
	/**
	 * Same library loading as the Context overload, but accepts only 'sound'. It calls neither
	 * system_init nor the volume code, and it does not update reader, so shareInstance does not
	 * see it.
	 */
	public static RFIDReader getInstance(String comType, int...parameter) throws Exception {
		
		if (!loaded) {
			try {
				System.loadLibrary("usb1.0");
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.LOLLIPOP){
				     LogUtil.println("sysVersion1: "+ Integer.parseInt(Build.VERSION.SDK));
					 System.loadLibrary("reader");
				}
				else {
					LogUtil.println("sysVersion2: "+ Integer.parseInt(Build.VERSION.SDK));
					System.loadLibrary("reader.art");
					LogUtil.println("sysVersion3: "+ Integer.parseInt(Build.VERSION.SDK));
				}
			}
			catch (UnsatisfiedLinkError ule) {
				LogUtil.println("Could not load library err:" + ule.getMessage());
				CException.throwException(CException.ERR_LIBRARY);
			} catch(Throwable e) {
				LogUtil.println("Load Library  error: " + e.toString());
			}
			loaded = true;
		}
		
		
		if (!"sound".equals(comType)) {
			CException.throwException(CException.ERR_COM_TYPE);
		}
		return SingletonClassHanlder.instance;
	}
	
	/**
	 * Swallows every failure and returns null instead.
	 */
	public static RFIDReader getInstance(){
		RFIDReader reader = null;
		try{
			reader  = getInstance("sound");
		}catch(Exception ignored){
		}
		return reader;
	}

	/**
	 * Returns null until the Context overload of getInstance has succeeded at least once.
	 */
	public static RFIDReader shareInstance(){
		return reader;
	}
	
	/**
	 * The socket's input stream, used by the read path, is kept in bluetoothInput, and its output
	 * stream, used by the write path, in bluetoothOutput. Their accessors are crossed by name:
	 * Set/GetBluetoothWriteIO take the input stream, Set/GetBluetoothReadIO the output stream.
	 */
	private static InputStream bluetoothInput = null;
	private static OutputStream bluetoothOutput = null;
	
	public void SetBluetoothWriteIO(InputStream is) {
		bluetoothInput = is;
	}
	
	public void SetBluetoothReadIO(OutputStream os) {
		bluetoothOutput = os;
	}
	
	public InputStream GetBluetoothWriteIO() {
		return bluetoothInput;
	}
	
	public OutputStream GetBluetoothReadIO() {
		return bluetoothOutput;
	}
	
	/**
	 * Returns the number of bytes placed in data, or -1 when the link is down.
	 */
	public int bluetoothUartRead(byte[] data, int len) {
		int intBtIOStatus = -1;
		
		if (bleType == true)
			intBtIOStatus = bleUartRead(data, len);
		else 
			intBtIOStatus = bt2UartRead(data, len);
		
		return intBtIOStatus;
	}
	
	/**
	 * Reads at most len bytes with one blocking read. A result outside 0..len, such as -1 at end
	 * of stream, is reported as 0 bytes rather than as a failure. A missing stream or an
	 * IOException closes the link, which also notifies readListener, and returns -1.
	 */
	private int bt2UartRead(byte[] data, int len) {
		int intBtIOStatus = -1;

		if (bluetoothInput == null) {
			bluetoothUartClose();
			return intBtIOStatus;
		}
		
		try{
			intBtIOStatus = bluetoothInput.read(data, 0, len);
			if (intBtIOStatus < 0 || intBtIOStatus > len)
					intBtIOStatus = 0;
		}
		catch(IOException e){
				LogUtil.e(tag,"bluetoothUartRead err, bluetoothInput set to null");
				e.printStackTrace();
				bluetoothUartClose();
				intBtIOStatus = -1;
		}
		
		return intBtIOStatus;
	}
	
	/**
	 * Fills data from queued notifications over at most 10 rounds with a 10 ms sleep after each
	 * unfinished round. It returns len as soon as it is full, otherwise the count gathered, which
	 * is 0 when nothing arrived. It returns -1 only when not connected. Example: the head entry is
	 * "0102030405" and len is 3. Three bytes are copied, the offset becomes 3 and the method
	 * returns 3. A following call with len 4 starts at hex index 6, copies 04 05, removes the
	 * entry and resets the offset to 0. It then finds the queue empty and returns 2 after the
	 * remaining rounds.
	 */
	private int bleUartRead(byte[] data, int len) {
		int intBtIOStatus = -1;
		int off = 0;

		if (bluetoothConnected == false) {
			return intBtIOStatus;
		}
		
		for (int i = 0; i <10; i++) {
			if (off < len) {
				do {
					if (mBLEReadQueue.size() > 0) {
						String s = mBLEReadQueue.element();
						// Two hex characters per byte, so the byte offset is doubled to skip the
						// part already handed out.
						s = s.substring(mBLEReadOffset*2, s.length());
						byte[] b = Ulitily.hexStringToByteArray(s);
						// Only as many bytes as still fit are copied; the entry stays queued and
						// the offset remembers where the next call resumes.
						if (b.length > len - off) {
							System.arraycopy(b, 0, data, off, len - off);
							mBLEReadOffset += len - off;
							off += len - off;
						}
						else {
							System.arraycopy(b, 0, data, off, b.length);
							mBLEReadOffset += b.length;
							off += b.length;
							String tmps = mBLEReadQueue.poll();
							LogUtil.d("tag", "remove: " +tmps);
							mBLEReadOffset = 0;
						}
					}
					else {
						// queue empty: wait for the next round
						break;
					}
					
					if (off == len)
						return len;
				} while(true);
			}
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return off;
	}
	
	/**
	 * Returns 0 on success and -1 on failure, never a byte count.
	 */
	public int bluetoothUartWrite(byte[] data, int len) {
		int intBtIOStatus = -1;
		
		if (bleType ==  true)
			intBtIOStatus = bleUartWrite(data, len);
		else 
			intBtIOStatus = bt2UartWrite(data, len);
		
		return intBtIOStatus;
	}
	
	/**
	 * A missing stream or an IOException closes the link, which notifies readListener, and returns
	 * -1.
	 */
	private int bt2UartWrite(byte[] data, int len) {
		int intBtIOStatus = -1;
		
		if (bluetoothOutput == null) {
			bluetoothUartClose();
			return intBtIOStatus;
		}
		
		try{
			bluetoothOutput.write(data,0,len);
            intBtIOStatus = 0;
		}
		catch(IOException e){
			e.printStackTrace();
			bluetoothUartClose();
			
			return intBtIOStatus;
		}
		
		return intBtIOStatus;
	}
	
	/**
	 * Returns -1 only when not connected; otherwise 0, whatever writeCharacteristic reports.
	 * Example with len 45: frames of 20, 20 and 5 bytes are written, each followed by a 30 ms
	 * sleep, so the call takes at least 90 ms.
	 */
	private int bleUartWrite(byte[] data, int len) {
		int intBtIOStatus = 0;
		int off = 0;
		
		if (bluetoothConnected == false) {
			intBtIOStatus = -1;
			return intBtIOStatus;
		}
		
		if (tengzhiyun_ble_module == true) {
			byte[] value;
			value = new byte[len];
			System.arraycopy(data, 0, value, 0, len);
			mGattCharacteristic.setValue(value);
			mBLE.writeCharacteristic(mGattCharacteristic);
		}
		else {
			int l;
			for (int i = 0; i < len; i += BLE_UART_SEND_FRAME_SIZE) {
				l = len - i;
				if (l > BLE_UART_SEND_FRAME_SIZE)
					l = BLE_UART_SEND_FRAME_SIZE;
				
				byte[] value = new byte[l];
				System.arraycopy(data, off, value, 0, l);
				off += l;
				
				mGattCharacteristic.setValue(value);
				mBLE.writeCharacteristic(mGattCharacteristic);
				try {
					Thread.sleep(BLE_UART_SEND_FRAME_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		return intBtIOStatus;
	}
	
	/**
	 * For BLE, discards every queued notification and resets mBLEReadOffset to 0. For classic
	 * Bluetooth it does nothing. Always returns 0.
	 */
	public int bluetoothUartFlush() {
		int intBtIOStatus = 0;
		
		if (bleType == true) {
			while(mBLEReadQueue.size() > 0) {
				mBLEReadQueue.poll();
			}
			mBLEReadOffset = 0;
		}
	
		return intBtIOStatus;
	}

	
	/**
	 * Opening order is address first, then name, then a scan of bonded devices. For BLE the
	 * address and bonded paths try twice and return the second attempt's result, while the name
	 * path always gives -1. For classic Bluetooth each path is tried once.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	public int bluetoothUartOpen() 
    {
 		int intBtIOStatus = -1;
		
		if(bleType == true) {
			if (bluetoothDeviceAddr != null) {
				if (bleUartOpenAddr(bluetoothDeviceAddr) == 0) {
					intBtIOStatus = 0;
				}
				else {
					return bleUartOpenAddr(bluetoothDeviceAddr);
				}
			}
			else if (bluetoothDeviceName != null) {
				intBtIOStatus = bleUartOpenName(bluetoothDeviceName);
			}
			else {
				if (bleUartOpenBonered() == 0)  {
					intBtIOStatus = 0;
				}
				else {
					return bleUartOpenBonered();
				}
			}
		}
		else {
			if (bluetoothDeviceAddr != null) {
				intBtIOStatus = bt2UartOpenAddr(bluetoothDeviceAddr);
			}
			else if (bluetoothDeviceName != null) {
				intBtIOStatus = bt2UartOpenName(bluetoothDeviceName);
			}
			else {
				intBtIOStatus = bt2UartOpenBonered();
			}
		}
 		     
        return intBtIOStatus;
    }
	
	/**
	 * Probes, through bt2UartOpenAddr, every bonded device whose lowercased name contains any
	 * listed substring, and stops at the first that answers the probe. Unnamed devices are
	 * skipped. A device that is not a reader still costs a socket connect and up to 200 ms of
	 * waiting.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private int bt2UartOpenBonered()
	{
		int i=0;
		int intBtIOStatus = -1;
		
		bluetoothConnected = false;
		
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> setpairedDevices = adapter.getBondedDevices();
		BluetoothDevice[] pairedDevices = setpairedDevices.toArray(
				new BluetoothDevice[setpairedDevices.size()]);		
		for (i=0; i<pairedDevices.length; i++) {
			if (pairedDevices[i].getName() == null)
				continue;
			if (pairedDevices[i].getName().toLowerCase().contains("hc".toLowerCase()) ||
				(pairedDevices[i].getName().toLowerCase().contains("galbenia"))       ||
				(pairedDevices[i].getName().toLowerCase().contains("bt"))           ||
				(pairedDevices[i].getName().toLowerCase().contains("ic"))           ||
				(pairedDevices[i].getName().toLowerCase().contains("id"))) {
					bt2UartOpenAddr(pairedDevices[i].getAddress());
			}
			if (bluetoothConnected == true)
				break;
		}

		if (bluetoothConnected == false) {
			intBtIOStatus = -1;
		}
		else {
			intBtIOStatus = 0;
			if (readListener != null)
				readListener.readerConnectted();	
		}

		return intBtIOStatus;
	}
	
	/**
	 * BLE twin of the bonded scan, also accepting names containing 'bl'. Each candidate goes
	 * through bleUartOpenAddr, so a non-answering device costs about 6 s before the next is tried.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private int bleUartOpenBonered()
	{
		int i=0;
		int intBtIOStatus = -1;
		
		bluetoothConnected = false;
		
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> setpairedDevices = adapter.getBondedDevices();
		BluetoothDevice[] pairedDevices = setpairedDevices.toArray(
				new BluetoothDevice[setpairedDevices.size()]);		
		for (i=0; i<pairedDevices.length; i++) {
			if (pairedDevices[i].getName() == null)
				continue;
			if (pairedDevices[i].getName().toLowerCase().contains("HC".toLowerCase()) ||
				(pairedDevices[i].getName().toLowerCase().contains("galbenia"))       ||
				(pairedDevices[i].getName().toLowerCase().contains("bt"))           ||
				(pairedDevices[i].getName().toLowerCase().contains("bl"))           ||
				(pairedDevices[i].getName().toLowerCase().contains("ic"))           ||
				(pairedDevices[i].getName().toLowerCase().contains("id"))) {
					bleUartOpenAddr(pairedDevices[i].getAddress());
			}
			if (bluetoothConnected == true)
				break;
		}

		if (bluetoothConnected == false) {
			intBtIOStatus = -1;
		}
		else {
			intBtIOStatus = 0;
			if (readListener != null)
				readListener.readerConnectted();	
		}

		return intBtIOStatus;
	}
	
	/**
	 * Tries every bonded device whose name equals name exactly. It moves on to the next when the
	 * socket will not connect or the device does not answer the probe, and it closes the socket on
	 * each failure.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private int bt2UartOpenName(String name)
	{
		InputStream is = null;
		OutputStream os = null;
		int i=0;
		int intBtIOStatus = -1;

		bluetoothConnected = false;
		
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> setpairedDevices = adapter.getBondedDevices();
		BluetoothDevice[] pairedDevices = setpairedDevices.toArray(
				new BluetoothDevice[setpairedDevices.size()]);
		
		for (i=0; i<pairedDevices.length; i++) {
			if (name.equals(pairedDevices[i].getName())) {
				try {
					_socket = pairedDevices[i].createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
					_socket.connect();
				} catch (IOException e) {
					e.printStackTrace();
					try {
						if (_socket != null){
							_socket.close();
							_socket = null;
						}
					} catch (IOException ee) {
						LogUtil.e(tag,"pairedDevices socket close err:"+pairedDevices[i].getName());
						ee.printStackTrace();
					}
					continue;
				}

				try {
					is = _socket.getInputStream();
					os = _socket.getOutputStream();

					// The reply is judged only by its length: seven bytes within 200 ms, possibly
					// over several reads (for example 3 then 4), accept the device; their content
					// is not checked.
					byte[] probe = new byte[9];
					probe[0] = 2;
					probe[1] = 2;
					probe[2] = 3;
					probe[3] = 0;
					probe[4] = 8;
					probe[5] = 1;
					probe[6] = 'A';
					probe[7] = ' ';
					probe[8] = 'b';
					
					LogUtil.d("baudTest", "-->"+Ulitily.byteArrayToHexString(probe));
					os.write(probe);
					byte[] buffer=new byte[1024];
					
					long testTime = System.currentTimeMillis();

					byte[] data = new byte[255];
					int  len = 0;
					
					// wait up to 200 ms for a 7-byte reply from the reader
					while ((System.currentTimeMillis() - testTime) < 200) {
						// Below JELLY_BEAN_MR2 the read blocks, so the 200 ms limit is only
						// checked between reads; from API 18 the loop polls available() and reads
						// only bytes already waiting.
						if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN_MR2) {  
							int num = is.read(data, len, 7 - len);
			                if (num > 0) {
			   					len = len + num;
			   					if (len >= 7) {
									LogUtil.d("baudTest", "<--"+Ulitily.byteArrayToHexString(buffer).substring(0, num*2));
									// Streams are published and the flag set only after a full
									// reply, so the read and write methods never see a half-tested
									// socket.
									bluetoothInput = is;
									bluetoothOutput = os;
									bluetoothConnected = true;
									break;
			   					}
			   				}
	   					} else {// for 18 and larger
							if (is.available() > 0) {
								int num = is.read(data, len, 7 - len);
				                if (num > 0) {
				   					len = len + num;
				   					if (len >= 7) {
										LogUtil.d("baudTest", "<--"+Ulitily.byteArrayToHexString(buffer).substring(0, num*2));
										bluetoothInput = is;
										bluetoothOutput = os;
										bluetoothConnected = true;
										break;
				   					}
				   				}
							}
						}
					}
					if (bluetoothConnected == true)
						break;
				}  catch (IOException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				try {
					_socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				_socket = null;
			}
			if (bluetoothConnected == true)
				break;
		}
		if (bluetoothConnected == false) {
			LogUtil.v(tag, "You have not turned on your device");
			intBtIOStatus = -1;
		}
		else {
			intBtIOStatus = 0;
			if (readListener != null)
				readListener.readerConnectted();
		}

		return intBtIOStatus;
	}
	
	/**
	 * Opens an RFCOMM socket to the address, sends a 9-byte probe and treats the device as a
	 * reader only if at least 7 bytes come back within 200 ms. Only then are the streams stored
	 * and bluetoothConnected set. A socket that connects but gives no answer is closed, leaves the
	 * flag false and returns -1.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private int bt2UartOpenAddr(String address)
	{
		BluetoothAdapter mBtAdapter = null;
		BluetoothDevice _device = null;
		InputStream is = null;
		OutputStream os = null;
		int intBtIOStatus = -1;

		bluetoothConnected = false;

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// getRemoteDevice throws IllegalArgumentException for a malformed address; this method
		// does not catch it.
		_device = mBtAdapter.getRemoteDevice(address);

		if (_device == null) {
			return -1;
		}
		
		try {
			_socket = _device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			_socket.connect();
		} catch (IOException e) {
			LogUtil.e(tag, "createInsecureRfcommSocketToServiceRecord err:" + _device.getName());
			e.printStackTrace();
			try {
				if (_socket != null) {
					_socket.close();
					_socket = null;
				}
			} catch (IOException ee) {
				LogUtil.e(tag, "pairedDevices socket close err:" + _device.getName());
				ee.printStackTrace();
			}
			return -1;
		}

		try {
			LogUtil.d(tag, "try if it is a valid reader..begin" + _device.getName());
			is = _socket.getInputStream();
			os = _socket.getOutputStream();

			byte[] probe = new byte[9];
			probe[0] = 2;
			probe[1] = 2;
			probe[2] = 3;
			probe[3] = 0;
			probe[4] = 8;
			probe[5] = 1;
			probe[6] = 'A';
			probe[7] = ' ';
			probe[8] = 'b';
			
			LogUtil.d("baudTest", "-->"+Ulitily.byteArrayToHexString(probe));
			os.write(probe);
			
			byte[] buffer=new byte[1024];

			long testTime = System.currentTimeMillis();
			
			byte[] data = new byte[255];
			int  len = 0;
			// wait up to 200 ms for a 7-byte reply from the reader
			while ((System.currentTimeMillis() - testTime) < 200) {
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN_MR2) {  
					int num = is.read(data, len, 7 - len);
	                if (num > 0) {
	   					len = len + num;
	   					if (len >= 7) {
							LogUtil.d("baudTest", "<--"+Ulitily.byteArrayToHexString(buffer).substring(0, num*2));
							bluetoothInput = is;
							bluetoothOutput = os;
							bluetoothConnected = true;
							break;
	   					}
	   				}
						
				}
				else {// for 18 and larger
					if (is.available() > 0) {
						int num = is.read(data, len, 7 - len);
		                if (num > 0) {
		   					len = len + num;
		   					if (len >= 7) {
								LogUtil.d("baudTest", "<--"+Ulitily.byteArrayToHexString(buffer).substring(0, num*2));
								bluetoothInput = is;
								bluetoothOutput = os;
								bluetoothConnected = true;
								break;
		   					}
		   				}
					}					
				}
			}
		}  catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (bluetoothConnected == false) {
			LogUtil.v(tag, "You have not turned on your device");
			try {
				_socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_socket = null;
			intBtIOStatus = -1;
		}
		else {
			intBtIOStatus = 0;
			if (readListener != null)
				readListener.readerConnectted();
		}

		return intBtIOStatus;
	}
	
	/**
	 * BLE connections can only be made by address, so this always fails.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private int bleUartOpenName(String name)
	{
		System.out.print("ble cann't Connect throught name, only can support address...");
		return -1;
	}
	
	/**
	 * Starts a GATT connection and polls bluetoothConnected, which displayGattServices sets on the
	 * callback side once both characteristics are found. The flag is checked at the start and
	 * after 3 s, with a 3 s sleep after each check, so a failing attempt takes about 6 s and ends
	 * in bleUartClose. If the flag is already set, it returns 0 at once without comparing
	 * addresses.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private int bleUartOpenAddr(String address)
	{
		long testTime;
		LogUtil.d(tag, "bleUartOpenAddr...");
		
		if (bluetoothConnected == false) {
			
			bluetoothConnected = false;
			
			testTime = System.currentTimeMillis();
			mBLE.connect(address);
			
			for(int i = 0; i < 2; i++) {
				if (bluetoothConnected == true) {	
					System.out.print("bluetooth Connected...time:"+(System.currentTimeMillis()-testTime));
					return 0;
				}
				
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			LogUtil.d(tag, "alread be connected...");
			
			return 0;
		}

		System.out.print("bluetooth Connect fail :timeout...");
		bleUartClose();
		return -1;
	}

	public int bluetoothUartClose()
	{
		LogUtil.d(tag, "bluetoothUartClose...");
		return (bleType ==  true) ? bleUartClose():bt2UartClose();
	}

	/**
	 * Clears the flag and both streams before closing the socket, so later bt2UartRead and
	 * bt2UartWrite calls return -1. readListener is told on every call, even when nothing was
	 * open.
	 */
	private int bt2UartClose()
	{
		bluetoothConnected = false;
		
		SetBluetoothReadIO(null);
		SetBluetoothWriteIO(null);
		
		try {
			if (_socket != null) {
				_socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		_socket = null;

		if (readListener != null)
		    readListener.readerDisconnected();
		
		return 0;
	}
	
	/**
	 * Requests a disconnect, then waits up to ten 1 s rounds for onDisconnect to clear
	 * bluetoothConnected. Only then does it close the helper, wait 100 ms and return 0. If the
	 * flag never clears it returns -1 after about 10 s and mBLE.close is not called.
	 */
	private int bleUartClose()
	{
		long testTime;

		LogUtil.d(tag, "bleUartClose...");

		mBLE.disconnect();
		testTime = System.currentTimeMillis();

		for(int i = 0; i < 10; i++) {
			if(bluetoothConnected == false) {	
				mBLE.close();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				System.out.print("bluetooth disconnect...time:"+(System.currentTimeMillis()-testTime));
				return 0;
			}
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.print("bluetooth disconnect fail :timeout...");

		return -1;
	}
	public static String getUartDeviceName() {
		return uartDeviceName;
	}
	public static void setUartDeviceName(String uartDeviceName) {
		RFIDReader.uartDeviceName = uartDeviceName;
	}
	
	public static String getBluetoothDeviceName() {
		return bluetoothDeviceName;
	}
	/**
	 * Name and address are read by bluetoothUartOpen, so they must be set before it; a non-null
	 * address takes priority over the name.
	 */
	public static void setBluetoothDeviceName(String bluetoothDeviceName) {
		RFIDReader.bluetoothDeviceName = bluetoothDeviceName;
	}
	
	public static String getBluetoothDeviceAddr() {
		return bluetoothDeviceAddr;
	}
	
	public static void setBluetoothDeviceAddr(String bluetoothDeviceAddr) {
		RFIDReader.bluetoothDeviceAddr = bluetoothDeviceAddr;
	}
	
	public static boolean getBleType() {
		return bleType;
	}
	
	/**
	 * Every bluetoothUart* method dispatches on this flag, so it should be set before
	 * bluetoothUartOpen and left unchanged until bluetoothUartClose.
	 */
	public static void setBleType(boolean bleType) {
		RFIDReader.bleType = bleType;
	}
	
	
	public static Boolean getBluetoothConnected() {
		return bluetoothConnected;
	}
	
	/**
	 * Overrides the flag that BLE read and write check and that the open methods wait on.
	 */
	public static void setBluetoothConnected(Boolean bluetoothConnected) {
		RFIDReader.bluetoothConnected = bluetoothConnected;
	}
	
	
	public void setReadListener(ReaderStatusListener listener) {
		this.readListener = listener;
	}


	// reader api
	public void open(String metaType) throws Exception {
		int rc;
		// An empty type sends CONNECT with the bytes of 'sound' through picc_ctrl_ex1; any other
		// type opens that card kind in single mode.
		if (metaType.isEmpty()) {
			ByteArrayInputStream type = new ByteArrayInputStream("sound".getBytes());
			rc = this.control(ReaderExtra.CONNECT, type);
		} else {
			rc = picc_open(metaType, PICC_SINGLE);
		}
		CException.throwException(rc);
	}

	public void close() throws Exception {
		int rc = picc_close();
		CException.throwException(rc);
	}

	/**
	 * The native code is asked for the block length first so the array is sized for that block.
	 */
	public byte[] readBlock(int blockIndex) throws Exception {
		int blklen = picc_blklen(blockIndex);
		byte[] data = new byte[blklen];
		int rc = picc_read(data, blockIndex);
		CException.throwException(rc);
		return data;
	}

	public void writeBlock(int blockIndex, byte[] data) throws Exception {
		int rc = picc_write(data, blockIndex);
		CException.throwException(rc);
	}
	public byte[] readData(int addr, int size) throws Exception {
		byte[] data =new byte[size];
		int rc = picc_readdata(addr, size, data);
		CException.throwException(rc);
		return data;
	}
	public void writeData(int addr, int size, byte[] buffer) throws Exception {
		int rc = picc_writedata(addr, size, buffer);
		CException.throwException(rc);
	}
	public byte[] readDataEnc(int addr, int size) throws Exception {
		byte[] data =new byte[size];
		int rc = picc_readdata_enc(addr, size, data);
		CException.throwException(rc);
		return data;
	}
	public void writeDataEnc(int addr, int size, byte[] buffer) throws Exception {
		int rc = picc_writedata_enc(addr, size, buffer);
		CException.throwException(rc);
	}
	public void lockBlock(int blockIndex) throws Exception {
		int rc = picc_lock(blockIndex);
		CException.throwException(rc);
	}
	/**
	 * The native result is returned as the block value itself.
	 */
	public int readValue(int blockIndex) throws Exception {
		int rc = picc_rdval(blockIndex);
		if ( rc < 0 && error < 0 ) {
		CException.throwException(rc);
		}
		return rc;
	}
	public void writeValue(int blockIndex, int value) throws Exception {
		int rc = picc_wrval(value, blockIndex);
		CException.throwException(rc);
	}
	public void increment(int blockIndex, int value) throws Exception {
		int rc = picc_incval(value, blockIndex);
		CException.throwException(rc);
	}
	public void decrement(int blockIndex, int value) throws Exception {
		int rc = picc_decval(value, blockIndex);
		CException.throwException(rc);
	}
	public void restore(int blockIndex) throws Exception {
		int rc = picc_load(blockIndex);
		CException.throwException(rc);
	}
	public void transfer(int blockIndex) throws Exception {
		int rc = picc_transfer(blockIndex);
		CException.throwException(rc);
	}
	/**
	 * Java callers pass the block first; the native call takes key, key type, then block.
	 */
	public void authBlock(int blockIndex, byte[] key, int keyType) throws Exception {
		int rc = picc_auth(key, keyType, blockIndex);
		CException.throwException(rc);
	}
	public void authBlockWithKeyA(int blockIndex, byte[] key) throws Exception {
		int rc = picc_auth(key, PICC_KEY_A, blockIndex);
		CException.throwException(rc);
	}
	public void authBlockWithKeyB(int blockIndex, byte[] key) throws Exception {
		int rc = picc_auth(key, PICC_KEY_B, blockIndex);
		CException.throwException(rc);
	}
	public void changeKey(int blockIndex, byte[] key, int keyType) throws Exception {
		int rc = picc_chpw(key, keyType, blockIndex);
		CException.throwException(rc);
	}
	
	public void changeKeyA(int blockIndex, byte[] key) throws Exception {
		int rc = picc_chpw(key, PICC_KEY_A, blockIndex);
		CException.throwException(rc);
	}
	public void changeKeyB(int blockIndex, byte[] key) throws Exception {
		int rc = picc_chpw(key, PICC_KEY_B, blockIndex);
		CException.throwException(rc);
	}

	/**
	 * The native return code is passed to throwException and is also the value returned.
	 */
	public int status() throws Exception {
		int rc = picc_status();
		CException.throwException(rc);
		return rc;
	}

	public int signature(byte[] signatureContent) throws Exception{
		int rc = picc_sign(signatureContent);
		CException.throwException(rc);
		return rc;
	}
	
	/**
	 * The flags map unevenly: true gives 0x00 for powerOnBuzz and getCardInfoBuzz but 0xFF for
	 * buzzModeActive. Example: configBuzz(true, false, 100, true) sends SET_BUZZER_EX with 0x00,
	 * 0xFF, 100, 0xFF. Any exception from control is turned into -1; success gives 0.
	 */
	public int configBuzz(Boolean powerOnBuzz,Boolean getCardInfoBuzz, int buzzTimeMs, Boolean buzzModeActive){
		int powerOn=0,cardInfo = 0xFF,mode = 0xFF;
		int rc = 0;
		
		
		powerOn = powerOnBuzz ? 0x00:0xFF;
		cardInfo = getCardInfoBuzz ? 0x00:0xFF;
		mode = buzzModeActive ? 0xFF:0x00;

		try { this.control(ReaderExtra.SET_BUZZER_EX,powerOn,cardInfo,buzzTimeMs,mode);
		} catch (Exception e) {
			rc = -1;
		}
		
		return rc;
	}
	
	public int getCid() throws Exception {
		int rc =picc_getcid();
		CException.throwException(rc);
		return rc;

	}
	public byte[] getUid() throws Exception {
		// The UID array is sized from picc_uidlen before picc_getuid fills it.
		byte[] uid = new byte[picc_uidlen()];
		int rc = picc_getuid(uid);

		CException.throwException(rc);
		return uid;
	}
	
	public byte[] getAtqa() throws Exception {
		// ATQA is fixed at 2 bytes and SAK at 1; only ATS takes its size from the native side.
		byte[] atqa = new byte[2];
		int rc = picc_getatqa(atqa);

		CException.throwException(rc);
		return atqa;
	}


	public byte[] getSak() throws Exception {
		byte[] sak = new byte[1];
		int rc = picc_getsak(sak);

		CException.throwException(rc);
		return sak;
	}	

	public byte[] getAts() throws Exception {
		byte[] ats =new byte[picc_atslen()];
		int rc = picc_getats(ats);
		CException.throwException(rc);
		return ats;
	}

	public String type() {
		return picc_type();
	}
	
	public String vendor() {
		return picc_vendor();
	}

	public String protocol() {
		return picc_protocol();
	}

	public int blockLength(int blockIndex) {
		return picc_blklen(blockIndex);
	}

	public int blockCount() {
		return picc_blkcnt();
	}

	public int sectorCount() {
		return picc_seccnt();
	}

	public int sectorBlocks(int sectorIndex) {
		return picc_secblk(sectorIndex);
	}
	
	/**
	 * A DISCONNECT on a USB-type instance first resets usbFd and closes usbChannel, so the next
	 * getInstance opens a fresh USB session, and only then is the command passed to the native
	 * side.
	 */
	public int control(int command, int...parameters) throws Exception{
        if (command == ReaderExtra.DISCONNECT &&
				(comType == "usb" || comType == "ch9326" || comType == "pdiusbd12")) {
	        usbFd = -1;
			if (usbChannel != null)
				usbChannel.close();
		}
		int rc = picc_ctrl(command, parameters);
		CException.throwException(rc);
		return rc;
	}
	
	public int control(int command,ByteArrayInputStream in, int...parameters) throws Exception{
        // For a ByteArrayInputStream, available() is the count of unread bytes, so this copies all
        // remaining input into temp.
        byte[] temp = new byte[in.available()];
		in.read(temp, 0, in.available());	
		int rc = picc_ctrl_ex2(command, temp, parameters);
		CException.throwException(rc);
		return rc;
	}
	
	/**
	 * After a call that does not throw, out is reset and filled from buffer; when buffer is empty,
	 * out keeps whatever it held before.
	 */
	public int control(int command, ByteArrayOutputStream out, int...parameters) throws Exception{
		int rc = picc_ctrl(command, parameters);

		CException.throwException(rc);
		
		LogUtil.println("buffer.length: "+buffer.length);
		if (buffer.length > 0){
			out.reset();
			out.write(buffer);
			LogUtil.println("buffer:"+ Ulitily.byteArrayToHexString(buffer));
		}
		
		return rc;
	}
	
	/**
	 * Unlike the three-argument input overload, no int parameters reach the native side.
	 */
	public int control(int command, ByteArrayInputStream in) throws Exception{
        byte[] temp = new byte[in.available()];
		in.read(temp, 0, in.available());
		
		
		int rc = picc_ctrl_ex1(command, temp);

		CException.throwException(rc);
		return rc;
	}

	/**
	 * Same copy-out rule as the overload with parameters: out is replaced only when buffer holds
	 * data.
	 */
	public int control(int command, ByteArrayOutputStream out) throws Exception {
		int rc = picc_ctrl(command);

		CException.throwException(rc);
		
		if (buffer.length > 0){
			out.reset();
			out.write(buffer);
		}
		
		return rc;
	}
	
	/**
	 * Input and output combined: request bytes go to picc_ctrl_ex1 and the reply is taken from
	 * buffer. apdu, transceive, ping and echo all go through this overload.
	 */
	public int control(int command, ByteArrayInputStream in, ByteArrayOutputStream out) throws Exception {
        byte[] temp = new byte[in.available()];
		in.read(temp, 0, in.available());

	    int rc = picc_ctrl_ex1(command, temp);

		CException.throwException(rc);
		
		if (buffer.length > 0){
			out.reset();
			out.write(buffer);
		}
		
		return rc;
	}
	
	/**
	 * Passes exactly one int parameter, then copies buffer into out as the other output overloads
	 * do.
	 */
	public int control(int command, int param,ByteArrayOutputStream out) throws Exception{
		int rc = picc_ctrl(command,param);

		CException.throwException(rc);
		
		LogUtil.println("buffer.length: "+buffer.length);
		
		if (buffer.length > 0){
			out.reset();
			out.write(buffer);
			LogUtil.println("buffer:"+ Ulitily.byteArrayToHexString(buffer));
		}
		
		return rc;
	}
	
	public void open(String metaType, int series) throws Exception {
		int rc;
		// An empty type sends a plain CONNECT with no 'sound' bytes, unlike open(String);
		// otherwise the caller's series is used.
		if (metaType.isEmpty()) {
			rc = picc_ctrl(ReaderExtra.CONNECT);
		} else {
			rc = picc_open(metaType, series);
		}
		CException.throwException(rc);
	}
	
	/**
	 * Returns 0 on success and 1 on any exception, never throwing.
	 */
	public int  connect() {
		int rc = 0;
		LogUtil.println("jar connect...");

		try{
			ByteArrayInputStream type = new ByteArrayInputStream("sound".getBytes());
			this.control(ReaderExtra.CONNECT, type);
		}catch(Exception ignored){
			rc++;
		}
		
		return rc;
	}
	
	/**
	 * Goes through control, so a USB-type instance releases its USB session even when the native
	 * disconnect fails.
	 */
	public int  disconnect() {
		int rc = 0;
		LogUtil.println("jar disconnect..."); 
		
		try{
			this.control(ReaderExtra.DISCONNECT);
		}catch(Exception ignored){
			rc++;
		}
		
		return rc;

	}
	
	/**
	 * The reply bytes come from buffer through the output overload of control.
	 */
	public byte[] apdu(byte[] data) throws Exception{
		ByteArrayInputStream cmd =new ByteArrayInputStream(data);
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		
		int rc = this.control(ReaderExtra.APDU_BYTES, cmd, result);
		if(rc<0){
			throw new Exception("command err!!");
		}
		
		return result.toByteArray();
	}
	/**
	 * Request and reply are the string's bytes in the platform default charset.
	 */
	public String apdu(String data) throws Exception{
		ByteArrayInputStream cmd =new ByteArrayInputStream(data.getBytes());
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		
		this.control(ReaderExtra.APDU_STRING, cmd, result);
		

		return result.toString();
	}
	public byte[] transceive(byte[] data) throws Exception{
		ByteArrayInputStream cmd =new ByteArrayInputStream(data);
		ByteArrayOutputStream result = new ByteArrayOutputStream();

		LogUtil.println("transceive" + Ulitily.byteArrayToHexString(data));
		int rc = this.control(ReaderExtra.EXEC_BYTES, cmd, result);
		if(rc<0){
			throw new Exception("command err!!");
		}
		LogUtil.println("transceive end"); 
		return result.toByteArray();
	}
	/**
	 * The hex string is converted with Ulitily.hexStringToByteArray, and the reply is converted
	 * back with byteArrayToHexString.
	 */
	public String transceive(String data) throws Exception{
		return Ulitily.byteArrayToHexString(transceive(Ulitily.hexStringToByteArray(data)));
	}

	public boolean isConnected() {
		int rc = 0;
		try{
			rc = this.control(ReaderExtra.STATUS);
		}catch(Exception ignored){
		}
		if(rc ==COM_ON) return true;
		else return  false;
	}

	/**
	 * Sends a fixed five-byte command; the reply is discarded, so only the return code matters.
	 */
	public void ping() throws Exception {
		ByteArrayInputStream cmd = new ByteArrayInputStream(new byte[]{0x02, 0x0f, 0x11, 0x22, 0x33});
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		int rc = this.control(ReaderExtra.EXEC_BYTES, cmd, result);
		CException.throwException(rc);
	}
	public String echo(String echoData) throws Exception {
				
		// The prefix is added as text. For example, echo("1122") sends the eight characters
		// "020f1122" as bytes.
		echoData  = "020f" + echoData;
		ByteArrayInputStream cmd = new ByteArrayInputStream(echoData.getBytes());
		ByteArrayOutputStream  result = new ByteArrayOutputStream();
		
		this.control(ReaderExtra.EXEC_STRING, cmd, result);
		
		return result.toString();
	}
	/**
	 * Same as open with that card type in single mode.
	 */
	public void search() throws Exception {
		int rc = picc_open("iso14443A_card", PICC_SINGLE);
		CException.throwException(rc);
	}

	protected int uidLength(){
			return picc_uidlen();
	}

	public String getUidS() throws Exception {
		byte[] uid = new byte[picc_uidlen()];
		int rc = picc_getuid(uid);

		CException.throwException(rc);
		return Ulitily.byteArrayToHexString(uid);
	}	
	
	private native String picc_hard_model();
	private native String picc_strerror(int errorCode);
	/**
	 * Only picc_open and picc_close are synchronized, holding this instance's monitor; the other
	 * natives take no lock here, so callers on several threads must order them themselves.
	 */
	private synchronized native int  picc_open(String metaType, int series);
	
	private synchronized native int picc_close();
	private native String picc_type();
	private native String picc_vendor();
	private native String picc_protocol();

	private native int picc_read(byte[] data, int lba);
	private native int picc_write(byte[] data, int lba);
	private native int picc_readdata(int addr, int size, byte[] data);
	private native int picc_writedata(int addr, int size, byte[] buffer);
	private native int picc_lock(int lba);

	/*
	 * value
	 */
	private native int picc_rdval(int lba);
	private native int picc_wrval(int value, int lba);
	private native int picc_incval(int value, int lba);
	private native int picc_decval(int value, int lba);

	/*
	 * other block operation
	 */
	private native int picc_load(int lba);
	private native int picc_transfer(int lba);
	private native int picc_auth(byte[] key, int type, int lba);
	private native int picc_chpw(byte[] key, int type, int lba);
	private native int picc_chaccess(byte[] access, int lba);
	private native int picc_chantest(int index, int type);

	private native int picc_blklen(int lba);
	private native int picc_blkcnt();

	private native int picc_seccnt();
	private native int picc_secblk(int sec);

	/*
	 * iso 14443
	 */
	private native int picc_status();
	private native int picc_getcid();

	private native int picc_uidlen();
	private native int picc_getuid(byte[] uid);
	private native int picc_getatqa(byte[] atqa);
	private native int picc_getsak(byte[] sak);
	private native int picc_getats(byte[] ats);
	private native int picc_atslen();

	private native int picc_count(byte[] count);

	/**
	 * Base command call used by most control overloads; the int parameters are handed to the
	 * native side as an array.
	 */
	private native int picc_ctrl(int command, int...parameter);

	private native int picc_ctrl_ex1(int command, byte[] in);

	private native int picc_ctrl_ex2(int command, byte[] in, int...parameter);

	private native int picc_sign(byte[] signatureContent);

	private native int picc_readdata_enc(int addr, int size, byte[] data);

	private native int picc_writedata_enc(int addr, int size, byte[] buffer);

	/**
	 * Static, so it needs no instance; the sound branch of getInstance calls it on every request.
	 */
	private static native int system_init();

}
