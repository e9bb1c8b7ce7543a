package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.*
import com.evmero.protocol.model.enums.EOprateStauts
import com.evmero.protocol.model.enums.ESportModelStateStauts
import com.evmero.protocol.model.enums.ESportType
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** Stored records read from the watch: sleep, steps, sport mode, origin data, manual measurements. */
@RunWith(RobolectricTestRunner::class)
class VpRecordsTest {
    private val w get() = WatchState.current
    private val got = mutableListOf<String>()

    @Before
    fun setUp() = VpFixture.setUp()

    private fun sleep(date: String, all: Int, down: TimeData?) = SleepData().apply {
        this.date = date; allSleepTime = all; deepSleepTime = all / 3; lowSleepTime = all - all / 3
        sleepQulity = 4; wakeCount = 1; sleepLine = "0122"; sleepDown = down; sleepUp = TimeData(2024, 3, 2, 6, 45, 0)
    }

    @Test
    fun sleepOfAllDaysAndOfOneDay() {
        w.sleep.add(sleep("2024-03-01", 450, TimeData(2024, 3, 1, 23, 15, 0)))
        w.sleep.add(sleep("2024-03-02", 390, null))
        onSleepDataChange { got.add(it) }
        onSleepReadComplete { got.add("done") }

        readSleepData(3)
        assertEquals(3, got.size)
        val first = JSONObject(got[0])
        assertEquals("2024-03-01", first.getString("day"))
        assertEquals(450, first.getInt("allSleepTime"))
        assertEquals(150, first.getInt("deepSleepTime"))
        assertEquals(300, first.getInt("lowSleepTime"))
        assertEquals(4, first.getInt("sleepQulity"))
        assertEquals("0122", first.getString("sleepLine"))
        assertEquals(23, first.getJSONObject("sleepDown").getInt("hour"))
        assertEquals(45, first.getJSONObject("sleepUp").getInt("minute"))
        assertFalse(JSONObject(got[1]).has("sleepDown"))
        assertEquals("done", got[2])

        got.clear()
        readSleepDataSingleDay(1, 3)
        assertEquals(2, got.size)
        assertEquals("2024-03-02", JSONObject(got[0]).getString("date"))
        assertEquals(390, JSONObject(got[0]).getInt("allSleepTime"))
    }

    @Test
    fun stepsOfTheDay() {
        w.sportData = SportData(8215, 5.6, 312.5, 1)
        onSportDataChange { got.add(it) }
        readSportStep()
        val steps = JSONObject(got.single())
        assertEquals(8215, steps.getInt("step"))
        assertEquals(5.6, steps.getDouble("dis"), 0.0)
        assertEquals(312.5, steps.getDouble("kcal"), 0.0)
        assertEquals(1, steps.getInt("calcType"))
    }

    @Test
    fun sportModeStateStartAndStop() {
        w.sportModelState = SportModelStateData(ESportModelStateStauts.DEVICE_BUSY, EOprateStauts.OPRATE_SUCCESS)
        onSportModelStateChange { got.add(it) }

        startSportModel(0)
        assertEquals(ESportType.OUTDOOR_RUNNING, w.sportType)
        readSportModelState()
        stopSportModel()
        assertEquals(3, got.size)
        val state = JSONObject(got[1])
        assertEquals("DEVICE_BUSY", state.getString("deviceStatus"))
        assertEquals("OPRATE_SUCCESS", state.getString("oprateStatus"))
        assertEquals("{\"deviceStatus\":\"DEVICE_FREE\",\"oprateStatus\":\"stopped\"}", got[2])

        // a type past the known ones starts outdoor running
        w.sportType = null
        startSportModel(99)
        assertEquals(ESportType.OUTDOOR_RUNNING, w.sportType)
    }

    @Test
    fun sportModeOriginRecords() {
        w.sportModelHead = SportModelOriginHeadData("2024-03-01", 1)
        w.sportModelItems.add(SportModelOriginItemData().apply {
            date = "2024-03-01"; startTime = TimeData(2024, 3, 1, 7, 30, 0); minute = 1; allMinute = 42
            rate = 131; stepCount = 5200; distance = 4.2f; kcal = 260f
        })
        onSportModelOriginData { got.add(it) }
        onSportModelOriginComplete { got.add("done") }

        readSportModelOrigin()
        assertEquals(3, got.size)
        val head = JSONObject(got[0])
        assertEquals("head", head.getString("type"))
        assertEquals(1, head.getInt("recordCount"))
        val items = JSONObject(got[1])
        assertEquals("items", items.getString("type"))
        val item = items.getJSONArray("data").getJSONObject(0)
        assertEquals(7, item.getInt("startHour"))
        assertEquals(30, item.getInt("startMinute"))
        assertEquals(42, item.getInt("allMinute"))
        assertEquals(131, item.getInt("rate"))
        assertEquals(5200, item.getInt("stepCount"))
        assertEquals(4.2, item.getDouble("distance"), 1e-6)
        assertEquals("done", got[2])
    }

