/*
 * Converts a period-time reply into a DoNotDisturbPeriod and passes it to dndCallback with code 0.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback
import io.dcloud.uts.console

class DndPeriodCallbackImpl : CRPDevicePeriodTimeCallback {
  override fun onPeriodTime(type: Int, crpPeriodTimeInfo: CRPPeriodTimeInfo?) {
    console.log("[CRP-BLE] onDndPeriod type:", type, "info:", crpPeriodTimeInfo)
    // Only type 1 with non-null info is forwarded. Any other reply is just logged and never
    // reaches the callback.
    if (type == 1 && crpPeriodTimeInfo != null) {
      val period = DoNotDisturbPeriod(crpPeriodTimeInfo.startHour, crpPeriodTimeInfo.startMinute, crpPeriodTimeInfo.endHour, crpPeriodTimeInfo.endMinute)
      dndCallback?.invoke(period, 0)
    }
  }
}
