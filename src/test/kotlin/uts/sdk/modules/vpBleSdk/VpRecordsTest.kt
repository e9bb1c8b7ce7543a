/*
 * Tests that stored watch records reach the plugin's callbacks as JSON strings, covering sleep,
 * steps, sport mode, origin data and manual measurements. Each test fills the fake watch state
 * from VpFixture with records and registers callbacks that append every payload to got or
 * progress. It then starts a read and asserts that settle returns true for it. Finally it parses
 * entries by index and compares selected keys against "key=value" strings joined by spaces.
 * Because entries are read by position, the order in which callbacks fire is part of what each
 * test checks.
 */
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.vpBleSdk.VpFixture.settle
import java.util.TimeZone

/** Stored records read from the watch: sleep, steps, sport mode, origin data, manual measurements. */
@RunWith(RobolectricTestRunner::class)
class VpRecordsTest {
    /**
     * Replaced in every setUp, so records loaded by one test never reach the next.
     */
    private lateinit var w: WatchState
    /**
     * Data payloads and the "done" completion markers land here in arrival order. Indexes into
     * this list therefore assert the order of callbacks as well as their content.
     */
    private val got = mutableListOf<String>()
    private val record: (String) -> Unit = { got.add(it) }
    /**
     * Progress payloads are kept apart from data so their own order, fraction entries mixed with
     * package entries, can be checked by index.
     */
    private val progress = mutableListOf<String>()

    /**
     * Parses the i-th progress entry as a JSON object. It throws if that entry is missing or is
     * not an object.
     */
    private fun progress(i: Int, vararg keys: String) = JSONObject(progress[i]).pick(*keys)

    /**
     * Never call this on a "done" marker, which is not JSON and would make the JSONObject
     * constructor throw.
     */
    private fun pick(i: Int, vararg keys: String) = JSONObject(got[i]).pick(*keys)

    @Before
    fun setUp() {
        w = VpFixture.setUp()
    }

    @Test
    fun sleepOfAllDaysAndOfOneDay() {
        // The second day has no fall-asleep time and a shorter total (390 against 450), so each
        // reported day can be matched to its source.
        for ((date, down) in listOf("2024-03-01" to TimeData(2024, 3, 1, 23, 15, 0), "2024-03-02" to null)) w.sleep.add(SleepData().apply {
            this.date = date; allSleepTime = if (down == null) 390 else 450; deepSleepTime = 150; lowSleepTime = 300
            sleepQulity = 4; wakeCount = 1; sleepLine = "0122"; sleepDown = down; sleepUp = TimeData(2024, 3, 2, 6, 45, 0)
        })
        // Callbacks are registered before the read starts, so nothing the read reports can be
        // missed.
        onSleepDataChange(record)
        onSleepReadComplete { got.add("done") }
        onSleepProgress { progress.add(it) }

        // Two stored days give two data entries, then "done". Progress climbs by half a day each:
        // 1/2 = 0.5, then 1.
        assertTrue(settle(readSleepData(3)))
        assertEquals("day=2024-03-01 allSleepTime=450 deepSleepTime=150 lowSleepTime=300 sleepQulity=4 wakeCount=1 sleepLine=0122",
            pick(0, "day", "allSleepTime", "deepSleepTime", "lowSleepTime", "sleepQulity", "wakeCount", "sleepLine"))
        assertEquals("hour=23 minute=15", JSONObject(got[0]).getJSONObject("sleepDown").pick("hour", "minute"))
        assertEquals("hour=6 minute=45", JSONObject(got[0]).getJSONObject("sleepUp").pick("hour", "minute"))
        // A null sleepDown leaves the key out entirely rather than writing it as null.
        assertFalse(JSONObject(got[1]).has("sleepDown"))
        assertEquals("done", got[2])
        assertEquals("progress=0.5 progress=1", "${progress(0, "progress")} ${progress(1, "progress")}")

        // Both lists are cleared so the single-day read's entries start again at index 0.
        got.clear()
        progress.clear()
        assertTrue(settle(readSleepDataSingleDay(1, 3)))
        // With 1 as the first argument, the result is the second stored record. This payload names
        // the day "date", where the all-days read used "day".
        assertEquals("date=2024-03-02 allSleepTime=390", pick(0, "date", "allSleepTime"))
        assertEquals(listOf("done"), got.drop(1))
        // Only one day is read, so progress jumps straight to 1.
        assertEquals("progress=1", progress.single().let { JSONObject(it).pick("progress") })
    }

