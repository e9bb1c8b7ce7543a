package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.data.IBPDetectDataListener
import com.evmero.protocol.listener.data.IBPFunctionListener
import com.evmero.protocol.listener.data.IBPSettingDataListener
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener
import com.evmero.protocol.listener.data.IDeviceBTInfoListener
import com.evmero.protocol.listener.data.IHeartDataListener
import com.evmero.protocol.listener.data.IScreenStyleListener
import com.evmero.protocol.listener.data.ISocialMsgDataListener
import com.evmero.protocol.listener.data.ISpo2hDataListener
import com.evmero.protocol.listener.data.ITemptureDetectDataListener
import com.evmero.protocol.model.datas.BTInfo
import com.evmero.protocol.model.datas.BpData
import com.evmero.protocol.model.datas.BpFunctionData
import com.evmero.protocol.model.datas.BpSettingData
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.evmero.protocol.model.datas.HeartData
import com.evmero.protocol.model.datas.MealInfo
import com.evmero.protocol.model.datas.ScreenStyleData
import com.evmero.protocol.model.datas.Spo2hData
import com.evmero.protocol.model.datas.TemptureDetectData
import com.evmero.protocol.model.enums.EBPDetectModel
import com.evmero.protocol.model.enums.EBPDetectStatus
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel
import com.evmero.protocol.model.enums.EBloodGlucoseStatus
import org.json.JSONObject

/**
 * VP SDK 桥接单例
 *
 * 将 SDK 事件转换为 JSON 字符串，回调给 UTS 层。
 */
object VpBleNative {

    // ==================== 设备操作回调 ====================
    var onBPChange: ((String) -> Unit)? = null
        private set

    var onBPSettingChange: ((String) -> Unit)? = null
        private set

    var onBPFunctionStateChange: ((String) -> Unit)? = null
        private set

    var onHeartChange: ((String) -> Unit)? = null
        private set

    var onSPO2HChange: ((String) -> Unit)? = null
        private set

    var onTemperatureChange: ((String) -> Unit)? = null
        private set

    var onBloodGlucoseChange: ((String) -> Unit)? = null
        private set

    var onScreenStyleChange: ((String) -> Unit)? = null
        private set

    var onSocialMsgChange: ((String) -> Unit)? = null
        private set

    var onBTInfoChange: ((String) -> Unit)? = null
        private set

    var onBTConnectionChange: ((String) -> Unit)? = null
        private set

    // ==================== SDK 数据监听器 ====================

    /**
     * 各数据监听器把 SDK 上报的状态转为 JSON 字符串，转发到对应的 UTS 回调
     */
    private val bpDetectListener = object : IBPDetectDataListener {
        override fun onDataChange(data: BpData) {
            Log.i("VpBleNative", "=== bpDetectListener.onDataChange 回调触发 ===")
            Log.i("VpBleNative", "status=${data.status}, progress=${data.progress}, high=${data.highPressure}, low=${data.lowPressure}, hasProgress=${data.isHaveProgress}")
            val json = JSONObject().apply {
                // Only STATE_BP_BUSY maps to 1; every other detect status, including a finished
                // reading, is sent as 0.
                put("status", if (data.status == EBPDetectStatus.STATE_BP_BUSY) 1 else 0)
                put("progress", data.progress)
                put("highPressure", data.highPressure)
                put("lowPressure", data.lowPressure)
                put("hasProgress", data.isHaveProgress)
            }
            Log.i("VpBleNative", "BP JSON: $json")
            // Logged because a null callback here means the BP result is dropped silently.
            Log.i("VpBleNative", "onBPChange callback is null: ${onBPChange == null}")
            onBPChange?.invoke(json.toString())
            Log.i("VpBleNative", "=== bpDetectListener callback 完成 ===")
        }
    }

    private val bpSettingListener = object : IBPSettingDataListener {
        override fun onDataChange(data: BpSettingData) {
            val json = JSONObject().apply {
                put("status", bpSettingStatusToInt(data.status))
                // True only for DETECT_MODEL_PRIVATE; every other model is reported as false.
                put("isPrivateModel", data.model == EBPDetectModel.DETECT_MODEL_PRIVATE)
                put("highPressure", data.getHighPressure())
                put("lowPressure", data.getLowPressure())
                put("angioAdjusterProgress", data.getAngioAdjusterProgress())
                put("isAngioAdjuster", data.isAngioAdjuster())
            }
            onBPSettingChange?.invoke(json.toString())
        }
    }

