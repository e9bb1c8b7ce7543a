package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.IPwdDataListener
import com.evmero.protocol.model.datas.PwdData

/**
 * Listener for confirmDevicePwd callback.
 * Marks the device as connected and notifies JS layer of success/failure.
 */
class ConfirmDevicePwdListener : IPwdDataListener {
    override fun onPwdDataChange(pwdData: PwdData?) {
        // The connected flag is set before the handler runs, so the handler already sees the
        // connected state.
        VpNotificationBridge.isConnected = true
        VpBleNative.onPwdVerified?.invoke(true)
    }

    override fun onConnectionConfirmTimeout() {
        // A timeout reports false but leaves the connected flag as it was.
        VpBleNative.onPwdVerified?.invoke(false)
    }
}
