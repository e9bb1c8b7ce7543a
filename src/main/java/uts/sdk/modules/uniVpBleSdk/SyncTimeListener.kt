/*
 * Forwards the time-sync state to VpBleNative.onSyncTimeResult, treating 0 as success.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.IResponseListener

class SyncTimeListener : IResponseListener {

    override fun response(state: Int) {
        VpBleNative.onSyncTimeResult?.invoke(state == 0)
    }
}
