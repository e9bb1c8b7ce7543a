package uts.sdk.modules.vpBleSdk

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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Settings on the watch: women's health, weather, screen style, message notifications, custom settings, auto-measure. */
@RunWith(RobolectricTestRunner::class)
class VpSettingsTest {
    private val w get() = WatchState.current
    private val got = mutableListOf<String>()

    @Before
    fun setUp() = VpFixture.setUp()

    @Test
    fun womenHealthReadAndSet() {
        w.womenData = WomenData(EOprateStauts.OPRATE_SUCCESS,
            WomenSetting(EWomenStatus.MENES, 6, 29, TimeData(2024, 2, 20)))
        onWomenDataChange { got.add(it) }

        readWomenState()
        val read = JSONObject(got.single())
        assertEquals("OPRATE_SUCCESS", read.getString("oprateStatus"))
        assertEquals("MENES", read.getString("womenStatus"))
        assertEquals(6, read.getInt("menseLength"))
        assertEquals(29, read.getInt("menesInterval"))
        assertEquals(20, read.getInt("lastMenstrualDay"))
        assertFalse(read.has("babyBirthdayYear"))

        settingWomenState("{\"womenStatus\":\"MAMAMI\",\"menseLength\":4,\"menesInterval\":30,\"lastMenstrualYear\":2024," +
            "\"lastMenstrualMonth\":1,\"lastMenstrualDay\":9,\"babySex\":\"MAN\",\"babyBirthdayYear\":2023,\"babyBirthdayMonth\":11,\"babyBirthdayDay\":2}")
        val sent = w.sentWomenSetting
        assertEquals(EWomenStatus.MAMAMI, sent.womenStatus)
        assertEquals(4, sent.menseLength)
        assertEquals(30, sent.menesInterval)
        assertEquals(9, sent.menesLasterday.day)
        assertEquals(ESex.MAN, sent.babySex)
        assertEquals(11, sent.babyBirthday.month)
        assertEquals(2, got.size)
    }

    @Test
    fun pregnancyCarriesTheConfinementDay() {
        settingWomenState("{\"womenStatus\":\"PREING\",\"lastMenstrualYear\":2024,\"lastMenstrualMonth\":2,\"lastMenstrualDay\":1," +
            "\"confinementYear\":2024,\"confinementMonth\":11,\"confinementDay\":7}")
        val sent = w.sentWomenSetting
        assertEquals(EWomenStatus.PREING, sent.womenStatus)
        assertEquals(2, sent.menesLasterday.month)
        assertEquals(7, sent.confinementDay.day)
    }

    @Test
    fun weatherForecastAndSwitch() {
        w.weatherStatus = WeatherStatusData(EOprateStauts.OPRATE_SUCCESS)
        onWeatherChange { got.add(it) }

        settingWeatherData("{\"crc\":41,\"cityName\":\"Shenzhen\",\"source\":1,\"weatherEvery3HourList\":[{\"hour\":15," +
            "\"temperatureF\":82,\"temperatureC\":28,\"yellowLevel\":2,\"weatherState\":3,\"windLevel\":\"3-4\",\"canSeeWay\":10.5}]," +
            "\"weatherEverdayList\":[{\"year\":2024,\"month\":3,\"day\":2,\"temperatureMaxF\":86,\"temperatureMinF\":70," +
            "\"temperatureMaxC\":30,\"temperatureMinC\":21,\"yellowLevel\":1,\"weatherStateWhiteDay\":1,\"weatherStateNightDay\":4," +
            "\"windLevel\":\"2\",\"canSeeWay\":12.0}]}")
        val sent = w.sentWeather
        assertEquals(41, sent.crc)
        assertEquals("Shenzhen", sent.cityName)
        val hour = sent.every3Hour.single()
        val today = Calendar.getInstance()
        assertEquals(today.get(Calendar.MONTH) + 1, hour.time.month)
        assertEquals(today.get(Calendar.DAY_OF_MONTH), hour.time.day)
        assertEquals(15, hour.time.hour)
        assertEquals(28, hour.tempC)
        assertEquals(82, hour.tempF)
        assertEquals("3-4", hour.windLevel)
        val day = sent.everyDay.single()
        assertEquals(2, day.date.day)
        assertEquals(30, day.maxC)
        assertEquals(21, day.minC)
        assertEquals(4, day.stateNight)
        assertEquals("{\"oprate\":0}", got.single())

        settingWeatherStatus(true, true)
        assertTrue(w.sentWeatherStatus.open)
        assertEquals(EWeatherType.F, w.sentWeatherStatus.type)
        settingWeatherStatus(false, false)
        assertFalse(w.sentWeatherStatus.open)
        assertEquals(EWeatherType.C, w.sentWeatherStatus.type)
    }

