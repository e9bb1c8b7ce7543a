/*
 * A write-response handler for the screen style write that ignores the status code.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * 屏幕样式写入响应回调（SDK内部）
 */
class ScreenStyleWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
        // 内部响应，空实现
    }
}
