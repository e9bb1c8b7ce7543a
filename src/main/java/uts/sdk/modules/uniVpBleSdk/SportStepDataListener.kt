/*
 * Packs step count, distance, calories and calcType from each SDK sport update into JSON. It
 * forwards the string to VpBleNative.onSportDataChange only when that hook is set.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.ISportDataListener
import com.evmero.protocol.model.datas.SportData
import org.json.JSONObject

class SportStepDataListener : ISportDataListener {

    override fun onSportDataChange(sportData: SportData) {
        val json = JSONObject()
        json.put("step", sportData.step)
        json.put("dis", sportData.dis)
        json.put("kcal", sportData.kcal)
        json.put("calcType", sportData.calcType)
        VpBleNative.onSportDataChange?.invoke(json.toString())
    }

}
