/*
 * Write-response callback for the time sync that discards its result code.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

class SyncTimeWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {}
}
