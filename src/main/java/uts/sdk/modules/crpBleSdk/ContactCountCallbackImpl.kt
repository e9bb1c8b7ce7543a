/*
 * Logs the device's contact count and passes it to contactCountCallback with code 0.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.callback.CRPContactCountCallback
import io.dcloud.uts.console

internal class ContactCountCallbackImpl : CRPContactCountCallback {
  override fun onContactCount(count: Int) {
    console.log("[CRP-BLE] onContactCount:", count)
    contactCountCallback?.invoke(count, 0)
  }
}
