// Stand-in for the CRP watch SDK: the listener interface, for sleep readings.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.type.CRPHistoryDay;

public interface CRPSleepChangeListener {
    void onSleepChange(CRPSleepInfo sleepInfo);
    void onHistorySleepChange(CRPHistoryDay historyDay, CRPSleepInfo sleepInfo);
}
