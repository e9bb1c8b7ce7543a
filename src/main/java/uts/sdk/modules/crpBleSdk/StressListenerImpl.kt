package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPHistoryStressInfo
import com.crrepa.ble.conn.bean.CRPTimingStressInfo
import com.crrepa.ble.conn.listener.CRPStressListener
import io.dcloud.uts.Date
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.dec
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals

/**
 * Each callback forwards readings to module-level callbacks. A null callback drops the value
 * silently.
 */
class StressListenerImpl : CRPStressListener {

    override fun onStressChange(stress: Int) {
        console.log("[CRP-BLE] Stress received:", stress)
        // A negative value carries no reading; only the sequential state is finished off
        if (stress < 0) {
            // State 3 returns to 0 even when no valid reading comes, so a negative value still
            // ends the sequential run.
            if (numberEquals(sequentialMeasureState, 3)) {
                sequentialMeasureState = 0
                console.log("[CRP-BLE] Sequential: all measurements complete")
            }
            return
        }
        // The timestamp is the arrival time on the phone, not a time reported by the device.
        val info = StressInfo(stress, Date.now())
        stressCallback?.invoke(info)
        if (numberEquals(sequentialMeasureState, 3)) {
            sequentialMeasureState = 0
            console.log("[CRP-BLE] Sequential: all measurements complete")
        }
    }

    override fun onHistoryStressChange(list: List<CRPHistoryStressInfo>) {
        console.log("[CRP-BLE] History stress received, count:", list.size)
        // Build typed list first
        val typed = UTSArray<HistoryStressItem>()
        for (i in 0 until list.size) {
            val info = list[i]
            val stressVal = info.getStress()
            console.log("[CRP-BLE] History stress item", i, "stress:", stressVal)
            // An entry without a date gets timestamp 0. That puts it far outside the 24-hour
            // window, so it is never forwarded as the current reading.
            typed.push(HistoryStressItem(
                info.getDate()?.getTime() ?: 0L,
                stressVal
            ))
        }
        // Always notify the history callback with the full list
        historyStressCallback?.invoke(typed)

        // Find the most-recent valid stress reading,
        // walking the list from the end toward the start.
        var i: Number = typed.getLength() - 1
        while (i >= 0) {
            val item = typed.get(i)
            if (item.stress < 0) {
                // Negative stress indicates an invalid/error reading; skip it.
                i--
                continue
            }
            // Only accept readings less than 24 hours old.
            if (Date.now() - item.date < 86400000) {
                // 86400000 ms is 24 × 3600 × 1000. The entry's own date is passed on, not the
                // current time.
                console.log("[CRP-BLE] Updating stress from history:", item.stress)
                stressCallback?.invoke(StressInfo(item.stress, item.date))
            }
            // Stop after handling the most-recent valid entry.
            break
        }
    }

    override fun onTimingStressStateChange(enable: Boolean) {
        console.log("[CRP-BLE] Timing stress state:", enable)
        timingStressStateCallback?.invoke(enable)
    }

    override fun onTimingStressChange(timingStressInfo: CRPTimingStressInfo) {
        console.log("[CRP-BLE] Timing stress received")
        val dataList = timingStressInfo.getList()
        if (dataList == null || dataList.size <= 0) {
            return
        }
        // Find the last non-zero value
        var stress = 0
        // Walks from the end. Zero and negative slots count as no measurement. If every slot is ≤
        // 0, no callback fires.
        var i = dataList.size - 1
        while (i >= 0) {
            if (dataList[i] > 0) {
                stress = dataList[i]
                break
            }
            i--
        }
        if (stress > 0) {
            // Stamped with the current time, not the time of the matched slot.
            val info = StressInfo(stress, Date.now())
            stressCallback?.invoke(info)
        }
    }

    /**
     * The support flag is ignored and no callback is notified.
     */
    override fun onSupportStress(support: Boolean) {
    }
}
