/*
 * Accepts the write result code and discards it, so a failed start goes unreported.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 心率测量启动的 writeResponse
 */

class StartDetectHeartWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {
    // 启动响应回执，不做处理
  }
}
