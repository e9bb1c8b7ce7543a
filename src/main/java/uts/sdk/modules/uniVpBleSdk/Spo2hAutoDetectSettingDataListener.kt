/*
 * Sends only the type name and the open flag of an AllSetData change as JSON, without the time
 * fields. It uses the same onSpo2hAutoDetectChange hook as the time-carrying listener, so
 * consumers must allow for both shapes.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.IAllSetDataListener
import com.evmero.protocol.model.datas.AllSetData
import org.json.JSONObject

class Spo2hAutoDetectSettingDataListener : IAllSetDataListener {

    override fun onAllSetDataChangeListener(allSetData: AllSetData) {
        val json = JSONObject()
        json.put("type", allSetData.getType()?.name ?: "")
        json.put("isOpen", allSetData.getIsOpen())
        VpBleNative.onSpo2hAutoDetectChange?.invoke(json.toString())
    }

}
