// Stand-in for the CRP watch SDK: a watch in reach, which the phone can connect to.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothDevice;
import com.crrepa.ble.WatchState;

public class CRPBleDevice {
    private final String address;

    public CRPBleDevice(String address) {
        this.address = address;
    }

    /** Gives a connection at once; its state follows through the connection-state listener. */
    public CRPBleConnection connect() {
        CRPBleConnection connection = new CRPBleConnection(address);
        connection.connect();
        return connection;
    }

    public BluetoothDevice getBluetoothDevice() {
        return WatchState.bluetoothDevice(address);
    }

    public boolean isConnected() {
        return WatchState.connected.contains(address);
    }
}
