/*
 * Reports the outcome of an auto-measure settings change to VpBleNative.onAutoMeasureSetResult as
 * "success" or "fail". Setting-data updates are not forwarded, and nothing is sent when that
 * callback is null.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener
import com.evmero.protocol.model.datas.AutoMeasureData

class AutoMeasureSettingListener : IAutoMeasureSettingDataListener {
    override fun onSettingDataChange(autoMeasureDataList: List<AutoMeasureData>?) {
    }

    override fun onSettingDataChangeSuccess() {
        VpBleNative.onAutoMeasureSetResult?.invoke("success")
    }

    override fun onSettingDataChangeFail() {
        VpBleNative.onAutoMeasureSetResult?.invoke("fail")
    }
}
