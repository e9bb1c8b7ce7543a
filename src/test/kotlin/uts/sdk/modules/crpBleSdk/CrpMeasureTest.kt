/*
 * Drives the package's measurement functions against WatchState, whose fields the tests preset as
 * the watch's next readings and whose commands list records what was sent. Setup connects through
 * CrpFixture and hooks the live heart rate, blood oxygen and stress listeners, so every value they
 * receive lands in seen as "kind value timestamp". History and timed series queries hand their
 * full records to their own listeners, while only valid values reach the live listeners.
 * Throughout these tests, a heart rate of 255, zeros and a stress of -1 count as invalid.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.WatchState
import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo
import com.crrepa.ble.conn.bean.CRPBloodPressureInfo
import com.crrepa.ble.conn.bean.CRPHeartRateInfo
import com.crrepa.ble.conn.bean.CRPHistoryBloodOxygenInfo
import com.crrepa.ble.conn.bean.CRPHistoryBloodPressureInfo
import com.crrepa.ble.conn.bean.CRPHistoryHeartRateInfo
import com.crrepa.ble.conn.bean.CRPHistoryStressInfo
import com.crrepa.ble.conn.bean.CRPTimingStressInfo
import com.crrepa.ble.conn.type.CRPBloodOxygenTimeType
import com.crrepa.ble.conn.type.CRPHistoryDay
import com.crrepa.ble.conn.type.CRPStressDate
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Heart rate, blood pressure, blood oxygen, stress and the sequential measurement. */
@RunWith(RobolectricTestRunner::class)
class CrpMeasureTest {
    /**
     * One hour in milliseconds; records are placed whole hours before now so the expected strings
     * can be built from the same arithmetic.
     */
    private val hour = 3_600_000L
    /**
     * Read once per test instance, so every timestamp put into WatchState and every expected
     * string share one base.
     */
    private val now = System.currentTimeMillis()
    /**
     * Filled in arrival order by the three live listeners; tests compare it by position, sometimes
     * after cutting the timestamp off with substringBeforeLast(' ').
     */
    private val seen = ArrayList<String>()

    @Before
    fun setUp() {
        CrpFixture.setUp()
        CrpFixture.connect()
        registerHealthListeners()
        onHeartRateChange { seen.add("hr ${it.heartRate} ${it.timestamp}") }
        onBloodOxygenChange { seen.add("bo ${it.bloodOxygen} ${it.timestamp}") }
        onStressChange { seen.add("stress ${it.stress} ${it.timestamp}") }
    }

    @Test
    fun heartRateOnceThroughTheJsCallback() {
        val rates = ArrayList<Number>()
        // The JS callback gets the reading as a HeartRateInfo in its first argument.
        onHeartRateChangeByJs(UTSCallback { args -> rates.add((args[0] as HeartRateInfo).heartRate) })
        WatchState.heartRate = 255 // a failed measurement
        startMeasureOnceHeartRateByJs()
        WatchState.heartRate = 72
        startMeasureOnceHeartRateByJs()
        // Only the second run arrives, because the 255 reading is not passed to the JS callback.
        assertEquals(listOf<Number>(72), rates)
    }

    @Test
    fun heartRateRecordsOfTodayHistoryAndTimedSeries() {
        WatchState.historyHeartRates.add(CRPHistoryHeartRateInfo(Date(now - 2 * hour), 68))
        WatchState.historyHeartRates.add(CRPHistoryHeartRateInfo(Date(now - hour), 0))
        val history = ArrayList<String>()
        onHistoryHeartRate { items -> items.forEach { history.add("${it.date} ${it.heartRate}") } }
        queryHistoryHeartRate()
        // The history listener gets every record, the zero one included, with its date as epoch
        // milliseconds.
        assertEquals(listOf("${now - 2 * hour} 68", "${now - hour} 0"), history)
        // The live listener hears only the nonzero record, carrying that record's own timestamp.
        assertEquals(listOf("hr 68 ${now - 2 * hour}"), seen)

        val start = now - 10 * hour
        // The second argument is the sample spacing in minutes: with 5, sample i is dated start +
        // i × 300000 ms, so 61, 0 and 64 fall at start, start + 300000 and start + 600000.
        WatchState.timingHeartRates[CRPHistoryDay.TODAY] = CRPHeartRateInfo(start, 5, listOf(61, 0, 64))
        WatchState.timingHeartRates[CRPHistoryDay.YESTERDAY] = CRPHeartRateInfo(start - 24 * hour, 30, listOf(59))
        val series = ArrayList<String>()
        onTimingHeartRateData { series.add(it) }
        queryTodayHeartRate()
        // Day 1 reads the YESTERDAY series.
        queryHistoryTimingHeartRate(1)
        // Each query yields one JSON array string, and zero samples stay in the array.
        assertEquals(listOf("[{\"date\":$start,\"heartRate\":61},{\"date\":${start + 300000},\"heartRate\":0},{\"date\":${start + 600000},\"heartRate\":64}]",
            "[{\"date\":${start - 24 * hour},\"heartRate\":59}]"), series)
        // seen[0] is the 68 from history; the today series then adds its last nonzero sample, 64
        // at start + 600000.
        assertEquals("hr 64 ${start + 600000}", seen[1])
    }

    @Test
    fun timedHeartRateSettingIsSetAndQueried() {
        val states = ArrayList<Boolean>()
        onTimingHrStateChange { states.add(it) }
        enableTimingMeasureHeartRate(30)
        // The interval reaches the watch unchanged.
        assertEquals(30, WatchState.timingHeartRateInterval)
        queryTimingMeasureHeartRateState()
        disableTimingMeasureHeartRate()
        queryTimingMeasureHeartRateState()
        // Each state query reports the current switch: on after enabling, off after disabling.
        assertEquals(listOf(true, false), states)
    }

