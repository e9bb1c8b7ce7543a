/*
 * A write-response handler for the multi-day origin-data read that ignores the status code.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 多天原始数据读取的SDK内部写入响应回调（空实现）
 */
class OriginDataFromDayWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
        // 内部写入响应，空实现
    }
}
