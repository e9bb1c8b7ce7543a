// Stand-in for the CRP watch SDK: the client that scans for watches and hands out the ones in reach.
package com.crrepa.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;
import java.util.ArrayList;
import java.util.List;

public class CRPBleClient {
    private CRPBleClient() {}

    public static CRPBleClient create(Context context) {
        return new CRPBleClient();
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Reports each watch in reach, then the whole list; the watches answer at once, within any timeout. */
    public void scanDevice(CRPScanCallback callback, long timeout) {
        List<CRPScanDevice> found = new ArrayList<>();
        for (WatchState.Device device : new ArrayList<>(WatchState.devices)) {
            CRPScanDevice scanDevice = new CRPScanDevice(WatchState.bluetoothDevice(device.address), device.name, device.rssi);
            found.add(scanDevice);
            callback.onScanning(scanDevice);
        }
        callback.onScanComplete(found);
    }

    /** The scan has already ended by the time scanDevice returns, so there is nothing to stop. */
    public void cancelScan() {
    }

    public CRPBleDevice getBleDevice(String address) {
        return WatchState.find(address) != null ? new CRPBleDevice(address) : null;
    }
}
