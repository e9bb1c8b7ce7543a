package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.model.datas.BatteryData
import com.evmero.protocol.model.enums.ESex
import com.evmero.protocol.model.enums.ETimeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.vpBleSdk.VpFixture.settle
import java.util.Calendar

/** Battery, and the time and person info the app sends the watch. */
@RunWith(RobolectricTestRunner::class)
class BatteryAndSyncTest {
    @Test
    fun batteryComesBackAsAPercentage() {
        val watch = VpFixture.setUp()
        watch.battery = BatteryData(2, 64, true)
        assertEquals(64, settle(queryBattery()).level.toInt())
        // A watch reporting levels 1-4 gives 25 per level.
        watch.battery = BatteryData(3, 0, false)
        assertEquals(75, settle(queryBattery()).level.toInt())
        // After a query, a page's onBatteryChange hears what the watch reports next.
        val reports = mutableListOf<Int>()
        onBatteryChange { reports.add(it.level.toInt()) }
        watch.batteryListener.onDataChange(BatteryData(1, 0, false))
        assertEquals(listOf(25), reports)
        // A query made with a listener registered leaves it in place.
        watch.battery = BatteryData(2, 0, false)
        assertEquals(50, settle(queryBattery()).level.toInt())
        watch.batteryListener.onDataChange(BatteryData(4, 0, false))
        assertEquals(listOf(25, 50, 100), reports)
    }

    @Test
    fun syncsTimeAndPersonInfo() {
        val watch = VpFixture.setUp()
        val now = Calendar.getInstance()
        assertTrue(settle(syncTime()))
        val time = watch.sentTime
        assertEquals(now.get(Calendar.YEAR), time.year)
        assertEquals(now.get(Calendar.MONTH) + 1, time.month)
        assertEquals(now.get(Calendar.DAY_OF_MONTH), time.day)
        assertEquals(ETimeMode.MODE_24, time.mode)

        assertTrue(settle(syncPersonInfo(62, 168, 1, 34, 9000)))
        val person = watch.sentPersonInfo
        assertEquals("${ESex.WOMEN} 168 62 34 9000", "${person.sex} ${person.height} ${person.weight} ${person.age} ${person.stepAim}")
    }
}
