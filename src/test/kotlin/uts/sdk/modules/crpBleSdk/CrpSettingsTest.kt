/*
 * Tests the watch face, reminder, do not disturb, period, sport, workout and contact functions.
 * Each test presets WatchState, calls an exported function and compares what the callback returns
 * or what the watch stored. Callbacks append their arguments to got, so assertions read the
 * answers in call order. While connected, queries answer with a code of 0; the last test
 * disconnects and expects every query to answer at once with -1 and empty or zero values.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.WatchState
import com.crrepa.ble.conn.bean.CRPContactConfigInfo
import com.crrepa.ble.conn.bean.CRPHistoryTrainingInfo
import com.crrepa.ble.conn.bean.CRPTrainingInfo
import io.dcloud.uts._uA
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Watch faces, reminders, do not disturb, the period, sport, workouts and contacts, through the exported functions. */
@RunWith(RobolectricTestRunner::class)
class CrpSettingsTest {
    /**
     * Starts empty in each test, since JUnit creates a new instance for every test method.
     */
    private val got = mutableListOf<Any>()

    @Before
    fun setUp() {
        CrpFixture.setUp()
        // A top-level value that checkContactSupport sets; it keeps its value from one test to the
        // next, so it is reset before connecting.
        contactCfgNameLength = 0
        CrpFixture.connect()
    }

    @Test
    fun watchFaceIsSetAndQueriedWithTheSupportedFaces() {
        WatchState.supportedWatchFaces.addAll(listOf(1, 3, 5))
        setDial(3)
        getDial { type, code -> got.add(listOf(type, code)) }
        queryDialSupport { face, ids, code -> got.add(listOf(face, ids, code)) }
        // getDial returns the face just set, and queryDialSupport adds the supported ids.
        assertEquals(listOf(listOf(3, 0), listOf(3, listOf(1, 3, 5), 0)), got)
    }

    @Test
    fun pillRemindersTravelAsMinutesOfTheDayAndComeBackAsHoursAndMinutes() {
        WatchState.pillReminderMax = 5
        // Each time travels as minutes of the day: 8:30 becomes 8 × 60 + 30 = 510, and 20:05
        // becomes 1205.
        sendPillReminder(PillReminderInfo(1, 2, "Vitamin", 3, _uA(PillReminderTime(8, 30, 2), PillReminderTime(20, 5, 1))))
        sendPillReminder(PillReminderInfo(2, 0, "Iron", 1, _uA(PillReminderTime(12, 0, 1))))
        assertEquals(listOf(510 to 2, 1205 to 1), WatchState.pillReminders[0].reminderTimeList.map { it.time to it.count })
        // Removes the second reminder, leaving only id 1.
        deletePillReminder(2)
        queryPillReminder { max, list, code ->
            got.add(listOf(max, code) + list.map { listOf(it.id, it.dateOffset, it.name, it.repeat) + it.reminderTimes.map { t -> listOf(t.hour, t.minute, t.count) } })
        }
        // The query turns 510 back into 8 and 30 and reports the maximum of 5.
        assertEquals(listOf(5, 0, listOf(1, 2, "Vitamin", 3, listOf(8, 30, 2), listOf(20, 5, 1))), got[0])
        clearPillReminder()
        assertEquals(0, WatchState.pillReminders.size)
    }

    @Test
    fun sedentaryReminderStateAndPeriodAreSentAndQueried() {
        setSedentaryReminder(true)
        setSedentaryReminderPeriod(SedentaryReminderInfo(true, 60, 100, 9, 18))
        querySedentaryReminder { on, code -> got.add(listOf(on, code)) }
        // Byte fields are turned into Int so they compare equal with the expected Ints.
        querySedentaryReminderPeriod { p, code -> got.add(listOf(p.enabled, p.period, p.steps, p.startHour, p.endHour, code).map { if (it is Byte) it.toInt() else it }) }
        assertEquals(listOf(listOf(true, 0), listOf(true, 60, 100, 9, 18, 0)), got)
    }

