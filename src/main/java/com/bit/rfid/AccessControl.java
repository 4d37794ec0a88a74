/*
 * Drives a door access controller through an RFIDReader: the constructor records a context,
 * connection type and device address, init obtains and opens the reader, and each other method
 * packs its arguments into a byte stream and sends one ReaderExtra command through control. Every
 * method except the constructor and init uses accessController directly, so init must have
 * succeeded before any of them is called. Exceptions are caught and printed rather than thrown;
 * most methods report failure as -1 or a null array.
 */
package com.bit.rfid;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class AccessControl {
	private String TAG = "AccessControl";
	/**
	 * Null until init succeeds, and set back to null when init fails so that a later init call
	 * tries again.
	 */
	private RFIDReader accessController = null;
	private Context _context;
	/**
	 * The constructor always replaces this default; the string's bytes are also the payload of
	 * every CONNECT command.
	 */
	private String _type= "bluetooth";
	private String _addr;
	
	public  AccessControl(Context ctx, String type, String addr) {
		_context = ctx;
		_type = type;
		_addr = addr;
	}
	//初始化
	public int init() {
		int ret = 0;
        try {
            // Only the first successful call builds and opens the reader. Later calls return 0
            // without reopening, while connect repeats the open sequence.
            if (accessController == null) {
                accessController = RFIDReader.getInstance(_context, _type);
                RFIDReader.setBluetoothDeviceAddr(_addr);
                // The connection type string, encoded with the platform default charset, is the
                // CONNECT payload.
                ByteArrayInputStream in = new ByteArrayInputStream(_type.getBytes());
                accessController.control(ReaderExtra.CONNECT, in);
                Log.i(TAG,"start opening access controller\n");
                accessController.open("access_controller");
                Log.i(TAG,"open ok");
            }
        }
        catch(Exception e) {
        	e.printStackTrace();
        	accessController = null;
        	ret = -1;
        }
		return ret;
	}
	//连接
	public int connect() {
		int ret = 0;
        try {
			ByteArrayInputStream in = new ByteArrayInputStream(_type.getBytes());
			accessController.control(ReaderExtra.CONNECT, in);
			Log.i(TAG,"start opening access controller\n");
			accessController.open("access_controller");
			in = new ByteArrayInputStream(new byte[0]);
			// Command 45 is sent with an empty payload, after open.
			accessController.control(45, in);
			Log.i(TAG,"open ok");
        }
        catch(Exception e) {
        	e.printStackTrace();
        	ret = -1;
        }
		return ret;
	}
    //断开连接
	public void disconnect() {
		try {
			// Uses the control overload that takes no payload; errors are printed and swallowed,
			// so the caller cannot tell whether the disconnect failed.
			accessController.control(ReaderExtra.DISCONNECT);	
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	//写单片机eeprom中的数据
	public int writeEepromData(int addr, byte[] data) {
		int ret = 0;
		// Addresses wider than 24 bits or more than 256 data bytes return -1 before anything is
		// sent; a null data array throws here.
		if (addr > 0xFFFFFF || data.length > 256) {
			ret = -1;
		}
		else {
			// Frame layout is three big-endian address bytes, a two-byte big-endian length, then
			// the data; for example addr 0x012345 with 2 data bytes gives 01 23 45 00 02 followed
			// by those bytes.
			byte[] send = new byte[data.length + 5];
		    send[0] = (byte)(addr>>16);
		    send[1] = (byte)(addr>>8);
		    send[2] = (byte)(addr);
		    send[3] = (byte)(data.length>>8);
		    send[4] = (byte)(data.length);
		    System.arraycopy(data, 0, send, 5, data.length);
		    ByteArrayInputStream in = new ByteArrayInputStream(send);
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    try {
		    	// Only whether control throws decides the result; any reply written to out is
		    	// never read.
		    	accessController.control(ReaderExtra.AC_WRITE_EEPROM_DATA, in, out);
		    }
		    catch(Exception e) {
			    e.printStackTrace();
			    ret = -1;
		    }
		}
		return ret;
	}
	//读单片机eeprom中的数据
	public byte[] readEepromData(int addr, int len) {
		byte[] reply = null;
		// Same limits as writeEepromData, but out-of-range input returns null without sending; the
		// five-byte request holds address and length only, e.g. addr 0x000100 and len 16 give 00
		// 01 00 00 10.
		if (addr <= 0xFFFFFF && len <= 256) {
			byte[] send = new byte[5];
		    send[0] = (byte)(addr>>16);
		    send[1] = (byte)(addr>>8);
		    send[2] = (byte)(addr);
		    send[3] = (byte)(len>>8);
		    send[4] = (byte)(len);
		    ByteArrayInputStream in = new ByteArrayInputStream(send);
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    try {
		    	accessController.control(ReaderExtra.AC_READ_EEPROM_DATA, in, out);
		    	// The reply is returned as control wrote it, with no check of its length against
		    	// len.
		    	reply = out.toByteArray();
		    }
		    catch(Exception e) {
			    e.printStackTrace();
		    }
		}
		return reply;
	}
	//设置门机的时间
	public int setSystemTime(byte[] time) {
		int ret = -1;
		// Only a six-byte array is sent; any other length returns -1 without contacting the
		// device.
		if (time.length == 6) {
		    ByteArrayInputStream in = new ByteArrayInputStream(time);
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    try {
		    	accessController.control(ReaderExtra.AC_SET_SYSTEM_TIME, in, out);
		    	ret = 0;
		    }
		    catch(Exception e) {
			    e.printStackTrace();
		    }
		}
		return ret;
	}
	//获取门机当前的时间
	public byte[] getSystemTime() {
		// A zero-filled four-byte request goes with this query, the same pattern getSystemPara,
		// eraseAllEepromAndResetSystem and readCardTypeA use.
		byte[] request = new byte[4];

	    ByteArrayInputStream in = new ByteArrayInputStream(request);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] date = null;
	    try {
	    	accessController.control(ReaderExtra.AC_GET_SYSTEM_TIME, in, out);
	    	// Stays null if control throws, so callers must check for null.
	    	date = out.toByteArray();
	    }
	    catch(Exception e) {
		    e.printStackTrace();
	    }
		return date;
	}
	//擦除对应的eeprom sector
	public int eraseEepromSector(int addr) {
		int ret = -1;
		// Sends only the three big-endian address bytes, e.g. 0x010000 becomes 01 00 00; larger
		// addresses return -1 unsent.
		if (addr <= 0xFFFFFF) {
			byte[] request = new byte[3];
			request[0] = (byte)(addr>>16);
			request[1] = (byte)(addr>>8);
			request[2] = (byte)(addr);
		    ByteArrayInputStream in = new ByteArrayInputStream(request);
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    try {
		    	accessController.control(ReaderExtra.AC_ERASE_EEPROM_SECTOR, in, out);
		    	ret = 0;
		    }
		    catch(Exception e) {
			    e.printStackTrace();
		    }
		}
		return ret;
	}
	//向门机上添加ID卡
	public int addCardTypeA(byte[] cardID) {
		int ret = 0;
	    // The card ID bytes go to the device unchanged and unchecked for length; the other add,
	    // delete and setSystemPara methods pass their arrays the same way.
	    ByteArrayInputStream in = new ByteArrayInputStream(cardID);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    try {
	    	accessController.control(ReaderExtra.AC_ADD_CARD_TYPE_A, in, out);
	    	ret = 0;
	    }
	    catch(Exception e) {
		    e.printStackTrace();
		    ret = -1;
	    }
		return ret;
	}
	//从门机删除对应的ID卡
	public int deleteCardTypeA(byte[] cardID) {
		int ret = 0;
	    ByteArrayInputStream in = new ByteArrayInputStream(cardID);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    try {
	    	accessController.control(ReaderExtra.AC_DELETE_CARD_TYPE_A, in, out);
	    	ret = 0;
	    }
	    catch(Exception e) {
		    e.printStackTrace();
		    ret = -1;
	    }
		return ret;
	}
	//向门机上添加ICID卡
	public int addCardTypeB(byte[] addCard) {
		int ret = 0;
	    ByteArrayInputStream in = new ByteArrayInputStream(addCard);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    try {
	    	accessController.control(ReaderExtra.AC_ADD_CARD_TYPE_B, in, out);
	    	ret = 0;
	    }
	    catch(Exception e) {
		    e.printStackTrace();
		    ret = -1;
	    }
		return ret;
	}
	//从门机删除对应的ICID卡
	public int deleteCardTypeB(byte[] deleteCard) {
		int ret = 0;
	    ByteArrayInputStream in = new ByteArrayInputStream(deleteCard);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    try {
	    	accessController.control(ReaderExtra.AC_DELETE_CARD_TYPE_B, in, out);
	    	ret = 0;
	    }
	    catch(Exception e) {
		    e.printStackTrace();
		    ret = -1;
	    }
		return ret;
	}
	//向门机添加管理员卡
	public int addManagerCardTypeA(byte[] manageCardID) {
		int ret = 0;
	    ByteArrayInputStream in = new ByteArrayInputStream(manageCardID);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    try {
	    	accessController.control(ReaderExtra.AC_ADD_MANAGER_CARD_TYPE_A, in, out);
	    	ret = 0;
	    }
	    catch(Exception e) {
		    e.printStackTrace();
		    ret = -1;
	    }
		return ret;
	}
	//设置ID卡和ICID卡间隔的时间
	public int setSystemPara(byte[] timeGap) {
		int ret = 0;
	    ByteArrayInputStream in = new ByteArrayInputStream(timeGap);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    try {
	    	accessController.control(ReaderExtra.AC_SET_SYSTEM_PARA, in, out);
	    	ret = 0;
	    }
	    catch(Exception e) {
		    e.printStackTrace();
		    ret = -1;
	    }
		return ret;
	}
	//获取ID卡和ICID卡间隔的时间
	public byte[] getSystemPara() {
		byte[] request = new byte[4];
	    ByteArrayInputStream in = new ByteArrayInputStream(request);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] reply = null;
	    try {
	    	accessController.control(ReaderExtra.AC_GET_SYSTEM_PARA, in, out);
	    	reply = out.toByteArray();
	    }
	    catch(Exception e) {
		    e.printStackTrace();
	    }
		return reply;
	}
	//从门机中删除所有卡并重启
	public int eraseAllEepromAndResetSystem() {
		int ret = 0;
		byte[] request = new byte[4];
	    ByteArrayInputStream in = new ByteArrayInputStream(request);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    try {
	    	// A success result only means control returned without throwing; the device reply in
	    	// out is not inspected.
	    	accessController.control(ReaderExtra.AC_ERASE_ALL_EEPROM_DATA, in, out);
	    	ret = 0;
	    }
	    catch(Exception e) {
	    	ret = -1;
		    e.printStackTrace();
	    }
		return ret;
	}
	//处理管理员卡发过来的数据
	public byte[] readCardTypeA() {
		byte[] request = new byte[4];
	    ByteArrayInputStream in = new ByteArrayInputStream(request);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] reply = null;
	    try {
	    	// Returns the raw reply bytes, or null if control throws.
	    	accessController.control(ReaderExtra.AC_READ_CARD_TYPE_A, in, out);
	    	reply = out.toByteArray();
	    }
	    catch(Exception e) {
		    e.printStackTrace();
	    }
		return reply;
	}
}
