/*
 * Converts old-protocol origin health data callbacks into JSON strings and hands them to the
 * static callbacks on VpBleNative. Five-minute records go out as a one-element JSON array.
 * Half-hour summaries go out as one object that holds a rate array and a blood-pressure array.
 * Both progress callbacks share onOriginProgress but send different keys. Each hand-off uses a ?.
 * call, so nothing is sent while the target callback is null, and completion carries no payload.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log

import com.evmero.protocol.listener.data.IOriginDataListener
import com.evmero.protocol.model.datas.OriginData
import com.evmero.protocol.model.datas.OriginHalfHourData

import org.json.JSONArray
import org.json.JSONObject

class OriginDataOldListener : IOriginDataListener {
	override fun onOringinFiveMinuteDataChange(originData: OriginData) {
		Log.i("VpBleNative", "旧协议 onOringinFiveMinuteDataChange: rateValue=" + originData.rateValue + ", highValue=" + originData.highValue + ", lowValue=" + originData.lowValue)
		// 5分钟体征数据
		val json = JSONObject()
		// A null time sets every date field to 0, so the consumer sees year 0 for a record with no
		// timestamp.
		val mTime = originData.getmTime()
		json.put("year", mTime?.year ?: 0)
		json.put("month", mTime?.month ?: 0)
		json.put("day", mTime?.day ?: 0)
		json.put("hour", mTime?.hour ?: 0)
		json.put("minute", mTime?.minute ?: 0)
		json.put("second", mTime?.second ?: 0)
		json.put("rateValue", originData.rateValue)
		json.put("stepValue", originData.stepValue)
		json.put("highValue", originData.highValue)
		json.put("lowValue", originData.lowValue)
		json.put("sportValue", originData.sportValue)
		json.put("calValue", originData.calValue)
		json.put("disValue", originData.disValue)
		json.put("wear", originData.wear)
		json.put("temperature", originData.temperature)
		json.put("baseTemperature", originData.baseTemperature)
		json.put("calcType", originData.calcType)
		
		// The single record is wrapped in a one-element array before serialising, e.g.
		// [{"year":…,"rateValue":…,…}].
		val jsonArr = JSONArray()
		jsonArr.put(json)
		VpBleNative.onOriginFiveMinuteData?.invoke(jsonArr.toString())
	}
	override fun onOringinHalfHourDataChange(originHalfHourData: OriginHalfHourData?) {
		// A null summary sends nothing at all, and a null date inside it becomes an empty string
		// rather than a missing key.
		if (originHalfHourData != null) {
			// 半小时体征数据
			val json = JSONObject()
			json.put("allStep", originHalfHourData.allStep)
			json.put("date", originHalfHourData.date ?: "")

			// 心率数据数组
			val rateDatas = JSONArray()
			for (rateData in originHalfHourData.halfHourRateDatas) {
				val item = JSONObject()
				item.put("rateValue", rateData.rateValue)
				item.put("date", rateData.date ?: "")
				rateDatas.put(item)
			}
			json.put("rateDatas", rateDatas)

			// 血压数据数组
			val bpDatas = JSONArray()
			for (bpData in originHalfHourData.halfHourBps) {
				val item = JSONObject()
				item.put("highValue", bpData.highValue)
				item.put("lowValue", bpData.lowValue)
				item.put("date", bpData.date ?: "")
				bpDatas.put(item)
			}
			json.put("bpDatas", bpDatas)
			VpBleNative.onOriginHalfHourData?.invoke(json.toString())
		}
	}
	override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {
		Log.i("VpBleNative", "旧协议 onReadOriginProgressDetail: day=" + day + ", date=" + date + ", allPackage=" + allPackage + ", currentPackage=" + currentPackage)
		// 读取原始数据进度详情
		val json = JSONObject()
		// This shares onOriginProgress with onReadOriginProgress, so a listener tells them apart
		// by their keys: this one sends day, date, allPackage and currentPackage, and the other
		// sends only progress.
		json.put("day", day)
		json.put("date", date ?: "")
		json.put("allPackage", allPackage)
		json.put("currentPackage", currentPackage)
		VpBleNative.onOriginProgress?.invoke(json.toString())
	}
	override fun onReadOriginProgress(progress: Float) {
		Log.i("VpBleNative", "旧协议 onReadOriginProgress: " + progress)
		// 读取原始数据进度
		val json = JSONObject()
		// The payload holds only the progress value, e.g. {"progress":0.5}, and goes to the same
		// callback as the detailed progress.
		json.put("progress", progress)
		VpBleNative.onOriginProgress?.invoke(json.toString())
	}
	override fun onReadOriginComplete() {
		Log.i("VpBleNative", "旧协议 onReadOriginComplete")
		// 读取原始数据完成
		VpBleNative.onOriginReadComplete?.invoke()
	}
}
