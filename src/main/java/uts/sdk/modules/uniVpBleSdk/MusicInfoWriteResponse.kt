/*
 * Accepts the write result code for this command and ignores it, since the body is empty.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

class MusicInfoWriteResponse : IBleWriteResponse {
    override fun onResponse(code: Int) {
    }
}
