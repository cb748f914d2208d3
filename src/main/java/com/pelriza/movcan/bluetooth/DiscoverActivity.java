/*
 * Lists nearby BLE devices as a scan finds them and hands the tapped one to LFBluetootService to
 * connect. onCreate builds the list, then either starts the scan at once or asks for the missing
 * runtime permissions; onRequestPermissionsResult starts the scan only when every requested
 * permission was granted. The scan callback appends each newly seen device to the devices list the
 * adapter shows, so rows appear in discovery order. A tap finishes the screen, which leads to
 * onDestroy, where the scan is stopped.
 */
package com.pelriza.movcan.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelriza.movcan.R;
import com.pelriza.movcan.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车辆：scans for vehicles and lists them; a tap connects to one and closes the screen.
 */
public class DiscoverActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Backs deviceAdapter. The scan callback appends to it, and getView and onItemClick index into
     * it by list position.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<BluetoothDevice> deviceAdapter;
    private BluetoothLeScanner scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        DensityUtils.changeStatusBar(this);
        ((TextView) findViewById(R.id.top_back_title)).setText(R.string.discover_vehicle);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // simple_list_item_2 has two text views. The base getView fills text1 with the device's
        // toString, and this override replaces that with the name and puts the address in text2.
        deviceAdapter = new ArrayAdapter<BluetoothDevice>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, devices) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                BluetoothDevice device = devices.get(position);
                // getName returns null for a device that advertised no name; the row then shows
                // the unknown_device string instead.
                String name = device.getName();
                ((TextView) view.findViewById(android.R.id.text1)).setText(name != null ? name : getString(R.string.unknown_device));
                ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
                return view;
            }
        };
        ListView deviceList = findViewById(R.id.discover_list);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(this);

        // Collects only the permissions not yet granted, so the dialog asks for no more than
        // needed; when none are missing the scan starts without a dialog.
        List<String> missing = new ArrayList<>();
        for (String permission : neededPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            startScan();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /**
     * Android 12 (S) and later need the Bluetooth scan and connect permissions. Earlier versions
     * need fine location before BLE scan results are delivered.
     */
    private static String[] neededPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission ends the method here without a scan or a message, so the list
        // stays empty.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startScan();
    }

    private void startScan() {
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // With no adapter or with Bluetooth off, a toast is shown and scanner stays null, so
        // onDestroy has nothing to stop.
        if (adapter == null || !adapter.isEnabled()) {
            Toast.makeText(this, R.string.bluetooth_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        scanner.startScan(scanCallback);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A device advertises repeatedly and is reported many times. BluetoothDevice equality
            // compares addresses, so contains keeps one row per device.
            if (!devices.contains(result.getDevice())) {
                devices.add(result.getDevice());
                deviceAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The connection is left to the shared link object, which outlives this screen. finish
        // then leads to onDestroy, which stops the scan.
        LFBluetootService.getInstent().connect(devices.get(position));
        finish();
    }

    @Override
    protected void onDestroy() {
        // scanner is null when the scan never started, for example after a denied permission or
        // with Bluetooth off.
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        super.onDestroy();
    }
}
