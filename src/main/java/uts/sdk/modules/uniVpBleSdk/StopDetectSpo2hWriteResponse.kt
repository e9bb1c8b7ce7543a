/*
 * Ignores the write result code, so write failures are not reported.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 血氧停测响应
 */

class StopDetectSpo2hWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
