/*
 * Logs each write result code for the start-detect command under the VpBleNative tag and does
 * nothing else.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.base.IBleWriteResponse

class DetectBpStartWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
        Log.i("VpBleNative", ">>> startDetectBP writeResponse code=$code")
    }
}