    @Test
    fun stepsOfTheDay() {
        w.sportData = SportData(8215, 5.6, 312.5, 1)
        onSportDataChange(record)
        assertTrue(settle(readSportStep()))
        // The four constructor values come back as step, dis, kcal and calcType in that order.
        assertEquals("step=8215 dis=5.6 kcal=312.5 calcType=1", pick(0, "step", "dis", "kcal", "calcType"))
    }

    @Test
    fun sportModeStateStartAndStop() {
        w.sportModelState = SportModelStateData(ESportModelStateStauts.DEVICE_BUSY, EOprateStauts.OPRATE_SUCCESS)
        onSportModelStateChange(record)

        // Start, read and stop each deliver one entry, which is why three are counted below. The
        // entry at index 0 comes from the start and is not inspected.
        startSportModel(0)
        assertEquals(ESportType.OUTDOOR_RUNNING, w.sportType)
        readSportModelState()
        stopSportModel()
        assertEquals("deviceStatus=DEVICE_BUSY oprateStatus=OPRATE_SUCCESS", pick(1, "deviceStatus", "oprateStatus"))
        // The stop reports a free device with the plain string "stopped" in place of an
        // operation-status name.
        assertEquals("deviceStatus=DEVICE_FREE oprateStatus=stopped", pick(2, "deviceStatus", "oprateStatus"))
        assertEquals(3, got.size)

        // a type past the known ones starts outdoor running
        w.sportType = null
        startSportModel(99)
        assertEquals(ESportType.OUTDOOR_RUNNING, w.sportType)
    }

    @Test
    fun sportModeOriginRecords() {
        w.sportModelHead = SportModelOriginHeadData("2024-03-01", 1)
        w.sportModelItems.add(SportModelOriginItemData().apply {
            date = "2024-03-01"; startTime = TimeData(2024, 3, 1, 7, 30, 0); allMinute = 42; rate = 131; stepCount = 5200; distance = 4.5f
        })
        onSportModelOriginData(record)
        onSportModelOriginComplete { got.add("done") }
        onSportModelOriginProgress { progress.add(it) }

        // There is no settle here. The assertions follow directly, so these callbacks have already
        // fired when the read returns.
        readSportModelOrigin()
        // The order is head, then one "items" entry carrying every item as an array, then "done".
        assertEquals("type=head date=2024-03-01 recordCount=1", pick(0, "type", "date", "recordCount"))
        assertEquals("items", JSONObject(got[1]).getString("type"))
        assertEquals("startHour=7 startMinute=30 allMinute=42 rate=131 stepCount=5200 distance=4.5",
            JSONObject(got[1]).getJSONArray("data").getJSONObject(0).pick("startHour", "startMinute", "allMinute", "rate", "stepCount", "distance"))
        assertEquals("done", got[2])
        assertEquals("progress=1", progress(0, "progress"))
        // The second progress entry describes the last item. Its start time is on March 1, giving
        // day 1, and with one item there is one package of one.
        assertEquals("day=1 date=2024-03-01 allPackage=1 currentPackage=1", progress(1, "day", "date", "allPackage", "currentPackage"))

        // a last item without a start time reports day 0 and its own date
        w.sportModelItems.add(SportModelOriginItemData().apply { date = "2024-03-02" })
        got.clear()
        progress.clear()
        readSportModelOrigin()
        // An item with no start time omits startHour rather than reporting 0.
        assertFalse(JSONObject(got[1]).getJSONArray("data").getJSONObject(1).has("startHour"))
        assertEquals("done", got[2])
        assertEquals("day=0 date=2024-03-02 allPackage=2 currentPackage=2", progress(1, "day", "date", "allPackage", "currentPackage"))
    }

