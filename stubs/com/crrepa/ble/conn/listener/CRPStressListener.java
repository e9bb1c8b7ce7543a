// Stand-in for the CRP watch SDK: the listener interface, for stress readings.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPHistoryStressInfo;
import com.crrepa.ble.conn.bean.CRPTimingStressInfo;
import java.util.List;

public interface CRPStressListener {
    void onStressChange(int stress);
    void onHistoryStressChange(List<CRPHistoryStressInfo> list);
    void onTimingStressStateChange(boolean enable);
    void onTimingStressChange(CRPTimingStressInfo info);
    void onSupportStress(boolean support);
}
