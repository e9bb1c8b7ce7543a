// Stand-in for the CRP watch SDK: the callback interface, for whether the sedentary reminder is on.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceSedentaryReminderCallback {
    void onSedentaryReminder(boolean state);
}
