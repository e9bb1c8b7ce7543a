/*
 * The write result code is ignored; nothing is forwarded.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 心率停测响应
 */

class StopDetectHeartWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
