/*
 * Logs the status code the SDK reports after the ECG read command is written, and forwards
 * nothing.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * ECG 读取数据写入响应回调
 */
class EcgWriteResponse : IBleWriteResponse {

    override fun onResponse(code: Int) {
        Log.i("VpBleNative", "=== readECGData writeResponse: code=$code ===")
    }
}
