// Stand-in for the CRP watch SDK: the callback interface, for the number of contacts.
package com.crrepa.ble.conn.callback;

public interface CRPContactCountCallback {
    void onContactCount(int count);
}
