/*
 * Serializes each AllSetData change into JSON with its type name, start and end hour and minute,
 * and open flag. It then hands the string to VpBleNative.onSpo2hAutoDetectChange if that hook is
 * set.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.IAllSetDataListener
import com.evmero.protocol.model.datas.AllSetData
import org.json.JSONObject

class Spo2hAutoDetectDataListener : IAllSetDataListener {

    override fun onAllSetDataChangeListener(allSetData: AllSetData) {
        val json = JSONObject()
        // A null type is sent as an empty string rather than omitted.
        json.put("type", allSetData.getType()?.name ?: "")
        json.put("startHour", allSetData.getStartHour())
        json.put("startMinute", allSetData.getStartMinute())
        json.put("endHour", allSetData.getEndHour())
        json.put("endMinute", allSetData.getEndMinute())
        json.put("isOpen", allSetData.getIsOpen())
        VpBleNative.onSpo2hAutoDetectChange?.invoke(json.toString())
    }

}
