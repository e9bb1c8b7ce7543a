// Stand-in for the CRP watch SDK: the callback interface, for the sedentary reminder period (null when none).
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;

public interface CRPDeviceSedentaryReminderPeriodCallback {
    void onSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo info);
}
