/*
 * Runs as an Android notification listener that filters each posted notification, maps its source
 * package to an ESocailMsg type, extracts one line of text and forwards it through
 * VpNotificationBridge with the app label as title. onNotificationPosted applies its filters in a
 * fixed order and returns at the first one that rejects. extractNotificationText prefers the
 * newest MessagingStyle message and otherwise falls back to the standard title and text extras.
 * The connection callbacks only toggle the bridge's listenerConnected debug flag, and removals are
 * ignored.
 */
package uts.sdk.modules.uniVpBleSdk

import android.app.Notification
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

import com.evmero.protocol.model.enums.ESocailMsg

import io.dcloud.uts.toString

/**
 * 通知监听服务
 * 通过 Android NotificationListenerService 捕获消息通知，经 VpNotificationBridge 发送到手环
 */
class VpNotificationListener : NotificationListenerService() {

    companion object {
        private const val TAG = "VP-NotifyListener"

        // 包名 -> ESocailMsg 映射
        private val PACKAGE_MAP = mapOf(
            // 电话
            "com.android.phone" to ESocailMsg.PHONE,
            "com.android.dialer" to ESocailMsg.PHONE,
            "com.samsung.android.dialer" to ESocailMsg.PHONE,
            "com.android.incallui" to ESocailMsg.PHONE,
            "com.miui.dialer" to ESocailMsg.PHONE,
            // 短信
            "com.android.mms" to ESocailMsg.SMS,
            "com.google.android.apps.messaging" to ESocailMsg.SMS,
            "com.samsung.android.messaging" to ESocailMsg.SMS,
            // 社交应用
            "com.tencent.mm" to ESocailMsg.WECHAT,
            "com.tencent.mobileqq" to ESocailMsg.QQ,
            "com.whatsapp" to ESocailMsg.WHATS,
            "com.whatsapp.w4b" to ESocailMsg.WHATS,
            "com.instagram.android" to ESocailMsg.INSTAGRAM,
            "com.skype.raider" to ESocailMsg.SKYPE,
            "com.kakao.talk" to ESocailMsg.KAKAO_TALK,
            "jp.naver.line.android" to ESocailMsg.LINE,
            "com.facebook.katana" to ESocailMsg.FACEBOOK,
            "com.twitter.android" to ESocailMsg.TWITTER,
            "com.facebook.orca" to ESocailMsg.MESSENGER,
            "org.telegram.messenger" to ESocailMsg.TELEGRAM,
            "com.snapchat.android" to ESocailMsg.SNAPCHAT,
            "com.linkedin.android" to ESocailMsg.LINKIN,
            "com.flickr.android" to ESocailMsg.FLICKR,
            "com.google.android.gm" to ESocailMsg.GMAIL,
            "com.alibaba.android.rimet" to ESocailMsg.DINGDING,
            "com.tencent.wework" to ESocailMsg.WXWORK,
            "com.ss.android.ugc.aweme" to ESocailMsg.TIKTOK,      // 抖音
            "com.zhiliaoapp.musically" to ESocailMsg.TIKTOK,      // TikTok
        )
    }

    override fun onListenerConnected() {
        Log.i(TAG, "onListenerConnected: NotificationListenerService 已连接")
        // getStatusJson is the only place this flag is reported; sending does not depend on it.
        VpNotificationBridge.listenerConnected = true
    }

    override fun onListenerDisconnected() {
        Log.i(TAG, "onListenerDisconnected: NotificationListenerService 已断开")
        VpNotificationBridge.listenerConnected = false
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        Log.i(TAG, "onNotificationPosted called")
        // 第一步：检查通知是否为空或是否开启了提醒
        if (sbn == null) {
            Log.w(TAG, "sbn is null, return")
            return
        }

        // 检查总开关
        if (!VpNotificationBridge.isEnabled) {
            // Returning here means notifications that arrive while the bridge is disabled never
            // reach sendMessage, so totalReceived does not count them.
            Log.w(TAG, "bridge not enabled, return")
            return
        }

        // 第二步：识别来电与消息通知
        val packageName = sbn.packageName ?: ""
        Log.i(TAG, "onNotificationPosted: pkg=${packageName}")
        if (packageName.isEmpty()) {
            Log.w(TAG, "packageName is empty, return")
            return
        }

        // 跳过自己应用的通知，防止触发循环
        if (packageName == "com.laoyoushiguang.banread") {
            Log.i(TAG, "skip self notification")
            return
        }

        // 排除媒体 transport 通知（音量/播放控制条）
        val notification = sbn.notification
        if (notification != null) {
            // 跳过媒体控制通知（category == transport）
            if (notification.category == Notification.CATEGORY_TRANSPORT) {
                Log.i(TAG, "skip media/transport notification: pkg=${packageName}")
                return
            }
            // 跳过包含 MediaSession 的通知（音乐控制条）
            val extras = notification.extras
            // Checking this extras key catches media notifications that do not set the transport
            // category.
            if (extras != null && extras.containsKey("android.mediaSession")) {
                Log.i(TAG, "skip notification with MediaSession: pkg=${packageName}")
                return
            }
        }

        // 电话包名：不跳过 ongoing 通知（来电在响铃时是 ongoing）
        val isDialer = (packageName == "com.android.phone" || packageName == "com.android.dialer"
            || packageName == "com.samsung.android.dialer" || packageName == "com.android.incallui"
            || packageName == "com.miui.dialer")

        // 跳过常驻通知（非电话）
        if (sbn.isOngoing && !isDialer) {
            // Ongoing notifications from non-dialer packages are dropped. An incoming call that is
            // still ringing passes because isDialer exempts it.
            Log.i(TAG, "skip ongoing notification")
            return
        }

        // Unmapped packages become OTHER, so any app that passes the filters is still forwarded
        // rather than dropped.
        val eSocailMsg = PACKAGE_MAP[packageName] ?: ESocailMsg.OTHER
        Log.i(TAG, "eSocailMsg=${eSocailMsg} for pkg=${packageName}")

        // 第三步：提取消息标题和内容
        val text = extractNotificationText(sbn, packageName)
        Log.i(TAG, "extracted text: '${text}'")
        // The result is empty when extras are missing, or when the MessagingStyle text and the big
        // text, text and sub text fields are all blank.
        if (text.isEmpty()) {
            Log.w(TAG, "text is empty, return")
            return
        }

        // 标题使用应用名
        val title = getAppName(packageName)

        // 第四步：记录并发送到手环
        VpNotificationBridge.recordNotification(packageName, eSocailMsg.toString(), text)
        // recordNotification runs first, so the debug status shows this notification even if
        // sendMessage then rejects it. No phone number is passed, so PHONE and SMS settings get an
        // empty number. The title is the app label, and the sender, when known, is already folded
        // into the text.
        val sendResult = VpNotificationBridge.sendMessage(eSocailMsg, title, text)
        Log.i(TAG, "sendMessage result: ${sendResult}")
    }

