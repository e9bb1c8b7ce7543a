/*
 * Runs the notification listener service, the call-state handling and the watch's phone operations
 * under Robolectric, then reads what reached WatchState. Setup connects, enables forwarding with
 * setNotification, installs an app with a label so the label can replace its package name, and
 * starts the listener service. The post helper wraps a Notification in a StatusBarNotification and
 * hands it to the listener. The sent helper lists each forwarded message as a type and text pair.
 */
package uts.sdk.modules.uniCrpBleSdk

import android.app.Notification
import android.app.Person
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.AudioManager
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.view.KeyEvent
import com.crrepa.ble.WatchState
import io.dcloud.uts._uA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaSessionManager
import uts.sdk.modules.crpBleSdk.CrpFixture
import uts.sdk.modules.crpBleSdk.disconnectDevice
import uts.sdk.modules.crpBleSdk.onPhoneOperation
import uts.sdk.modules.crpBleSdk.setNotification

/** The native part: notifications forwarded to the watch, calls followed, music driven from the watch. */
@RunWith(RobolectricTestRunner::class)
class CrpNativeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created anew in setUp for every test.
     */
    private lateinit var listener: CrpNotificationListener

    @Before
    fun setUp() {
        CrpFixture.setUp()
        CrpNotificationBridge.isEnabled = false
        CrpFixture.connect()
        // A nonempty type list turns the bridge on.
        setNotification(_uA(1))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            // Installed with a label so forwarded text starts with that label; packages that are
            // not installed keep their package name.
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; nonLocalizedLabel = "WeChat" }
        })
        listener = Robolectric.buildService(CrpNotificationListener::class.java).create().get()
        // Marks the listener as connected in CrpNotificationBridge.
        listener.onListenerConnected()
    }

    private fun post(pkg: String, ongoing: Boolean = false, build: Notification.Builder.() -> Unit) {
        // setOngoing runs after the build block, so the ongoing argument wins over anything the
        // block sets.
        val n = Notification.Builder(app, "c").apply(build).setOngoing(ongoing).build()
        // Posts with tag null, uid 0 and post time 0, for the user of this process.
        listener.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0L))
    }

    private fun sent() = WatchState.messages.map { it.type to it.message }

    @Test
    fun notificationsAreForwardedToTheWatchWithTheirTypeAndText() {
        // Forwarded as "label: title: text".
        post("com.tencent.mm") { setContentTitle("Alice").setContentText("Lunch?") }
        val me = Person.Builder().setName("Me").build()
        // With messaging style, the last message and its sender are forwarded, not the first.
        post("org.telegram.messenger") {
            style = Notification.MessagingStyle(me).addMessage("first", 1L, Person.Builder().setName("Bob").build())
                .addMessage("see you", 2L, Person.Builder().setName("Carol").build())
        }
        assertEquals(listOf(2 to "WeChat: Alice: Lunch?", 14 to "org.telegram.messenger: Carol: see you"), sent())
        assertTrue(CrpNotificationBridge.listenerConnected)
        // The bridge keeps the package and type of the last forwarded notification.
        assertEquals("org.telegram.messenger" to 14, CrpNotificationBridge.lastNotificationPkg to CrpNotificationBridge.lastNotificationType)
    }

    @Test
    fun whichNotificationsReachTheWatchAndUnderWhichType() {
        // The big text replaces the short content text.
        post("com.some.app") { setContentTitle("News").setContentText("short").setStyle(Notification.BigTextStyle().bigText("long text")) }
        // A title equal to the app label is not repeated.
        post("com.tencent.mm") { setContentTitle("WeChat").setContentText("no sender") }
        // An ongoing notification from the dialer package is forwarded with type 0.
        post("com.android.dialer", ongoing = true) { setContentText("Incoming call") }
        // An ongoing notification from another app is dropped.
        post("com.whatsapp", ongoing = true) { setContentText("Backing up") }
        // A text-only notification from this music package is not forwarded.
        post("com.spotify.music") { setContentText("Song") }
        // The transport category is not forwarded.
        post("com.some.player") { setContentText("Song").setCategory(Notification.CATEGORY_TRANSPORT) }
        // A title without text is dropped.
        post("com.whatsapp") { setContentTitle("Only a title") }
        // Of the seven posts, only these three reach the watch, in posting order.
        assertEquals(listOf(128 to "com.some.app: News: long text", 2 to "WeChat: no sender", 0 to "com.android.dialer: Incoming call"), sent())
    }

    @Test
    fun nothingIsForwardedWhileTheBridgeIsDisabledOrUnconnected() {
        setNotification(_uA())
        // Dropped while forwarding is off.
        post("com.whatsapp") { setContentText("hidden") }
        setNotification(_uA(1))
        disconnectDevice()
        post("com.whatsapp") { setContentText("lost") }
        assertEquals(emptyList<Any>(), sent())
        // While disconnected, the text is still recorded together with the send error.
        assertEquals("com.whatsapp: lost" to "no connection", CrpNotificationBridge.lastNotificationText to CrpNotificationBridge.lastSendError)
    }

    @Test
    fun ringingSendsTheNumberAndOffHookOrHangUpStopsTheWatch() {
        val phone = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // Ringing forwards the number as a type 0 message.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        assertEquals(listOf(0 to "13800138000"), sent())
        // The off-hook and idle changes after ringing send the off-hook command twice in all.
        assertEquals(2, WatchState.commands.count { it == "sendCall0ffHook" })
    }

    @Test
    fun watchOperationsDriveTheMusicAndReachThePage() {
        val operations = mutableListOf<Number>()
        onPhoneOperation { operations.add(it) }
        // Each operation is raised as if it came from the watch.
        listOf(0, 2, 7, 3, 9).forEach(WatchState::raisePhoneOperation)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // Every operation reaches the page, whether or not it drives the music.
        assertEquals(listOf(0, 2, 7, 3, 9), operations)
        // Only three of the five operations dispatch a media key, and each of those key codes is
        // dispatched twice.
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PAUSE).flatMap { listOf(it, it) },
            audio.dispatchedMediaKeyEvents.map { it.keyCode })
    }

    @Test
    @Config(shadows = [SessionsWithoutAccess::class])
    fun withoutNotificationAccessTheKeysGoThroughAudioManager() {
        // With active sessions refused, the play key goes out through AudioManager.
        WatchState.raisePhoneOperation(6)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY), audio.dispatchedMediaKeyEvents.map { it.keyCode })
    }
}

/** The system's answer while notification-listener access is not granted. */
@Implements(MediaSessionManager::class)
class SessionsWithoutAccess : ShadowMediaSessionManager() {
    /**
     * Throws as the system does when the app lacks notification-listener access, which sends
     * callers down their fallback path.
     */
    @Implementation
    override fun getActiveSessions(componentName: ComponentName?): List<MediaController> = throw SecurityException("no notification access")
}
