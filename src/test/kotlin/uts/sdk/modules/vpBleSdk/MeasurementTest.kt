/*
 * Tests the live measurement functions. Readings are queued on a connected watch, and each one the
 * watch plays back turns into one JSON event. The events are parsed into got, and the tests
 * compare chosen fields as "key=value" strings. They also check what each setting call sent to the
 * watch, which enums become which numbers or names, how null or missing inputs are serialized, and
 * that unsupported functions send no events.
 */
package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.AllSetData
import com.evmero.protocol.model.datas.BpData
import com.evmero.protocol.model.datas.BpFunctionData
import com.evmero.protocol.model.datas.BpSettingData
import com.evmero.protocol.model.datas.HeartData
import com.evmero.protocol.model.datas.Spo2hData
import com.evmero.protocol.model.datas.Spo2hOriginData
import com.evmero.protocol.model.datas.TemptureDetectData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EAllSetType
import com.evmero.protocol.model.enums.EBPDetectModel
import com.evmero.protocol.model.enums.EBPDetectStatus
import com.evmero.protocol.model.enums.EBPStatus
import com.evmero.protocol.model.enums.EDeviceStatus
import com.evmero.protocol.model.enums.EHeartStatus
import com.evmero.protocol.model.enums.ESPO2HStatus
import io.dcloud.uts.UTSCallback
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import uts.sdk.modules.vpBleSdk.VpFixture.settle

