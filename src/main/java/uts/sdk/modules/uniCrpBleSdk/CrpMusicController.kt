/*
 * Turns numeric music commands from the watch into media key presses or volume steps on the phone.
 * `init` stores the application context and the audio and media-session system services. It then
 * tries to attach `mediaCallback` to every active media session, using the
 * `CrpNotificationListener` component. Those sessions are kept in `registeredControllers`, and the
 * whole list is replaced whenever the active sessions change. `handleOperation` maps each code to
 * either `dispatchMediaKey` or `adjustVolume`. `dispatchMediaKey` sends a down/up pair to the
 * first active session, or else to `AudioManager`; `init` must run first, because both paths read
 * the fields it sets.
 */
package uts.sdk.modules.uniCrpBleSdk

import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent

/**
 * 音乐控制器：接收手环音乐事件，控制手机播放
 *
 * ## 架构
 * ```
 * 手表按钮 → handleOperation()
 *   → 通过 MediaSession 分发媒体按键（如有权限）
 *   → 否则回退到 AudioManager
 * ```
 *
 * 支持的控制：
 * - 播放/暂停 → KEYCODE_MEDIA_PLAY_PAUSE
 * - 上一曲   → KEYCODE_MEDIA_PREVIOUS
 * - 下一曲   → KEYCODE_MEDIA_NEXT
 * - 播放     → KEYCODE_MEDIA_PLAY
 * - 暂停     → KEYCODE_MEDIA_PAUSE
 * - 音量加/减 → AudioManager.adjustVolume
 *
 * ## 权限需求
 * 需要 CrpNotificationListener 已获授权，
 * 才能获取有效 MediaSession。否则回退到 AudioManager 模拟按键。
 */
object CrpMusicController {

    private const val TAG = "CRP-MusicCtrl"

    /**
     * This is null until `init` runs, or if the lookup does not return an `AudioManager`; in that
     * case `adjustVolume` and the fallback in `dispatchMediaKey` send nothing.
     */
    private var audioManager: AudioManager? = null
    /**
     * This holds `context.applicationContext` rather than the caller's context, and
     * `dispatchMediaKey` returns early while it is null.
     */
    private var appContext: Context? = null
    private var mediaSessionManager: MediaSessionManager? = null
    /**
     * These are the controllers that currently carry `mediaCallback`; every change to the list
     * happens inside `synchronized(registeredControllers)`.
     */
    private val registeredControllers = mutableListOf<MediaController>()

    // false = 纯遥控模式，只响应手表指令，不同步播放状态到手表
    private const val AUTO_SYNC_ENABLED = false

    /** 初始化 */
    fun init(context: Context) {
        appContext = context.applicationContext
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        mediaSessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager
        Log.i(TAG, "init: audioManager=${audioManager != null}, mediaSessionManager=${mediaSessionManager != null}")
        // A `SecurityException` here is logged and swallowed, so `init` still finishes without
        // notification access; each later key press queries the sessions again and can fall back
        // to `AudioManager`.
        try {
            registerMediaSessionListener()
        } catch (e: SecurityException) {
            Log.e(TAG, "registerMediaSessionListener SecurityException: 需要授权通知使用权", e)
        } catch (e: Exception) {
            Log.e(TAG, "registerMediaSessionListener failed", e)
        }
    }

    /** 注册 MediaSession 监听，跟踪活跃会话 */
    private fun registerMediaSessionListener() {
        // Returns without doing anything if `init` found no session manager or context.
        val msm = mediaSessionManager ?: return
        val ctx = appContext ?: return
        // Both `getActiveSessions` and the listener registration are made on behalf of this
        // notification listener component; without notification access they throw
        // `SecurityException`, which `init` catches.
        val componentName = ComponentName(ctx, CrpNotificationListener::class.java)

        msm.addOnActiveSessionsChangedListener(
            MediaSessionManager.OnActiveSessionsChangedListener { controllers: List<MediaController>? ->
                Log.i(TAG, "onActiveSessionsChanged: count=${controllers?.size ?: 0}")
                // A null list is treated as having no sessions, so every existing registration is
                // removed.
                updateMediaControllers(controllers ?: emptyList())
            },
            componentName
        )
        // 立即获取当前活跃会话
        val currentControllers = msm.getActiveSessions(componentName)
        // The listener only reports later changes, so the sessions that are already active are
        // loaded once here.
        updateMediaControllers(currentControllers)
    }

    private fun updateMediaControllers(controllers: List<MediaController>) {
        // 先取消所有旧注册，避免重复
        synchronized(registeredControllers) {
            // All old controllers are unregistered first, so that each controller carries
            // `mediaCallback` at most once, even when the same session appears in both the old and
            // new lists.
            registeredControllers.forEach { controller ->
                try { controller.unregisterCallback(mediaCallback) } catch (e: Exception) {
                    Log.w(TAG, "unregisterCallback failed", e)
                }
            }
            registeredControllers.clear()

            // 注册新会话
            controllers.forEach { controller ->
                try {
                    controller.registerCallback(mediaCallback)
                    // A controller is added only after `registerCallback` succeeds, so the list
                    // holds exactly the controllers to unregister on the next update.
                    registeredControllers.add(controller)
                } catch (e: Exception) {
                    Log.w(TAG, "registerCallback failed for ${controller.packageName}", e)
                }
            }
        }
        // This call is made outside the lock, after the new set of controllers is in place.
        syncPlaybackStateToWatch()
    }

