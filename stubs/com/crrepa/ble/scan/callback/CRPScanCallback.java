// Stand-in for the CRP watch SDK: the callback interface, for the watches a scan finds.
package com.crrepa.ble.scan.callback;

import com.crrepa.ble.scan.bean.CRPScanDevice;
import java.util.List;

public interface CRPScanCallback {
    void onScanning(CRPScanDevice device);
    void onScanComplete(List<CRPScanDevice> devices);
}