    @Test
    fun bloodPressureMeasuredContinuousAndHistory() {
        val bp = ArrayList<String>()
        onBloodPressureChange { bp.add("${it.sbp}/${it.dbp}") }
        WatchState.sbp = 121
        WatchState.dbp = 79
        startMeasureBloodPressure()
        enableContinueBloodPressure()
        assertTrue(WatchState.continueBloodPressure)
        // Two readings from the last 24 hours, of which only the later one is expected at the
        // listener.
        WatchState.last24HourBloodPressure = CRPBloodPressureInfo(listOf(CRPBloodPressureInfo.Reading(110, 70), CRPBloodPressureInfo.Reading(126, 84)))
        queryLast24HourBloodPressure()
        // 121/79 comes from the single measurement and 126/84 from the 24-hour query; 110/70 is
        // never reported.
        assertEquals(listOf("121/79", "126/84"), bp)

        WatchState.historyBloodPressures.add(CRPHistoryBloodPressureInfo(Date(now - hour), 118, 76))
        val history = ArrayList<String>()
        onHistoryBloodPressure { items -> items.forEach { history.add("${it.date} ${it.sbp}/${it.dbp}") } }
        queryHistoryBloodPressure()
        assertEquals(listOf("${now - hour} 118/76"), history)
    }

    @Test
    fun bloodOxygenMeasuredTimedAndHistory() {
        WatchState.bloodOxygen = 97
        startMeasureBloodOxygen()
        // The timestamp is the measurement time, which the test cannot know in advance, so only
        // the prefix is checked.
        assertTrue(seen.single().startsWith("bo 97 "))

        val timed = ArrayList<Boolean>()
        onTimingBoStateChange { timed.add(it) }
        enableTimingMeasureBloodOxygen(60)
        queryTimingBloodOxygenMeasureState()
        assertEquals(listOf(true), timed)

        val start = now - 5 * hour
        // The leading 0 is left out of the listed items, leaving 96 and 98 at their 5-minute
        // offsets.
        WatchState.timingBloodOxygens[CRPBloodOxygenTimeType.TODAY] = CRPBloodOxygenInfo(start, 5, listOf(0, 96, 98))
        WatchState.historyBloodOxygens.add(CRPHistoryBloodOxygenInfo(Date(now - hour), 95))
        val items = ArrayList<String>()
        onHistoryBloodOxygen { list -> items.add(list.joinToString { "${it.date} ${it.bloodOxygen}" }) }
        queryTimingBloodOxygen()
        queryHistoryBloodOxygen()
        // The timed query and the history query each deliver one list to the same listener.
        assertEquals(listOf("${start + 300000} 96, ${start + 600000} 98", "${now - hour} 95"), items)
        // After the measured 97, the live listener hears the last valid value of each query.
        assertEquals(listOf("bo 98 ${start + 600000}", "bo 95 ${now - hour}"), seen.drop(1))
    }

    @Test
    fun stressMeasuredTimedAndHistory() {
        WatchState.stress = 35
        startMeasureStress()
        WatchState.historyStresses.add(CRPHistoryStressInfo(Date(now - hour), 41))
        // A newer record holding -1 shows up in history but is skipped by the live listener.
        WatchState.historyStresses.add(CRPHistoryStressInfo(Date(now - 1000), -1))
        val history = ArrayList<String>()
        onHistoryStress { items -> items.forEach { history.add("${it.date} ${it.stress}") } }
        queryHistoryStress()
        assertEquals(listOf("${now - hour} 41", "${now - 1000} -1"), history)

        val timed = ArrayList<Boolean>()
        onTimingStressStateChange { timed.add(it) }
        enableTimingStress()
        queryTimingStressState()
        assertEquals(listOf(true), timed)
        WatchState.timingStresses[CRPStressDate.TODAY] = CRPTimingStressInfo(listOf(22, 30, 0))
        queryTimingStress()
        // 35 comes from the measurement, 41 from history and 30 from the timed series, whose
        // trailing 0 is skipped.
        assertEquals(listOf("stress 35", "stress 41", "stress 30"), seen.map { it.substringBeforeLast(' ') })
        // The history value keeps the record's date, not the query time.
        assertEquals("stress 41 ${now - hour}", seen[1])
    }

    @Test
    fun sequentialMeasurementStepsHeartRateBloodOxygenStressAndEnds() {
        WatchState.heartRate = 70
        WatchState.bloodOxygen = 98
        WatchState.stress = 28
        startSequentialMeasure()
        // The steps run in this fixed order, with one event each.
        assertEquals(listOf("hr 70", "bo 98", "stress 28"), seen.map { it.substringBeforeLast(' ') })
        // After the third step the flag is off again.
        assertFalse(isSequentialMeasuring())

        seen.clear()
        // Cleared so the next assertion sees only the commands of the second run.
        WatchState.commands.clear()
        WatchState.heartRate = 255
        WatchState.bloodOxygen = 0
        WatchState.stress = -1
        startSequentialMeasure()
        // A failed reading does not stop the run, so all three measurements are still started.
        assertEquals(listOf("startMeasureOnceHeartRate", "startMeasureBloodOxygen", "startMeasureStress"), WatchState.commands)
        // No invalid value reaches any live listener.
        assertEquals(emptyList<String>(), seen)
        assertFalse(isSequentialMeasuring())
    }
}
