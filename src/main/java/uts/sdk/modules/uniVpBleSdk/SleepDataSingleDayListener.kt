/*
 * Turns each sleep record from the SDK into a JSON string and passes it to
 * VpBleNative.onSleepDataChange. Read progress goes to onSleepProgress, and the completion signal
 * goes to onSleepReadComplete. The SDK calls onSleepDataChange once per record while the read runs
 * and onReadSleepComplete when it ends. Each VpBleNative hook is nullable, so an event is dropped
 * when its hook is unset.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.ISleepDataListener
import com.evmero.protocol.model.datas.SleepData
import org.json.JSONObject

class SleepDataSingleDayListener : ISleepDataListener {

    override fun onSleepDataChange(day: String?, sleepData: SleepData?) {
        // A null record sends nothing at all, while a null day, date or sleepLine is sent as an
        // empty string.
        if (sleepData != null) {
            val json = JSONObject()
            json.put("day", day ?: "")
            json.put("date", sleepData.date ?: "")
            json.put("sleepQulity", sleepData.sleepQulity)
            json.put("wakeCount", sleepData.wakeCount)
            json.put("deepSleepTime", sleepData.deepSleepTime)
            json.put("lowSleepTime", sleepData.lowSleepTime)
            json.put("allSleepTime", sleepData.allSleepTime)
            json.put("sleepLine", sleepData.sleepLine ?: "")
            // sleepDown and sleepUp are added as hour/minute objects only when present, so
            // consumers must treat both keys as optional.
            val sleepDown = sleepData.sleepDown
            if (sleepDown != null) {
                val downObj = JSONObject()
                downObj.put("hour", sleepDown.hour)
                downObj.put("minute", sleepDown.minute)
                json.put("sleepDown", downObj)
            }
            val sleepUp = sleepData.sleepUp
            if (sleepUp != null) {
                val upObj = JSONObject()
                upObj.put("hour", sleepUp.hour)
                upObj.put("minute", sleepUp.minute)
                json.put("sleepUp", upObj)
            }
            VpBleNative.onSleepDataChange?.invoke(json.toString())
        }
    }

    override fun onSleepProgressDetail(day: String?, packageCount: Int) {
    }

    override fun onSleepProgress(progress: Float) {
        val json = JSONObject()
        json.put("progress", progress.toDouble())
        VpBleNative.onSleepProgress?.invoke(json.toString())
    }

    override fun onReadSleepComplete() {
        VpBleNative.onSleepReadComplete?.invoke()
    }
}
