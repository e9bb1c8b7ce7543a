// Stand-in for the CRP watch SDK: the callback interface, for the watch face shown.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceDisplayWatchFaceCallback {
    void onDisplayWatchFace(int watchFace);
}
