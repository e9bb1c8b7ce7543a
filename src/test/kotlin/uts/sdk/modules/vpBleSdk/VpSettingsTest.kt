/*
 * Tests that watch settings are read out as JSON and that settings sent as JSON reach the fake
 * watch with the right values. Each test loads a setting into the fake watch from VpFixture and
 * registers a callback that appends each payload to got. It then runs a read or a setting call and
 * checks both the callback output and the sent* fields, which hold what reached the watch. Several
 * tests check round trips: a payload read back is edited and sent again, and numeric codes in the
 * JSON must map back to the same enum values. The auto-enable tests also check that a later read
 * does not send the change a second time.
 */
package uts.sdk.modules.vpBleSdk

import android.provider.Settings
import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.*
import com.evmero.protocol.model.enums.*
import com.evmero.protocol.model.settings.ContentSmsSetting
import com.evmero.protocol.model.settings.ContentSocailSetting
import com.evmero.protocol.model.settings.CustomSettingData
import com.evmero.protocol.model.settings.WomenSetting
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uts.sdk.modules.uniVpBleSdk.VpNotificationListener
import uts.sdk.modules.vpBleSdk.VpFixture.settle
import java.util.Calendar

/** Settings on the watch: women's health, weather, screen style, message notifications, custom settings, auto-measure. */
@RunWith(RobolectricTestRunner::class)
class VpSettingsTest {
    /**
     * Replaced in every setUp, so one test's settings and sent values never reach another.
     */
    private lateinit var w: WatchState
    /**
     * Read results and set results share this list. The counts asserted below therefore include
     * the callbacks fired by setting calls.
     */
    private val got = mutableListOf<String>()
    private val record: (String) -> Unit = { got.add(it) }

    /**
     * Throws if the i-th entry is not a JSON object, as with the plain "success" and "fail"
     * strings.
     */
    private fun pick(i: Int, vararg keys: String) = JSONObject(got[i]).pick(*keys)

    @Before
    fun setUp() {
        w = VpFixture.setUp()
    }

    @Test
    fun womenHealthReadAndSet() {
        // The read splits the last period's date into separate month and day keys.
        w.womenData = WomenData(EOprateStauts.OPRATE_SUCCESS, WomenSetting(EWomenStatus.MENES, 6, 29, TimeData(2024, 2, 20)))
        onWomenDataChange(record)

        assertTrue(settle(readWomenState()))
        assertEquals("oprateStatus=OPRATE_SUCCESS womenStatus=MENES menseLength=6 menesInterval=29 lastMenstrualMonth=2 lastMenstrualDay=20",
            pick(0, "oprateStatus", "womenStatus", "menseLength", "menesInterval", "lastMenstrualMonth", "lastMenstrualDay"))
        // Baby fields appear only for a status that carries them, so they are absent here.
        assertFalse(JSONObject(got[0]).has("babyBirthdayYear"))

        // The setting JSON gives each date as separate year, month and day keys, which reach the
        // watch as date objects.
        assertTrue(settle(settingWomenState("{\"womenStatus\":\"MAMAMI\",\"menseLength\":4,\"menesInterval\":30,\"lastMenstrualYear\":2024," +
            "\"lastMenstrualMonth\":1,\"lastMenstrualDay\":9,\"babySex\":\"MAN\",\"babyBirthdayYear\":2023,\"babyBirthdayMonth\":11,\"babyBirthdayDay\":2}")))
        val sent = w.sentWomenSetting
        assertEquals("MAMAMI 4 30 2024-1-9 MAN 2023-11-2", "${sent.womenStatus} ${sent.menseLength} ${sent.menesInterval} " +
            "${sent.menesLasterday.run { "$year-$month-$day" }} ${sent.babySex} ${sent.babyBirthday.run { "$year-$month-$day" }}")
        // One entry came from the read and one from this setting call.
        assertEquals(2, got.size)

        // a pregnancy carries the confinement day instead
        settingWomenState("{\"womenStatus\":\"PREING\",\"lastMenstrualYear\":2024,\"lastMenstrualMonth\":2,\"lastMenstrualDay\":1," +
            "\"confinementYear\":2024,\"confinementMonth\":11,\"confinementDay\":7}")
        // In a pregnancy the confinement day is sent, built the same way from its three keys.
        assertEquals("PREING 2024-11-7", w.sentWomenSetting.run { "$womenStatus ${confinementDay.run { "$year-$month-$day" }}" })
    }

