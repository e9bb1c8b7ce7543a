/*
 * The write result code is received and dropped, and nothing is logged or forwarded.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 测温启动的 writeResponse
 */

class StartDetectTemptureWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {
    // 启动响应回执
  }
}
