/*
 * Wraps one Android BLE GATT connection to a single remote device and turns the platform's
 * GattCallback events into four small listener interfaces set by the owner. The expected order is
 * initialize, then connect with a device address. Once the link is up, the callback starts service
 * discovery by itself, and the owner learns of the result through OnServiceDiscoverListener.
 * mBluetoothGatt and mBluetoothDeviceAddress are the shared state: connect sets them and close
 * clears them. While no GATT exists, the write and notification methods do nothing and
 * getSupportedGattServices returns null.
 */
package com.bit.rfid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.List;

/**
 * The BLE GATT link RFIDReader uses as a serial line. Notifications of the receive characteristic
 * go to OnDataAvailableListener.onCharacteristicWrite, which fills RFIDReader's read queue.
 */
public class BluetoothLeClass {
	private static final String TAG = BluetoothLeClass.class.getSimpleName();

	private final Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;

	public interface OnConnectListener {
		public void onConnect(BluetoothGatt gatt);
	}

	public interface OnDisconnectListener {
		public void onDisconnect(BluetoothGatt gatt);
	}

	public interface OnServiceDiscoverListener {
		public void onServiceDiscover(BluetoothGatt gatt);
	}

	public interface OnDataAvailableListener {
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
	}

	private OnConnectListener mOnConnectListener;
	private OnDisconnectListener mOnDisconnectListener;
	private OnServiceDiscoverListener mOnServiceDiscoverListener;
	private OnDataAvailableListener mOnDataAvailableListener;

	public BluetoothLeClass(Context c) {
		mContext = c;
	}

	public void setOnConnectListener(OnConnectListener l) {
		mOnConnectListener = l;
	}

	public void setOnDisconnectListener(OnDisconnectListener l) {
		mOnDisconnectListener = l;
	}

	public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
		mOnServiceDiscoverListener = l;
	}

	public void setOnDataAvailableListener(OnDataAvailableListener l) {
		mOnDataAvailableListener = l;
	}

	/**
	 * Android calls these methods on a binder thread, not the main thread, so every listener runs
	 * there too.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				if (mOnConnectListener != null) mOnConnectListener.onConnect(gatt);
				// Discovery starts only after the connect listener has run; its outcome arrives
				// later in onServicesDiscovered.
				LogUtil.i(TAG, "discover services: " + mBluetoothGatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				if (mOnDisconnectListener != null) mOnDisconnectListener.onDisconnect(gatt);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery is dropped without notice, so the owner never gets
			// onServiceDiscover for it.
			if (status == BluetoothGatt.GATT_SUCCESS && mOnServiceDiscoverListener != null) {
				mOnServiceDiscoverListener.onServiceDiscover(gatt);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (mOnDataAvailableListener != null) mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (mOnDataAvailableListener != null) mOnDataAvailableListener.onCharacteristicWrite(gatt, characteristic);
		}
	};

	/**
	 * Must run before connect, which returns false while the adapter is null. Returns false when
	 * the system has no Bluetooth service or no adapter.
	 */
	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// Asking again for the device already held reuses its GATT object and only reconnects it,
		// rather than opening a second one.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// autoConnect is false, so the platform tries a direct connection instead of waiting in
		// the background for the device to appear.
		mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
	}

	/**
	 * close also forgets the address, so the next connect builds a new GATT object even for the
	 * same device.
	 */
	public void close() {
		if (mBluetoothGatt != null) mBluetoothGatt.close();
		mBluetoothGatt = null;
		mBluetoothDeviceAddress = null;
	}

	/**
	 * Sends whatever value the caller already stored in the characteristic; the outcome comes back
	 * through the platform callback, not here.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt != null) mBluetoothGatt.writeCharacteristic(characteristic);
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// Only switches whether this side delivers notifications for the characteristic; no
		// descriptor is written here.
		if (mBluetoothGatt != null) mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
	}

	/**
	 * The list is filled only once service discovery has finished.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}
}