    private val bpFunctionListener = object : IBPFunctionListener {
        override fun onDataChange(data: BpFunctionData) {
            val json = JSONObject().apply {
                put("isSupported", data.isSupport)
                put("isOpen", data.isOpen)
            }
            onBPFunctionStateChange?.invoke(json.toString())
        }
    }

    private val heartDataListener = object : IHeartDataListener {
        override fun onDataChange(data: HeartData) {
            val json = JSONObject().apply {
                put("status", heartStatusToInt(data.heartStatus))
                put("value", data.data)
            }
            onHeartChange?.invoke(json.toString())
        }
    }

    private val spo2hDataListener = object : ISpo2hDataListener {
        override fun onSpO2HADataChange(data: Spo2hData) {
            val json = JSONObject().apply {
                put("spo2hState", spo2hStatusToInt(data.spState))
                put("deviceState", deviceStatusToInt(data.deviceState))
                put("value", data.value)
                put("isChecking", data.isChecking)
                put("progress", data.checkingProgress)
                put("heartRateValue", data.rateValue)
            }
            onSPO2HChange?.invoke(json.toString())
        }
    }

    private val temptureDetectListener = object : ITemptureDetectDataListener {
        override fun onDataChange(data: TemptureDetectData) {
            val json = JSONObject().apply {
                // Values are passed through unmapped, unlike the SpO2 listener, which converts its
                // states to ints.
                put("oprate", data.oprate)
                put("deviceState", data.deviceState)
                put("progress", data.progress)
                put("temperature", data.tempture)
                put("baseTemperature", data.temptureBase)
            }
            onTemperatureChange?.invoke(json.toString())
        }
    }

    private val bloodGlucoseListener = object : IBloodGlucoseChangeListener {
        override fun onBloodGlucoseDetect(progress: Int, bt: Float, ebloodGlucoseRiskLevel: EBloodGlucoseRiskLevel?) {
            val json = JSONObject().apply {
                put("progress", progress)
                put("bloodGlucose", bt)
                put("riskLevel", ebloodGlucoseRiskLevel?.toString() ?: "UNKNOWN")
                // Detection counts as running while progress is below 100, so a report at 100
                // doubles as the final reading. A null risk level is sent as "UNKNOWN".
                put("isDetecting", progress < 100)
            }
            onBloodGlucoseChange?.invoke(json.toString())
        }

        // A stop sends the same keys as a reading (progress 100, glucose 0.0) plus "stopped", so
        // the UTS side must check riskLevel or "stopped" rather than treat 0.0 as a measurement.
        override fun onBloodGlucoseStopDetect() {
            val json = JSONObject().apply {
                put("progress", 100)
                put("bloodGlucose", 0.0)
                put("riskLevel", "STOPPED")
                put("isDetecting", false)
                put("stopped", true)
            }
            onBloodGlucoseChange?.invoke(json.toString())
        }

        override fun onDetectError(errorCode: Int, status: EBloodGlucoseStatus?) {
            val json = JSONObject().apply {
                put("progress", 0)
                put("bloodGlucose", 0.0)
                put("riskLevel", "ERROR")
                put("isDetecting", false)
                // The "errorCode" key carries the status enum's text, or "UNKNOWN" when status is
                // null; the integer errorCode argument is not sent.
                put("errorCode", status?.toString() ?: "UNKNOWN")
            }
            onBloodGlucoseChange?.invoke(json.toString())
        }

        // The calibration and meal-adjustment callbacks are required by the interface and forward
        // nothing to the UTS layer.
        override fun onBGMultipleAdjustingSettingSuccess() {}
        override fun onBGMultipleAdjustingSettingFailed() {}
        override fun onBGMultipleAdjustingReadSuccess(
                isSupport: Boolean,
                mealInfoBreakfast: MealInfo?,
                mealInfoLunch: MealInfo?,
                mealInfoDinner: MealInfo?
            ) {}
        override fun onBGMultipleAdjustingReadFailed() {}
        override fun onBloodGlucoseAdjustingSettingSuccess(
                adjusting: Boolean,
                bloodGlucoseAdjusting: Float
            ) {}
        override fun onBloodGlucoseAdjustingSettingFailed() {}
        override fun onBloodGlucoseAdjustingReadSuccess(
                adjusting: Boolean,
                bloodGlucoseAdjusting: Float
            ) {}
        override fun onBloodGlucoseAdjustingReadFailed() {}
    }

