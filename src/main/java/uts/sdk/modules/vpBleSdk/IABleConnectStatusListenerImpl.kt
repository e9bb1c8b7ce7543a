/*
 * Logs every connection status change for a mac and reports a result when the status is 32.
 */
package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.listener.base.IABleConnectStatusListener

import io.dcloud.uts.console

class IABleConnectStatusListenerImpl : IABleConnectStatusListener() {
  override fun onConnectStatusChanged(mac: String, status: Int) {
    console.log("[VP-BLE] ConnectStatusChanged mac=", mac, "status=", status)
    // Only status 32 is forwarded, as ok=false with errCode 0. All other statuses are only logged.
    if (status == 32) {
      notifyConnectionResult(ConnectionResult(
        ok = false,
        errCode = 0,
        errMsg = "disconnected",
      ))
    }
  }
}
