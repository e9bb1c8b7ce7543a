/*
 * Forwards each device battery level to batteryCallback when one is set.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener

class BatteryListenerImpl : CRPDeviceBatteryListener {
	override fun onSubscribe(success: Boolean) {
		
	}
	override fun onDeviceBattery(level: Int) {
		// Voltage is always sent as 0.
		var info = BatteryInfo(level, 0)
		batteryCallback?.invoke(info)
	}
}
