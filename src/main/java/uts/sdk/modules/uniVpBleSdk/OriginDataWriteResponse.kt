/*
 * A write-response handler for the origin-data read that ignores the status code.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 原始数据读取的SDK内部写入响应回调（空实现）
 */
class OriginDataWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
        // 空实现
    }
}
