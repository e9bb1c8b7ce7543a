/*
 * Forwards BLE connection state changes to connectionCallback. After each connect, it attaches the
 * shared phoneOperationListener to currentConnection.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener
import io.dcloud.uts.console

internal class ConnectionStateListenerImpl : CRPBleConnectionStateListener {
  override fun onConnectionStateChange(state: Int) {
    when (state) {
      // connected
      2 -> {
        // The result is delivered before the listener is registered. A registration failure is
        // only logged, so it cannot stop this result.
        connectionCallback?.invoke(ConnectionResult(true, 0, ""))
        // Auto-register PhoneOperationListener
        try {
          val conn = currentConnection
          if (conn != null) {
            // A single listener instance is created lazily and reused for later connections.
            if (phoneOperationListener == null) {
              phoneOperationListener = PhoneOperationListenerImpl()
            }
            conn.setPhoneOperationListener(phoneOperationListener!!)
            console.log("[CRP-BLE] PhoneOperationListener auto-registered")
          }
        } catch (e: Throwable) {
          console.log("[CRP-BLE] auto-register PhoneOperationListener failed:", e)
        }
      }
      // disconnected
      0 -> {
        connectionCallback?.invoke(ConnectionResult(false, 0, "disconnected"))
      }
      else -> {
      }
    }
  }
}
