/*
 * Converts manual measurement records pushed by the device SDK into JSON strings for the script
 * layer. Each data callback maps its list to an array of per-record objects. It wraps that array
 * as {type, data} with a fixed tag per measure (bp, heartRate, spo2h, temperature, bloodGlucose,
 * pressure, met, hrv) and sends it through the shared VpBleNative.onManualDataChange, so the
 * receiver must dispatch on type. Every record gets a date from VpBleNative.timestampToDate.
 * onReadComplete is a separate signal with no payload, sent to onManualReadComplete.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.AbsDeviceManualDetectDataListener
import com.evmero.protocol.model.datas.BloodGlucoseManualData
import com.evmero.protocol.model.datas.BloodOxygenManualData
import com.evmero.protocol.model.datas.BloodPressureManualData
import com.evmero.protocol.model.datas.BodyTemperatureManualData
import com.evmero.protocol.model.datas.HeartRateManualData
import com.evmero.protocol.model.datas.HrvManualData
import com.evmero.protocol.model.datas.MetoManualData
import com.evmero.protocol.model.datas.PressureManualData
import org.json.JSONArray
import org.json.JSONObject

/**
 * 手动测量数据监听器 (AbsDeviceManualDetectDataListener)
 * 处理：血压、心率、血氧、体温、血糖、压力、代谢、心率变异性 等手动测量数据的回调
 * 以及批量读取完成事件
 */
class ManualDataListener : AbsDeviceManualDetectDataListener() {

    /**
     * 血压手动测量数据变化回调
     */
    override fun onBloodPressureDataChange(list: List<BloodPressureManualData>) {
        // An empty list still builds and sends a payload with an empty data array.
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            // Blood pressure records carry both the converted date and the raw timeStamp. Among
            // the other types only spo2h also keeps timeStamp, so receivers cannot rely on that
            // key everywhere.
            json.put("date", VpBleNative.timestampToDate(data.getTimeStamp()))
            json.put("timeStamp", data.getTimeStamp())
            json.put("systolic", data.systolic)
            json.put("diastolic", data.diastolic)
            json.put("heartRate", data.getHeartRate())
            json.put("version", data.getVersion())
            json.put("measurementMode", data.measurementMode)
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "bp")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 心率手动测量数据变化回调
     */
    override fun onHeartRateDataChange(list: List<HeartRateManualData>) {
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            json.put("date", VpBleNative.timestampToDate(data.getTimeStamp()))
            // A null rate list is sent as an empty array, so the rate key is present on every
            // record.
            val rateArray = JSONArray()
            data.getRate()?.forEach { rateArray.put(it) }
            json.put("rate", rateArray)
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "heartRate")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 血氧手动测量数据变化回调
     */
    override fun onBloodOxygenDataChange(list: List<BloodOxygenManualData>) {
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            json.put("date", VpBleNative.timestampToDate(data.getTimeStamp()))
            json.put("timeStamp", data.getTimeStamp())
            // A null oxygen list likewise becomes an empty array.
            val oxygenArray = JSONArray()
            data.getOxygen()?.forEach { oxygenArray.put(it) }
            json.put("oxygen", oxygenArray)
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "spo2h")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 体温手动测量数据变化回调
     */
    override fun onBodyTemperatureDataChange(list: List<BodyTemperatureManualData>) {
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            json.put("date", VpBleNative.timestampToDate(data.getTimeStamp()))
            // Both temperature values are copied exactly as the SDK reports them, with no
            // conversion or rounding here.
            json.put("temperature", data.getTemperature())
            json.put("baseTemperature", data.getBaseTemperature())
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "temperature")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 血糖手动测量数据变化回调
     */
    override fun onBloodGlucoseDataChange(list: List<BloodGlucoseManualData>) {
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            json.put("date", VpBleNative.timestampToDate(data.timeStamp))
            // The output key is bloodGlucose, not the SDK property name bloodGlucoseValue, so
            // script code must read this key.
            json.put("bloodGlucose", data.bloodGlucoseValue)
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "bloodGlucose")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 压力手动测量数据变化回调
     */
    override fun onPressureManualDataChange(list: List<PressureManualData>) {
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            json.put("date", VpBleNative.timestampToDate(data.timeStamp))
            json.put("pressure", data.pressure)
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "pressure")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 代谢手动测量数据变化回调
     */
    override fun onMetoManualDataChange(list: List<MetoManualData>) {
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            json.put("date", VpBleNative.timestampToDate(data.getTimeStamp()))
            json.put("meto", data.getMeto())
            jsonArray.put(json)
        }
        val result = JSONObject()
        // Receivers must match this exact tag string, which differs from the SDK's Meto naming.
        result.put("type", "met")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 心率变异性手动测量数据变化回调
     */
    override fun onHrvManualDataChange(list: List<HrvManualData>) {
        val jsonArray = JSONArray()
        list.forEach { data ->
            val json = JSONObject()
            json.put("date", VpBleNative.timestampToDate(data.timeStamp))
            val hrvArray = JSONArray()
            // A null hrv list becomes an empty array, which keeps the key present.
            data.hrv?.forEach { hrvArray.put(it) }
            json.put("hrv", hrvArray)
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "hrv")
        result.put("data", jsonArray)
        VpBleNative.onManualDataChange?.invoke(result.toString())
    }

    /**
     * 所有手动测量数据读取完成回调
     */
    override fun onReadComplete() {
        // Carries no data and only signals that the SDK reported the manual read as complete. It
        // does nothing when no receiver is registered.
        VpBleNative.onManualReadComplete?.invoke()
    }
}