    private val screenStyleListener = object : IScreenStyleListener {
        override fun onScreenStyleDataChange(data: ScreenStyleData) {
            val json = JSONObject().apply {
                put("status", screenStyleStatusToInt(data.status))
                put("screenIndex", data.screenIndex)
                // A null screenType is sent as 0, the same value as the first enum constant's
                // ordinal, so the two cannot be told apart on the UTS side.
                put("screenType", data.screenType?.ordinal ?: 0)
            }
            onScreenStyleChange?.invoke(json.toString())
        }
    }

    private val socialMsgListener = object : ISocialMsgDataListener {
        // Only this first variant reaches the UTS callback; onSocialMsgSupportDataChange2 forwards
        // nothing.
        override fun onSocialMsgSupportDataChange(data: FunctionSocailMsgData) {
            onSocialMsgChange?.invoke(socialMsgToJson(data))
        }

        override fun onSocialMsgSupportDataChange2(data: FunctionSocailMsgData) {
        }
    }

    private val btInfoListener = object : IDeviceBTInfoListener {
        // This is the only BT info event without an "event" key; consumers should check
        // "supported" before reading "event".
        override fun onDeviceBTFunctionNotSupport() {
            Log.d("[VP-BLE-Native]", "onDeviceBTFunctionNotSupport: device does NOT support BT")
            val json = JSONObject().apply {
                put("supported", false)
            }
            onBTInfoChange?.invoke(json.toString())
        }

        override fun onDeviceBTInfoSettingSuccess(btInfo: BTInfo) {
            Log.d("[VP-BLE-Native]", "onDeviceBTInfoSettingSuccess")
            onBTInfoChange?.invoke(btInfoToJson(btInfo, "settingSuccess"))
        }

        // Failures still report supported=true, because the device answered and only the operation
        // failed.
        override fun onDeviceBTInfoSettingFailed() {
            Log.d("[VP-BLE-Native]", "onDeviceBTInfoSettingFailed")
            val json = JSONObject().apply {
                put("supported", true)
                put("event", "settingFailed")
            }
            onBTInfoChange?.invoke(json.toString())
        }

        override fun onDeviceBTInfoReadSuccess(btInfo: BTInfo) {
            Log.d("[VP-BLE-Native]", "onDeviceBTInfoReadSuccess")
            onBTInfoChange?.invoke(btInfoToJson(btInfo, "readSuccess"))
        }

        override fun onDeviceBTInfoReadFailed() {
            Log.d("[VP-BLE-Native]", "onDeviceBTInfoReadFailed")
            val json = JSONObject().apply {
                put("supported", true)
                put("event", "readFailed")
            }
            onBTInfoChange?.invoke(json.toString())
        }

        override fun onDeviceBTInfoReport(btInfo: BTInfo) {
            Log.d("[VP-BLE-Native]", "onDeviceBTInfoReport")
            onBTInfoChange?.invoke(btInfoToJson(btInfo, "report"))
        }
    }

    private val btConnectionListener = object : IDeviceBTConnectionListener {
        // Connection events are sent as one of four state strings: connecting, connected,
        // disconnected, timeout.
        override fun onDeviceBTConnecting() {
            val json = JSONObject().apply { put("state", "connecting") }
            onBTConnectionChange?.invoke(json.toString())
        }

        override fun onDeviceBTConnected() {
            val json = JSONObject().apply { put("state", "connected") }
            onBTConnectionChange?.invoke(json.toString())
        }

        override fun onDeviceBTDisconnected() {
            val json = JSONObject().apply { put("state", "disconnected") }
            onBTConnectionChange?.invoke(json.toString())
        }

        override fun onDeviceBTConnectTimeout() {
            val json = JSONObject().apply { put("state", "timeout") }
            onBTConnectionChange?.invoke(json.toString())
        }
    }
}
