/*
 * Wraps a native RFID reader library and a Bluetooth serial link to the reader. getInstance loads
 * the native libraries once per process and then hands out a lazily created singleton for the link
 * type; the sound path also runs the native init calls. The Bluetooth socket, streams and
 * connected flag are static, so every instance shares one link. bluetoothUartOpen finds and probes
 * a bonded device and stores its streams, bluetoothUartRead and bluetoothUartWrite use them, and
 * bluetoothUartClose clears them. The other public methods forward to native calls, and most pass
 * the returned code to CException.throwException.
 */
package com.bit.rfid;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.UUID;

public class Accessory {
	private native synchronized int accessory_open();
	private native int accessory_close();
	private native int accessory_getsvc(int service_type);
	private native int accessory_svccnt(); 
	private native int accessory_getppe(int service_type, int property_type);
	private native int accessory_ppecnt(int service_type);
	private native String accessory_vendor();
	private native String accessory_product();
	private native int accessory_type();
	private native int accessory_version();
	private native int accessory_state();
	private native int accessory_uidlen();
	private native int accessory_uid(byte uid[]);
	private native static int accessory_init();
	private native int accessory_ctrl(int code, int ...param);
	private native int accessory_ctrl_ex1(int code, byte[] data);
	private static native int system_init();
	
	private static final String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	/**
	 * Set once the library-loading block completes, so later calls to either getInstance overload
	 * skip loading.
	 */
	private static boolean loaded = false;
	
	
	private byte[] uid;
	private byte[] buffer;
	private int type;
	private int version;
	private String vendor;
	private String product;
	
	private int serviceCount;
	private int error = 0;
	private static Accessory reader = null;

    public String tag = RFIDReader.class.getSimpleName();

    /**
     * Static, like the socket and streams below, so the Bluetooth link state is shared by every
     * Accessory instance whichever singleton was used.
     */
    private static Boolean bluetoothConnected = false;
    private static BluetoothSocket _socket = null;
    private static OutputStream bluetoothOutput;
    private static InputStream bluetoothInput;
	private static AudioManager audioManager;

    /**
     * Holder idiom: the JVM builds the instance the first time this nested class is touched,
     * giving a lazily created singleton without explicit locking.
     */
    private static class SingletonClassHanlder {
        private static final Accessory instance = new Accessory();
    }