    @Test
    fun weatherForecastAndSwitch() {
        w.weatherStatus = WeatherStatusData(EOprateStauts.OPRATE_SUCCESS)
        onWeatherChange(record)

        // The JSON holds one three-hourly entry and one daily entry.
        assertTrue(settle(settingWeatherData("{\"crc\":41,\"cityName\":\"Shenzhen\",\"source\":1,\"weatherEvery3HourList\":[{\"hour\":15," +
            "\"temperatureF\":82,\"temperatureC\":28,\"yellowLevel\":2,\"weatherState\":3,\"windLevel\":\"3-4\",\"canSeeWay\":10.5}]," +
            "\"weatherEverdayList\":[{\"year\":2024,\"month\":3,\"day\":2,\"temperatureMaxF\":86,\"temperatureMinF\":70," +
            "\"temperatureMaxC\":30,\"temperatureMinC\":21,\"yellowLevel\":1,\"weatherStateWhiteDay\":1,\"weatherStateNightDay\":4," +
            "\"windLevel\":\"2\",\"canSeeWay\":12.0}]}")))
        val sent = w.sentWeather
        assertEquals("41 Shenzhen 1", "${sent.crc} ${sent.cityName} ${sent.source}")
        val today = Calendar.getInstance()
        // The three-hourly entry carries only an hour, so its month and day are taken from today's
        // calendar. Its minute is 0, printed here as "00".
        assertEquals("${today.get(Calendar.MONTH) + 1}-${today.get(Calendar.DAY_OF_MONTH)} 15:00 28C 82F 3-4",
            sent.every3Hour.single().run { "${time.month}-${time.day} ${time.hour}:0${time.minute} ${tempC}C ${tempF}F $windLevel" })
        // The daily entry keeps the date given in the JSON.
        assertEquals("2024-3-2 30/21C 86/70F 1/4", sent.everyDay.single().run { "${date.year}-${date.month}-${date.day} $maxC/${minC}C $maxF/${minF}F $stateDay/$stateNight" })
        // The stored OPRATE_SUCCESS status is reported as oprate 0.
        assertEquals("{\"oprate\":0}", got.single())

        // The second argument picks the unit: true sends F and false sends C.
        assertTrue(settle(settingWeatherStatus(true, true)))
        assertEquals("true F", w.sentWeatherStatus.run { "$open $type" })
        settingWeatherStatus(false, false)
        assertEquals("false C", w.sentWeatherStatus.run { "$open $type" })
    }

    @Test
    fun screenStyleReadAndSet() {
        w.screenStyle = ScreenStyleData(EScreenStyle.TODAY_DISTANCE, 3, EScreenStyle.ICONS)
        onScreenStyleChange(record)

        assertTrue(settle(readScreenStyle()))
        assertTrue(settle(settingScreenStyle(2)))
        assertEquals(2, w.sentScreenStyle)
        // The enum fields come out as numbers, not names. This entry comes from the read; the set
        // adds the second entry.
        assertEquals("status=2 screenIndex=3 screenType=3", pick(0, "status", "screenIndex", "screenType"))
        assertEquals(2, got.size)
    }

