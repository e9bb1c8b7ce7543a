/*
 * Relays the outcome of the personal-info sync to VpBleNative.onSyncPersonInfoResult as a boolean.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log

import com.evmero.protocol.listener.data.IPersonInfoDataListener
import com.evmero.protocol.model.enums.EOprateStauts

class SyncPersonInfoListener : IPersonInfoDataListener {
    override fun OnPersoninfoDataChange(status: EOprateStauts) {
        Log.d("[VpBleNative]", "syncPersonInfo status=${status.name}")

        // Only OPRATE_SUCCESS maps to true, and a null callback makes this a no-op.
        VpBleNative.onSyncPersonInfoResult?.invoke(status == EOprateStauts.OPRATE_SUCCESS)
    }
}
