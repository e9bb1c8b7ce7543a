/*
 * Logs each incoming call number from the device and passes it to callNumberCallback when set.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.listener.CRPCallNumberListener

import io.dcloud.uts.console

class CallNumberListenerImpl : CRPCallNumberListener {
	override fun onCallNumber(number: String) {
		console.log("[CRP-BLE] onCallNumber:", number)
		callNumberCallback?.invoke(number)
	}
}
