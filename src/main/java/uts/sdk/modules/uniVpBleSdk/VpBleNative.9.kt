package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.base.IBleWriteResponse

// A private holder for the device's feature-support values, and a write-response
// callback that logs the result code.
class VpBleNative() {

  /**
   * Every field has a default, so FunctionInfo() can be built before any value is known; resolved
   * starts false.
   */
  private data class FunctionInfo(
    var resolved: Boolean = false,
    var watchDay: Int = 0,
    var bloodPressure: String = "",
    var heartRate: String = "",
    var bloodOxygen: String = "",
    var temperature: String = "",
    var women: String = "",
    var sedentary: String = "",
    var screenLight: String = "",
    var findDeviceByPhone: String = "",
    var textAlarm: String = "",
    var ambulatoryBPAdjustment: String = "",
    var precisionSleep: String = "",
    var hrv: String = "",
    var ecg: String = "",
    var screenStyle: String = "",
    var sportModel: String = "",
    var temperatureType: Int = 0,
    var bloodGlucose: String = "",
    var stress: String = "",
    var contact: String = "",
    var miniCheckup: String = "",
    var bodyComponent: String = "",
    var bloodComponent: String = "",
    var autoMeasure: String = "",
    var textImagePush: String = ""
  )

  private class WriteResponseImpl() : IBleWriteResponse {
    /**
     * Only logs the code under the "[VpBleNative]" tag; a failing code is neither thrown nor
     * retried here.
     */
    override fun onResponse(code: Int): Unit {
      Log.d("[VpBleNative]", "WriteResponse code=" + code)
    }
  }

}
