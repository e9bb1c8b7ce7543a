// Stand-in for the CRP watch SDK: the listener interface, for heart rate readings.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPHistoryHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType;
import java.util.List;

public interface CRPHeartRateChangeListener {
    void onMeasuring(int heartRate);
    void onOnceMeasureComplete(int heartRate);
    void onHistoryHeartRate(List<CRPHistoryHeartRateInfo> list);
    void onMeasureComplete(CRPHistoryDynamicRateType type, CRPHeartRateInfo info);
    void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list);
    void on24HourMeasureResult(CRPHeartRateInfo info);
}
