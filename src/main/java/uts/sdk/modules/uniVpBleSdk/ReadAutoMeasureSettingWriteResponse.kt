/*
 * Receives a BLE write result code and takes no action on it.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.base.IBleWriteResponse

class ReadAutoMeasureSettingWriteResponse : IBleWriteResponse {
	override fun onResponse(code: Int) {
	}
}
