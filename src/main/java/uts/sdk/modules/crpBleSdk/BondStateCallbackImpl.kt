/*
 * Maps the SDK bond code to a BondStateResult for bondStateCallback. Code 1 is bonded with ok
 * true, and 2 is bonding. Any other code is a failure reported as state 0.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.callback.CRPDeviceBondStateCallback

class BondStateCallbackImpl : CRPDeviceBondStateCallback {
	override fun onBondState(state: Int) {
		if (state == 1) {
			// Bonded
			var result = BondStateResult(true, 1, "")
			bondStateCallback?.invoke(result)
		} else if (state == 2) {
			// Bonding...
			var result = BondStateResult(false, 2, "Bonding...")
			bondStateCallback?.invoke(result)
		} else {
			// Bond failed
			var result = BondStateResult(false, 0, "Bond failed")
			bondStateCallback?.invoke(result)
		}
	}
}
