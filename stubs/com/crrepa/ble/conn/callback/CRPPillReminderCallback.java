// Stand-in for the CRP watch SDK: the callback interface, for the pill reminders.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPPillReminderInfo;
import java.util.List;

public interface CRPPillReminderCallback {
    void onPillReminder(int maxCount, List<CRPPillReminderInfo> list);
}
