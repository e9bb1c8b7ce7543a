/*
 * Holds process-wide state that gates and counts the forwarding of notifications to the band.
 * sendMessage goes ahead only when isEnabled and isConnected are both true; it then builds a
 * content setting that matches the message type and passes it to VPOperateManager. The listener
 * service calls recordNotification and then sendMessage for each notification it accepts.
 * getStatusJson serialises the flags, the last-seen values and the counters for debugging. Every
 * field is @Volatile, so a write made on the notification service's thread is visible to readers
 * on other threads.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log

import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.model.enums.ESocailMsg
import com.evmero.protocol.model.settings.ContentPhoneSetting
import com.evmero.protocol.model.settings.ContentSetting
import com.evmero.protocol.model.settings.ContentSmsSetting
import com.evmero.protocol.model.settings.ContentSocailSetting

import org.json.JSONObject

/**
 * 通知桥接层
 * 连接 VpNotificationListener 与 VPOperateManager
 */
object VpNotificationBridge {

    private const val TAG = "VP-NotifyBridge"

    /**
     * Nothing in this object changes this flag. sendMessage refuses to send while it is false.
     */
    @Volatile
    var isConnected: Boolean = false
        set(value) {
            field = value
            Log.i(TAG, "setConnected: ${value}")
        }

    /**
     * This master switch is checked here in sendMessage and again earlier by the listener service
     * before it calls in.
     */
    @Volatile
    var isEnabled: Boolean = false
        set(value) {
            field = value
            Log.i(TAG, "setEnabled: ${value}")
        }

    // 调试状态变量
    @Volatile
    var listenerConnected: Boolean = false
    @Volatile
    var lastNotificationPkg: String = ""
    @Volatile
    var lastNotificationType: String = ""
    @Volatile
    var lastNotificationText: String = ""
    @Volatile
    var lastSendResult: Boolean = false
    @Volatile
    var lastSendError: String = ""
    @Volatile
    var totalReceived: Int = 0
    @Volatile
    var totalSent: Int = 0

    /**
     * 发送消息到手环（通过 VPOperateManager）
     */
    fun sendMessage(eSocailMsg: ESocailMsg, title: String, content: String, phone: String? = null): Boolean {
        // The count is taken before any check, so totalReceived includes calls that are rejected
        // or that throw. totalSent counts only successful hand-offs.
        totalReceived++
        if (!isEnabled) {
            // Early rejections update lastSendError only. lastSendResult keeps whatever value it
            // had before.
            lastSendError = "bridge not enabled"
            Log.w(TAG, "sendMessage failed: bridge not enabled")
            return false
        }
        if (!isConnected) {
            lastSendError = "device not connected"
            Log.w(TAG, "sendMessage failed: device not connected")
            return false
        }
        try {
            // PHONE and SMS take the phone argument, with null becoming an empty string. Every
            // other type, OTHER included, uses the social setting with the title and content.
            val contentSetting: ContentSetting = when (eSocailMsg) {
                ESocailMsg.PHONE -> ContentPhoneSetting(eSocailMsg, title, phone ?: "")
                ESocailMsg.SMS -> ContentSmsSetting(eSocailMsg, title, phone ?: "", content)
                else -> ContentSocailSetting(eSocailMsg, title, content)
            }
            // The callback discards its code, so a true return means only that the SDK call did
            // not throw. It does not mean the band confirmed receipt.
            val writeResponse = object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            }
            VPOperateManager.getInstance().sendSocialMsgContent(writeResponse, contentSetting)
            lastSendResult = true
            lastSendError = ""
            totalSent++
            Log.i(TAG, "sendMessage OK: type=$eSocailMsg, title=$title, content=$content")
            return true
        } catch (e: Exception) {
            lastSendResult = false
            lastSendError = e.message ?: "unknown error"
            Log.e(TAG, "sendMessage exception", e)
            return false
        }
    }

    /**
     * 记录收到的通知（用于调试）
     */
    fun recordNotification(pkg: String, type: String, text: String) {
        lastNotificationPkg = pkg
        lastNotificationType = type
        lastNotificationText = text
        Log.i(TAG, "recordNotification: pkg=$pkg, type=$type, text=$text")
    }

    fun getStatusJson(): String {
        // The JSON is built by hand. Strings go through JSONObject.quote for escaping, while
        // booleans and counts are written bare, e.g.
        // {"listenerConnected":true,…,"lastError":"","totalReceived":5,"totalSent":3}.
        return "{\"listenerConnected\":${listenerConnected},\"enabled\":${isEnabled},\"connected\":${isConnected},"
            .plus("\"lastPkg\":${JSONObject.quote(lastNotificationPkg)},\"lastType\":${JSONObject.quote(lastNotificationType)},")
            .plus("\"lastText\":${JSONObject.quote(lastNotificationText)},\"lastSendResult\":${lastSendResult},")
            .plus("\"lastError\":${JSONObject.quote(lastSendError)},\"totalReceived\":${totalReceived},\"totalSent\":${totalSent}}")
    }
}
