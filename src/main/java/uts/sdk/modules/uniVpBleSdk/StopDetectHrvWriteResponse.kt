/*
 * Discards the write result code and performs no other work.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * HRV 停测响应
 */

class StopDetectHrvWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
