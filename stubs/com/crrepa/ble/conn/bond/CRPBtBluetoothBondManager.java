// Stand-in for the CRP watch SDK: the classic Bluetooth bond manager.
package com.crrepa.ble.conn.bond;

import android.bluetooth.BluetoothDevice;
import com.crrepa.ble.WatchState;

public class CRPBtBluetoothBondManager {
    /** Classic bond state changes and classic profile connection changes. */
    public interface BluetoothBondStateListener {
        void onBondStateChanged(BluetoothDevice bluetoothDevice, int state);
        void onBleDisconnect();
        void onConnectionState(BluetoothDevice bluetoothDevice, int profile, int state);
    }

    private static final CRPBtBluetoothBondManager INSTANCE = new CRPBtBluetoothBondManager();

    private CRPBtBluetoothBondManager() {}

    public static CRPBtBluetoothBondManager getInstance() {
        return INSTANCE;
    }

    public void setBluetoothBondStateListener(BluetoothBondStateListener listener) {
        WatchState.bluetoothBondStateListener = listener;
    }

    /** The watch answers with the classic bond state it is set to. */
    public void createBond(BluetoothDevice device) {
        if (WatchState.bluetoothBondStateListener != null) {
            WatchState.bluetoothBondStateListener.onBondStateChanged(device, WatchState.classicBondState);
        }
    }

    public void removeBond(BluetoothDevice device, boolean disconnect) {
        if (WatchState.bluetoothBondStateListener != null) {
            WatchState.bluetoothBondStateListener.onBondStateChanged(device, BluetoothDevice.BOND_NONE);
        }
    }
}
