// Stand-in for the CRP watch SDK: a watch a scan found.
package com.crrepa.ble.scan.bean;

import android.bluetooth.BluetoothDevice;

public class CRPScanDevice {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    public CRPScanDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() { return device; }
    public String getName() { return name; }
    public int getRssi() { return rssi; }
}
