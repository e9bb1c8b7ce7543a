// Stand-in for the CRP watch SDK: the callback interface, for the other-message state.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceOtherMessageCallback {
    void onOtherMessage(boolean state);
}
