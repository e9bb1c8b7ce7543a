/*
 * The result code is dropped, with no logging or callback.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 血糖停测
 */

class StopBloodGlucoseDetectWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {}
}