    @Test
    fun originDataOfFiveMinutesHalfHoursAndSpo2() {
        // Protocol version 3 reads the origin3 list, whose five-minute records arrive as a JSON
        // array.
        w.originProtocolVersion = 3
        w.origin3.add(OriginData3().apply {
            setmTime(TimeData(2024, 3, 1, 10, 5, 0)); rateValue = 72; stepValue = 120; highValue = 118; lowValue = 76
            oxygens = intArrayOf(97, 98); temperature = 36.5f; bloodGlucose = 5.5f
        })
        w.originHalfHour = OriginHalfHourData(6400, "2024-03-01",
            listOf(HalfHourRateData(70, "2024-03-01 10:00")), listOf(HalfHourBpData(121, 79, "2024-03-01 10:00")))
        w.spo2hOrigin.add(Spo2hOriginData(96, 64, 15, "2024-03-01 02:10", TimeData(2024, 3, 1, 2, 10, 0)))
        // Each kind of origin data has its own callback. Separate lists let each one assert that
        // exactly one payload arrived.
        val five = mutableListOf<String>(); val half = mutableListOf<String>(); val spo2 = mutableListOf<String>()
        onOriginFiveMinuteData { five.add(it) }
        onOriginHalfHourData { half.add(it) }
        onOriginSpo2hData { spo2.add(it) }
        onOriginReadComplete { got.add("done") }
        onOriginProgress { progress.add(it) }

        assertTrue(settle(readOriginData(3)))
        // The oxygen readings come out as a JSON array, [97,98].
        assertEquals("hour=10 minute=5 rateValue=72 stepValue=120 highValue=118 lowValue=76 oxygens=[97,98] temperature=36.5 bloodGlucose=5.5",
            JSONArray(five.single()).getJSONObject(0).pick("hour", "minute", "rateValue", "stepValue", "highValue", "lowValue", "oxygens", "temperature", "bloodGlucose"))
        val halfHour = JSONObject(half.single())
        assertEquals(6400, halfHour.getInt("allStep"))
        assertEquals("rateValue=70", halfHour.getJSONArray("rateDatas").getJSONObject(0).pick("rateValue"))
        assertEquals("highValue=121 lowValue=79", halfHour.getJSONArray("bpDatas").getJSONObject(0).pick("highValue", "lowValue"))
        assertEquals("oxygenValue=96 heartValue=64 respirationRate=15 date=2024-03-01 02:10",
            JSONArray(spo2.single()).getJSONObject(0).pick("oxygenValue", "heartValue", "respirationRate", "date"))
        // The data went to the kind-specific callbacks, so got holds only the completion marker.
        assertEquals(listOf("done"), got)
        assertEquals("progress=1", progress(0, "progress"))
        assertEquals("day=1 date=2024-03-01 allPackage=1 currentPackage=1", progress(1, "day", "date", "allPackage", "currentPackage"))
    }

    @Test
    fun olderOriginProtocolsSendOneRecordAtATime() {
        // Version 2 reads the older origin list and delivers each record in its own callback.
        w.originProtocolVersion = 2
        // the second record carries no time
        for (time in listOf(TimeData(2024, 3, 1, 9, 0, 0), null)) w.origin.add(OriginData().apply { setmTime(time); rateValue = 66 })
        onOriginFiveMinuteData(record)
        onOriginProgress { progress.add(it) }
        onOriginReadComplete { got.add("done") }

        assertTrue(settle(readOriginDataSingleDay(0, 1, 3)))
        // A record without a time reports hour 0 instead of omitting the key.
        assertEquals(listOf("hour=9", "hour=0"), got.take(2).map { JSONArray(it).getJSONObject(0).pick("hour") })
        assertEquals("done", got[2])
        // For each record, a fraction entry is followed by a package entry. The fractions
        // therefore sit at indexes 0 and 2: 1/2 = 0.5, then 1.
        assertEquals("progress=0.5 progress=1", "${progress(0, "progress")} ${progress(2, "progress")}")
        assertEquals("day=1 date=2024-03-01 allPackage=2 currentPackage=1", progress(1, "day", "date", "allPackage", "currentPackage"))
        // The undated record gives day 0 and an empty date string.
        assertEquals("day=0 date= allPackage=2 currentPackage=2", progress(3, "day", "date", "allPackage", "currentPackage"))
    }

    @Test
    fun manualMeasurementsByKindWithTheirDates() {
        // Dates are formatted in the default zone, so it is pinned to UTC and restored in finally,
        // leaving other tests unaffected. In UTC, 1709280000 seconds is 2024-03-01 08:00:00, and
        // 1709280060 is 08:01:00.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            w.heartRateManual.add(HeartRateManualData(1709280000, intArrayOf(71, 73)))
            w.bloodPressureManual.add(BloodPressureManualData(1709280060, 122, 81, 70, 2, 1))
            onManualDataChange(record)
            onManualReadComplete { got.add("done") }

            assertTrue(settle(readDeviceManualData()))
            // Heart-rate records are reported before blood-pressure records, each tagged by "type"
            // and wrapping its records in a "data" array.
            assertEquals("heartRate", JSONObject(got[0]).getString("type"))
            assertEquals("date=2024-03-01 08:00:00 rate=[71,73]", JSONObject(got[0]).getJSONArray("data").getJSONObject(0).pick("date", "rate"))
            assertEquals("bp", JSONObject(got[1]).getString("type"))
            assertEquals("date=2024-03-01 08:01:00 systolic=122 diastolic=81 heartRate=70 measurementMode=1",
                JSONObject(got[1]).getJSONArray("data").getJSONObject(0).pick("date", "systolic", "diastolic", "heartRate", "measurementMode"))
            assertEquals("done", got[2])
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
