/*
 * Keeps one GATT link to the vehicle and turns its callbacks into app broadcasts, which screens
 * receive through registerReceiver. connect closes any earlier link and opens a new one. On
 * connection, the callback discovers services, picks the characteristics, turns on notifications
 * and then announces ACTION_BLE_CODE_OK. Until services are discovered, writeCharacteristic is
 * null, so write drops any command sent earlier and only logs it. bluetoothGatt, currentDevice and
 * writeCharacteristic are shared between callers and the GATT callback, and all three are cleared
 * together when the current link disconnects.
 */
package com.pelriza.movcan.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.YiHuoUtil;

import java.util.UUID;

/**
 * 蓝牙连接：the link to the vehicle over BLE GATT. Commands go to the first writable
 * characteristic the vehicle offers; what the first notifying one sends is broadcast as
 * ACTION_DATA_AVAILABLE.
 */
public class LFBluetootService {

    private static final String TAG = "LFBluetootService";
    public static final String ACTION_GATT_CONNECTED = "com.pelriza.movcan.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.pelriza.movcan.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED =
            "com.pelriza.movcan.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.pelriza.movcan.bluetooth.ACTION_DATA_AVAILABLE";
    /** Notifications are on: the link takes commands. */
    public static final String ACTION_BLE_CODE_OK = "com.pelriza.movcan.bluetooth.ACTION_BLE_CODE_OK";
    public static final String ACTION_BLE_REQUEST_PASSWORD = "com.pelriza.movcan.bluetooth.ACTION_BLE_REQUEST_PASSWORD";
    public static final String ACTION_BLE_REQUEST_PASSWORD_AGAIN =
            "com.pelriza.movcan.bluetooth.ACTION_BLE_REQUEST_PASSWORD_AGAIN";
    public static final String EXTRA_DATA = "com.pelriza.movcan.bluetooth.EXTRA_DATA";
    /**
     * This is the standard Client Characteristic Configuration descriptor. Writing the enable
     * value to it makes the vehicle start sending notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static LFBluetootService instance;
    private final Context context;
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice currentDevice;
    private BluetoothGattCharacteristic writeCharacteristic;

    private LFBluetootService(Context context) {
        this.context = context;
    }

    /** The running app's one link. */
    public static synchronized LFBluetootService getInstent() {
        // The contexts are compared by reference. If MyApplication.mContext has changed since the
        // instance was made, a fresh instance with empty link state replaces it.
        if (instance == null || instance.context != MyApplication.mContext) {
            instance = new LFBluetootService(MyApplication.mContext);
        }
        return instance;
    }

    /** Connects to the vehicle, dropping the link to any other; remembers its address. */
    public void connect(BluetoothDevice device) {
        // The earlier link is closed here and the fields are reset right below, instead of waiting
        // for a disconnect callback.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        currentDevice = device;
        // Cleared so that commands are dropped until the new link's services are discovered,
        // rather than going to a characteristic of the previous device.
        writeCharacteristic = null;
        // The address is saved as soon as a connection is attempted, before it has succeeded.
        MyApplication.preferences.edit().putString(Constants.PREFERENCES_MAC, device.getAddress()).apply();
        // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces LE on
        // dual-mode devices. Every result arrives in gattCallback.
        bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /** The vehicle linked now, or null. */
    public BluetoothDevice getCurrentDevice() {
        return currentDevice;
    }

    public void sendString(String command) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        write(command.getBytes());
    }

    public void sendHexString(String hex) {
        write(YiHuoUtil.hexToBytes(hex));
    }

    private void write(byte[] bytes) {
        // Null in either field means there is no link or no writable characteristic yet. The bytes
        // are then logged as hex and discarded, not queued.
        if (bluetoothGatt == null || writeCharacteristic == null) {
            Log.w(TAG, "not connected, dropped " + BytesUtils.BytesToString(bytes));
            return;
        }
        // The value is set on the shared characteristic object and then written using that
        // characteristic's default write type.
        writeCharacteristic.setValue(bytes);
        bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    /**
     * Registers a receiver of these broadcasts, not exported where the platform allows it, so that
     * only this app's own broadcasts reach it.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        context.sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // On connection, screens are told first and then service discovery starts; its result
            // arrives in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing releases the client handle. Only when the disconnected GATT is the
                // current one are the fields cleared, so a late callback from a replaced link
                // leaves the new link's state alone.
                gatt.close();
                if (gatt == bluetoothGatt) {
                    bluetoothGatt = null;
                    currentDevice = null;
                    writeCharacteristic = null;
                }
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            // This broadcast is sent whenever discovery succeeds, even if no characteristic turns
            // out to be writable or notifying.
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            BluetoothGattCharacteristic notifyCharacteristic = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // Takes the first characteristic, in service order and then characteristic
                    // order, that allows either kind of write; later matches are ignored. connect
                    // cleared the field, so it is chosen afresh for each link.
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = characteristic;
                    }
                    if (notifyCharacteristic == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notifyCharacteristic = characteristic;
                    }
                }
            }
            // With no notifying characteristic, or if the local notification switch fails,
            // ACTION_BLE_CODE_OK is never sent, although writes still go through when a writable
            // characteristic was found.
            if (notifyCharacteristic == null || !gatt.setCharacteristicNotification(notifyCharacteristic, true)) {
                Log.w(TAG, "the vehicle offers no notifications");
                return;
            }
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // A notifying characteristic without the configuration descriptor is treated as ready
            // at once.
            if (descriptor == null) {
                broadcast(ACTION_BLE_CODE_OK, null);
                return;
            }
            // Enabling takes two steps: setCharacteristicNotification routes notifications
            // locally, and this descriptor write asks the vehicle to send them. Success is
            // reported in onDescriptorWrite.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only a successful write of the configuration descriptor counts; a failed write
            // leaves the link without ACTION_BLE_CODE_OK.
            if (status == BluetoothGatt.GATT_SUCCESS && CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                broadcast(ACTION_BLE_CODE_OK, null);
            }
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt,
                                            @NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value) {
            // Android 13 and later call this overload with the value passed in directly; the bytes
            // travel to receivers as EXTRA_DATA.
            broadcast(ACTION_DATA_AVAILABLE, value);
        }

        /** Before Android 13 the value arrives in the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };
}
