/*
 * Converts origin-data reads from the device library into JSON strings and hands each one to a
 * matching VpBleNative callback: five-minute records, SpO2 records, half-hour summaries, read
 * progress and completion. Each handler builds its JSON locally and shares no state with the
 * others, so the order of calls is set by the library, and a null callback simply drops the
 * result. HRV lists are received but not forwarded. Progress arrives through two handlers that
 * both feed onOriginProgress, one with package detail and one with a single progress value.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log

import com.evmero.protocol.listener.data.IOriginData3Listener
import com.evmero.protocol.model.datas.BloodComponent
import com.evmero.protocol.model.datas.HRVOriginData
import com.evmero.protocol.model.datas.HalfHourBpData
import com.evmero.protocol.model.datas.HalfHourRateData
import com.evmero.protocol.model.datas.OriginData3
import com.evmero.protocol.model.datas.OriginHalfHourData
import com.evmero.protocol.model.datas.Spo2hOriginData

import org.json.JSONArray
import org.json.JSONObject

/**
 * Listener for origin data reads; forwards the results as JSON to the VpBleNative callbacks.
 */
class OriginDataListener : IOriginData3Listener {
    /**
     * Builds one JSON object per OriginData3 record in list order and sends the whole array once
     * as a single string; an empty list sends "[]".
     */
    override fun onOriginFiveMinuteListDataChange(originDataList: List<OriginData3>) {
        Log.i("VpBleNative", "onOriginFiveMinuteListDataChange: count=${originDataList.size}")
        val arr = JSONArray()
        originDataList.forEach { data: OriginData3 ->
            val dayObj = JSONObject()
            // A null timestamp writes 0 into each of the six time fields, so those keys are always
            // present.
            val dayTime = data.getmTime()
            dayObj.put("year", dayTime?.year ?: 0)
            dayObj.put("month", dayTime?.month ?: 0)
            dayObj.put("day", dayTime?.day ?: 0)
            dayObj.put("hour", dayTime?.hour ?: 0)
            dayObj.put("minute", dayTime?.minute ?: 0)
            dayObj.put("second", dayTime?.second ?: 0)

            // Scalar fields are copied whatever their value, while the list fields below are
            // included only when they are non-null and non-empty.
            dayObj.put("packageNumber", data.packageNumber)
            dayObj.put("allPackage", data.allPackage)
            dayObj.put("rateValue", data.rateValue)
            dayObj.put("stepValue", data.stepValue)
            dayObj.put("highValue", data.highValue)
            dayObj.put("lowValue", data.lowValue)
            dayObj.put("sportValue", data.sportValue)
            dayObj.put("calValue", data.calValue)
            dayObj.put("disValue", data.disValue)

            // oxygens (血氧数据)
            if (data.oxygens?.isNotEmpty() == true) {
                // Absent or empty lists leave the key out entirely, e.g. null oxygens and an empty
                // ppgs list both produce an object without those keys.
                val oxygensArr = JSONArray()
                data.oxygens.forEach { oxygensArr.put(it) }
                dayObj.put("oxygens", oxygensArr)
            }
            // ppgs (PPG数据)
            if (data.ppgs?.isNotEmpty() == true) {
                val ppgsArr = JSONArray()
                data.ppgs.forEach { ppgsArr.put(it) }
                dayObj.put("ppgs", ppgsArr)
            }
            // wear (佩戴状态)
            dayObj.put("wear", data.wear)
            // temperature (体温)
            dayObj.put("temperature", data.temperature)
            // baseTemperature (基础体温)
            dayObj.put("baseTemperature", data.baseTemperature)
            // calcType (计算类型)
            dayObj.put("calcType", data.calcType)
            // ecgs (ECG数据)
            if (data.ecgs?.isNotEmpty() == true) {
                val ecgsArr = JSONArray()
                data.ecgs.forEach { ecgsArr.put(it) }
                dayObj.put("ecgs", ecgsArr)
            }
            // resRates (呼吸率)
            if (data.resRates?.isNotEmpty() == true) {
                val resArr = JSONArray()
                data.resRates.forEach { resArr.put(it) }
                dayObj.put("resRates", resArr)
            }
            // sleepStates (睡眠状态)
            if (data.sleepStates?.isNotEmpty() == true) {
                val sleepArr = JSONArray()
                data.sleepStates.forEach { sleepArr.put(it) }
                dayObj.put("sleepStates", sleepArr)
            }
            // gesture (手势)
            if (data.gesture?.isNotEmpty() == true) {
                val gestArr = JSONArray()
                data.gesture.forEach { gestArr.put(it) }
                dayObj.put("gesture", gestArr)
            }
            // apneaResults (呼吸暂停结果)
            if (data.apneaResults?.isNotEmpty() == true) {
                val apneaArr = JSONArray()
                data.apneaResults.forEach { apneaArr.put(it) }
                dayObj.put("apneaResults", apneaArr)
            }
            // hypoxiaTimes (低氧时长)
            if (data.hypoxiaTimes?.isNotEmpty() == true) {
                val hypoArr = JSONArray()
                data.hypoxiaTimes.forEach { hypoArr.put(it) }
                dayObj.put("hypoxiaTimes", hypoArr)
            }
            // cardiacLoads (心脏负荷)
            if (data.cardiacLoads?.isNotEmpty() == true) {
                val cardiacArr = JSONArray()
                data.cardiacLoads.forEach { cardiacArr.put(it) }
                dayObj.put("cardiacLoads", cardiacArr)
            }
            // isHypoxias (是否低氧)
            if (data.isHypoxias?.isNotEmpty() == true) {
                val isHypoArr = JSONArray()
                data.isHypoxias.forEach { isHypoArr.put(it) }
                dayObj.put("isHypoxias", isHypoArr)
            }
            // corrects (校正次数)
            if (data.corrects?.isNotEmpty() == true) {
                val corrArr = JSONArray()
                data.corrects.forEach { corrArr.put(it) }
                dayObj.put("corrects", corrArr)
            }
            // 血糖数据
            if (data.bloodGlucose > 0f) {
                // The key is written only when the value is strictly positive, e.g. 0.0 omits
                // bloodGlucose while 5.6 writes 5.6.
                dayObj.put("bloodGlucose", data.bloodGlucose)
            }
            // 血糖风险等级
            data.bloodGlucoseRiskLevel?.let {
                // The risk level is sent as its toString() text and only when it is non-null.
                dayObj.put("bloodGlucoseRiskLevel", it.toString())
            }
            // 血成分
            data.bloodComponent?.let { bc: BloodComponent ->
                val bcObj = JSONObject()
                // Blood-component keys are renamed on output: tcho, tag, hdl and ldl become tCHO,
                // tAG, hDL and lDL, while uricAcid keeps its name. The nested object is added only
                // when bloodComponent is non-null.
                bcObj.put("uricAcid", bc.uricAcid)
                bcObj.put("tCHO", bc.tcho)
                bcObj.put("tAG", bc.tag)
                bcObj.put("hDL", bc.hdl)
                bcObj.put("lDL", bc.ldl)
                dayObj.put("bloodComponent", bcObj)
            }

            arr.put(dayObj)
        }
        VpBleNative.onOriginFiveMinuteData?.invoke(arr.toString())
    }

