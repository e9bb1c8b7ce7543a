package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * The write result code is accepted and not forwarded to VpBleNative.
 */
class ScreenStyleWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
    }
}
