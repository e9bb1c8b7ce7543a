// Stand-in for the CRP watch SDK: the listener interface, for whether the watch saved a contact.
package com.crrepa.ble.conn.listener;

public interface CRPContactListener {
    void onSavedSuccess(int id);
    void onSavedFail(int id);
}
