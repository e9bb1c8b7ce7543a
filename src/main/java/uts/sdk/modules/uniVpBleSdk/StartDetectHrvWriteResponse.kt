/*
 * Logs the write result code under the VpBleNative debug tag and does nothing else, so a failure
 * code shows only in the log.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * HRV 测量启动的 writeResponse
 */

class StartDetectHrvWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {
    Log.d("VpBleNative", "startDetectHrv writeResponse: code=" + code.toString())
  }
}