    @Test
    fun messageSettingsReadBackAndSentAgain() {
        w.socialMsg = FunctionSocailMsgData().apply {
            phone = EFunctionStatus.SUPPORT_OPEN; msg = EFunctionStatus.SUPPORT_CLOSE; wechat = EFunctionStatus.SUPPORT
        }
        onSocialMsgChange(record)

        assertTrue(settle(readSocialMsg()))
        // Statuses are reported as numbers: SUPPORT_OPEN is 2, SUPPORT_CLOSE is 3, SUPPORT is 1,
        // and the unset qq is 0.
        assertEquals("phone=2 msg=3 wechat=1 qq=0", pick(0, "phone", "msg", "wechat", "qq"))

        // The read payload is edited and sent back. The numbers map back to enums: 2 gives
        // SUPPORT_OPEN, 3 gives SUPPORT_CLOSE, and the untouched qq 0 gives UNSUPPORT.
        assertTrue(settle(settingSocialMsg(JSONObject(got[0]).put("wechat", 2).put("phone", 3).toString())))
        assertEquals("SUPPORT_CLOSE SUPPORT_CLOSE SUPPORT_OPEN UNSUPPORT", w.socialMsg.run { "$phone $msg $wechat $qq" })
        assertTrue(JSONObject(getNotificationBridgeStatus()).getBoolean("enabled"))

        // the phone's notification access, as the system lists it
        assertFalse(isNotificationListenerEnabled())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, "enabled_notification_listeners",
            "com.example/com.example.Other:com.example/${VpNotificationListener::class.java.name}")
        assertTrue(isNotificationListenerEnabled())
    }

    @Test
    fun messageContentReachesTheWatch() {
        // WeChat content keeps its title and content, and SMS content uses name and phone. The
        // unknown type "viber" is sent as OTHER. Only the first call is settled; the rest are
        // checked through w.messages.
        assertTrue(settle(sendSocialMsgContent("{\"type\":\"wechat\",\"title\":\"Li Lei\",\"content\":\"see you at 8\"}")))
        sendSocialMsgContent("{\"type\":\"sms\",\"name\":\"Mom\",\"phone\":\"13800000000\",\"content\":\"call me\"}")
        sendSocialMsgContent("{\"type\":\"viber\",\"title\":\"Ann\",\"content\":\"hi\"}")

        assertEquals("WECHAT Li Lei see you at 8", (w.messages[0] as ContentSocailSetting).run { "$type $title $content" })
        assertEquals("SMS Mom 13800000000 call me", (w.messages[1] as ContentSmsSetting).run { "$type $name $phone $content" })
        assertEquals("OTHER Ann hi", (w.messages[2] as ContentSocailSetting).run { "$type $title $content" })
    }

    /**
     * Only the heart-rate detection and ppg statuses vary between tests; every other field is
     * fixed.
     */
    private fun customSetting(heart: EFunctionStatus, ppg: EFunctionStatus) = CustomSettingData().apply {
        autoHeartDetect = heart; autoBpDetect = EFunctionStatus.SUPPORT_OPEN; this.ppg = ppg
        autoHrv = EFunctionStatus.SUPPORT_OPEN; autoTemperatureDetect = EFunctionStatus.UNSUPPORT; set24Hour(false)
        stressDetect = EFunctionStatus.SUPPORT_CLOSE; metDetect = EFunctionStatus.SUPPORT_OPEN; bloodGlucoseDetection = EFunctionStatus.SUPPORT_CLOSE
        bloodComponentDetect = EFunctionStatus.SUPPORT_OPEN; ecgAlwaysOpen = EFunctionStatus.SUPPORT_CLOSE
    }

    @Test
    fun customSettingsReadChangedAndSentBackAsRead() {
        w.customSetting = customSetting(EFunctionStatus.SUPPORT_CLOSE, EFunctionStatus.SUPPORT_OPEN)
        onCustomSettingChange(record)

        assertTrue(settle(readCustomSetting()))
        // The key for metDetect is spelled METDetect, and the 24-hour flag is read as is24Hour.
        assertEquals("autoHeartDetect=SUPPORT_CLOSE autoBpDetect=SUPPORT_OPEN ppg=SUPPORT_OPEN METDetect=SUPPORT_OPEN is24Hour=false",
            pick(0, "autoHeartDetect", "autoBpDetect", "ppg", "METDetect", "is24Hour"))

        // the setting as read goes back unchanged
        assertTrue(settle(changeCustomSetting(got[0])))
        assertEquals("false false true SUPPORT_OPEN SUPPORT_OPEN UNSUPPORT SUPPORT_CLOSE SUPPORT_CLOSE SUPPORT_OPEN SUPPORT_CLOSE SUPPORT_OPEN",
            w.sentCustomSetting.run { "$is24Hour $autoHeartDetect $autoBpDetect $ppg $autoHrv $autoTemperatureDetect " +
                "$ecgAlwaysOpen $stressDetect $metDetect $bloodGlucoseDetect $bloodComponentDetect" })

        // Only the keys given here are asserted. autoHeartDetect accepts a JSON boolean and ppg
        // accepts an enum name.
        changeCustomSetting("{\"is24Hour\":true,\"autoHeartDetect\":true,\"ppg\":\"SUPPORT_CLOSE\"}")
        assertEquals("true true SUPPORT_CLOSE", w.sentCustomSetting.run { "$is24Hour $autoHeartDetect $ppg" })
        // The read plus the two change calls give three entries.
        assertEquals(3, got.size)
    }

    /**
     * Each helper item measures every 30 minutes from minute 60 to minute 1380, which is 01:00 to
     * 23:00, within a supported end of 1440.
     */
    private fun autoMeasure(type: EAutoMeasureType, open: Boolean) = AutoMeasureData().apply {
        funType = type; isSwitchOpen = open; measureInterval = 30; currentStartMinute = 60; currentEndMinute = 1380; supportEndMinute = 1440
    }

    @Test
    fun autoMeasureReadAndSet() {
        w.autoMeasure = listOf(autoMeasure(EAutoMeasureType.BLOOD_OXYGEN, true), autoMeasure(EAutoMeasureType.HRV, false))
        onAutoMeasureChange(record)
        onAutoMeasureSetResult(record)

        assertTrue(settle(readAutoMeasureSetting()))
        val items = JSONArray(got[0])
        // BLOOD_OXYGEN is reported as funType 4 and HRV as 7. The switch is reported under
        // switchOpen.
        assertEquals("funType=4 switchOpen=true measureInterval=30 currentStartMinute=60 currentEndMinute=1380 supportEndMinute=1440",
            items.getJSONObject(0).pick("funType", "switchOpen", "measureInterval", "currentStartMinute", "currentEndMinute", "supportEndMinute"))
        assertEquals("funType=7 switchOpen=false", items.getJSONObject(1).pick("funType", "switchOpen"))

        // funType 1 maps back to BLOOD_PRESSURE. The set-result callback receives the plain string
        // "success".
        assertTrue(settle(setAutoMeasureSetting("{\"funType\":1,\"switchOpen\":true,\"measureInterval\":60,\"currentStartMinute\":0,\"currentEndMinute\":720}")))
        assertEquals("BLOOD_PRESSURE true 60 0-720", w.sentAutoMeasure.single().run { "$funType $isSwitchOpen $measureInterval $currentStartMinute-$currentEndMinute" })
        assertEquals("success", got[1])
    }

    @Test
    fun autoEnableSwitchesOnClosedHeartBpAndSpo2Once() {
        // With auto-measure support on, enabling goes through the auto-measure settings rather
        // than the custom settings.
        w.supportAutoMeasure = true
        w.autoMeasure = listOf(autoMeasure(EAutoMeasureType.PULSE_RATE, false), autoMeasure(EAutoMeasureType.BLOOD_PRESSURE, true),
            autoMeasure(EAutoMeasureType.BLOOD_OXYGEN, false), autoMeasure(EAutoMeasureType.BODY_TEMPERATURE, false))
        onAutoMeasureChange(record)

        assertTrue(settle(autoEnableMeasurement()))
        assertEquals(1, got.size)
        // Only the closed heart-rate and blood-oxygen items are sent. Blood pressure is already
        // open, and body temperature is not one of the kinds switched on. Each sent item keeps its
        // interval and window; only the switch flips to true.
        assertEquals(listOf("PULSE_RATE true 30 60-1380", "BLOOD_OXYGEN true 30 60-1380"),
            w.sentAutoMeasure.map { it.run { "$funType $isSwitchOpen $measureInterval $currentStartMinute-$currentEndMinute" } })

        readAutoMeasureSetting()
        // A later read sends nothing more, so the switch-on happens once.
        assertEquals(2, w.sentAutoMeasure.size)
    }

    @Test
    fun autoEnableOnOlderWatchesGoesThroughCustomSettingsOnce() {
        w.customSetting = customSetting(EFunctionStatus.SUPPORT_CLOSE, EFunctionStatus.SUPPORT)
        onCustomSettingChange(record)

        autoEnableMeasurement()
        // The closed heart detection becomes true, blood pressure stays true, and ppg moves from
        // SUPPORT to SUPPORT_OPEN.
        assertEquals("true true SUPPORT_OPEN", w.sentCustomSetting.run { "$autoHeartDetect $autoBpDetect $ppg" })
        assertEquals(2, got.size)

        // Clearing the sent value shows whether a later read sends the change again. The null
        // below shows it does not.
        w.sentCustomSetting = null
        readCustomSetting()
        assertNull(w.sentCustomSetting)
    }

    @Test
    fun failedAutoMeasureReadIsReported() {
        onAutoMeasureSetResult(record)
        // No auto-measure list is loaded, and the read reports "fail" through the set-result
        // callback.
        readAutoMeasureSetting()
        assertEquals(listOf("fail"), got)
    }
}
