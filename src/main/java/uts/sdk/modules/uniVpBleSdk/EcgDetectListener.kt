/*
 * Turns ECG events from the device protocol library into JSON strings and hands each one to a
 * matching nullable function on VpBleNative. If that function is null, the event is dropped. A
 * null event produces no output at all. Array fields are always emitted as JSON arrays, empty when
 * the source is null, so their keys are always present. A state change with dataType 3 or 4 also
 * clears the shared VpBleNative.ecgDetecting flag. Raw ADC samples are ignored.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.data.IECGDetectListener
import com.evmero.protocol.model.datas.EcgDetectInfo
import com.evmero.protocol.model.datas.EcgDetectResult
import com.evmero.protocol.model.datas.EcgDetectState
import com.evmero.protocol.model.datas.EcgDiagnosis
import org.json.JSONArray
import org.json.JSONObject

/**
 * IECGDetectListener 实现：把 ECG 信息 / 状态变化 / 检测结果 / 诊断 序列化成 JSON，交给 VpBleNative 的对应回调。
 */

class EcgDetectListener : IECGDetectListener {
  /**
   * Sends only the two frequency values, e.g. {"frequency":…,"drawFrequency":…}.
   */
  override fun onEcgDetectInfoChange(info: EcgDetectInfo?) {
    if (info != null) {
      val json = JSONObject()
      json.put("frequency", info.getFrequency())
      json.put("drawFrequency", info.getDrawFrequency())
      // The info is serialized once and not stored, so it is lost if onEcgInfoChange is unset at
      // this moment.
      VpBleNative.onEcgInfoChange?.invoke(json.toString())
    }
  }

  override fun onEcgDetectStateChange(state: EcgDetectState?) {
    if (state != null) {
      val json = JSONObject()
      json.put("ecgType", state.getEcgType())
      json.put("con", state.getCon())
      json.put("dataType", state.getDataType())
      val dst = state.getDeviceState()
      // 设备状态取枚举名，缺省为 UNKNOWN
      val stateName = dst?.name ?: "UNKNOWN"
      // Because of the fallback above, deviceState is always a string and never JSON null.
      json.put("deviceState", stateName)
      json.put("hr1", state.getHr1())
      json.put("hr2", state.getHr2())
      json.put("hrv", state.getHrv())
      json.put("rr1", state.getRr1())
      json.put("rr2", state.getRr2())
      json.put("br1", state.getBr1())
      json.put("br2", state.getBr2())
      json.put("wear", state.getWear())
      json.put("qtc", state.getQtc())
      json.put("progress", state.getProgress())
      // The state JSON is delivered before the flag is cleared, so a callback that reads
      // ecgDetecting for dataType 3 or 4 still sees its earlier value.
      VpBleNative.onEcgStateChange?.invoke(json.toString())
      // dataType 为 3 或 4 时清除 ecgDetecting
      if (state.getDataType() == 3 || state.getDataType() == 4) {
        // Other dataType values leave the flag as it is, and this listener never sets it to true.
        VpBleNative.ecgDetecting = false
      }
    }
  }

  override fun onEcgDetectResultChange(result: EcgDetectResult?) {
    if (result != null) {
      val json = JSONObject()
      json.put("isSuccess", result.isSuccess())
      json.put("duration", result.getDuration())
      json.put("aveHeart", result.getAveHeart())
      json.put("aveResRate", result.getAveResRate())
      json.put("aveHrv", result.getAveHrv())
      json.put("aveQT", result.getAveQT())
      json.put("progress", result.getProgress())
      // diseaseResult 是 IntArray? 序列化为 JSONArray
      val diseaseJson = JSONArray()
      // A null array still yields an empty diseaseResult array, and element order is kept, e.g.
      // [2,0,1] becomes [2,0,1].
      val disease32 = result.getDiseaseResult()
      if (disease32 != null) {
        for (i in disease32) diseaseJson.put(i.toInt())
      }
      json.put("diseaseResult", diseaseJson)
      // result8 是 IntArray? 序列化为 JSONArray
      val result8Json = JSONArray()
      val result8 = result.getResult8()
      if (result8 != null) {
        // Walks the indices in order, which gives the same result as a for-each over the array.
        for (i in result8.indices) {
          result8Json.put(result8[i].toInt())
        }
      }
      // Put even when empty, so consumers can read result8 without a presence check.
      json.put("result8", result8Json)
      VpBleNative.onEcgResultChange?.invoke(json.toString())
    }
  }

  /**
   * Each scalar is copied under a key spelled like its getter, and only risk32 needs array
   * handling.
   */
  override fun onEcgDetectDiagnosisChange(diagnosis: EcgDiagnosis?) {
    if (diagnosis != null) {
      val json = JSONObject()
      json.put("isSuccess", diagnosis.isSuccess())
      json.put("type", diagnosis.getType())
      json.put("duration", diagnosis.getDuration())
      json.put("leadOffType", diagnosis.getLeadOffType())
      json.put("heartRate", diagnosis.getHeartRate())
      json.put("respRate", diagnosis.getRespRate())
      json.put("hrv", diagnosis.getHrv())
      json.put("qtTime", diagnosis.getQtTime())
      json.put("diseaseRisk", diagnosis.getDiseaseRisk())
      json.put("pressureIndex", diagnosis.getPressureIndex())
      json.put("fatigueIndex", diagnosis.getFatigueIndex())
      json.put("myocarditisRisk", diagnosis.getMyocarditisRisk())
      json.put("chdRisk", diagnosis.getChdRisk())
      json.put("angioscleroticRisk", diagnosis.getAngioscleroticRisk())
      json.put("qrsTime", diagnosis.getQrsTime())
      json.put("qrsAmp", diagnosis.getQrsAmp())
      json.put("pwvMeanVal", diagnosis.getPwvMeanVal())
      json.put("stMeanAmp", diagnosis.getStMeanAmp())
      json.put("diseaseSdnn", diagnosis.getDiseaseSdnn())
      json.put("diseaseRmssd", diagnosis.getDiseaseRmssd())
      // risk32 是 IntArray? 序列化
      val risk32Json = JSONArray()
      val risk32 = diagnosis.getRisk32()
      if (risk32 != null) {
        for (i in risk32) risk32Json.put(i.toInt())
      }
      // Always present, and empty when getRisk32 returns null.
      json.put("risk32", risk32Json)
      VpBleNative.onEcgDiagnosisChange?.invoke(json.toString())
    }
  }

  /**
   * Both the samples and the power arrays are discarded, so no VpBleNative callback ever receives
   * waveform data from this listener.
   */
  override fun onEcgADCChange(data: IntArray?, power: IntArray?) {
    // 不处理 ADC 原始数据
  }
}
