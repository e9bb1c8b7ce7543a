/*
 * Turns sport-mode origin reading callbacks into JSON strings for the sport-model callbacks on
 * VpBleNative. Both progress forms go to onSportModelOriginProgress. Head and item batches share
 * onSportModelOriginData and are told apart by a "type" field of "head" or "items". Completion
 * fires onSportModelOriginComplete with no data.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.ISportModelOriginListener
import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData
import com.evmero.protocol.model.datas.SportModelOriginHeadData
import com.evmero.protocol.model.datas.SportModelOriginItemData

import org.json.JSONArray
import org.json.JSONObject

class SportModelOriginListener : ISportModelOriginListener {
	override fun onGPSWatchSportModeHeadChange(headData: SportModelGPSWatchOriginHeadData?) {
	}
	override fun onReadOriginProgress(progress: Float) {
		val data = JSONObject()
		data.put("progress", progress)
		VpBleNative.onSportModelOriginProgress?.invoke(data.toString())
	}
	/**
	 * This uses the same callback as onReadOriginProgress, so consumers tell the two apart by
	 * whether a progress key or the package keys are present.
	 */
	override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {
		val data = JSONObject()
		data.put("day", day)
		data.put("date", date ?: "")
		data.put("allPackage", allPackage)
		data.put("currentPackage", currentPackage)
		VpBleNative.onSportModelOriginProgress?.invoke(data.toString())
	}
	override fun onHeadChangeListListener(headData: SportModelOriginHeadData?) {
		if (headData != null) {
			val data = JSONObject()
			data.put("type", "head")
			data.put("date", headData.date ?: "")
			data.put("recordCount", headData.recordCount)
			VpBleNative.onSportModelOriginData?.invoke(data.toString())
		}
	}
	override fun onItemChangeListListener(items: List<SportModelOriginItemData>?) {
		// A null or empty batch sends nothing, so an "items" message always holds at least one
		// entry.
		if (items != null && items.isNotEmpty()) {
			val itemsArray = JSONArray()
			for (item in items) {
				val itemData = JSONObject()
				itemData.put("date", item.date ?: "")
				// With a null startTime, the startHour and startMinute keys are left out rather
				// than set to 0.
				item.startTime?.let { startTime ->
					itemData.put("startHour", startTime.hour)
					itemData.put("startMinute", startTime.minute)
				}
				itemData.put("minute", item.minute)
				itemData.put("allMinute", item.allMinute)
				itemData.put("rate", item.rate)
				itemData.put("stepCount", item.stepCount)
				itemData.put("sportCount", item.sportCount)
				itemData.put("distance", item.distance)
				itemData.put("kcal", item.kcal)
				itemData.put("beathPause", item.beathPause)
				itemsArray.put(itemData)
			}
			val data = JSONObject()
			data.put("type", "items")
			data.put("data", itemsArray)
			VpBleNative.onSportModelOriginData?.invoke(data.toString())
		}
	}
	override fun onReadOriginComplete() {
		VpBleNative.onSportModelOriginComplete?.invoke()
	}
}
