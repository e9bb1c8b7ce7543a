// Stand-in for the CRP watch SDK: the callback interface, for the answer to a bond request.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceBondStateCallback {
    void onBondState(int state);
}
