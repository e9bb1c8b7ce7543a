/*
 * Saves the device's contact width, height and name length in shared variables. It then reports
 * support, count and name length through contactConfigCallback with code 0.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPContactConfigInfo
import com.crrepa.ble.conn.callback.CRPContactConfigCallback
import io.dcloud.uts.console

internal class ContactConfigCallbackImpl : CRPContactConfigCallback {
  override fun onContactConfig(info: CRPContactConfigInfo) {
    console.log("[CRP-BLE] onContactConfig, supported:", info.isSupported, "count:", info.count, "nameLength:", info.nameLength)
    contactCfgWidth = info.width
    contactCfgHeight = info.height
    contactCfgNameLength = info.nameLength
    // The shared variables are set before the callback runs, so code called from the callback
    // already sees the new values.
    contactConfigCallback?.invoke(info.isSupported, info.count, info.nameLength, 0)
  }
}
