// Stand-in for the CRP watch SDK: the callback interface, for the contact configuration.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPContactConfigInfo;

public interface CRPContactConfigCallback {
    void onContactConfig(CRPContactConfigInfo info);
}
