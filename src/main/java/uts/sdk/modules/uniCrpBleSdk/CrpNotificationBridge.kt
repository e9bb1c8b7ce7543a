/*
 * Holds the BLE connection and the on/off switch used to send phone notification text to the
 * watch, plus the counters and last-seen values that `getStatusJson` reports. `sendMessage` counts
 * every call and refuses to send when the bridge is disabled or has no connection; otherwise it
 * wraps the text in a `CRPMessageInfo`. `recordNotification` only stores the fields of the latest
 * notification. Every field is `@Volatile`, so a write made on one thread is visible to status
 * readers on other threads.
 */
package uts.sdk.modules.uniCrpBleSdk

import android.util.Log
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.bean.CRPMessageInfo

/**
 * 通知桥接器：将手机通知通过 BLE 连接转发给手环
 *
 * ## 架构
 * ```
 * 手机通知栏 → CrpNotificationListener → CrpNotificationBridge → CRPBleConnection.sendMessage() → 手环
 * ```
 *
 * ## 使用方式
 * 1. 设置 CrpNotificationBridge.connection = bleConnection
 * 2. 设置 CrpNotificationBridge.isEnabled = true 开启转发
 *
 * @see CrpNotificationListener
 */
object CrpNotificationBridge {

  private const val TAG = "CRP-NotifyBridge"

  /** BLE 连接引用，由外部注入 */
  @Volatile
  var connection: CRPBleConnection? = null
    set(value) {
      field = value
      Log.i(TAG, "setConnection: ${if (value != null) "set" else "null"}")
    }

  /** 是否启用转发（默认关闭） */
  @Volatile
  var isEnabled: Boolean = false
    set(value) {
      field = value
      Log.i(TAG, "setEnabled: $value")
    }

  /** 是否已连接到 NotificationListenerService */
  @Volatile
  var listenerConnected: Boolean = false

  /**
   * These hold the values from the most recent `recordNotification` call; they stay empty or 0
   * until that call is made.
   */
  @Volatile
  var lastNotificationPkg: String = ""
  @Volatile
  var lastNotificationType: Int = 0
  @Volatile
  var lastNotificationText: String = ""

  /**
   * Records the result of the last send that reached the connection; a rejection for being
   * disabled or having no connection sets `lastSendError` but leaves this value unchanged.
   */
  @Volatile
  var lastSendResult: Boolean = false
  @Volatile
  var lastSendError: String = ""
  @Volatile
  var totalSent: Int = 0
  /**
   * `totalReceived` counts every `sendMessage` call, including rejected ones, while `totalSent`
   * counts only sends that did not throw. For example, 5 calls with the bridge disabled give 5
   * received and 0 sent.
   */
  @Volatile
  var totalReceived: Int = 0

  /**
   * 转发通知内容到手表
   */
  fun sendMessage(type: Int, message: String): Boolean {
    totalReceived++
    if (!isEnabled) {
      lastSendError = "bridge not enabled"
      Log.w(TAG, "sendMessage failed: bridge not enabled")
      return false
    }
    // The connection is read once into a local, so a concurrent change to null cannot happen
    // between the null check and the send.
    val conn = connection
    if (conn == null) {
      lastSendError = "no connection"
      Log.w(TAG, "sendMessage failed: no connection")
      return false
    }
    return try {
      // Only `message` and `type` come from the caller; the other three constructor arguments are
      // fixed.
      val info = CRPMessageInfo(message, type, 0, false, false)
      conn.sendMessage(info)
      lastSendResult = true
      lastSendError = ""
      totalSent++
      Log.i(TAG, "sendMessage OK: type=$type, msg=$message")
      true
    } catch (e: Exception) {
      lastSendResult = false
      // An exception with no message is recorded as "unknown error", so `lastError` is non-empty
      // after any send that threw.
      lastSendError = e.message ?: "unknown error"
      Log.e(TAG, "sendMessage exception", e)
      false
    }
  }

  /**
   * 记录最后一条通知信息（供状态查询）
   */
  fun recordNotification(pkg: String, type: Int, text: String) {
    lastNotificationPkg = pkg
    lastNotificationType = type
    lastNotificationText = text
    Log.i(TAG, "recordNotification: pkg=$pkg, type=$type, text=$text")
  }

  /**
   * 获取当前状态 JSON
   */
  fun getStatusJson(): String {
    // The JSON is built by hand. String fields go through `escapeJson`, while booleans and ints
    // are appended as bare literals.
    return "{" +
      "\"listenerConnected\":" + listenerConnected + "," +
      "\"lastPkg\":\"" + escapeJson(lastNotificationPkg) + "\"," +
      "\"lastType\":" + lastNotificationType + "," +
      "\"lastText\":\"" + escapeJson(lastNotificationText) + "\"," +
      "\"lastSendResult\":" + lastSendResult + "," +
      "\"lastError\":\"" + escapeJson(lastSendError) + "\"," +
      "\"totalReceived\":" + totalReceived + "," +
      "\"totalSent\":" + totalSent +
      "}"
  }

  /** 转义 JSON 字符串值中的特殊字符 */
  private fun escapeJson(value: String): String = buildString {
    for (c in value) {
      when {
        c == '\\' -> append("\\\\")
        c == '"' -> append("\\\"")
        c < ' ' -> append(String.format("\\u%04x", c.code))
        else -> append(c)
      }
    }
  }
}
