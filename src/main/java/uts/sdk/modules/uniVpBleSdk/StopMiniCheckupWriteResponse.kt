/*
 * Receives the stop command's write result code and discards it.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 微体检停测命令回执
 */

class StopMiniCheckupWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
