/*
 * Receives the write-response code for a custom-setting change and takes no action on it.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * Write callback for changeCustomSetting.
 */
class ChangeCustomSettingCallback : IBleWriteResponse {
    override fun onResponse(code: Int) {
    }
}
