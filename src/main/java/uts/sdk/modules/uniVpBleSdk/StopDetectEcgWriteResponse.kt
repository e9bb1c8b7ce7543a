/*
 * Ignores the write result code and leaves VpBleNative.ecgDetecting unchanged.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * ECG 停测响应
 */

class StopDetectEcgWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
