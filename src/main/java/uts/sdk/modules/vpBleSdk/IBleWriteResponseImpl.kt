/*
 * Write callback that only logs its code; it is passed to disconnectWatch on timeout.
 */
package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

import io.dcloud.uts.console

class IBleWriteResponseImpl : IBleWriteResponse {
  override fun onResponse(code: Int) {
    console.log("[VP-BLE] WriteResponse code=", code)
  }
}
