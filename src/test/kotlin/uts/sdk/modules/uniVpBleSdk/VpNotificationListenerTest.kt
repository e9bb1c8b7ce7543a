/*
 * Checks that the listener service forwards a notification from a known app only while the social
 * message setting for that app is 2 and the device is connected. The test steps through three
 * states: disconnected, then connected with value 3, then connected with value 2. It expects a
 * message only in the last state.
 */
package uts.sdk.modules.uniVpBleSdk

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.evmero.protocol.WatchState
import com.evmero.protocol.model.enums.ESocailMsg
import com.evmero.protocol.model.settings.ContentSocailSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VpNotificationListenerTest {
    @Test
    fun forwardsAMessageOfAKnownAppToTheWatchOnlyWhileEnabledAndConnected() {
        val watch = WatchState().apply { pwdConfirmed = true }
        WatchState.current = watch
        val service = Robolectric.buildService(VpNotificationListener::class.java).create().get()
        service.onListenerConnected()
        val notification = Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
            .setContentTitle("Alice").setContentText("hi").build()
        val post = {
            service.onNotificationPosted(StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0L))
        }

        // Starts disconnected, so the first post is dropped even though the value is 2.
        VpBleNative.notifyDeviceDisconnected()
        VpBleNative.settingSocialMsg("{\"wechat\":2}")
        post()
        VpBleNative.confirmDevicePwd()
        VpBleNative.settingSocialMsg("{\"wechat\":3}")
        post()
        // Neither the disconnected post nor the post with value 3 produced a message.
        assertEquals(0, watch.messages.size)

        VpBleNative.settingSocialMsg("{\"wechat\":2}")
        post()
        val sent = watch.messages.single() as ContentSocailSetting
        // The title is the package name, and the content joins the notification title and text.
        assertEquals(listOf(ESocailMsg.WECHAT, "com.tencent.mm", "Alice: hi"), listOf(sent.type, sent.title, sent.content))
    }
}
