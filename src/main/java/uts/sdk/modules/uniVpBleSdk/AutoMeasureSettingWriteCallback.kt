/*
 * Receives the write-response code for auto-measure settings and takes no action on it.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

class AutoMeasureSettingWriteCallback : IBleWriteResponse {
    override fun onResponse(code: Int) {
    }
}
