package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

/**
 * Write callback for deleteContactList.
 */
class DeleteContactListCallback : IBleWriteResponse {
    /**
     * The write status code is discarded, so no result reaches the caller.
     */
    override fun onResponse(code: Int) {
    }
}
