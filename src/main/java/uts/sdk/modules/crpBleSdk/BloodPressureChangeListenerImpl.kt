/*
 * Converts blood-pressure events from the CRP SDK into BloodPressureInfo or
 * HistoryBloodPressureItem objects. Live and continuous readings go to bloodPressureCallback.
 * History goes to historyBloodPressureCallback as one array.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPBloodPressureInfo
import com.crrepa.ble.conn.bean.CRPHistoryBloodPressureInfo
import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener

import io.dcloud.uts.UTSArray
import io.dcloud.uts.console

class BloodPressureChangeListenerImpl : CRPBloodPressureChangeListener {
	override fun onBloodPressureChange(sbp: Int, dbp: Int) {
		console.log("[CRP-BLE] Blood pressure received:", "$sbp/$dbp")
		var info = BloodPressureInfo(sbp, dbp)
		bloodPressureCallback?.invoke(info)
	}
	override fun onHistoryBloodPressure(list: List<CRPHistoryBloodPressureInfo>) {
		console.log("[CRP-BLE] History blood pressure received, count:", list.size)
		var array = UTSArray<HistoryBloodPressureItem>()
		for (i in 0 until list.size) {
			val item = list[i]
			// Entries without a date get timestamp 0.
			val ts = item.date?.getTime() ?: 0L
			array.push(HistoryBloodPressureItem(ts, item.sbp, item.dbp))
		}
		historyBloodPressureCallback?.invoke(array)
	}
	override fun onContinueBloodPressure(bpInfo: CRPBloodPressureInfo) {
		val bpList = bpInfo.getList()
		if (bpList != null && bpList.size > 0) {
			// Only the last continuous sample is reported, and earlier ones are dropped.
			val last = bpList[bpList.size - 1]
			var info = BloodPressureInfo(last.sbp, last.dbp)
			bloodPressureCallback?.invoke(info)
		}
	}
	override fun onContinueState(state: Boolean) {
		
	}
}
