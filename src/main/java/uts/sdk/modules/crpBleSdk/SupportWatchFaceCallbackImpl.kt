/*
 * Receives the device's watch-face support report and passes the displayed face, the supported
 * face IDs and a status of 0 to dialSupportCallback, when one is set. The Sifli, Jieli and Jieli
 * download reports are only logged and forward nothing.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPJieliSupportWatchFaceInfo
import com.crrepa.ble.conn.bean.CRPSifliSupportWatchFaceInfo
import com.crrepa.ble.conn.bean.CRPSupportWatchFaceInfo
import com.crrepa.ble.conn.callback.CRPDeviceSupportWatchFaceCallback
import io.dcloud.uts.UTSArray
import io.dcloud.uts.console

/**
 * Implementation of CRPDeviceSupportWatchFaceCallback.
 *
 * Forwards the current watch face and the list of supported watch faces
 * to the dial support callback.
 */
class SupportWatchFaceCallbackImpl : CRPDeviceSupportWatchFaceCallback {
    override fun onSupportWatchFace(info: CRPSupportWatchFaceInfo) {
        // Copies the SDK list into a UTSArray; a null list gives an empty array, so the callback
        // still fires.
        val supportWatchFaceList = UTSArray<Number>()
        val watchFaceIds = info.getSupportWatchFaceList()
        if (watchFaceIds != null) {
            for (i in 0 until watchFaceIds.size) {
                supportWatchFaceList.push(watchFaceIds[i])
            }
        }
        console.log("[CRP-BLE] onSupportWatchFace current:", info.getDisplayWatchFace(),
            "count:", supportWatchFaceList.getLength())
        // The third argument is always 0; nothing is sent when dialSupportCallback is null.
        dialSupportCallback?.invoke(info.getDisplayWatchFace(), supportWatchFaceList, 0)
    }

    override fun onSifliSupportWatchFace(info: CRPSifliSupportWatchFaceInfo) {
        console.log("[CRP-BLE] onSifliSupportWatchFace: 暂未使用")
    }

    override fun onJieliSupportWatchFace(info: CRPJieliSupportWatchFaceInfo) {
        console.log("[CRP-BLE] onJieliSupportWatchFace: 暂未使用")
    }

    override fun onJieliDownloadWatchFaceList(list: List<Int>) {
        console.log("[CRP-BLE] onJieliDownloadWatchFaceList: 暂未使用")
    }
}
