/*
 * A write-response handler for the single-day sleep read that ignores the status code.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 单天睡眠数据读取的SDK内部写入响应回调
 */
class SleepDataSingleDayWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
        // 内部响应，空实现
    }
}
