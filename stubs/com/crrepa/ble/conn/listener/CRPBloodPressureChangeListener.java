// Stand-in for the CRP watch SDK: the listener interface, for blood pressure readings.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPBloodPressureInfo;
import com.crrepa.ble.conn.bean.CRPHistoryBloodPressureInfo;
import java.util.List;

public interface CRPBloodPressureChangeListener {
    void onBloodPressureChange(int sbp, int dbp);
    void onHistoryBloodPressure(List<CRPHistoryBloodPressureInfo> list);
    void onContinueBloodPressure(CRPBloodPressureInfo info);
    void onContinueState(boolean state);
}