    /**
     * 从 Notification 中提取文本内容
     */
    private fun extractNotificationText(sbn: StatusBarNotification, packageName: String): String {
        // Returns one display string, or an empty string when there is nothing usable.
        val notification = sbn.notification ?: return ""
        val extras = notification.extras ?: return ""

        // 检查 MessagingStyle（聊天应用如微信/QQ/Telegram使用此样式）
        // 从最新的消息对象获取发送者和内容
        try {
            // Each array entry is expected to be a Bundle, and the code treats the last element as
            // the newest message.
            val messagesArray = extras.getParcelableArray("android.messages")
            if (messagesArray != null && messagesArray.isNotEmpty()) {
                Log.i(TAG, "MessagingStyle messages count: ${messagesArray.size}")
                // If the last element is not a Bundle, as? yields null and control falls through
                // to the plain extras.
                val lastMessage = messagesArray.last() as? Bundle
                if (lastMessage != null) {
                    val sender = lastMessage.getCharSequence("sender")?.toString(10) ?: ""
                    val messageText = lastMessage.getCharSequence("text")?.toString(10) ?: ""
                    Log.i(TAG, "MessagingStyle: sender='${sender}', text='${messageText}'")
                    // A message with empty text does not return here; the standard fields are
                    // tried instead.
                    if (messageText.isNotEmpty()) {
                        // 发送者非空且不同于会话标题时作为前缀
                        val conversationTitle = extras.getCharSequence("android.conversationTitle")?.toString(10) ?: ""
                        // The sender is prefixed only when it adds information. With sender S and
                        // conversation title G the result is "S: text". If the sender is empty or
                        // equals G, only the text is returned.
                        return if (sender.isNotEmpty() && sender != conversationTitle) {
                            "$sender: $messageText"
                        } else {
                            messageText
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure reading the messages is logged, and the plain extras below are used
            // instead.
            Log.w(TAG, "Failed to extract MessagingStyle message", e)
        }

        // 普通通知：取 title 和 text
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(10) ?: ""
        val contentText = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(10) ?: ""
        val subText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString(10) ?: ""
        val bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString(10) ?: ""
        Log.i(TAG, "title='${title}', text='${contentText}', subText='${subText}', bigText='${bigText}'")

        // 优先用 bigText，其次 text，最后 subText
        val finalText = when {
            // Priority example: bigText "" with text "hello" and subText "x" yields "hello".
            bigText.isNotEmpty() -> bigText
            contentText.isNotEmpty() -> contentText
            subText.isNotEmpty() -> subText
            else -> ""
        }

        // Without a body the title alone is never forwarded.
        if (finalText.isEmpty()) return ""

        // 拼接标题：如果标题不是应用名（即是实际的发送者），用 "标题: 内容" 格式
        val appName = getAppName(packageName)
        // Example: title "T", app label "Chat" and bigText "hi" give "T: hi". A title equal to the
        // label gives just "hi".
        return if (title.isNotEmpty() && title != appName) {
            // title 是发送者名，拼接
            "$title: $finalText"
        } else {
            finalText
        }
    }

    /**
     * 获取应用名称，失败时返回包名
     */
    private fun getAppName(packageName: String): String {
        // getApplicationInfo throws NameNotFoundException for an unknown package. That exception,
        // or any other, makes this return the package name, which the caller then also uses as the
        // title.
        return try {
            val pm = packageManager ?: return packageName
            val ai = pm.getApplicationInfo(packageName, 0)
            pm.getApplicationLabel(ai).toString(10)
        } catch (e: Exception) {
            packageName
        }
    }

    /**
     * Dismissals are not relayed to the device.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        // 不需要处理
    }
}
