/*
 * Passes the device's sedentary reminder on/off state to the module-level sedentaryStateCallback,
 * with 0 as the second argument.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback
import io.dcloud.uts.console

open class SedentaryStateCallbackImpl : CRPDeviceSedentaryReminderCallback {
	override fun onSedentaryReminder(state: Boolean) {
		console.log("[CRP-BLE] onSedentaryReminder state:", state)
		// With no callback registered, the state is only logged.
		if (sedentaryStateCallback != null) {
			sedentaryStateCallback!!(state, 0)
		}
	}
}
