/*
 * Handles the notify-setup result. State 0 hands off to VpBleNative.confirmDevicePwd. Any other
 * state fails the connection with that state as errCode.
 */
package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.listener.base.INotifyResponse

import io.dcloud.uts.console

import uts.sdk.modules.uniVpBleSdk.VpBleNative

class INotifyResponseImpl : INotifyResponse {
  override fun notifyState(state: Int) {
    console.log("[VP-BLE] notifyState=", state)
    if (state == 0) {
      console.log("[VP-BLE] Notify success, delegating to VpBleNative.confirmDevicePwd()")
      VpBleNative.confirmDevicePwd()
      return
    }
    notifyConnectionResult(ConnectionResult(
      ok = false,
      errCode = state,
      errMsg = "notify failed",
    ))
  }
}
