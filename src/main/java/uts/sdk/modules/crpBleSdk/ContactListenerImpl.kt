/*
 * Reports each contact save result through contactSavedCallback as the contact id and a success
 * flag: true from onSavedSuccess, false from onSavedFail.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.listener.CRPContactListener
import io.dcloud.uts.console

class ContactListenerImpl : CRPContactListener {
  override fun onSavedSuccess(id: Int) {
    console.log("[CRP-BLE] contact onSavedSuccess, id:", id)
    contactSavedCallback?.invoke(id, true)
  }
  override fun onSavedFail(id: Int) {
    console.log("[CRP-BLE] contact onSavedFail, id:", id)
    contactSavedCallback?.invoke(id, false)
  }
}