    @Test
    fun doNotDisturbPeriodIsSentAndQueried() {
        setDoNotDisturb(DoNotDisturbPeriod(22, 30, 7, 15))
        queryDoNotDisturb { p, code -> got.add(listOf(p.startHour, p.startMinute, p.endHour, p.endMinute, code)) }
        assertEquals(listOf(listOf(22, 30, 7, 15, 0)), got)
    }

    @Test
    fun physiologicalPeriodIsSentWithItsStartDateAndComesBackAsJson() {
        // The start date string is parsed into a Date stored on the watch.
        sendPhysiologicalPeriod(PhysiologicalPeriodInfo(28, 5, "2024-03-09", true, false, true, false, 20, 30))
        val start = Calendar.getInstance().apply { time = WatchState.physiologcalPeriod.startDate }
        // Calendar months count from zero, hence Calendar.MARCH rather than 3.
        assertEquals(listOf(2024, Calendar.MARCH, 9), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH).map(start::get))
        queryPhysiologicalPeriod { json, code -> got.add(code); got.add(JSONObject(json)) }
        val p = got[1] as JSONObject
        assertEquals(0, got[0])
        assertEquals(listOf(28, 5, 20, 30), listOf("physiologicalPeriod", "menstrualPeriod", "reminderHour", "reminderMinute").map(p::getInt))
        assertEquals(listOf(true, false, true, false), listOf("menstrualReminder", "ovulationReminder", "ovulationDayReminder", "ovulationEndReminder").map(p::getBoolean))
        // The date comes back in the same yyyy-MM-dd form it was sent in.
        assertEquals("2024-03-09", p.getString("startDate"))
    }

    @Test
    fun physiologicalPeriodWithoutAFullDateLeavesTheStartDateEmpty() {
        // Only a year and month are given, which is not taken as a start date.
        sendPhysiologicalPeriod(PhysiologicalPeriodInfo(30, 6, "2024-03", false, false, false, false, 8, 0))
        queryPhysiologicalPeriod { json, _ -> got.add(JSONObject(json)) }
        val p = got[0] as JSONObject
        // The other fields still arrive; only startDate is empty.
        assertEquals(30 to "", p.getInt("physiologicalPeriod") to p.getString("startDate"))
    }

    @Test
    fun sportModeStartsMapsItsStatesAndHearsTheWatch() {
        onMovementStateChange { got.add(it) }
        // The RUN_TYPE entry reaches the watch as movement type 1.
        startMovement(SportMode["RUN_TYPE"] as Number)
        // States 0, 1 and 2 are stored on the watch as -2, -3 and -1.
        val sent = listOf(0, 1, 2).map { setMovementState(it); WatchState.movementState.toInt() }
        WatchState.raiseMovementState(3)
        // A failed start reaches the page as state -1, after the 3 reported by the watch.
        WatchState.raiseMovementStartFailed()
        assertEquals(1, WatchState.movementType.toInt())
        assertEquals(listOf(-2, -3, -1), sent)
        assertEquals(listOf(3, -1), got)
    }

    @Test
    fun workoutRecordsListAndDetailComeBackAsJson() {
        WatchState.historyTrainings.addAll(listOf(CRPHistoryTrainingInfo(3, 1700000000L, 2), CRPHistoryTrainingInfo(4, 1700003600L, 7)))
        // Heart rates 70 and 81 average to 75.5 in the detail JSON.
        WatchState.trainings[3] = CRPTrainingInfo(1700000000L, 1700001800L, 2400, 1500, 1800, 120, listOf(70, 81))
        // An empty heart rate list yields a heartRate of 0.
        WatchState.trainings[4] = CRPTrainingInfo(1700003600L, 1700004000L, 10, 300, 5, 2, emptyList())
        queryHistoryTraining { got.add(it) }
        queryTraining(3) { json, code -> got.add(JSONObject(json).toString() to code) }
        queryTraining(4) { json, _ -> got.add(JSONObject(json).getInt("heartRate")) }
        // The list keeps the order of the watch records, each with id, startTime and type.
        assertEquals("""[{"id":3,"startTime":1700000000,"type":2},{"id":4,"startTime":1700003600,"type":7}]""", got[0])
        val detail = JSONObject((got[1] as Pair<*, *>).first as String)
        // The detail includes state 0, and the remaining numbers are passed through as given.
        assertEquals(listOf(1700000000L, 1700001800L, 0L, 2400L, 1500L, 1800L, 120L),
            listOf("startTime", "endTime", "state", "steps", "sportTime", "distance", "calories").map(detail::getLong))
        assertEquals(75.5 to 0, detail.getDouble("heartRate") to (got[1] as Pair<*, *>).second)
        assertEquals(0, got[2])
    }

    @Test
    fun contactsTakeTheWatchNameLengthAndAreCountedSavedAndDeleted() {
        // checkContactSupport reports the first three values: support, a count of 50 and a name
        // length of 20.
        WatchState.contactConfig = CRPContactConfigInfo(true, 50, 20, 240, 280)
        checkContactSupport { ok, count, nameLength, code -> got.add(listOf(ok, count, nameLength, code)) }
        onContactSaved { id, ok -> got.add(listOf(id, ok)) }
        sendContact(1, "Mom", "10086")
        // Each saved contact carries the name length of 20 from the support check.
        sendContact(2, "Dad", "10010")
        queryContactCount { count, code -> got.add(listOf(count, code)) }
        // A save result from the watch is passed to onContactSaved as id and success.
        WatchState.raiseContactSaved(2, false)
        deleteContact(1)
        assertEquals(listOf(listOf(true, 50, 20, 0), listOf(2, 0), listOf(2, false)), got)
        // Only contact 2 remains after contact 1 is deleted.
        assertEquals(listOf(listOf(2, "Dad", "10010", 20)), WatchState.contacts.map { listOf(it.id, it.name, it.number, it.maxNameLength) })
        clearContact()
        assertEquals(0, WatchState.contacts.size)
    }

    @Test
    fun queriesWithoutAConnectionAnswerAtOnceWithTheirFailureValues() {
        // From here on, every call answers without the watch.
        disconnectDevice()
        getNotifications { t, c -> got.add(listOf(t, c)) }
        getDial { t, c -> got.add(listOf(t, c)) }
        queryDialSupport { f, ids, c -> got.add(listOf(f, ids, c)) }
        queryPillReminder { m, l, c -> got.add(listOf(m, l, c)) }
        querySedentaryReminder { on, c -> got.add(listOf(on, c)) }
        querySedentaryReminderPeriod { p, c -> got.add(listOf(p.period, c)) }
        queryDoNotDisturb { p, c -> got.add(listOf(p.startHour, c)) }
        queryPhysiologicalPeriod { s, c -> got.add(listOf(s, c)) }
        queryHistoryTraining { got.add(listOf(it)) }
        queryTraining(3) { s, c -> got.add(listOf(s, c)) }
        checkContactSupport { ok, w, h, n -> got.add(listOf(ok, w, h, n)) }
        queryContactCount { n, m -> got.add(listOf(n, m)) }
        sendContact(1, "Mom", "10086")
        // The codes are -1; queryHistoryTraining has no code and answers "[]", while the JSON
        // queries answer "{}".
        assertEquals(listOf(
            listOf(emptyList<Int>(), -1), listOf(0, -1), listOf(0, emptyList<Int>(), -1), listOf(0, emptyList<Int>(), -1),
            listOf(false, -1), listOf(0, -1), listOf(0, -1), listOf("{}", -1), listOf("[]"), listOf("{}", -1),
            listOf(false, 0, 0, -1), listOf(0, -1),
        ), got)
        // A contact sent while disconnected is not stored.
        assertEquals(0, WatchState.contacts.size)
    }
}