/** Live measurements: heart rate, blood pressure, SpO2 (spot, night auto-detect, origin records), temperature, blood glucose, HRV. */
@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    /**
     * Holds the parsed events, in order, for the current test.
     */
    private val got = mutableListOf<JSONObject>()
    /**
     * One listener shared by every onXChange registration in a test.
     */
    private val record: (String) -> Unit = { got.add(JSONObject(it)) }


    @Test
    fun heartRateThroughTheJsSide() {
        val watch = VpFixture.setUp()
        watch.heartReadings.add(HeartData(EHeartStatus.STATUS_UNDETECT, 0))
        watch.heartReadings.add(HeartData(EHeartStatus.STATUS_DATA_COMPLETE, 68))
        val js = mutableListOf<Any?>()
        onHeartChangeByJs(UTSCallback { args -> js.addAll(args) })
        // The JS variants return promises that are awaited in runBlocking, and their callback
        // receives raw JSON string arguments.
        assertTrue(runBlocking { startDetectHeartByJs().await() })
        // STATUS_UNDETECT is reported as 2 and STATUS_DATA_COMPLETE as 4.
        assertEquals(listOf("status=2 value=0", "status=4 value=68"), js.map { JSONObject(it as String).pick("status", "value") })
        assertTrue(runBlocking { stopDetectHeartByJs().await() })
    }

    @Test
    fun bloodPressureDetectInPrivateMode() {
        val watch = VpFixture.setUp()
        // A busy status becomes 1, and the final reading with a null status becomes 0.
        watch.bpReadings.add(BpData(EBPDetectStatus.STATE_BP_BUSY, 40, 0, 0, true))
        watch.bpReadings.add(BpData(null, 100, 126, 82, true))
        onBPChange(record)
        // Argument 1 selects the private model.
        assertTrue(settle(startDetectBP(1)))
        assertEquals(EBPDetectModel.DETECT_MODEL_PRIVATE, watch.bpModel)
        assertEquals(listOf("status=1 progress=40 highPressure=0 lowPressure=0", "status=0 progress=100 highPressure=126 lowPressure=82"),
            got.map { it.pick("status", "progress", "highPressure", "lowPressure") })
    }

    @Test
    fun bloodPressurePrivateSettingAndFunctionState() {
        val watch = VpFixture.setUp()
        watch.bpSetting = BpSettingData(EBPStatus.CHECK_OK, EBPDetectModel.DETECT_MODEL_PRIVATE, 135, 88, 0, true)
        watch.bpFunction = BpFunctionData(true, false)
        onBPSettingChange(record)
        onBPFunctionStateChange(record)
        // The arguments are private mode, high, low and angio adjust, and they are copied into the
        // setting sent to the watch.
        assertTrue(settle(settingDetectBP(true, 135, 88, true)))
        val sent = watch.sentBpSetting
        assertEquals("true 135 88 true", "${sent.isPrivate} ${sent.high} ${sent.low} ${sent.angioAdjuste}")
        // Both the read and the setting call report the watch's own function state, so isOpen
        // stays false even though the setting sent open as true.
        assertTrue(settle(readBpFunctionState()))
        assertTrue(settle(settingBpFunctionState(true)))
        assertEquals(true, watch.sentBpFunctionOpen)
        assertEquals(listOf("status=4 isPrivateModel=true highPressure=135 lowPressure=88 isAngioAdjuster=true",
            "isSupported=true isOpen=false", "isSupported=true isOpen=false"),
            listOf(got[0].pick("status", "isPrivateModel", "highPressure", "lowPressure", "isAngioAdjuster"),
                got[1].pick("isSupported", "isOpen"), got[2].pick("isSupported", "isOpen")))
    }

    @Test
    fun spo2SpotCheck() {
        val watch = VpFixture.setUp()
        // The SpO2 and device enums come out as numbers: CHECKING is 0 and DEVICE_CONNECT_OK is 1.
        // The second reading gives 2 for DEVICE_NOT_WEAR and 2 for DEVICE_CONNECT_LOW.
        watch.spo2hReadings.add(Spo2hData(ESPO2HStatus.CHECKING, EDeviceStatus.DEVICE_CONNECT_OK, 0, true, 50, 0))
        watch.spo2hReadings.add(Spo2hData(ESPO2HStatus.DEVICE_NOT_WEAR, EDeviceStatus.DEVICE_CONNECT_LOW, 97, false, 100, 71))
        onSPO2HChange(record)
        assertTrue(settle(startDetectSPO2H()))
        assertEquals(listOf("spo2hState=0 deviceState=1 value=0 isChecking=true progress=50 heartRateValue=0",
            "spo2hState=2 deviceState=2 value=97 isChecking=false progress=100 heartRateValue=71"),
            got.map { it.pick("spo2hState", "deviceState", "value", "isChecking", "progress", "heartRateValue") })
        assertTrue(settle(stopDetectSPO2H()))
    }

    @Test
    fun spo2NightAutoDetectAndOriginRecords() {
        val watch = VpFixture.setUp()
        // The stored night window runs from 22:00 to 8:00 with isOpen 1.
        watch.spo2hAutoDetect = AllSetData(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 1)
        onSpo2hAutoDetectChange(record)
        assertTrue(settle(settingSpo2hAutoDetect(true)))
        val sent = watch.sentSpo2hAutoDetect
        // Turning on auto detect sends the night type with the 22:0 to 8:0 window.
        assertEquals("SPO2H_NIGHT_AUTO_DETECT 22:0-8:0 1", "${sent.type} ${sent.startHour}:${sent.startMinute}-${sent.endHour}:${sent.endMinute} ${sent.isOpen}")
        assertTrue(settle(readSpo2hAutoDetect()))
        // The event after the setting carries only the type and the open flag, while the read
        // event also carries the times.
        assertEquals("type=SPO2H_NIGHT_AUTO_DETECT isOpen=1", got[0].pick("type", "isOpen"))
        assertFalse(got[0].has("startHour"))
        assertEquals("startHour=22 endHour=8 isOpen=1", got[1].pick("startHour", "endHour", "isOpen"))

        // Clears the list so the origin records start at index 0.
        got.clear()
        watch.spo2hOrigin.add(Spo2hOriginData(96, 58, 14, "2026-03-04", TimeData(2026, 3, 4, 2, 10, 0)))
        // With no date and no time, the record gives an empty date and zero for every time field.
        watch.spo2hOrigin.add(Spo2hOriginData(94, 55, 13, null, null))
        var complete = 0
        onSpo2hOriginData(record)
        onSpo2hOriginComplete { complete++ }
        assertTrue(settle(readSpo2hOrigin(0)))
        assertEquals(listOf("date=2026-03-04 year=2026 month=3 hour=2 minute=10 oxygenValue=96 heartValue=58 respirationRate=14",
            "date= year=0 month=0 hour=0 minute=0 oxygenValue=94 heartValue=55 respirationRate=13"),
            got.map { it.pick("date", "year", "month", "hour", "minute", "oxygenValue", "heartValue", "respirationRate") })
        // The completion callback fires once, after all records.
        assertEquals(1, complete)
    }

    @Test
    fun temperature() {
        val watch = VpFixture.setUp()
        // This flag alone decides what isSupportTempture returns.
        watch.supportReadTempture = true
        watch.temptureReadings.add(TemptureDetectData(0, 0, 100, 36.6f, 35.2f))
        onTemperatureChange(record)
        assertTrue(isSupportTempture())
        assertTrue(settle(startDetectTempture()))
        assertEquals("progress=100 temperature=36.6 baseTemperature=35.2", got.single().pick("progress", "temperature", "baseTemperature"))
        assertTrue(settle(stopDetectTempture()))
    }

    @Test
    fun bloodGlucose() {
        val watch = VpFixture.setUp()
        // Progress 60 is reported as still detecting and 100 as finished, while the stop adds a
        // third event with risk level STOPPED.
        watch.glucoseReadings.add(WatchState.Glucose(60, 0f, null))
        watch.glucoseReadings.add(WatchState.Glucose(100, 5.8f, null))
        onBloodGlucoseChange(record)
        assertTrue(settle(startBloodGlucoseDetect()))
        assertTrue(settle(stopBloodGlucoseDetect()))
        assertEquals(listOf("progress=60 isDetecting=true riskLevel=UNKNOWN", "progress=100 isDetecting=false riskLevel=UNKNOWN",
            "progress=100 isDetecting=false riskLevel=STOPPED"), got.map { it.pick("progress", "isDetecting", "riskLevel") })
        // 5.8f widened to a double is not exactly 5.8, so a tolerance is needed.
        assertEquals(5.8, got[1].getDouble("bloodGlucose"), 0.001)
        assertTrue(got[2].getBoolean("stopped"))
    }

    @Test
    fun hrvDetectsOnlyOnAWatchThatSupportsIt() {
        val watch = VpFixture.setUp()
        watch.hrvReadings.add(47)
        onHrvChange(record)
        // On an unsupported watch the promise still resolves true, but no event is sent and a
        // toast is shown instead.
        assertTrue(settle(startDetectHrv()))
        assertTrue(got.isEmpty())
        assertEquals("设备不支持HRV测量", ShadowToast.getTextOfLatestToast())

        watch.supportHRV = true
        watch.supportHrvAppDetect = true
        // With both support flags set, the queued reading is sent, and stopping adds hrv 0 with
        // state "stopped".
        assertTrue(settle(startDetectHrv()))
        assertTrue(settle(stopDetectHrv()))
        assertEquals(listOf("hrv=47 state=detect", "hrv=0 state=stopped"), got.map { it.pick("hrv", "state") })
    }
}
