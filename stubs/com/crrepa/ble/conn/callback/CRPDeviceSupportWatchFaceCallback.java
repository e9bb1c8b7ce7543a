// Stand-in for the CRP watch SDK: the callback interface, for the watch faces supported.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPJieliSupportWatchFaceInfo;
import com.crrepa.ble.conn.bean.CRPSifliSupportWatchFaceInfo;
import com.crrepa.ble.conn.bean.CRPSupportWatchFaceInfo;
import java.util.List;

public interface CRPDeviceSupportWatchFaceCallback {
    void onSupportWatchFace(CRPSupportWatchFaceInfo info);
    void onSifliSupportWatchFace(CRPSifliSupportWatchFaceInfo info);
    void onJieliSupportWatchFace(CRPJieliSupportWatchFaceInfo info);
    void onJieliDownloadWatchFaceList(List<Integer> list);
}
