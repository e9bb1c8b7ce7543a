/*
 * Turns mini-checkup progress, failure, result and stop events into calls on VpBleNative
 * callbacks. Every terminal event (failure, either success, or stop) clears
 * VpBleNative.miniCheckupRunning before notifying, so callbacks already see the flag as false.
 * Progress events leave the flag alone. Both success forms go to onMiniCheckupSuccess, so
 * consumers tell them apart by their keys: only the summary has flat systolic/diastolic values,
 * and only the detail form may carry nested blood-pressure objects. The spSupport string passed to
 * the constructor is echoed only in failure payloads.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.IMiniCheckupOptListener
import com.evmero.protocol.model.datas.MiniCheckupDetailData
import com.evmero.protocol.model.datas.MiniCheckupResultData
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode
import org.json.JSONObject

/**
 * IMiniCheckupOptListener 实现：微体检各阶段回调序列化为 JSON，交给 VpBleNative 的对应回调。
 */

class StartMiniCheckupOptListener(private val spSupport: String) : IMiniCheckupOptListener {
  override fun onMiniCheckupTestProgress(progress: Int) {
    // 进度推送
    val json = JSONObject()
    json.put("progress", progress)
    VpBleNative.onMiniCheckupProgress?.invoke(json.toString())
  }

  override fun onMiniCheckupTestFailed(errorCode: EMiniCheckupTestErrorCode) {
    VpBleNative.miniCheckupRunning = false
    // 错误码序列化为枚举名
    val json = JSONObject()
    // The enum constant name is sent as a string, so renaming a constant in the library changes
    // the payload.
    json.put("errorCode", errorCode.name)
    // 失败时也回传 spSupport
    json.put("spSupport", spSupport)
    VpBleNative.onMiniCheckupFailed?.invoke(json.toString())
  }

  override fun onMiniCheckupSuccess(testResultData: MiniCheckupResultData) {
    // 单项结果
    VpBleNative.miniCheckupRunning = false
    val json = JSONObject()
    json.put("heartRate", testResultData.getHeartRate())
    json.put("bloodOxygen", testResultData.getBloodOxygen())
    json.put("stress", testResultData.getStress())
    json.put("bloodGlucose", testResultData.getBloodGlucose())
    json.put("bodyTemperature", testResultData.getBodyTemperature())
    json.put("systolicBloodPressure", testResultData.getSystolicBloodPressure())
    json.put("diastolicBloodPressure", testResultData.getDiastolicBloodPressure())
    json.put("hrv", testResultData.getHrv())
    VpBleNative.onMiniCheckupSuccess?.invoke(json.toString())
  }

  override fun onMiniCheckupDetailTestSuccess(data: MiniCheckupDetailData) {
    // 详细结果——含气泵/光电两组血压
    VpBleNative.miniCheckupRunning = false
    val json = JSONObject()
    json.put("heartRate", data.getHeartRate())
    json.put("bloodOxygen", data.getBloodOxygen())
    json.put("stress", data.getStress())
    json.put("bloodGlucose", data.getBloodGlucose())
    json.put("bodyTemperature", data.getBodyTemperature())
    json.put("hrv", data.getHrv())
    // 双源血压：气泵/光电各一组
    val bpAir = data.getBpAirPump()
    // A null reading omits the key entirely rather than writing null, so the detail payload may
    // carry both, one or neither of the two blood-pressure objects.
    if (bpAir != null) {
      val nested = JSONObject()
      nested.put("systolic", bpAir.getSystolicBloodPressure())
      nested.put("diastolic", bpAir.getDiastolicBloodPressure())
      json.put("bpAirPump", nested)
    }
    val bpPh = data.getBpPhotoelectric()
    if (bpPh != null) {
      val nested = JSONObject()
      nested.put("systolic", bpPh.getSystolicBloodPressure())
      nested.put("diastolic", bpPh.getDiastolicBloodPressure())
      json.put("bpPhotoelectric", nested)
    }
    VpBleNative.onMiniCheckupSuccess?.invoke(json.toString())
  }

  override fun onMiniCheckupStopSuccess() {
    // 停测成功
    VpBleNative.miniCheckupRunning = false
    // The stop event carries no payload, and the callback is invoked without arguments.
    VpBleNative.onMiniCheckupStopped?.invoke()
  }
}
