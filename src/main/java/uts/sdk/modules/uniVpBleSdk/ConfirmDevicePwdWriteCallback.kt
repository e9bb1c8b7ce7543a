/*
 * Receives the write-response code for the device password and takes no action on it.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

class ConfirmDevicePwdWriteCallback : IBleWriteResponse {
    override fun onResponse(code: Int) {
    }
}
