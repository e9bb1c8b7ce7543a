/*
 * A write-response handler for the single-day origin-data read that only logs the returned status
 * code.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 单天原始数据读取的SDK内部写入响应回调
 */
class OriginDataSingleDayWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
        Log.i("VpBleNative", "readOriginDataSingleDay writeResponse code=$code")
    }
}
