/*
 * Temporary sleep listener for a one-off debug read of history sleep. It builds a JSON string for
 * the reported day and resolves the pending sleepDebugResolve. It also cancels sleepDebugTimer and
 * reinstalls sleepListener on currentConnection.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPSleepInfo
import com.crrepa.ble.conn.listener.CRPSleepChangeListener
import com.crrepa.ble.conn.type.CRPHistoryDay
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.console
import io.dcloud.uts.substring

open class SleepDebugHistoryListener : CRPSleepChangeListener {
	override fun onSleepChange(sleepInfo: CRPSleepInfo) {
		console.log("[CRP-BLE] SleepDebugHistoryListener.onSleepChange (unexpected)")
	}

	override fun onHistorySleepChange(historyDay: CRPHistoryDay, sleepInfo: CRPSleepInfo) {
		val day = historyDay.value.toInt()
		val info = sleepInfoToJson(sleepInfo)
		// Puts the day field in front by dropping the opening brace of the sleepInfoToJson object,
		// e.g. {"totalTime":480,...} becomes {"day":1,"totalTime":480,...}.
		val json = "{\"day\":" + day + "," + info.substring(1)
		console.log("[CRP-BLE] SleepDebugHistoryListener.onHistorySleepChange:", json)
		// Resolve the pending debug request once, then hand sleep events back to the regular listener
		if (sleepDebugResolve != null) {
			val resolve = sleepDebugResolve!!
			// The resolver is cleared before it is called, so later history events only log and
			// never resolve twice.
			sleepDebugResolve = null
			if (sleepDebugTimer != null) {
				clearTimeout(sleepDebugTimer!!)
				sleepDebugTimer = null
			}
			if (currentConnection != null && sleepListener != null) {
				currentConnection!!.setSleepChangeListener(sleepListener!!)
			}
			resolve(json)
		}
	}
}
