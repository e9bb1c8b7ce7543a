/*
 * Handles phone operation requests from the device by logging the type, passing it to
 * CrpMusicController and then forwarding it to phoneOperationCallback, if set.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.listener.CRPPhoneOperationListener

import io.dcloud.uts.console

import uts.sdk.modules.uniCrpBleSdk.CrpMusicController

/**
 * 手机操作回调实现
 * @file PhoneOperationListenerImpl.kt
 * @Description 手机操作回调处理类
 */
class PhoneOperationListenerImpl : CRPPhoneOperationListener {
    override fun onOperationChange(operationType: Int) {
        console.log("[CRP-BLE] onPhoneOperation, type:", operationType)
        // The controller runs first, and it runs even when no callback is registered.
        CrpMusicController.handleOperation(operationType)
        phoneOperationCallback?.invoke(operationType)
    }
}