    @Test
    fun originDataOfFiveMinutesHalfHoursAndSpo2() {
        w.originProtocolVersion = 3
        w.origin3.add(OriginData3().apply {
            setmTime(TimeData(2024, 3, 1, 10, 5, 0)); rateValue = 72; stepValue = 120; highValue = 118; lowValue = 76
            oxygens = intArrayOf(97, 98); temperature = 36.5f; bloodGlucose = 5.4f
        })
        w.originHalfHour = OriginHalfHourData(6400, "2024-03-01",
            listOf(HalfHourRateData(70, "2024-03-01 10:00")), listOf(HalfHourBpData(121, 79, "2024-03-01 10:00")))
        w.spo2hOrigin.add(Spo2hOriginData(96, 64, 15, "2024-03-01 02:10", TimeData(2024, 3, 1, 2, 10, 0)))
        val five = mutableListOf<String>(); val half = mutableListOf<String>(); val spo2 = mutableListOf<String>()
        onOriginFiveMinuteData { five.add(it) }
        onOriginHalfHourData { half.add(it) }
        onOriginSpo2hData { spo2.add(it) }
        onOriginReadComplete { got.add("done") }

        readOriginData(3)
        val record = JSONArray(five.single()).getJSONObject(0)
        assertEquals(10, record.getInt("hour"))
        assertEquals(72, record.getInt("rateValue"))
        assertEquals(118, record.getInt("highValue"))
        assertEquals(98, record.getJSONArray("oxygens").getInt(1))
        assertEquals(36.5, record.getDouble("temperature"), 1e-6)
        assertEquals(5.4, record.getDouble("bloodGlucose"), 1e-6)
        val halfHour = JSONObject(half.single())
        assertEquals(6400, halfHour.getInt("allStep"))
        assertEquals(70, halfHour.getJSONArray("rateDatas").getJSONObject(0).getInt("rateValue"))
        assertEquals(79, halfHour.getJSONArray("bpDatas").getJSONObject(0).getInt("lowValue"))
        val oxygen = JSONArray(spo2.single()).getJSONObject(0)
        assertEquals(96, oxygen.getInt("oxygenValue"))
        assertEquals(15, oxygen.getInt("respirationRate"))
        assertEquals(listOf("done"), got)
    }

    @Test
    fun olderOriginProtocolsSendOneRecordAtATime() {
        w.originProtocolVersion = 2
        for (rate in listOf(66, 71)) w.origin.add(OriginData().apply { setmTime(TimeData(2024, 3, 1, 9, 0, 0)); rateValue = rate })
        onOriginFiveMinuteData { got.add(it) }

        readOriginDataSingleDay(0, 1, 3)
        assertEquals(listOf(66, 71), got.map { JSONArray(it).getJSONObject(0).getInt("rateValue") })
    }

    @Test
    fun spo2OriginRecordsOneByOne() {
        w.spo2hOrigin.add(Spo2hOriginData(95, 61, 14, "2024-03-01 01:00", TimeData(2024, 3, 1, 1, 0, 0)))
        w.spo2hOrigin.add(Spo2hOriginData(97, 58, 13, "2024-03-01 01:10", null))
        onSpo2hOriginData { got.add(it) }
        onSpo2hOriginComplete { got.add("done") }

        readSpo2hOrigin(3)
        assertEquals(3, got.size)
        val first = JSONObject(got[0])
        assertEquals(95, first.getInt("oxygenValue"))
        assertEquals(61, first.getInt("heartValue"))
        assertEquals(2024, first.getInt("year"))
        assertEquals(0, JSONObject(got[1]).getInt("year"))
        assertEquals("done", got[2])
    }

    @Test
    fun manualMeasurementsByKindWithTheirDates() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            w.heartRateManual.add(HeartRateManualData(1709280000, intArrayOf(71, 73)))
            w.bloodPressureManual.add(BloodPressureManualData(1709280060, 122, 81, 70, 2, 1))
            onManualDataChange { got.add(it) }
            onManualReadComplete { got.add("done") }

            readDeviceManualData()
            assertEquals(3, got.size)
            val heart = JSONObject(got[0])
            assertEquals("heartRate", heart.getString("type"))
            val rates = heart.getJSONArray("data").getJSONObject(0)
            assertEquals("2024-03-01 08:00:00", rates.getString("date"))
            assertEquals(73, rates.getJSONArray("rate").getInt(1))
            val bp = JSONObject(got[1])
            assertEquals("bp", bp.getString("type"))
            val reading = bp.getJSONArray("data").getJSONObject(0)
            assertEquals("2024-03-01 08:01:00", reading.getString("date"))
            assertEquals(122, reading.getInt("systolic"))
            assertEquals(81, reading.getInt("diastolic"))
            assertEquals(1, reading.getInt("measurementMode"))
            assertEquals("done", got[2])
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
