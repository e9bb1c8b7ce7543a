/*
 * Receives the write result code and ignores it, reporting neither success nor failure.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 血氧测量启动的 writeResponse
 */

class StartDetectSpo2hWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {
    // 启动响应回执
  }
}
