/*
 * Runs as an Android service that switches Bluetooth on, connects to a reader over an RFCOMM
 * socket, hands the socket's streams to the RFIDReader singleton and reports the connection
 * through broadcasts. There are two connect paths. onStartCommand starts connectQuick on a worker
 * thread, and it tries bonded devices whose names match. BluetoothReaderThread, when run, keeps
 * restarting discovery, and mReceiver connects any bonded device that discovery finds through
 * connectReader. Both paths share the static device, socket, streams and adapter, and the
 * isConnected and isConnecting flags. close() releases all of them and clears the reader's
 * streams.
 */
package com.bit.rfid;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.UUID;

public class BluetoothReaderService extends Service {
	public String tag = BluetoothReaderService.class.getSimpleName();
	public BluetoothReaderThread thread;
	public static String Action_BluetoothReaderSercvice = "Action_childsysBluetoothReaderSercvice";
	public static final long Sleep_Time = 3000;

	
	/**
	 * onBind returns this same binder for every bind, so every bound client reaches this one
	 * service instance through getService().
	 */
	private BluetoothReaderBinder myBinder = new BluetoothReaderBinder();
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	public String eleNum = "0";
	/**
	 * Set to true only at the end of a successful connectReader. BluetoothReaderThread reads it
	 * and resets it when the reader's streams become null.
	 */
	private boolean isConnected = false;
	/**
	 * While true, BluetoothReaderThread does not start a new discovery.
	 */
	private boolean isConnecting = false;
	private static final String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";// SerialPortServiceClass_UUID
	private Context _context = null;
	/**
	 * These fields are static, so they are shared by both connect paths and by any instance. Each
	 * new attempt overwrites the device, socket and streams of the previous one.
	 */
	private static BluetoothDevice _device = null;
	private static BluetoothSocket _socket = null;
	private static BluetoothAdapter mBtAdapter = null;
	private static InputStream is;
	private static OutputStream os;

