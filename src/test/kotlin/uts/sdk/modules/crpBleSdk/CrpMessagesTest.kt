/*
 * Checks the exported weather, message, notification, call, music and find device functions by
 * reading back what they store in WatchState and CrpNotificationBridge. Setup turns the bridge off
 * before connecting, so each test starts with forwarding disabled. Tests that need the bridge
 * switch it on through setNotification or setOtherMessageState.
 */
package uts.sdk.modules.crpBleSdk

import android.provider.Settings
import com.crrepa.ble.WatchState
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uts.sdk.modules.uniCrpBleSdk.CrpNotificationBridge

/** Weather, messages and notification settings, incoming calls and find device, through the exported functions. */
@RunWith(RobolectricTestRunner::class)
class CrpMessagesTest {
    @Before
    fun setUp() {
        CrpFixture.setUp()
        // The bridge is a shared object whose state survives between tests, so it is reset here.
        CrpNotificationBridge.isEnabled = false
        CrpFixture.connect()
    }

    @Test
    fun weatherTodayAndFutureReachTheWatchInItsUnits() {
        // Decimal inputs are cut to whole numbers: 23.7 becomes 23 and 28.4 becomes 28, while code
        // "6" maps to 4.
        sendTodayWeather(TodayWeatherInfo("Shenzhen", "", "", 23.7, 28.4, mapWeatherId("6")))
        val today = WatchState.todayWeather
        assertEquals(listOf("Shenzhen", 23, 28, 4), listOf(today.city, today.pm25, today.temp, today.weatherId))

        // 26.9 becomes 26, and a negative low of -3 is passed on as it is.
        sendFutureWeather(FutureWeatherInfo(_uA(FutureWeatherItem(mapWeatherId("0"), 18, 26.9), FutureWeatherItem(mapWeatherId("32"), -3, 4))))
        assertEquals(listOf(listOf(5, 18, 26), listOf(7, -3, 4)), WatchState.futureWeather.future.map { listOf(it.weatherId, it.low, it.high) })
    }

    @Test
    fun weatherCodesMapOntoTheWatchIdsAndUnmatchedCodesToZero() {
        // Several codes share one watch id; codes missing from the table, non-numeric ones
        // included, map to 0.
        val expected = mapOf(
            "0" to 5, "1" to 0, "2" to 2, "6" to 4, "13" to 4, "17" to 4, "26" to 4, "28" to 4,
            "3" to 3, "5" to 3, "12" to 3, "21" to 3, "25" to 3, "18" to 1,
            "20" to 6, "29" to 6, "31" to 6, "32" to 7, "19" to 0, "33" to 0, "99" to 0, "sunny" to 0,
        )
        assertEquals(expected, expected.mapValues { mapWeatherId(it.key).toInt() })
    }

    @Test
    fun messagesAndOtherMessageStateReachTheWatchAndComeBack() {
        sendMessage(MessageInfo("Lunch at noon", 2, 3, true, false))
        // The test message goes out with type 1, version 0 and both flags false.
        testSendMessage(1, "Test")
        assertEquals(listOf(listOf("Lunch at noon", 2, 3, true, false), listOf("Test", 1, 0, false, false)),
            WatchState.messages.map { listOf(it.message, it.type, it.versionCode, it.isHs, it.isSmallScreen) })

        val answers = mutableListOf<Pair<UTSArray<Number>, Number>>()
        setOtherMessageState(true)
        getNotifications { types, code -> answers.add(types to code) }
        setOtherMessageState(false)
        getNotificationState { types, code -> answers.add(types to code) }
        // With other messages on, the types list is [1]; with them off it is empty. The code is 0
        // in both cases.
        assertEquals(listOf(listOf(1) to 0, emptyList<Number>() to 0), answers)
    }

    @Test
    fun notificationTypesTurnForwardingOnAndOffOnWatchAndBridge() {
        // Any nonempty type list turns on both the watch setting and the bridge.
        setNotification(_uA(2, 4))
        assertTrue(WatchState.otherMessageState && CrpNotificationBridge.isEnabled)
        // An empty list turns both of them off.
        setNotificationState(_uA())
        assertEquals(false to false, WatchState.otherMessageState to CrpNotificationBridge.isEnabled)
    }

    @Test
    fun bridgeStatusReportsConnectionBridgeListenerAndDetail() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Lists a listener component from this package, so listenerEnabled reads true.
        Settings.Secure.putString(resolver, "enabled_notification_listeners", "com.example/uts.sdk.modules.uniCrpBleSdk.CrpNotificationListener")
        setNotification(_uA(1))
        CrpNotificationBridge.recordNotification("com.tencent.mm", 2, "say \"hi\"")
        val status = JSONObject(getNotificationBridgeStatus())
        assertEquals(listOf(true, true, true), listOf("hasConnection", "bridgeEnabled", "listenerEnabled").map(status::getBoolean))
        // Quotes in the text survive the JSON encoding of the status.
        assertEquals("say \"hi\"", status.getJSONObject("detail").getString("lastText"))

        Settings.Secure.putString(resolver, "enabled_notification_listeners", "")
        disconnectDevice()
        val off = JSONObject(getNotificationBridgeStatus())
        // After the setting is cleared and the device disconnected, both flags read false.
        assertEquals(listOf(false, false), listOf("hasConnection", "listenerEnabled").map(off::getBoolean))
    }

    @Test
    fun incomingCallNumberContactNameAndHangUp() {
        val numbers = mutableListOf<String>()
        setCallNumberListener { numbers.add(it) }
        // Raises an incoming number as the watch would, and the page listener receives it.
        WatchState.raiseCallNumber("13800138000")
        sendCallContactName("Mom")
        hangUpCall()
        assertEquals(listOf("13800138000"), numbers)
        assertEquals("Mom", WatchState.callContactName)
        // Hanging up sends the command recorded as sendCall0ffHook.
        assertEquals(listOf("sendCallContactName", "sendCall0ffHook"), WatchState.commands.takeLast(2))
    }

    @Test
    fun musicStateTitleLyricsAndVolumeReachTheWatch() {
        // Each state is set and read back at once: 1 stays 1, while 2 and 0 both reach the watch
        // as 0.
        val states = listOf(1, 2, 0).map { setMusicPlayerState(it); WatchState.musicPlayerState.toInt() }
        sendSongTitle("Yesterday")
        sendLyrics("All my troubles")
        sendMaxVolume(15)
        sendCurrentVolume(7)
        closeMusicControl()
        assertEquals(listOf(1, 0, 0), states)
        assertEquals(listOf("Yesterday", "All my troubles", 15, 7), listOf(WatchState.songTitle, WatchState.lyrics, WatchState.maxVolume, WatchState.currentVolume))
        // Closing music control is the last command sent.
        assertEquals("closeMusicControl", WatchState.commands.last())
    }

    @Test
    fun findDeviceAsksTheWatchToRing() {
        findDevice()
        assertEquals("findDevice", WatchState.commands.last())
    }
}
