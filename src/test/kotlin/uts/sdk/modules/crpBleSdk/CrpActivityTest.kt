/*
 * Drives the crpBleSdk time, user info, battery, step and sleep functions against WatchState, the
 * simulated watch, with a connection opened before each test. Results arrive either as promises,
 * settled by running the main looper, or through the on… callbacks registered after
 * registerHealthListeners. The assertions check both what reaches the caller and what the watch
 * recorded, such as its user info and the names in WatchState.commands.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.WatchState
import com.crrepa.ble.conn.bean.CRPSleepInfo
import com.crrepa.ble.conn.bean.CRPStepInfo
import com.crrepa.ble.conn.type.CRPHistoryDay
import io.dcloud.uts.UTSArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import uts.sdk.modules.crpBleSdk.CrpFixture.settle
import java.util.concurrent.TimeUnit

/** Time and user info, battery, steps and sleep. */
@RunWith(RobolectricTestRunner::class)
class CrpActivityTest {
    @Before
    fun setUp() {
        CrpFixture.setUp()
        CrpFixture.connect()
    }

    @Test
    fun timeAndUserInfoReachTheWatch() {
        assertEquals(true, settle(syncTime()).ok)
        assertEquals(true, settle(sendUserInfo(68.9, 172, 1, 34)).ok)
        val user = WatchState.userInfo
        assertEquals(listOf(68, 172, 1, 34), listOf(user.weight, user.height, user.gender, user.age))
        assertEquals(listOf("syncTime", "sendUserInfo"), WatchState.commands)
    }

    @Test
    fun batteryIsQueriedAndFollowed() {
        WatchState.battery = 85
        val info = settle(queryBattery())
        // Only the level was set on the watch, so the voltage comes back as 0.
        assertEquals(listOf<Number>(85, 0), listOf(info.level, info.voltage))
        val levels = ArrayList<Number>()
        subscribeBattery { levels.add(it.level) }
        // The watch pushes a level on its own, and the subscribed callback gets exactly that one
        // value.
        WatchState.raiseBattery(60)
        assertEquals(listOf<Number>(60), levels)
    }

    @Test
    fun stepsOfTodayAndOfPastDays() {
        registerHealthListeners()
        WatchState.step = CRPStepInfo(8200, 5900, 310, 74)
        WatchState.historySteps[CRPHistoryDay.YESTERDAY] = CRPStepInfo(12000, 8600, 450, 101)
        val today = ArrayList<String>()
        val history = ArrayList<UTSArray<HistoryStepItem>>()
        onStepChange { today.add("${it.steps} ${it.distance} ${it.calories} ${it.time}") }
        onHistoryStepChange { history.add(it) }
        syncStep()
        queryHistoryStep()
        assertEquals(listOf("8200 5900 310 74"), today)
        assertEquals(listOf("1 12000 8600 450 101"), history.map { it.single().run { "$day $steps $distance $calories $time" } })
        // One queryHistoryStep call leads to three commands of that name at the watch. Only the
        // day with data appears in the history callback, as a single item.
        assertEquals(3, WatchState.commands.count { it == "queryHistoryStep" })
    }

    @Test
    fun sleepOfLastNightAndOfPastDays() {
        registerHealthListeners()
        WatchState.sleep = CRPSleepInfo(470, 120, 260, 30, 60)
        WatchState.historySleeps[CRPHistoryDay.FOUR_DAYS_AGO] = CRPSleepInfo(400, 100, 220, 20, 60)
        val today = ArrayList<String>()
        val history = ArrayList<String>()
        onSleepChange { today.add("${it.totalTime} ${it.restfulTime} ${it.lightTime} ${it.soberTime} ${it.remTime}") }
        onHistorySleepChange { items -> items.forEach { history.add("${it.day} ${it.totalTime} ${it.remTime}") } }
        syncSleep()
        queryHistorySleep()
        assertEquals(listOf("470 120 260 30 60"), today)
        assertEquals(listOf("4 400 60"), history)
        assertEquals(7, WatchState.commands.count { it == "queryHistorySleep" })
    }

    @Test
    fun sleepByDayAnswersOnceThenGivesTheSleepListenerBack() {
        registerHealthListeners()
        val listener = WatchState.sleepListener
        WatchState.historySleeps[CRPHistoryDay.THREE_DAYS_AGO] = CRPSleepInfo(480, 110, 250, 30, 90)
        // Day 3 maps to THREE_DAYS_AGO, and the promise settles with that record as a JSON string
        // that starts with the day.
        assertEquals("{\"day\":3,\"totalTime\":480,\"restfulTime\":110,\"lightTime\":250,\"soberTime\":30,\"remTime\":90}",
            settle(querySleepByDay(3)))
        // After answering, the sleep listener that registerHealthListeners installed is in place
        // again, the same instance.
        assertSame(listener, WatchState.sleepListener)

        // Day 5 has no record, so the query waits. After 5 seconds of main-looper time it settles
        // with a timeout error that names the method and the day, and the sleep listener is
        // restored on this path as well.
        val pending = querySleepByDay(5)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("{\"error\":\"timeout\",\"method\":\"queryHistorySleep\",\"day\":5}", settle(pending))
        assertSame(listener, WatchState.sleepListener)
    }
}