	/**
	 * Obtained once in onCreate. It stays null if getInstance throws, because the exception is
	 * only printed.
	 */
	private RFIDReader reader = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return myBinder;
	}

	public class BluetoothReaderBinder extends Binder {
		public BluetoothReaderService getService() {
			return BluetoothReaderService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The reader gets the application context, not the service itself.
		_context = this.getApplicationContext();

		try {
			reader = RFIDReader.getInstance(_context, "bluetooth");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// getDefaultAdapter() returns null on a device without Bluetooth. onCreate only shows a
		// toast and carries on, and later code checks mBtAdapter for null.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBtAdapter == null) {
			Toast.makeText(this, "无法打开手机蓝牙，请确认手机是否有蓝牙功能！",
					Toast.LENGTH_LONG).show();
		}

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		// 蓝牙开启需要时间，此处等待
		new Thread() {
			public void run() {
				if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
					mBtAdapter.enable();
				}
			}
		}.start();

		try {
			// This sleep blocks the thread running onCreate for 1 s, giving the enable() thread
			// time before isEnabled() is checked again. If Bluetooth is still off, the only result
			// is a toast.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
			Toast.makeText(this, "蓝牙服务不可用，请确认手机是否有蓝牙功能！",
					Toast.LENGTH_LONG).show();
		}

		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.device_name);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.device_name);

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered under two filters. The single unregisterReceiver call in
		// close() removes both registrations.
		registerReceiver(mReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);
	}

	// The BroadcastReceiver that listens for discovered devices, connects to
	// already paired ones and notes when no new device was found
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// An already paired device is connected right away

				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					// Devices that are not bonded are only listed. They are never connected from
					// here.
					Log.i(tag, "ACTION_FOUND NOT BOND_BONDED:"
							+ device.getName() + " | " + device.getAddress());
					mNewDevicesArrayAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				} else {
					Log.e(tag, "ACTION_FOUND BOND_BONDED:" + device.getName()
							+ " | " + device.getAddress());
					mPairedDevicesArrayAdapter.add(device.getName() + "\n"
							+ device.getAddress());
					// Discovery is stopped before connecting. isConnecting is true until
					// connectReader, run on its own thread, returns.
					mBtAdapter.cancelDiscovery();
					isConnecting = true;
					// connectReader can block for about 3 s of fixed sleeps plus up to 100 s of
					// reply wait, so it runs on a new thread instead of the receiver's main
					// thread.
					new Thread() {
						public void run() {
							connectReader(device.getAddress());
							isConnecting = false;
						}
					}.start();
				}
			} else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED
					.equals(action)) {
				Log.i(tag, "ACTION_CONNECTION_STATE_CHANGED");
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				Log.i(tag, "ACTION_STATE_CHANGED");
			} else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED
					.equals(action)) {
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				String noDevices;
				Log.i(tag, "ACTION_DISCOVERY_FINISHED");
				// With exactly one paired entry and no new entries, nothing is added. In every
				// other case where the new-device list is empty, a "no new device found"
				// placeholder is added. For example, 2 paired and 0 new adds the placeholder,
				// while 1 paired and 0 new adds nothing.
				if ((mPairedDevicesArrayAdapter.getCount() == 1)
						&& (mNewDevicesArrayAdapter.getCount() == 0)) {
				} else {
					if (mNewDevicesArrayAdapter.getCount() == 0) {
						noDevices = "没有找到新设备";
						mNewDevicesArrayAdapter.add(noDevices);
					}
				}
			}
		}
	};

	@SuppressLint("NewApi")
	public void connectQuick() {
		// The caller must ensure mBtAdapter is non-null. onStartCommand checks this before
		// calling.
		Set<BluetoothDevice> setpairedDevices = mBtAdapter.getBondedDevices();
		boolean connected = false;
		BluetoothDevice[] pairedDevices = new BluetoothDevice[setpairedDevices
				.size()];
		pairedDevices = setpairedDevices.toArray(pairedDevices);

		Log.e(tag, "pairedDevices: size" + setpairedDevices.size());

		for (int i = 0; i < pairedDevices.length; i++) {
			Log.e(tag, "pairedDevices:" + pairedDevices[i].getName());
			// Devices with a null name are skipped before the substring test, which would
			// otherwise throw.
			if (pairedDevices[i].getName() == null)
				continue;
			// Only devices whose name contains one of the two fixed substrings go on. All other
			// devices hit the continue below.
			if (pairedDevices[i].getName().contains("HC-02")) {

			} else if (pairedDevices[i].getName().contains("galbenia")) {

			} else {
				continue;
			}

			_device = pairedDevices[i];

			try {
				// Reset step: creates a throwaway socket, sets its private field "mFdHandle" by
				// reflection to a fixed value, closes it and waits 2 s. Any failure, such as the
				// field being absent, is only logged, and the real connection is still attempted.
				BluetoothSocket resetSocket = _device
						.createRfcommSocketToServiceRecord(UUID
								.fromString(MY_UUID));
				Field field;
				field = resetSocket.getClass().getDeclaredField("mFdHandle");
				// 强制访问权限
				field.setAccessible(true);
				// 设置新值
				field.set(resetSocket, 0x8000);
				resetSocket.close();

				Thread.sleep(2000);

			} catch (Exception e) {
				Log.e("baudTest", "Reset Failed", e);
			}

			try {
				// A fresh socket with the same UUID is used for the real connection. If connect()
				// throws, the socket is closed and the next device is tried.
				_socket = _device
						.createRfcommSocketToServiceRecord(UUID
								.fromString(MY_UUID));
				try {
					_socket.connect();
					try {
						is = _socket.getInputStream();
						os = _socket.getOutputStream();
						// The nine-byte command is written once, followed by a 1 s pause before
						// the reply is read.
						byte[] probe = new byte[9];
						probe[0] = 0x02;// start
						probe[1] = 0x02;// set
						probe[2] = 0x03;// command
						probe[3] = 0x00;// /OK
						probe[4] = 0x08;// len
						probe[5] = 0x01;// bmd3
						probe[6] = 0x41;// bmd2
						probe[7] = 0x20;// bmd1
						probe[8] = 0x62;// bmd0

						Log.e("baudTest",
								"-->" + Ulitily.byteArrayToHexString(probe));
						os.write(probe);
						try {
							Thread.sleep(1000);
						} catch (Exception ex) {
							Log.e("baudTest",
									"write InterruptedException"
											+ ex.getMessage());
							ex.printStackTrace();
						}

						byte[] reply = new byte[1024];
						int len;
						long start_time = System.currentTimeMillis();
						// Polls every 10 ms and stops after the first read or after 100000 ms (100
						// s). The hex string is cut to 2*len characters, two per byte read; for
						// example, a 5-byte read keeps the first 10 characters. The reply content
						// is never checked, so a timeout goes on exactly like a reply.
						while (true) {
							if (System.currentTimeMillis() - start_time >= 100000) {
								break;
							}
							if (is.available() > 0) {
								len = is.read(reply);

								if (len != 0) {
									String replyHex = Ulitily
											.byteArrayToHexString(reply);
									replyHex = replyHex.substring(0,
											2 * len);
									Log.e("baudTest", "<--" + replyHex);
								}
								break;
							} else {
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// The streams are handed over whether or not a reply arrived. The loop
						// stops at the first device that gets this far. This path sends no CONNECT
						// control and no broadcast, and it leaves isConnected untouched.
						reader.SetBluetoothWriteIO(is);
						reader.SetBluetoothReadIO(os);
						connected = true;
						break;
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached only when getting the streams or sending the command throws. The
					// socket is closed and the loop moves on to the next device.
					_socket.close();
					_socket = null;

				} catch (IOException e) {
					e.printStackTrace();
					try {
						_socket.close();
						_socket = null;
						connected = false;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					continue;
				}

			} catch (IOException e) {
				e.printStackTrace();
				try {
					_socket.close();
					_socket = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				continue;
			}

		}
		// connected stays false when no matching device got through.
		if (!connected) {
			Log.v(tag, "You have not turned on your Chihuahua");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on its own thread: each device can take about 3 s plus up to 100 s of reply wait.
		new Thread() {
			public void run() {
				if (mBtAdapter != null)
					connectQuick();
			}
		}.start();
		// Each onStartCommand call starts another connectQuick thread.
		return START_STICKY_COMPATIBILITY;
	}

	/**
	 * Called on its own thread by the receiver for a bonded device found during discovery (the
	 * toast goes to the main thread). It uses the same reset, command and reply wait as
	 * connectQuick, then sends control 32 with "bluetooth" and broadcasts connected state 1. If
	 * connect() fails, the socket is closed and nulled, and the method returns without broadcasting.
	 */
	void connectReader(String address) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(BluetoothReaderService.this, "found bluetooth device, connect....！",
						Toast.LENGTH_LONG).show();
			}
		});

		// The device is looked up again from the address string that the receiver passed in.
		_device = mBtAdapter.getRemoteDevice(address);

		try {
			BluetoothSocket resetSocket = _device
					.createRfcommSocketToServiceRecord(UUID
							.fromString(MY_UUID));
			Field field;
			field = resetSocket.getClass().getDeclaredField("mFdHandle");
			// 强制访问权限
			field.setAccessible(true);
			// 设置新值
			field.set(resetSocket, 0x8000);
			resetSocket.close();

			Thread.sleep(2000);

		} catch (Exception e) {
			Log.e(tag, "Reset Failed:" + e.getMessage());
		}

		try {
			_socket = _device.createRfcommSocketToServiceRecord(UUID
					.fromString(MY_UUID));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		try {
			_socket.connect();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				_socket.close();
				_socket = null;
			} catch (IOException ee) {
				ee.printStackTrace();
			}
			return;
		}

		try {
			is = _socket.getInputStream();
			os = _socket.getOutputStream();
			byte[] probe = new byte[9];
			probe[0] = 0x02;// start
			probe[1] = 0x02;// set
			probe[2] = 0x03;// command
			probe[3] = 0x00;// /OK
			probe[4] = 0x08;// len
			probe[5] = 0x01;// bmd3
			probe[6] = 0x41;// bmd2
			probe[7] = 0x20;// bmd1
			probe[8] = 0x62;// bmd0

			// This loop runs exactly once, so the command is written a single time.
			for (int i = 0; i < 1; i++) {
				Log.e("baudTest", "-->" + Ulitily.byteArrayToHexString(probe));
				os.write(probe);
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
					Log.e("baudTest", "write InterruptedException" + ex.getMessage());
					ex.printStackTrace();
				}

			}
			byte[] reply = new byte[1024];
			int len;
			long start_time = System.currentTimeMillis();
			while (true) {
				if (System.currentTimeMillis() - start_time >= 100000) {
					break;
				}
				if (is.available() > 0) {
					len = is.read(reply);

					if (len != 0) {
						String replyHex = Ulitily
								.byteArrayToHexString(reply);
						replyHex = replyHex.substring(0, 2 * len);
						Log.e(tag, "<--" + replyHex);
					}
					break;
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			reader.SetBluetoothWriteIO(is);
			reader.SetBluetoothReadIO(os);

			// The bytes of "bluetooth" are passed to control(CONNECT) as a stream. If control
			// throws, the exception is only printed and both success broadcasts are still sent.
			ByteArrayInputStream type;
			type = new ByteArrayInputStream("bluetooth"
					.getBytes());

			try {
				reader.control(ReaderExtra.CONNECT, type);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i(tag, "blue device connect end\n");
			// Two broadcasts go out: plug state 1, then connect success. isConnected is set last,
			// which stops BluetoothReaderThread from starting further discoveries.
			Intent i = new Intent("com.xsrfid.BLUETOOTH_PLUG"); // action
			i.putExtra("state", 1);
			sendBroadcast(i);

			Intent iConnet = new Intent("com.jsw.Action_Connet");
			iConnet.putExtra(ReaderExtra.Action_Connet_status, ReaderExtra.Action_Connet_Success);
			sendBroadcast(iConnet);
			isConnected = true;

		} catch (IOException e) {
			Log.e(tag, "write IOException" + e.getMessage());
			e.printStackTrace();
			try {
				_socket.close();
				_socket = null;
			} catch (IOException ee) {
				ee.printStackTrace();
			}
		}
	}

	/**
	 * Has no exit, because interrupts are only printed. Every 5 s it restarts discovery,
	 * cancelling any discovery already running, whenever it is not connected, not connecting and
	 * the adapter exists; the results arrive at mReceiver. When connected, it checks the reader's
	 * streams.
	 */
	public class BluetoothReaderThread extends Thread {
		@Override
		public void run() {

			while (true) {
				if ((isConnected == false) && (mBtAdapter != null)
						&& (!isConnecting)) {
					Log.i("baudTest", "startDiscovery blue device\n");
					if (mBtAdapter.isDiscovering()) {
						mBtAdapter.cancelDiscovery();
					}
					mBtAdapter.startDiscovery();
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isConnected) {
					// close() sets both reader streams to null, and that is what turns a connected
					// state into a disconnect here.
					if ((reader.GetBluetoothReadIO() == null)
							|| (reader.GetBluetoothWriteIO() == null)) {
						isConnected = false;
						Intent iConnet = new Intent("com.jsw.Action_Connet");
						iConnet.putExtra(ReaderExtra.Action_Connet_status, ReaderExtra.Action_Connet_Out);
						sendBroadcast(iConnet);
					} else {
						// While both streams are present, continue skips the disconnect broadcasts
						// and goes straight back to the top of the loop.
						continue;
					}

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Sent 100 ms after the connect-out broadcast. On the next iteration
					// isConnected is false, so discovery starts again.
					Intent i = new Intent("com.xsrfid.BLUETOOTH_PLUG"); // action
					i.putExtra("state", 0);
					sendBroadcast(i);
				}
			}
		}
	}

	/**
	 * Cancels discovery, then closes the socket and both streams, then clears the reader's
	 * streams. The first IOException skips the remaining steps inside the try, but the receiver is
	 * still unregistered and the adapter still nulled.
	 */
	public void close() {
		Log.i(tag, "close");
		if (mBtAdapter != null)
			mBtAdapter.cancelDiscovery();
		try {
			if (_socket != null)
				_socket.close();
			if (is != null)
				is.close();
			if (os != null)
				os.close();
			if (reader != null) {
				reader.SetBluetoothReadIO(null);
				reader.SetBluetoothWriteIO(null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		unregisterReceiver(mReceiver);

		// With the static adapter null, the null checks in BluetoothReaderThread and
		// onStartCommand skip all adapter work from now on.
		mBtAdapter = null;
		super.onDestroy();
	}

	@Override
	public void onDestroy() {
		// Destroying the service runs the full cleanup in close().
		close();
		super.onDestroy();
	}
}