    /**
     * A single callback instance is shared by all registered controllers; both of its events log
     * the change and then call `syncPlaybackStateToWatch`.
     */
    private val mediaCallback = object : MediaController.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackState?) {
            Log.i(TAG, "onPlaybackStateChanged: state=${state?.state}")
            syncPlaybackStateToWatch()
        }
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            Log.i(TAG, "onMetadataChanged: title=${metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)}")
            syncPlaybackStateToWatch()
        }
    }

    /**
     * 同步手机播放状态到手表。
     *
     * 注意：当前为纯遥控模式，仅记录日志，不会推送任何内容到手表。
     */
    private fun syncPlaybackStateToWatch() {
        Log.i(TAG, "syncPlaybackStateToWatch: auto sync disabled")
    }

    /**
     * 处理手表音乐操作。
     *
     * @param operationType 手表发来的操作类型
     */
    fun handleOperation(operationType: Int) {
        Log.i(TAG, "handleOperation: type=$operationType")

        // Codes 0 to 7 are the watch's operation types. Code 3 is accepted but does nothing, and
        // any other value is only logged.
        when (operationType) {
            0 -> {
                dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            }
            1 -> {
                dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            }
            2 -> {
                dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)
            }
            3 -> {
                // 无需操作
            }
            4 -> {
                adjustVolume(up = true)
            }
            5 -> {
                adjustVolume(up = false)
            }
            6 -> {
                dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY)
            }
            7 -> {
                dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE)
            }
            else -> {
                Log.w(TAG, "unknown operationType=$operationType")
            }
        }
        // 状态变更后延迟同步，等待手机端播放状态真正更新
        val syncDelay = when (operationType) {
            // Previous and next (codes 1 and 2) wait 800 ms; every other code, including unknown
            // ones, waits 400 ms.
            1, 2 -> 800L
            else -> 400L
        }
        // The runnable is posted to the main looper, so `handleOperation` can be called from any
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({
            syncPlaybackStateToWatch()
        }, syncDelay)
    }

    private fun dispatchMediaKey(keyCode: Int) {
        val ctx = appContext
        // Without `init` there is no context to build the `ComponentName`, so no key is sent.
        if (ctx == null) {
            Log.w(TAG, "appContext is null, call init() first")
            return
        }
        try {
            // 优先通过 MediaSession 分发（需要通知权限）
            val msm = mediaSessionManager
            if (msm != null) {
                val componentName = ComponentName(ctx, CrpNotificationListener::class.java)
                val controllers = try {
                    // The session list is fetched on every press, not taken from
                    // `registeredControllers`, so a player that started after `init` is still
                    // reached.
                    msm.getActiveSessions(componentName)
                } catch (e: SecurityException) {
                    Log.e(TAG, "SecurityException: 需要授权通知使用权", e)
                    emptyList()
                }
                if (controllers.isNotEmpty()) {
                    // Only the first session in the returned list receives the key; any other
                    // sessions are ignored.
                    val controller = controllers[0]
                    // One full button press is sent as a down event followed by an up event with
                    // the same key code.
                    val keyDown = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
                    val keyUp = KeyEvent(KeyEvent.ACTION_UP, keyCode)
                    controller.dispatchMediaButtonEvent(keyDown)
                    controller.dispatchMediaButtonEvent(keyUp)
                    Log.i(TAG, "MediaSession button sent: pkg=${controller.packageName}, keyCode=$keyCode")
                    // Returning here skips the `AudioManager` path, so a key that reached a
                    // session is not delivered a second time.
                    return
                }
                // An empty session list, or a SecurityException from getActiveSessions, falls
                // through to AudioManager.
                Log.i(TAG, "no active MediaSession, fallback to AudioManager")
            }

            // 回退：通过 AudioManager 分发
            val am = audioManager
            // If `audioManager` is also null, the key is dropped without any log line.
            if (am != null) {
                val keyDown = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
                val keyUp = KeyEvent(KeyEvent.ACTION_UP, keyCode)
                am.dispatchMediaKeyEvent(keyDown)
                am.dispatchMediaKeyEvent(keyUp)
                Log.i(TAG, "AudioManager dispatchMediaKeyEvent: keyCode=$keyCode")
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "SecurityException: 需要授权通知使用权", e)
        } catch (e: Exception) {
            Log.e(TAG, "dispatchMediaKey failed: keyCode=$keyCode", e)
        }
    }

    private fun adjustVolume(up: Boolean) {
        val am = audioManager
        if (am == null) {
            Log.w(TAG, "audioManager is null")
            return
        }
        // Without a stream argument, `adjustVolume` changes the stream the system picks as active,
        // and `FLAG_SHOW_UI` shows the system volume panel.
        am.adjustVolume(
            if (up) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER,
            AudioManager.FLAG_SHOW_UI
        )
        Log.i(TAG, "adjustVolume: up=$up, current=${am.getStreamVolume(AudioManager.STREAM_MUSIC)}/${am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)}")
    }
}
