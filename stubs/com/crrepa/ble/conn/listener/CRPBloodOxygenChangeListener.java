// Stand-in for the CRP watch SDK: the listener interface, for blood oxygen readings.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;
import com.crrepa.ble.conn.bean.CRPHistoryBloodOxygenInfo;
import java.util.List;

public interface CRPBloodOxygenChangeListener {
    void onTimingMeasure(int interval);
    void onBloodOxygen(int bloodOxygen);
    void onHistoryBloodOxygen(List<CRPHistoryBloodOxygenInfo> list);
    void onContinueBloodOxygen(CRPBloodOxygenInfo info);
    void onContinueState(boolean state);
}
