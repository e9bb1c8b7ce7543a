/*
 * Turns blood-oxygen events from the CRP SDK into BloodOxygenInfo and HistoryBloodOxygenItem
 * objects for the global callbacks. A live reading, valid or not, moves sequentialMeasureState
 * from 2 to 3 and starts stress measurement. History and continuous data also report their newest
 * valid value as a current reading.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo
import com.crrepa.ble.conn.bean.CRPHistoryBloodOxygenInfo
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener

import io.dcloud.uts.Date
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.console

class BloodOxygenChangeListenerImpl : CRPBloodOxygenChangeListener {
	override fun onTimingMeasure(rate: Int) {
		console.log("[CRP-BLE] Timing blood oxygen state, rate:", rate)
		// Any positive rate reports true; 0 or below reports false.
		timingBoStateCallback?.invoke(rate > 0)
	}
	override fun onBloodOxygen(rate: Int) {
		console.log("[CRP-BLE] Blood oxygen received:", rate)
		// Values of 255 or 0 and below are dropped. For example, 97 is sent stamped with the
		// current time.
		if (rate != 255 && rate > 0) {
			var info = BloodOxygenInfo(rate, Date.now())
			bloodOxygenCallback?.invoke(info)
			// Sequential measurement chain:
			// BO measurement result arrived → if sequential mode → start stress immediately.
			if (numberEquals(sequentialMeasureState, 2)) {
				sequentialMeasureState = 3
				console.log("[CRP-BLE] Sequential: starting stress measurement")
				startMeasureStress()
			}
		} else if (numberEquals(sequentialMeasureState, 2)) {
			// Even with invalid BO value, continue with stress
			sequentialMeasureState = 3
			console.log("[CRP-BLE] Sequential: starting stress measurement")
			startMeasureStress()
		}
	}

	override fun onHistoryBloodOxygen(list: List<CRPHistoryBloodOxygenInfo>) {
		console.log("[CRP-BLE] History blood oxygen received, count:", list.size)
		var array = UTSArray<HistoryBloodOxygenItem>()
		for (i in 0 until list.size) {
			val item = list[i]
			val bo = item.bo
			val dateObj = item.date
			// A missing date becomes timestamp 0, so that entry can never pass the one-day check
			// below.
			val timestamp = if (dateObj != null) { dateObj.getTime() } else { 0L }
			console.log("[CRP-BLE] History BO item", i, "bo:", bo, "date:", timestamp, "dateStr:", Date(timestamp).toISOString())
			array.push(HistoryBloodOxygenItem(timestamp, bo))
		}
		historyBloodOxygenCallback?.invoke(array)

		// Report the latest valid history value if it is less than a day old
		var index: Number = array.length - 1
		while (index >= 0) {
			if (array[index].bloodOxygen <= 0 || array[index].bloodOxygen >= 255) {
				index--
				continue
			}
			if (Date.now() - array[index].date < 86400000) {
				console.log("[CRP-BLE] Updating BO from history:", array[index].bloodOxygen)
				var bloodOxygenInfo = BloodOxygenInfo(array[index].bloodOxygen, array[index].date)
				bloodOxygenCallback?.invoke(bloodOxygenInfo)
			}
			break
		}
	}

	override fun onContinueBloodOxygen(boInfo: CRPBloodOxygenInfo) {
		val startTime = boInfo.getStartTime()
		val interval = boInfo.getTimeInterval()
		console.log("[CRP-BLE] Continue blood oxygen received, startTime:", startTime, "interval:", interval)
		val list = boInfo.getList()
		if (list != null && list.size > 0) {
			console.log("[CRP-BLE] Continue BO list size:", list.size)
			var array = UTSArray<HistoryBloodOxygenItem>()
			for (i in 0 until list.size) {
				// The !! throws if the SDK list holds a null entry.
				val value = list[i]!!
				if (value > 0 && value < 255) {
					// The index i also counts skipped values, so each sample keeps its time slot.
					// Interval is scaled as minutes: start T, interval 5 and i 3 give T + 900000
					// ms.
					val ts = (startTime + (i * interval * 60000))
					array.push(HistoryBloodOxygenItem(ts, value))
				}
			}
			console.log("[CRP-BLE] Continue BO valid items:", array.length)
			if (array.length > 0) {
				historyBloodOxygenCallback?.invoke(array)
				// The last valid sample is also sent as the current reading.
				val lastItem = array[array.length - 1]
				var bloodOxygenInfo = BloodOxygenInfo(lastItem.bloodOxygen, lastItem.date)
				bloodOxygenCallback?.invoke(bloodOxygenInfo)
			}
		}
	}
	override fun onContinueState(state: Boolean) {
		
	}
}
