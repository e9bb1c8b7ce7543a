/*
 * Does for steps what the sleep listener does for sleep. Current step events become a StepInfo for
 * stepCallback. History events become a one-element HistoryStepItem array for historyStepCallback.
 * Each event is logged and dropped when its callback is unset.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPStepInfo
import com.crrepa.ble.conn.listener.CRPStepChangeListener
import com.crrepa.ble.conn.type.CRPHistoryDay
import io.dcloud.uts._uA
import io.dcloud.uts.console

open class StepChangeListenerImpl : CRPStepChangeListener {
	override fun onStepChange(stepInfo: CRPStepInfo) {
		console.log("[CRP-BLE] Step data received:", stepInfo.steps, "steps")
		// All four numbers are copied as given, with no unit conversion.
		val info = StepInfo(steps = stepInfo.steps, distance = stepInfo.distance, calories = stepInfo.calories, time = stepInfo.time)
		if (stepCallback != null) {
			stepCallback!!(info)
		}
	}

	override fun onHistoryStepChange(historyDay: CRPHistoryDay, stepInfo: CRPStepInfo) {
		console.log("[CRP-BLE] History step data received, day:", historyDay.value)
		// day carries the raw CRPHistoryDay value so the receiver can place the record.
		val item = HistoryStepItem(
			day = historyDay.value,
			steps = stepInfo.steps,
			distance = stepInfo.distance,
			calories = stepInfo.calories,
			time = stepInfo.time
		)
		if (historyStepCallback != null) {
			historyStepCallback!!(_uA(item))
		}
	}
}
