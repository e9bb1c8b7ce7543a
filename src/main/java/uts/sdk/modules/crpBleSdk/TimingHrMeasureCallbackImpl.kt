/*
 * Maps timed heart-rate state codes to timingHrStateCallback: positive means enabled, zero or
 * negative disabled.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback
import io.dcloud.uts.console

internal class TimingHrMeasureCallbackImpl : CRPDeviceTimingMeasureHeartRateCallback {

    override fun onTimingMeasure(state: Int) {
        console.log("[CRP-BLE] Timing heart rate state:", state)
        timingHrStateCallback?.invoke(state > 0)
    }
}
