/*
 * Receives system notifications, filters them, and forwards one line of text per accepted
 * notification to the watch through CrpNotificationBridge. onNotificationPosted runs a chain of
 * early returns and looks up a numeric message type by package name. It then gets the text from
 * extractNotificationText and records it in the bridge cache before sending it.
 * extractNotificationText prefers the newest MessagingStyle message and otherwise falls back to
 * the title and body extras, prefixing both with the label from getAppName. The connect and
 * disconnect callbacks keep CrpNotificationBridge.listenerConnected in step with the system
 * binding, and the posted callback reads the bridge's isEnabled flag.
 */
package uts.sdk.modules.uniCrpBleSdk

import android.app.Notification
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import io.dcloud.uts.toString

/**
 * 通知监听服务
 * 用于拦截系统通知并转发到智能手表
 */
class CrpNotificationListener : NotificationListenerService() {
    /**
     * Lookup tables are shared by every instance. Packages in the music set are dropped outright,
     * and PACKAGE_MAP gives the type sent to the watch. Several packages share 128, the same value
     * used for any package that is not listed.
     */
    companion object {
        private const val TAG = "CRP-NotifyListener"
        
        // 需要特殊处理的音乐 App 包名（这些不应该作为未读消息处理）
        private val MUSIC_APP_PACKAGES = setOf(
            "com.netease.cloudmusic",    // 网易云音乐
            "com.tencent.qqmusic",       // QQ音乐
            "com.kugou.android",         // 酷狗音乐
            "cn.kuwo.player",            // 酷我音乐
            "com.xiaomi.music",          // 小米音乐
            "com.android.music",         // 系统音乐
            "com.samsung.android.app.music", // 三星音乐
            "com.spotify.music",         // Spotify
            "com.apple.android.music",   // Apple Music
            "com.amazon.mp3",            // Amazon Music
            "com.google.android.apps.youtube.music", // YouTube Music
            "com.miui.player",           // MIUI 播放器
            "com.letv.android.leplayer", // 乐视音乐
            "cmccwm.mobilemusic"         // 咪咕音乐
        )
        
        // 判断是否是音乐 App
        private fun isMusicApp(packageName: String): Boolean {
            // This is an exact match on the whole package name, so a package not spelled out in
            // the set is not treated as a music app.
            return MUSIC_APP_PACKAGES.contains(packageName)
        }
        
        /**
         * 包名与消息类型的映射表
         * 支持手表端显示图标的APP
         */
        private val PACKAGE_MAP = mapOf(
            // 电话
            "com.android.phone" to 0,
            "com.android.dialer" to 0,
            "com.samsung.android.dialer" to 0,
            
            // 短信
            "com.android.mms" to 1,
            "com.google.android.apps.messaging" to 1,
            "com.samsung.android.messaging" to 1,
            
            // 微信
            "com.tencent.mm" to 2,
            
            // QQ
            "com.tencent.mobileqq" to 3,
            
            // WhatsApp
            "com.whatsapp" to 4,
            "com.whatsapp.w4b" to 46,
            
            // Instagram
            "com.instagram.android" to 6,
            
            // Skype
            "com.skype.raider" to 7,
            
            // KakaoTalk
            "com.kakao.talk" to 8,
            
            // LINE
            "jp.naver.line.android" to 9,
            
            // Facebook
            "com.facebook.katana" to 130,
            
            // Twitter/X
            "com.twitter.android" to 131,
            
            // Messenger
            "com.facebook.orca" to 12,
            
            // Zalo / Telegram / Viber
            "com.zing.zalo" to 13,
            "org.telegram.messenger" to 14,
            "com.viber.voip" to 15,
            
            // 邮件
            "com.nate.android.natemail" to 16,
            "com.google.android.gm" to 17,
            "com.microsoft.android.outlook" to 20,
            "com.yahoo.mobile.client.android.mail" to 21,
            
            // Snapchat
            "com.snapchat.android" to 31,
            
            // LinkedIn
            "com.linkedin.android" to 34,
            
            // Reddit
            "com.reddit.frontpage" to 55,
            
            // Discord
            "com.discord" to 56,
            
            // 钉钉
            "com.alibaba.android.rimet" to 128,
            
            // 通用社交应用
            "com.ss.android.article.news" to 128,  // 今日头条
            "com.sina.weibo" to 128,  // 微博
            "com.smile.gifmaker" to 128,  // 快手
            "com.ss.android.ugc.aweme" to 128,  // 抖音
            "tv.danmaku.bili" to 128,  // Bilibili
        )
    }