    @Test
    fun screenStyleReadAndSet() {
        w.screenStyle = ScreenStyleData(EScreenStyle.TODAY_DISTANCE, 3, EScreenStyle.ICONS)
        onScreenStyleChange { got.add(it) }

        readScreenStyle()
        settingScreenStyle(2)
        assertEquals(2, w.sentScreenStyle)
        val style = JSONObject(got[0])
        assertEquals(2, style.getInt("status"))
        assertEquals(3, style.getInt("screenIndex"))
        assertEquals(3, style.getInt("screenType"))
        assertEquals(2, got.size)
    }

    @Test
    fun messageSettingsReadBackAndSentAgain() {
        w.socialMsg = FunctionSocailMsgData().apply {
            phone = EFunctionStatus.SUPPORT_OPEN; msg = EFunctionStatus.SUPPORT_CLOSE; wechat = EFunctionStatus.SUPPORT
        }
        onSocialMsgChange { got.add(it) }

        readSocialMsg()
        val read = JSONObject(got.single())
        assertEquals(2, read.getInt("phone"))
        assertEquals(3, read.getInt("msg"))
        assertEquals(1, read.getInt("wechat"))
        assertEquals(0, read.getInt("qq"))

        read.put("wechat", 2).put("phone", 3)
        settingSocialMsg(read.toString())
        assertEquals(EFunctionStatus.SUPPORT_OPEN, w.socialMsg.wechat)
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, w.socialMsg.phone)
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, w.socialMsg.msg)
        assertTrue(JSONObject(getNotificationBridgeStatus()).getBoolean("enabled"))

        // with no notification switched on, the phone stops forwarding notifications
        settingSocialMsg("{\"phone\":3,\"wechat\":1}")
        assertFalse(JSONObject(getNotificationBridgeStatus()).getBoolean("enabled"))
    }

    @Test
    fun messageContentReachesTheWatch() {
        sendSocialMsgContent("{\"type\":\"wechat\",\"title\":\"Li Lei\",\"content\":\"see you at 8\"}")
        sendSocialMsgContent("{\"type\":\"sms\",\"name\":\"Mom\",\"phone\":\"13800000000\",\"content\":\"call me\"}")
        sendSocialMsgContent("{\"type\":\"viber\",\"title\":\"Ann\",\"content\":\"hi\"}")

        val wechat = w.messages[0] as ContentSocailSetting
        assertEquals(ESocailMsg.WECHAT, wechat.type)
        assertEquals("Li Lei", wechat.title)
        assertEquals("see you at 8", wechat.content)
        val sms = w.messages[1] as ContentSmsSetting
        assertEquals(ESocailMsg.SMS, sms.type)
        assertEquals("13800000000", sms.phone)
        assertEquals("call me", sms.content)
        assertEquals(ESocailMsg.OTHER, w.messages[2].type)
    }

    private fun customSetting(heart: EFunctionStatus, ppg: EFunctionStatus) = CustomSettingData().apply {
        autoHeartDetect = heart; autoBpDetect = EFunctionStatus.SUPPORT_OPEN; this.ppg = ppg
        autoHrv = EFunctionStatus.SUPPORT_OPEN; autoTemperatureDetect = EFunctionStatus.UNSUPPORT; set24Hour(false)
    }

    @Test
    fun customSettingsReadChangedAndSentBackAsRead() {
        w.customSetting = customSetting(EFunctionStatus.SUPPORT_CLOSE, EFunctionStatus.SUPPORT_OPEN)
        onCustomSettingChange { got.add(it) }

        readCustomSetting()
        val read = JSONObject(got.single())
        assertEquals("SUPPORT_CLOSE", read.getString("autoHeartDetect"))
        assertEquals("SUPPORT_OPEN", read.getString("ppg"))
        assertEquals("UNSUPPORT", read.getString("ecgAlwaysOpen"))
        assertFalse(read.getBoolean("is24Hour"))

        // the setting as read goes back unchanged
        changeCustomSetting(read.toString())
        val echoed = w.sentCustomSetting
        assertFalse(echoed.is24Hour)
        assertFalse(echoed.autoHeartDetect)
        assertTrue(echoed.autoBpDetect)
        assertEquals(EFunctionStatus.SUPPORT_OPEN, echoed.ppg)
        assertEquals(EFunctionStatus.SUPPORT_OPEN, echoed.autoHrv)
        assertEquals(EFunctionStatus.UNSUPPORT, echoed.autoTemperatureDetect)

        changeCustomSetting("{\"is24Hour\":true,\"autoHeartDetect\":true,\"ppg\":\"SUPPORT_CLOSE\"}")
        val changed = w.sentCustomSetting
        assertTrue(changed.is24Hour)
        assertTrue(changed.autoHeartDetect)
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, changed.ppg)
        assertEquals(3, got.size)
    }

    private fun autoMeasure(type: EAutoMeasureType, open: Boolean) = AutoMeasureData().apply {
        funType = type; isSwitchOpen = open; measureInterval = 30; currentStartMinute = 60; currentEndMinute = 1380
        supportStartMinute = 0; supportEndMinute = 1440
    }

    @Test
    fun autoMeasureReadAndSet() {
        w.autoMeasure = listOf(autoMeasure(EAutoMeasureType.BLOOD_OXYGEN, true), autoMeasure(EAutoMeasureType.HRV, false))
        onAutoMeasureChange { got.add(it) }
        onAutoMeasureSetResult { got.add(it) }

        readAutoMeasureSetting()
        val items = JSONArray(got.single())
        assertEquals(4, items.getJSONObject(0).getInt("funType"))
        assertTrue(items.getJSONObject(0).getBoolean("switchOpen"))
        assertEquals(30, items.getJSONObject(0).getInt("measureInterval"))
        assertEquals(1380, items.getJSONObject(0).getInt("currentEndMinute"))
        assertEquals(7, items.getJSONObject(1).getInt("funType"))

        setAutoMeasureSetting("{\"funType\":1,\"switchOpen\":true,\"measureInterval\":60,\"currentStartMinute\":0,\"currentEndMinute\":720}")
        val sent = w.sentAutoMeasure.single()
        assertEquals(EAutoMeasureType.BLOOD_PRESSURE, sent.funType)
        assertTrue(sent.isSwitchOpen)
        assertEquals(60, sent.measureInterval)
        assertEquals(720, sent.currentEndMinute)
        assertEquals("success", got[1])
    }

    @Test
    fun autoEnableSwitchesOnClosedHeartBpAndSpo2Only() {
        w.supportAutoMeasure = true
        w.autoMeasure = listOf(autoMeasure(EAutoMeasureType.PULSE_RATE, false), autoMeasure(EAutoMeasureType.BLOOD_PRESSURE, true),
            autoMeasure(EAutoMeasureType.BLOOD_OXYGEN, false), autoMeasure(EAutoMeasureType.BODY_TEMPERATURE, false))
        onAutoMeasureChange { got.add(it) }

        autoEnableMeasurement()
        assertEquals(1, got.size)
        assertEquals(listOf(EAutoMeasureType.PULSE_RATE, EAutoMeasureType.BLOOD_OXYGEN), w.sentAutoMeasure.map { it.funType })
        assertTrue(w.sentAutoMeasure.all { it.isSwitchOpen && it.measureInterval == 30 && it.currentEndMinute == 1380 })

        // only once: a later read reports and enables nothing
        readAutoMeasureSetting()
        assertEquals(2, w.sentAutoMeasure.size)
    }

    @Test
    fun autoEnableOnOlderWatchesGoesThroughCustomSettings() {
        w.customSetting = customSetting(EFunctionStatus.SUPPORT_CLOSE, EFunctionStatus.SUPPORT)
        onCustomSettingChange { got.add(it) }

        autoEnableMeasurement()
        val sent = w.sentCustomSetting
        assertTrue(sent.autoHeartDetect)
        assertEquals(EFunctionStatus.SUPPORT_OPEN, sent.ppg)
        assertEquals(2, got.size)

        // once only: the answer to the change sends nothing more
        w.sentCustomSetting = null
        readCustomSetting()
        assertEquals(null, w.sentCustomSetting)
    }

    @Test
    fun failedAutoMeasureReadIsReported() {
        onAutoMeasureSetResult { got.add(it) }
        readAutoMeasureSetting()
        assertEquals(listOf("fail"), got)
    }
}
