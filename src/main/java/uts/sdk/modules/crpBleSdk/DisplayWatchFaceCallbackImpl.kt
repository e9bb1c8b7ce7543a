/*
 * Logs the device's current watch face and forwards its number to displayWatchFaceCallback with
 * code 0.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.callback.CRPDeviceDisplayWatchFaceCallback
import io.dcloud.uts.console

class DisplayWatchFaceCallbackImpl : CRPDeviceDisplayWatchFaceCallback {
  override fun onDisplayWatchFace(watchFace: Int) {
    console.log("[CRP-BLE] current watch face:", watchFace)
    displayWatchFaceCallback?.invoke(watchFace, 0)
  }
}
