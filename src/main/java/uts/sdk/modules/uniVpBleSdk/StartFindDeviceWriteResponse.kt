/*
 * Logs the write result code at debug level and takes no other action, so a failure code can be
 * seen only in logcat.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 寻找手环开启的 writeResponse（命令下发确认，非测量结果）
 */

class StartFindDeviceWriteResponse : IBleWriteResponse {
  override fun onResponse(code: Int) {
    Log.d("VpBleNative", "startFindDeviceByPhone writeResponse: code=" + code)
  }
}
