/*
 * The write result code is ignored, so neither success nor failure is reported.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 单项运动模式手表响应（命令下发确认）。
 */

class StartSingleSportModelWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
