/*
 * Turns an SDK battery reading into a 0-100 value and passes it to batteryCallback. If
 * batteryCallback is null, nothing is sent.
 */
package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.listener.data.IBatteryDataListener
import com.evmero.protocol.model.datas.BatteryData

class BatteryDataListenerImpl: IBatteryDataListener {
  override fun onDataChange(batteryData: BatteryData) {
    // 换算成统一的 0-100 百分比推给 UI，保持 batteryInfo.level 语义为百分比
    val level = batteryData.batteryLevel
    val percent = batteryData.batteryPercent
    val isPercent = batteryData.isPercent
    // Prefers percent only when it is flagged and above 0. A flagged percent of 0 falls back to
    // level, so level 3 gives 75. Level 0 with no usable percent gives 0.
    val normalizedLevel = if (isPercent && percent > 0) {
      percent
    } else if (level > 0) {
      level * 25  // 1-4 级映射到 25-100
    } else {
      0
    }
    val batteryInfo = BatteryInfo(
      level = normalizedLevel
    )
    batteryCallback?.invoke(batteryInfo)
  }
}
