/*
 * Takes the write result code for the start command and discards it without logging.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * IBleWriteResponse：微体检启动响应
 */

class StartMiniCheckupWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {
    // 启动响应回执
  }
}