    override fun onOriginHRVOriginListDataChange(originHrvDataList: List<HRVOriginData>?) {
        // HRV data is not forwarded
    }

    override fun onOriginSpo2OriginListDataChange(originSpo2hDataList: List<Spo2hOriginData>?) {
        // A null list sends nothing at all, whereas an empty list still sends "[]".
        if (originSpo2hDataList != null) {
            val arr = JSONArray()
            originSpo2hDataList.forEach { origin: Spo2hOriginData ->
                val obj = JSONObject()
                obj.put("oxygenValue", origin.oxygenValue)
                obj.put("heartValue", origin.heartValue)
                obj.put("respirationRate", origin.respirationRate)
                // A null date becomes an empty string, so every record carries date as a string.
                obj.put("date", origin.date ?: "")
                arr.put(obj)
            }
            VpBleNative.onOriginSpo2hData?.invoke(arr.toString())
        }
    }

    override fun onOriginHalfHourDataChange(originHalfHourData: OriginHalfHourData?) {
        // A null summary is dropped with no callback, unlike the progress handlers, which always
        // send.
        if (originHalfHourData != null) {
            val obj = JSONObject()
            obj.put("allStep", originHalfHourData.allStep)
            obj.put("date", originHalfHourData.date ?: "")

            // halfHourRateDatas and halfHourBps are iterated without null checks, so both must be
            // non-null lists; each becomes an array even when empty.
            val rateArr = JSONArray()
            originHalfHourData.halfHourRateDatas.forEach { rate: HalfHourRateData ->
                val r = JSONObject()
                r.put("rateValue", rate.rateValue)
                r.put("date", rate.date ?: "")
                rateArr.put(r)
            }
            obj.put("rateDatas", rateArr)

            val bpArr = JSONArray()
            originHalfHourData.halfHourBps.forEach { bp: HalfHourBpData ->
                val b = JSONObject()
                b.put("highValue", bp.highValue)
                b.put("lowValue", bp.lowValue)
                b.put("date", bp.date ?: "")
                bpArr.put(b)
            }
            obj.put("bpDatas", bpArr)

            VpBleNative.onOriginHalfHourData?.invoke(obj.toString())
        }
    }

    /**
     * Both progress handlers send to onOriginProgress, so consumers tell them apart by their keys:
     * this one sends day, date, allPackage and currentPackage, the other sends only progress.
     */
    override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {
        Log.i("VpBleNative", "onReadOriginProgressDetail: day=$day, date=$date, allPackage=$allPackage, currentPackage=$currentPackage")
        val obj = JSONObject()
        obj.put("day", day)
        obj.put("date", date ?: "")
        obj.put("allPackage", allPackage)
        obj.put("currentPackage", currentPackage)
        VpBleNative.onOriginProgress?.invoke(obj.toString())
    }

    override fun onReadOriginProgress(progress: Float) {
        Log.i("VpBleNative", "onReadOriginProgress: $progress")
        val obj = JSONObject()
        obj.put("progress", progress)
        VpBleNative.onOriginProgress?.invoke(obj.toString())
    }

    override fun onReadOriginComplete() {
        Log.i("VpBleNative", "onReadOriginComplete")
        // Completion is forwarded with no arguments, so the data itself comes only through the
        // earlier five-minute, SpO2 and half-hour callbacks.
        VpBleNative.onOriginReadComplete?.invoke()
    }
}
