/*
 * Logs the device's other-message state and forwards it to otherMessageCallback, if one is set.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.callback.CRPDeviceOtherMessageCallback

import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.console

/**
 * 其他消息回调实现
 * @file OtherMessageCallbackImpl.kt
 * @Description 其他消息回调处理类
 */
class OtherMessageCallbackImpl : CRPDeviceOtherMessageCallback {
    override fun onOtherMessage(state: Boolean) {
        console.log("[CRP-BLE] other message state:", state)
        // A true state becomes the one-element array [1] and false becomes an empty array, so the
        // receiver gets a non-empty array only for true.
        val result: UTSArray<Number> =  when(state){
            true-> _uA(1)
            else-> UTSArray()
        }

        // The second argument is always 0.
        otherMessageCallback?.invoke(result, 0)
    }
}
