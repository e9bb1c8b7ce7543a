// Stand-in for the CRP watch SDK: the listener interface, for a phone operation asked from the watch.
package com.crrepa.ble.conn.listener;

public interface CRPPhoneOperationListener {
    void onOperationChange(int operation);
}
