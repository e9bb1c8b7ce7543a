/*
 * Turns the SDK's sedentary reminder period report into a SedentaryReminderInfo and passes it to
 * the module-level sedentaryPeriodCallback.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderPeriodCallback
import io.dcloud.uts.console

open class SedentaryPeriodCallbackImpl : CRPDeviceSedentaryReminderPeriodCallback {
	override fun onSedentaryReminderPeriod(info: CRPSedentaryReminderPeriodInfo?) {
		console.log("[CRP-BLE] onSedentaryReminderPeriod info:", info)
		// A null info or an unset callback means the event is only logged.
		if (info != null && sedentaryPeriodCallback != null) {
			// enabled is always sent as true and the second argument as 0, whatever the device
			// reports.
			sedentaryPeriodCallback!!(SedentaryReminderInfo(
				enabled = true,
				period = info.period,
				steps = info.steps,
				startHour = info.startHour,
				endHour = info.endHour
			), 0)
		}
	}
}
