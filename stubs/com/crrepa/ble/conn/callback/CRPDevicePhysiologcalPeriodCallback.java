// Stand-in for the CRP watch SDK: the callback interface, for the physiological period.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo;

public interface CRPDevicePhysiologcalPeriodCallback {
    void onPhysiologcalPeriod(CRPPhysiologcalPeriodInfo info);
}
