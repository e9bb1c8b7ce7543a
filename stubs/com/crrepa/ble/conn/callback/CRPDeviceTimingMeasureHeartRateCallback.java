// Stand-in for the CRP watch SDK: the callback interface, for the timed heart rate measurement state.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceTimingMeasureHeartRateCallback {
    void onTimingMeasure(int state);
}