    /**
     * The AudioManager is replaced on every call, so a later initAudioManager call finds it set
     * and does nothing. A comType other than sound, usb or bluetooth has -24 passed to
     * CException.throwException; usb passes that check but reaches the final else branch and gets
     * null.
     */
    public static Accessory getInstance(Context context, String comType, int ...param) throws Exception {
            audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));

            if (!loaded) {
                try {
                	System.loadLibrary("usb1.0");
                    // Build.VERSION.SDK is the API level as a string; below 21 the reader library
                    // is loaded, from 21 on the reader.art one.
                    if (Integer.parseInt(Build.VERSION.SDK) < 21) {
                		System.out.println("sysVersion: " + Integer.parseInt(Build.VERSION.SDK));
                        System.loadLibrary("reader");
                    } else {
                    	System.out.println("sysVersion: " + Integer.parseInt(Build.VERSION.SDK));
                    	System.loadLibrary("reader.art");
                    }
                } catch (UnsatisfiedLinkError ule) {
                    System.out.println("Could not load library: " + ule.getMessage());
                    CException.throwException(-10);
                }    
                loaded = true;
            }
            
            if (!"sound".equals(comType) && !"usb".equals(comType) && !"bluetooth".equals(comType))
            	CException.throwException(-24);
            
            Accessory instance = null;
            
            if ("sound".equals(comType)) {
	            instance = SingletonClassHanlder.instance;
	    		// Both native init calls run on every sound request, not only the first.
	    		system_init();
	    		accessory_init();
            } else if ("bluetooth".equals(comType)) {
            	instance = SingletonClassHanlderBluetooth.instance;
            	
            	BluetoothAdapter.getDefaultAdapter();
            	BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		    	// Enabling the adapter runs on its own thread; the caller sleeps one second and
		    	// then returns without waiting for that thread to finish.
		    	new Thread()
		    	{
		    		@Override
		    		public void run()
		    		{
		    			BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		    			if (!mBtAdapter.isEnabled()) {
		    				mBtAdapter.enable();
		    			}
		    		
		    		}
		    	}.start();
		    	
		    	try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	
		    	mBtAdapter.isEnabled();
                
            } else {
            	instance = null;
            }
            
            return instance;
    }
	
	/*
	 * interface for setting bluetooth params.
	 */
	public void SetBluetoothWriteIO(InputStream is) {
		// Sets the stream that bluetoothUartRead reads from; being static, it replaces that stream
		// for every instance.
		bluetoothInput = is;
	}

    /*
	 * interface for setting bluetooth params.
	 */
	 public void SetBluetoothReadIO(OutputStream os) {
		// Sets the stream that bluetoothUartWrite writes to; null makes every write return -1.
		bluetoothOutput = os;
	}

    /*
	 * interface for getting bluetooth params.
	 */
	 public InputStream GetBluetoothWriteIO() {
		return bluetoothInput;
	 }

    /*
	 * interface for getting bluetooth params.
	 */
	 public OutputStream GetBluetoothReadIO() {
		return bluetoothOutput;
	  }

    /*
	 * interface for uart read.
	 */
    public int bluetoothUartRead(byte[] data, int len ) {
		// Returns 0 until at least len bytes are buffered, so callers poll and get a whole message
		// or nothing: with len 8 and 5 bytes available it returns 0 and leaves the 5 bytes queued.
		// After an IOException the stream is dropped and every later call returns 0 until a new
		// one is set.
		int available;
		
		if (bluetoothInput == null)
			return 0;
		
		try {
			available = bluetoothInput.available();
			if (available < len) {
				return 0;
			} else {
				return bluetoothInput.read(data, 0, len);
			}
		} catch (IOException e) {
			Log.e(tag,"bluetoothUartRead err, bluetoothInput set to null");
			bluetoothInput = null;
			e.printStackTrace();
		}
		return 0;
	}

    /*
	 * interface for uart write.
	 */
	public int bluetoothUartWrite(byte[] data, int len) {
		// Returns 0 on success and -1 when no stream is set or the write throws; a failed write
		// also drops the stream, so later writes fail until bluetoothUartOpen or
		// SetBluetoothReadIO supplies one.
		if (bluetoothOutput == null)
			return -1;
		
		try {
			bluetoothOutput.write(data, 0, len);
		} catch (IOException e) {
			Log.e(tag,"bluetoothUartWrite err, bluetoothOutput set to null");
			bluetoothOutput = null;
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}

    /*
	 * flush
	 */
	public int bluetoothUartFlush() {
		// Always returns 0, which makes bluetoothUartOpen return early while a link is up.
		return 0;
	}

    /*
	 * interface for uart open.
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	public int bluetoothUartOpen() {
		BluetoothDevice _device = null;
		
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> setpairedDevices = mBtAdapter.getBondedDevices();
		BluetoothDevice[] pairedDevices = setpairedDevices.toArray(new BluetoothDevice[setpairedDevices.size()]);
		// Because bluetoothUartFlush returns 0, a call made while connected returns 0 at once and
		// keeps the current socket and streams.
		if (bluetoothConnected) {
			if (bluetoothUartFlush() == 0)
				return 0;
			
			try {
				if (_socket != null)
					_socket.close();
			} catch (IOException e) {
				if (LogUtil.debug) 
					e.printStackTrace();
			}
			
			bluetoothConnected = false;
		}
		
		// Tries each bonded device whose name contains "hc" or "galbenia", ignoring case, and stops
		// at the first one that answers the probe. A failed connect moves on to the next device.
		for( int i = 0; i < pairedDevices.length; i++)
		{
			if( pairedDevices[i].getName().toLowerCase().contains("HC".toLowerCase())||
							pairedDevices[i].getName().toLowerCase().contains("galbenia")
					)
			{
				_device = pairedDevices[i];

				try {
				BluetoothSocket bs = _device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				// reset the socket's file handle via reflection before connecting
				Field f=bs.getClass().getDeclaredField("mFdHandle");
			    f.setAccessible(true);
			    f.set(bs,0x8000);
			    bs.close();
			    } catch (Exception e) {
			        Log.e("baudTest", "Reset Failed", e);
			    }
				
				try {
				_socket = _device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				_socket.connect();
				} catch (IOException e) {
					e.printStackTrace();
					try {
						if (_socket != null)
							_socket.close();
						_socket = null;
					} catch (IOException ee) {
						ee.printStackTrace();
					}
                    continue;
				}
				
				try {
					InputStream is = _socket.getInputStream();
					OutputStream os = _socket.getOutputStream();
					
					// probe command; any reply within 5 seconds marks the reader as connected
					byte[] probe = {0x02,0x02,0x03,0x00,0x08,0x01,0x41,0x20,0x62};
                    Log.e("baudTest", "-->" + Ulitily.byteArrayToHexString(probe));
					os.write(probe);
					
					byte[] buffer = new byte[1024];
					
					long currentTime = System.currentTimeMillis();
					
					// Polls every 10 ms for up to 5000 ms, and the first read that returns data
					// ends the wait. The streams are published to the static fields only after
					// this read, so the reply bytes read here never reach bluetoothUartRead.
					while (true) {
						if (System.currentTimeMillis() - currentTime >= 5000) {
							break;
						}
						
						if (is.available() <= 0) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
						
						int num = is.read(buffer);
						if (num != 0) {
							Log.e("baudTest", "<--" + Ulitily.byteArrayToHexString(buffer).substring(0, 2*num));
						}
						bluetoothInput = is; //read
						bluetoothOutput = os; //write
						
						bluetoothConnected = true;
						break;
					}
					// Leaves the device loop with _socket still open; it stays open until
					// bluetoothUartClose.
					if (bluetoothConnected) {
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				// Reached when no reply came within 5 seconds or the probe threw; the socket is
				// closed before the next matching device is tried.
				try {
					_socket.close();
					_socket = null;
				} catch (IOException ee) {
					ee.printStackTrace();
				}
				
			}
		}
		
		// -1 when no bonded device matched, connected and answered; with no bonded devices at all
		// the loop does nothing and this returns -1.
		if (!bluetoothConnected) {
	    	Log.v(tag,"You have not turned on your Chihuahua");
	    	return -1;
		}
		
		return 0;
	}
	
	

    /*
	 * interface for uart close.
	 */
	public int bluetoothUartClose() {
		// Streams and socket are cleared only while connected, but the flag is reset and 0
		// returned in every case, so a second call does nothing further.
		if (bluetoothConnected) {
			SetBluetoothReadIO(null);
			SetBluetoothWriteIO(null);
			if (_socket != null) {
				try {
					_socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				_socket = null;
			}
		}
		
		bluetoothConnected = false;
		return 0;
	}

    /**
     * Link type fixed by the constructor: sound for the no-argument one, otherwise the given
     * string.
     */
    private String comType;

    private static class SingletonClassHanlderBluetooth {
        private static final Accessory instance = new Accessory("bluetooth");
    }

    private static class SingletonClassHanlderUsb {
        private static final Accessory instance = new Accessory("usb");
    }

    private Accessory() {
        comType = "sound";
    }

    private Accessory(String comtype) {
        comType = comtype;
    }


    /**
     * Sound-only variant: same one-time library load, but any other comType has -24 passed to
     * CException.throwException. It calls accessory_init on every call but, unlike the Context
     * overload, never system_init.
     */
    public static Accessory getInstance(String comType, int ...param) throws Exception {
        if (!loaded) {
            try {
                System.loadLibrary("usb1.0");
                if (Integer.parseInt(Build.VERSION.SDK) < 21) {
                	System.out.println("sysVersion: " + Integer.parseInt(Build.VERSION.SDK));
                    System.loadLibrary("reader");
                } else {
                	System.out.println("sysVersion: " + Integer.parseInt(Build.VERSION.SDK));
                	System.loadLibrary("reader.art");
                }
            } catch (UnsatisfiedLinkError ule) {
            	System.out.println("Could not load library");
                CException.throwException(-10);
            }    
            loaded = true;
        }
        
        if (!"sound".equals(comType)) {
        	CException.throwException(-24);
        }
            
        accessory_init();

        return SingletonClassHanlder.instance;
    }
    
    /**
     * The body runs only while no AudioManager is stored, so it acts at most once and not at all
     * after getInstance(Context, ...) has stored one; the volume change and native init here are
     * then skipped.
     */
    static public synchronized void initAudioManager(Context context) {
        if (audioManager == null) {
	        audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, maxVolume - currentVolume);
			system_init();
			accessory_init();
        }
	}
    
	public int open() throws Exception {
		int ret = accessory_open();
		CException.throwException(ret);
		return ret;
	}
	
	public int close() throws Exception{
		int ret = accessory_close();
		CException.throwException(ret);
		return ret;
	}
	
	/**
	 * The native return value doubles as the handle wrapped in the new Service; getProperty does
	 * the same with Property.
	 */
	public Service getService(int service_type) throws Exception{
		int ret = accessory_getsvc(service_type);
		CException.throwException(ret);
		return new Service(ret);
	}	
	
	public int getServiceCount() throws Exception {
		int ret = accessory_svccnt();
		CException.throwException(ret);
		return ret;
	}
	
	public Property getProperty(int service_type, int property) throws Exception {
		int ret = accessory_getppe(service_type, property);
		CException.throwException(ret);
		return new Property(ret);
	}
	
	public int getPropertyCount(int service) throws Exception{
		int ret = accessory_ppecnt(service);
		CException.throwException(ret);
		return ret;
	}
	
	/**
	 * vendor, product, getType, getVersion and getState return native values directly without
	 * passing them to CException.throwException.
	 */
	public String vendor() throws Exception {
		return accessory_vendor();
	}
	
	public String product() throws Exception {
		return accessory_product();
	}
	
	public int getType() throws Exception{
		return accessory_type();
	}
	
	public int getVersion() throws Exception{
		return accessory_version();
	}
	
	public int getState() throws Exception{		
		return accessory_state();
	}
	
	/**
	 * Sizes the array from accessory_uidlen and lets accessory_uid fill it; a length of zero
	 * yields an empty array.
	 */
	public byte[] getUid() throws Exception {
		    byte[] uid = new byte[accessory_uidlen()];
			int ret = accessory_uid(uid);
			CException.throwException(ret);
		return uid;
	}
	
	public int control(int code, int ...param) throws Exception {
		int ret = accessory_ctrl(code, param);
		CException.throwException(ret);
		return ret;
	}
	
	/**
	 * Copies every byte still available in input and sends them with accessory_ctrl_ex1, leaving
	 * input at its end.
	 */
	public int control(int code, ByteArrayInputStream input) throws Exception {
		byte[] temp = new byte[input.available()];
		input.read(temp, 0, input.available());
		int ret = accessory_ctrl_ex1(code, temp);
		CException.throwException(ret);
		return ret;
	}
	
	/**
	 * After the native call, the contents of the buffer field replace whatever output held; an
	 * empty buffer leaves output untouched.
	 */
	public int control(int code, ByteArrayOutputStream output) throws Exception {
		int ret = accessory_ctrl(code);
		CException.throwException(ret);
		if (buffer.length > 0) {
			output.reset();
			output.write(buffer);
		}
		return ret;
	}
	
	public int control(int code,ByteArrayInputStream input,ByteArrayOutputStream output) throws Exception {
		byte[] temp = new byte[input.available()];
		input.read(temp, 0, input.available());
		int ret = accessory_ctrl_ex1(code, temp);
		CException.throwException(ret);
		if (buffer.length > 0) {
			output.reset();
			output.write(buffer);
		}
		return ret;
	}
	
	/**
	 * Same copy-out as the other output variants, with arg as the single control parameter.
	 */
	public int control(int code,int arg, ByteArrayOutputStream output) throws Exception {
		int ret = accessory_ctrl(code, arg);
		CException.throwException(ret);
		if (buffer.length > 0) {
			output.reset();
			output.write(buffer);
		}
		return ret;
	}

}
