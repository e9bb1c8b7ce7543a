/*
 * Handles the SDK's link-level connect result. A non-zero code fails at once. On success, an
 * already running connectTimeoutTimer is swapped for a 10-second one. If connectPromiseResolve is
 * still set when it fires, that timer disconnects the watch and resolves with a timeout. Both
 * values are shared state kept outside this class.
 */
package uts.sdk.modules.vpBleSdk

import com.inuker.bluetooth.library.model.BleGattProfile
import com.evmero.protocol.VPOperateManager

import com.evmero.protocol.listener.base.IConnectResponse

import io.dcloud.uts.clearTimeout
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.setTimeout

class IConnectResponseImpl : IConnectResponse {
  override fun connectState(code: Int, profile: BleGattProfile, isoadModel: Boolean) {
    console.log("[VP-BLE] connectState code=", code)
    // The SDK code is passed through unchanged as errCode.
    if (code != 0) {
      notifyConnectionResult(ConnectionResult(
        ok = false,
        errCode = code,
        errMsg = "connect failed",
      ))
      return
    }
    // 已有连接计时时重起 10 秒 timer,指令超时未决时主动断开
    if (!numberEquals(connectTimeoutTimer, 0)) {
      clearTimeout(connectTimeoutTimer)
      connectTimeoutTimer = setTimeout(fun() {
        // Reset first so the timer no longer reads as pending once it has fired.
        connectTimeoutTimer = 0
        if (connectPromiseResolve != null) {
          console.log("[VP-BLE] connectDevice TIMEOUT (after link up)")
          VPOperateManager.getInstance().disconnectWatch(IBleWriteResponseImpl())
          // The resolver is cleared before it is called so that a later result cannot resolve the
          // same promise again.
          val resolve = connectPromiseResolve
          connectPromiseResolve = null
          resolve?.invoke(ConnectionResult(
            ok = false,
            errCode = -1,
            errMsg = "notify/pwd timeout",
          ))
        }
      }, 10000)
    }
  }
}
