/*
 * Logs each origin record from the SDK and converts it into JSON with date, time parts, oxygen,
 * heart and respiration values. The JSON goes to VpBleNative.onSpo2hOriginData. When the read
 * finishes, it logs and signals onSpo2hOriginComplete. Progress callbacks are accepted but have no
 * effect.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener
import com.evmero.protocol.model.datas.Spo2hOriginData
import org.json.JSONObject

class Spo2hOriginDataListener : ISpo2hOriginDataListener {

    override fun onSpo2hOriginListener(sportOriginData: Spo2hOriginData) {
        Log.i("VpBleNative", "onSpo2hOriginListener: oxygen=${sportOriginData.getOxygenValue()}, heart=${sportOriginData.getHeartValue()}")
        val json = JSONObject()
        json.put("date", sportOriginData.date ?: "")
        // When the time object is null, every time field is sent as 0, so consumers cannot tell a
        // missing time from a zero value.
        val t = sportOriginData.getmTime()
        json.put("year", t?.year ?: 0)
        json.put("month", t?.month ?: 0)
        json.put("day", t?.day ?: 0)
        json.put("hour", t?.hour ?: 0)
        json.put("minute", t?.minute ?: 0)
        json.put("oxygenValue", sportOriginData.oxygenValue)
        json.put("heartValue", sportOriginData.heartValue)
        json.put("respirationRate", sportOriginData.respirationRate)

        VpBleNative.onSpo2hOriginData?.invoke(json.toString())
    }

    override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {}
    override fun onReadOriginProgress(progress: Float) {}

    override fun onReadOriginComplete() {
        Log.i("VpBleNative", "readSpo2hOrigin complete")
        VpBleNative.onSpo2hOriginComplete?.invoke()
    }
}
