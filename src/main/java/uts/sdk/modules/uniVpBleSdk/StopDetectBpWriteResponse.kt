/*
 * Ignores the write result code and does nothing with it.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 血压停测响应
 */

class StopDetectBpWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
