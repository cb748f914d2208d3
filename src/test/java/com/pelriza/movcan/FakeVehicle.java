package com.pelriza.movcan;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.pelriza.movcan.bluetooth.LFBluetootService;

import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** Plays the scooter on Robolectric's Bluetooth shadows: its GATT service, its notifications, what it is sent. */
final class FakeVehicle {

    final BluetoothDevice device;
    private final BluetoothGattService service =
            new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notifier = new BluetoothGattCharacteristic(
            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ);
    private BluetoothGatt gatt;

    FakeVehicle(String address, String name) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        device = manager.getAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        notifier.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notifier);
    }

    /** A vehicle the app has connected to, as DiscoverActivity does, with the link up. */
    static FakeVehicle connected(String address, String name) {
        FakeVehicle vehicle = new FakeVehicle(address, name);
        LFBluetootService.getInstent().connect(vehicle.device);
        vehicle.acceptConnection();
        return vehicle;
    }

    /** Takes the app's latest connection: the link comes up, the service is found, notifications are on. */
    void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt link = shadowOf(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notifier);
        link.notifyConnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
    }

    void send(String text) {
        send(text.getBytes());
    }

    void send(byte[] bytes) {
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifier, bytes);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last command the app wrote to the vehicle. */
    String lastCommand() {
        byte[] bytes = shadowOf(gatt).getLatestWrittenBytes();
        return bytes == null ? null : new String(bytes);
    }

    void dropConnection() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 10-byte AA..BB frame: the command, data from index 3, the XOR of the first eight bytes, BB. */
    static byte[] frame10(int command, int... data) {
        byte[] frame = {(byte) 0xAA, (byte) command, 0, 0, 0, 0, 0, 0, 0, (byte) 0xBB};
        for (int i = 0; i < data.length; i++) {
            frame[3 + i] = (byte) data[i];
        }
        for (int i = 0; i < 8; i++) {
            frame[8] ^= frame[i];
        }
        return frame;
    }
}
