/*
 * Ignores the write result code completely and takes no action.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 运动模式手表响应
 */

class StartSportModelWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
