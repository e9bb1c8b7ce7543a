// Stand-in for the CRP watch SDK: the listener interface, for step readings.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.type.CRPHistoryDay;

public interface CRPStepChangeListener {
    void onStepChange(CRPStepInfo stepInfo);
    void onHistoryStepChange(CRPHistoryDay historyDay, CRPStepInfo stepInfo);
}
