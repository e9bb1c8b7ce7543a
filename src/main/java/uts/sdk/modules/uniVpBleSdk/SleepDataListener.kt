/*
 * Turns sleep records from the device SDK into JSON strings, and passes read progress and
 * completion on to VpBleNative callbacks. Each record becomes one object, sent on its own through
 * onSleepDataChange. Progress goes to onSleepProgress as {progress}, and onReadSleepComplete marks
 * the end with no payload.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.ISleepDataListener
import com.evmero.protocol.model.datas.SleepData
import org.json.JSONObject

/**
 * Listener for sleep data
 */
class SleepDataListener : ISleepDataListener {

    override fun onSleepDataChange(day: String?, sleepData: SleepData?) {
        // A null record sends nothing, so the receiver gets no message for that day.
        if (sleepData != null) {
            val sleepJson = JSONObject()
            // Null strings are replaced with "" so the keys stay present, because Android's
            // JSONObject.put removes a key whose value is null.
            sleepJson.put("day", day ?: "")
            sleepJson.put("date", sleepData.getDate() ?: "")
            sleepJson.put("sleepQulity", sleepData.sleepQulity)
            sleepJson.put("wakeCount", sleepData.wakeCount)
            sleepJson.put("deepSleepTime", sleepData.deepSleepTime)
            sleepJson.put("lowSleepTime", sleepData.lowSleepTime)
            sleepJson.put("allSleepTime", sleepData.allSleepTime)
            sleepJson.put("sleepLine", sleepData.sleepLine ?: "")
            // sleepDown and sleepUp are added only when present, so unlike the other keys they can
            // be missing from the object.
            sleepData.sleepDown?.let { down ->
                val downJson = JSONObject()
                downJson.put("hour", down.hour)
                downJson.put("minute", down.minute)
                sleepJson.put("sleepDown", downJson)
            }
            sleepData.sleepUp?.let { up ->
                val upJson = JSONObject()
                upJson.put("hour", up.hour)
                upJson.put("minute", up.minute)
                sleepJson.put("sleepUp", upJson)
            }
            VpBleNative.onSleepDataChange?.invoke(sleepJson.toString())
        }
    }

    override fun onSleepProgress(progress: Float) {
        val json = JSONObject()
        // The value is widened to Double for JSONObject.put, which throws JSONException on NaN or
        // infinite values.
        json.put("progress", progress.toDouble())
        VpBleNative.onSleepProgress?.invoke(json.toString())
    }

    override fun onReadSleepComplete() {
        VpBleNative.onSleepReadComplete?.invoke()
    }

    override fun onSleepProgressDetail(day: String?, value: Int) {
        // Internal detail progress, no callback needed
    }
}
