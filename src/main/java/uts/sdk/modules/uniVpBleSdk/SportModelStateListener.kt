/*
 * Reports sport-mode state changes through onSportModelStateChange as JSON with deviceStatus and
 * oprateStatus strings. A stop is reported in the same shape.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log

import com.evmero.protocol.listener.data.ISportModelStateListener
import com.evmero.protocol.model.datas.SportModelStateData
import com.evmero.protocol.model.enums.ESportModelStateStauts

import org.json.JSONObject

class SportModelStateListener : ISportModelStateListener {
	override fun onSportModelStateChange(state: SportModelStateData?) {
		if (state != null) {
			val data = JSONObject()
			// Any status outside the three listed, including a null one, maps to "UNKNOW".
			val deviceStatusStr = when (state.deviceStauts) {
				ESportModelStateStauts.DEVICE_FREE -> "DEVICE_FREE"
				ESportModelStateStauts.DEVICE_BUSY -> "DEVICE_BUSY"
				ESportModelStateStauts.DEVICE_HAD_START_BEFORE -> "DEVICE_HAD_START_BEFORE"
				else -> "UNKNOW"
			}
			data.put("deviceStatus", deviceStatusStr)
			data.put("oprateStatus", state.oprateStauts?.toString() ?: "")
			Log.i("VpBleNative", "onSportModelStateChange: " + data)
			VpBleNative.onSportModelStateChange?.invoke(data.toString())
		}
	}
	override fun onSportStopped() {
		Log.i("VpBleNative", "onSportStopped: 运动已结束")
		val data = JSONObject()
		// A stop is sent as a fixed free state with oprateStatus "stopped", so consumers handle it
		// like any other state change.
		data.put("deviceStatus", "DEVICE_FREE")
		data.put("oprateStatus", "stopped")
		VpBleNative.onSportModelStateChange?.invoke(data.toString())
	}
}
