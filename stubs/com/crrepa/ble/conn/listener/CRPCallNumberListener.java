// Stand-in for the CRP watch SDK: the listener interface, for the number of a call the watch reports.
package com.crrepa.ble.conn.listener;

public interface CRPCallNumberListener {
    void onCallNumber(String number);
}