    /**
     * The flag is set when the system binds the listener and cleared in onListenerDisconnected, so
     * CrpNotificationBridge.listenerConnected mirrors the current binding.
     */
    override fun onListenerConnected() {
        Log.i(TAG, "onListenerConnected: NotificationListenerService 已连接")
        CrpNotificationBridge.listenerConnected = true
    }

    override fun onListenerDisconnected() {
        Log.i(TAG, "onListenerDisconnected: NotificationListenerService 已断开")
        CrpNotificationBridge.listenerConnected = false
    }

    /**
     * Cheap rejections run before the notification content is read, and the cache write happens
     * before the send, so an accepted notification is recorded even when the send does not
     * succeed.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        Log.i(TAG, "onNotificationPosted called")
        
        if (sbn == null) {
            Log.w(TAG, "sbn is null, return")
            return
        }
        
        // While the bridge is disabled nothing is cached or sent, and this callback keeps no queue
        // to replay those notifications later.
        if (!CrpNotificationBridge.isEnabled) {
            Log.w(TAG, "bridge not enabled, return")
            return
        }

        val packageName = sbn.packageName ?: ""
        Log.i(TAG, "onNotificationPosted: pkg=$packageName")

        // 包名为空则跳过
        if (packageName.isEmpty()) {
            Log.w(TAG, "packageName is empty, return")
            return
        }

        // 跳过自己的通知
        if (packageName == "com.example.companionapp") {
            Log.i(TAG, "skip self notification")
            return
        }

        // 跳过持续通知（电话通知除外）
        val isDialer = packageName == "com.android.phone" || 
                       packageName == "com.android.dialer" ||
                       packageName == "com.samsung.android.dialer" ||
                       packageName == "com.android.incallui" ||
                       packageName == "com.miui.dialer"
        
        // Ongoing notifications are dropped, but the dialer packages are exempt so a call
        // notification still goes through. com.android.incallui and com.miui.dialer are exempt
        // here but absent from PACKAGE_MAP, so they are sent with type 128.
        if (sbn.isOngoing && !isDialer) {
            Log.i(TAG, "skip ongoing notification")
            return
        }

        // 获取通知内容
        val notification = sbn.notification
        
        // 跳过音乐播放通知及已知音乐 App 的通知
        if (notification?.category == Notification.CATEGORY_TRANSPORT || isMusicApp(packageName)) {
            Log.i(TAG, "skip music/media notification: pkg=$packageName")
            return
        }
        
        // 根据包名获取消息类型
        val msgType = PACKAGE_MAP[packageName] ?: 128
        // The lookup above falls back to 128 for unlisted packages; for example com.discord yields
        // 56, while any package missing from the map yields 128.
        Log.i(TAG, "msgType=$msgType for pkg=$packageName")
        
        // 提取通知文本（尝试从MessagingStyle中获取真实消息内容）
        val text = extractNotificationText(sbn, packageName)
        
        Log.i(TAG, "extracted text: '$text'")
        
        // A notification carrying only a title gets an empty string from extractNotificationText
        // and stops here, so the watch never receives a bare app label.
        if (text.isEmpty()) {
            Log.w(TAG, "text is empty, return")
            return
        }
        
        // 记录通知到缓存
        CrpNotificationBridge.recordNotification(packageName, msgType, text)
        
        // 发送到智能手表
        val result = CrpNotificationBridge.sendMessage(msgType, text)
        // The send result is only logged; nothing is retried.
        Log.i(TAG, "sendMessage result: $result")
    }

    /**
     * 提取通知文本
     * 优先从MessagingStyle中提取最新一条消息内容
     * 格式: "AppName: SenderName: 消息内容"
     */
    private fun extractNotificationText(sbn: StatusBarNotification, packageName: String): String {
        // Missing notification or extras yield an empty string, which the caller treats as a
        // reason to skip.
        val notification = sbn.notification ?: return ""
        val extras = notification.extras ?: return ""
        
        // 优先尝试从MessagingStyle中提取最新消息内容
        val appName = getAppName(packageName)
        // Reading the messages array can throw on malformed parcelables. Any exception here falls
        // through to the title and text path instead of aborting the callback.
        try {
            val messages = extras.getParcelableArray("android.messages")
            if (messages != null && messages.isNotEmpty()) {
                Log.i(TAG, "MessagingStyle messages count: ${messages.size}")
                // 获取最后一条消息
                val lastMessage = messages.last()
                // Each array element is expected to be a Bundle per message, with the last one
                // being the newest. A non-Bundle element sends control to the fallback path.
                if (lastMessage is Bundle) {
                    val sender = lastMessage.getCharSequence("sender")?.toString(10) ?: ""
                    val messageText = lastMessage.getCharSequence("text")?.toString(10) ?: ""
                    Log.i(TAG, "MessagingStyle: sender='$sender', text='$messageText'")
                    
                    // An empty message text falls through to the fallback. Example: app label
                    // "Chat", sender "S", text "hi" gives "Chat: S: hi"; if the sender is empty or
                    // equals "Chat", the result is "Chat: hi".
                    if (messageText.isNotEmpty()) {
                        // 尝试获取聊天名称/群名称
                        val conversationTitle = extras.getCharSequence("android.conversationTitle")?.toString(10)
                        
                        // 格式: "AppName: SenderName: MessageText"
                        return if (sender.isNotEmpty() && sender != appName) {
                            "$appName: $sender: $messageText"
                        } else {
                            // 如果发送者就是App名称或为空，省略发送者
                            "$appName: $messageText"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to extract MessagingStyle message", e)
        }
        
        // 后备方案：使用传统的标题和内容
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(10) ?: ""
        var text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(10) ?: ""
        val subText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString(10) ?: ""
        val bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString(10) ?: ""
        
        // For example, extras with text "New mail" and bigText "New mail from the team" produce
        // the bigText, and subText is used only when both of the others are empty.
        Log.i(TAG, "title='$title', text='$text', subText='$subText', bigText='$bigText'")
        
        // 按优先级选取文本内容：bigText > text > subText
        text = when {
            bigText.isNotEmpty() -> bigText
            text.isNotEmpty() -> text
            subText.isNotEmpty() -> subText
            else -> ""
        }
        
        // An empty body means no text is returned even if a title exists. Otherwise the title
        // becomes the middle part unless it is empty or equal to the app label, so a notification
        // titled with its own app name does not repeat it.
        if (text.isEmpty()) {
            return ""
        }
        
        // 组合标题和内容（如果标题有用）
        // 格式: "AppName: SenderName: MessageText" 或 "AppName: MessageText"
        return if (title.isNotEmpty() && title != appName) {
            "$appName: $title: $text"
        } else {
            "$appName: $text"
        }
    }
    
    /**
     * 获取App名称
     */
    private fun getAppName(packageName: String): String {
        // The raw package name is returned when the package manager is null or the lookup throws,
        // for example NameNotFoundException for a package not visible to this app. The inner
        // return exits with the label directly.
        return try {
            val pm = this.packageManager
            if (pm != null) {
                val appInfo = pm.getApplicationInfo(packageName, 0)
                return pm.getApplicationLabel(appInfo).toString(10)
            }
            packageName
        } catch (e: Exception) {
            packageName
        }
    }

    /**
     * Nothing is sent to the watch or removed from the bridge cache when a notification is
     * cleared.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        // 不需要处理通知移除
    }
}
