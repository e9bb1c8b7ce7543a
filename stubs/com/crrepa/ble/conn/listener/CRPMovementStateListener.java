// Stand-in for the CRP watch SDK: the listener interface, for the movement (sport) state the watch reports.
package com.crrepa.ble.conn.listener;

public interface CRPMovementStateListener {
    void onMeasureState(int state);
    void onMeasuring(int state);
    void onStartSuccess(int state);
    void onStartFailed();
}
