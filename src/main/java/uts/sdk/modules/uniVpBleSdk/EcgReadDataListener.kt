/*
 * Turns the ECG records that the device SDK hands back into JSON strings for the script layer.
 * Both callbacks work the same way. They walk the list and copy each record's scalar fields into a
 * JSONObject. They copy each array field into a JSONArray. They wrap the result as {type, data}
 * and pass the string to VpBleNative.onEcgReadComplete. Both payloads share that one callback and
 * differ only by the type tag, "result" for detection results and "diagnosis" for diagnosis
 * reports, so the receiver must branch on it. In both, the filter signal is thinned to every
 * second sample.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.data.IECGReadDataListener
import com.evmero.protocol.model.datas.EcgDetectResult
import com.evmero.protocol.model.datas.EcgDiagnosis
import org.json.JSONArray
import org.json.JSONObject

/**
 * ECG 读取数据监听器 (IECGReadDataListener)
 * ECG 结果读取完成回调 + 诊断数据读取完成回调
 */
class EcgReadDataListener : IECGReadDataListener {

    /**
     * ECG 结果读取完成回调
     */
    override fun readDataFinish(resultList: List<EcgDetectResult>?) {
        // A null list logs 0 here. Like an empty list, it still sends a payload whose data array
        // is empty.
        Log.i("VpBleNative", "=== readECGData readDataFinish: ${resultList?.size ?: 0} results ===")
        val jsonArray = JSONArray()
        resultList?.forEach { data ->
            val json = JSONObject()
            // isSuccess is copied per record, so a failed detection still appears in data and the
            // receiver has to check this flag itself.
            json.put("isSuccess", data.isSuccess)
            json.put("duration", data.duration)
            json.put("aveHeart", data.aveHeart)
            json.put("aveResRate", data.aveResRate)
            json.put("aveHrv", data.aveHrv)
            json.put("aveQT", data.aveQT)
            json.put("frequency", data.frequency)
            json.put("drawfrequency", data.drawfrequency)
            // 仅保留偶数下标的滤波信号 (0, 2, 4, ...)
            val filterSignals = data.filterSignals
            // Keeps indices 0, 2, 4 and so on. A 5-sample signal gives 3 values, a 1-sample signal
            // gives 1, and a null or empty signal gives an empty array, so the key is always
            // present.
            val filteredArray = JSONArray()
            if (filterSignals != null) {
                for (i in 0 until filterSignals.size step 2) {
                    filteredArray.put(filterSignals[i])
                }
            }
            json.put("filterSignals", filteredArray)
            // Null array fields become empty arrays rather than missing keys, so the receiver can
            // read each of these keys on every record.
            val diseaseArray = JSONArray()
            data.diseaseResult?.forEach { diseaseArray.put(it) }
            json.put("diseaseResult", diseaseArray)
            val result8Array = JSONArray()
            data.result8?.forEach { result8Array.put(it) }
            json.put("result8", result8Array)
            val breathArray = JSONArray()
            data.detectBreath?.forEach { breathArray.put(it) }
            json.put("detectBreath", breathArray)
            jsonArray.put(json)
        }
        val result = JSONObject()
        result.put("type", "result")
        result.put("data", jsonArray)
        // Called through ?., so when no receiver is registered on VpBleNative nothing is delivered
        // and the JSON built above is discarded.
        VpBleNative.onEcgReadComplete?.invoke(result.toString())
    }

    /**
     * ECG 诊断报告读取完成回调
     */
    override fun readDiagnosisDataFinish(resultList: List<EcgDiagnosis>?) {
        // Follows the same steps as readDataFinish but copies the diagnosis fields, and its output
        // goes to the same onEcgReadComplete channel.
        Log.i("VpBleNative", "=== readECGData readDiagnosisDataFinish: ${resultList?.size ?: 0} results ===")
        val jsonArray = JSONArray()
        resultList?.forEach { data ->
            val json = JSONObject()
            json.put("isSuccess", data.isSuccess)
            json.put("type", data.type)
            json.put("heartRate", data.heartRate)
            json.put("respRate", data.respRate)
            json.put("hrv", data.hrv)
            json.put("qtTime", data.qtTime)
            json.put("duration", data.duration)
            json.put("frequency", data.frequency)
            json.put("drawfrequency", data.drawfrequency)
            json.put("diseaseRisk", data.diseaseRisk)
            json.put("pressureIndex", data.pressureIndex)
            json.put("fatigueIndex", data.fatigueIndex)
            json.put("myocarditisRisk", data.myocarditisRisk)
            json.put("chdRisk", data.chdRisk)
            json.put("angioscleroticRisk", data.angioscleroticRisk)
            json.put("qrsTime", data.qrsTime)
            json.put("qrsAmp", data.qrsAmp)
            json.put("pwvMeanVal", data.pwvMeanVal)
            json.put("stMeanAmp", data.stMeanAmp)
            json.put("diseaseSdnn", data.diseaseSdnn)
            json.put("diseaseRmssd", data.diseaseRmssd)
            val diagnosis8Array = JSONArray()
            data.diagnosis8?.forEach { diagnosis8Array.put(it) }
            json.put("diagnosis8", diagnosis8Array)
            val diseaseArray = JSONArray()
            data.diseaseResult?.forEach { diseaseArray.put(it) }
            json.put("diseaseResult", diseaseArray)
            val risk32Array = JSONArray()
            data.risk32?.forEach { risk32Array.put(it) }
            json.put("risk32", risk32Array)
            // 仅保留偶数下标的滤波信号 (0, 2, 4, ...)
            val filterSignals = data.filterSignals
            val filteredArray = JSONArray()
            if (filterSignals != null) {
                // Uses the same even-index thinning as readDataFinish; for example, 6 samples keep
                // indices 0, 2 and 4.
                for (i in 0 until filterSignals.size step 2) {
                    filteredArray.put(filterSignals[i])
                }
            }
            json.put("filterSignals", filteredArray)
            val powersArray = JSONArray()
            data.powers?.forEach { powersArray.put(it) }
            json.put("powers", powersArray)
            val breathArray = JSONArray()
            data.detectBreath?.forEach { breathArray.put(it) }
            json.put("detectBreath", breathArray)
            jsonArray.put(json)
        }
        val result = JSONObject()
        // This tag is the only thing that tells the receiver the data holds diagnosis records
        // instead of detection results.
        result.put("type", "diagnosis")
        result.put("data", jsonArray)
        VpBleNative.onEcgReadComplete?.invoke(result.toString())
    }
}
