/*
 * Receives current and history sleep data from the SDK. It copies each record into a SleepInfo or
 * HistorySleepItem and forwards it to the module-level sleepCallback or historySleepCallback.
 * Every event is logged first and dropped when the matching callback is null.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPSleepInfo
import com.crrepa.ble.conn.listener.CRPSleepChangeListener
import com.crrepa.ble.conn.type.CRPHistoryDay
import io.dcloud.uts._uA
import io.dcloud.uts.console

open class SleepChangeListenerImpl : CRPSleepChangeListener {
	override fun onSleepChange(sleepInfo: CRPSleepInfo) {
		console.log("[CRP-BLE] Sleep data received, total:", sleepInfo.totalTime, "min")
		val info = SleepInfo(
			totalTime = sleepInfo.totalTime,
			restfulTime = sleepInfo.restfulTime,
			lightTime = sleepInfo.lightTime,
			soberTime = sleepInfo.soberTime,
			remTime = sleepInfo.remTime
		)
		if (sleepCallback != null) {
			sleepCallback!!(info)
		}
	}

	override fun onHistorySleepChange(historyDay: CRPHistoryDay, sleepInfo: CRPSleepInfo) {
		console.log("[CRP-BLE] History sleep data received, day:", historyDay.value)
		// day holds the raw CRPHistoryDay value so the receiver can tell which day the durations
		// belong to.
		val item = HistorySleepItem(
			day = historyDay.value,
			totalTime = sleepInfo.totalTime,
			restfulTime = sleepInfo.restfulTime,
			lightTime = sleepInfo.lightTime,
			soberTime = sleepInfo.soberTime,
			remTime = sleepInfo.remTime
		)
		if (historySleepCallback != null) {
			// Each history event is sent as a one-element array, so the callback runs once per
			// reported day, not once per batch.
			historySleepCallback!!(_uA(item))
		}
	}
}
