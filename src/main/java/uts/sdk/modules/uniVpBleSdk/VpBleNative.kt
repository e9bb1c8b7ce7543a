/*
 * Bridges a watch's BLE SDK (VPOperateManager) to the UTS layer. Public methods turn plain
 * arguments or JSON strings into SDK setting objects and send them. Listener objects kept as
 * fields convert each SDK callback into a JSON string and pass it to a nullable callback that the
 * UTS side installs through a setOnXxx function. Capability reports collect in functionInfo and
 * are cached as deviceFeatureJson. One-shot flags make the next settings read also switch on
 * supported measurements that are off, and other flags block repeated starts of music control,
 * mini checkup and ECG.
 */
package uts.sdk.modules.uniVpBleSdk

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener
import com.evmero.protocol.listener.data.IBPDetectDataListener
import com.evmero.protocol.listener.data.IBPFunctionListener
import com.evmero.protocol.listener.data.IBPSettingDataListener
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener
import com.evmero.protocol.listener.data.IContactOptListener
import com.evmero.protocol.listener.data.ICustomSettingDataListener
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener
import com.evmero.protocol.listener.data.IDeviceBTInfoListener
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener
import com.evmero.protocol.listener.data.IHeartDataListener
import com.evmero.protocol.listener.data.IHrvDetectListener
import com.evmero.protocol.listener.data.IOriginData3Listener
import com.evmero.protocol.listener.data.IOriginDataListener
import com.evmero.protocol.listener.data.IOriginProgressListener
import com.evmero.protocol.listener.data.IScreenStyleListener
import com.evmero.protocol.listener.data.ISocialMsgDataListener
import com.evmero.protocol.listener.data.ISpo2hDataListener
import com.evmero.protocol.listener.data.ISportModelOriginListener
import com.evmero.protocol.listener.data.ISportModelStateListener
import com.evmero.protocol.listener.data.ITemptureDetectDataListener
import com.evmero.protocol.listener.data.IWeatherStatusDataListener
import com.evmero.protocol.listener.data.IWomenDataListener
import com.evmero.protocol.model.datas.AutoMeasureData
import com.evmero.protocol.model.datas.BTInfo
import com.evmero.protocol.model.datas.BpData
import com.evmero.protocol.model.datas.BpFunctionData
import com.evmero.protocol.model.datas.BpSettingData
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.datas.DeviceFunctionPackage1
import com.evmero.protocol.model.datas.DeviceFunctionPackage2
import com.evmero.protocol.model.datas.DeviceFunctionPackage3
import com.evmero.protocol.model.datas.DeviceFunctionPackage4
import com.evmero.protocol.model.datas.DeviceFunctionPackage5
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.evmero.protocol.model.datas.HeartData
import com.evmero.protocol.model.datas.MealInfo
import com.evmero.protocol.model.datas.MusicData
import com.evmero.protocol.model.datas.PersonInfoData
import com.evmero.protocol.model.datas.ScreenStyleData
import com.evmero.protocol.model.datas.Spo2hData
import com.evmero.protocol.model.datas.TemptureDetectData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.datas.WeatherStatusData
import com.evmero.protocol.model.datas.WomenData
import com.evmero.protocol.model.datas.weather.WeatherData
import com.evmero.protocol.model.datas.weather.WeatherEvery3Hour
import com.evmero.protocol.model.datas.weather.WeatherEveryDay
import com.evmero.protocol.model.enums.DeviceManualDataType
import com.evmero.protocol.model.enums.EAllSetType
import com.evmero.protocol.model.enums.EAutoMeasureType
import com.evmero.protocol.model.enums.EBPDetectModel
import com.evmero.protocol.model.enums.EBPDetectStatus
import com.evmero.protocol.model.enums.EBPStatus
import com.evmero.protocol.model.enums.EBloodFatUnit
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel
import com.evmero.protocol.model.enums.EBloodGlucoseStatus
import com.evmero.protocol.model.enums.EBloodGlucoseUnit
import com.evmero.protocol.model.enums.EContactOpt
import com.evmero.protocol.model.enums.EDeviceStatus
import com.evmero.protocol.model.enums.EEcgDataType
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.enums.EHeartStatus
import com.evmero.protocol.model.enums.ESPO2HStatus
import com.evmero.protocol.model.enums.EScreenStyle
import com.evmero.protocol.model.enums.ESex
import com.evmero.protocol.model.enums.ESocailMsg
import com.evmero.protocol.model.enums.ESportType
import com.evmero.protocol.model.enums.ETemperatureUnit
import com.evmero.protocol.model.enums.ETimeMode
import com.evmero.protocol.model.enums.EUricAcidUnit
import com.evmero.protocol.model.enums.EWeatherType
import com.evmero.protocol.model.enums.EWomenStatus
import com.evmero.protocol.model.enums.HrvDetectState
import com.evmero.protocol.model.settings.AllSetSetting
import com.evmero.protocol.model.settings.BpSetting
import com.evmero.protocol.model.settings.ContentPhoneSetting
import com.evmero.protocol.model.settings.ContentSetting
import com.evmero.protocol.model.settings.ContentSmsSetting
import com.evmero.protocol.model.settings.ContentSocailSetting
import com.evmero.protocol.model.settings.CustomSetting
import com.evmero.protocol.model.settings.CustomSettingData
import com.evmero.protocol.model.settings.DeviceTimeSetting
import com.evmero.protocol.model.settings.WeatherStatusSetting
import com.evmero.protocol.model.settings.WomenSetting
import com.evmero.protocol.shareprence.VpSpGetUtil
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import io.dcloud.uts.UTSAndroid
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * VP SDK 桥接单例
 *
 * 将 SDK 事件转换为 JSON 字符串，回调给 UTS 层。
 */
object VpBleNative {

    // ==================== 内部工具类 ====================
    private val TAG = "VpBleNative"
    // IBleWriteResponse 实现类，仅打印写入结果
    private class WriteResponseImpl : IBleWriteResponse {
        /**
         * Only logs the write status code. Nothing is forwarded to UTS, so callers learn about
         * success only through the data listeners passed alongside it.
         */
        override fun onResponse(code: Int) {
            Log.d("[VpBleNative]", "WriteResponse code=$code")
        }
    }
    // ==================== 事件回调 ====================
    var onDeviceFound: ((String) -> Unit)? = null
        private set
    /**
     * Every callback below follows the same pattern: a public getter, a private setter, and a
     * setOnXxx function the UTS layer calls. Passing null unregisters. The listeners all use
     * ?.invoke, so an event that arrives while its callback is null is silently lost and is never
     * queued for later.
     */
    fun setOnDeviceFound(cb: ((String) -> Unit)?) { onDeviceFound = cb }
    /**
     * Receives a JSON object whose "state" is "connecting", "connected", "disconnected" or
     * "timeout" from btConnectionListener. connectBT also reports "error" here, with an "errMsg"
     * field, when the SDK call throws.
     */
    var onBTConnectionChange: ((String) -> Unit)? = null
        private set
    fun setOnBTConnectionChange(cb: ((String) -> Unit)?) { onBTConnectionChange = cb }
    // 跟踪经典蓝牙配对状态
    var onClassicBondStateChange: ((String) -> Unit)? = null
        private set
    /**
     * Receives JSON with "state" set to "bonding", "bonded", "failed" or "error". The "failed" and
     * "error" states also carry "errMsg". Events come both from createClassicBond directly and
     * from BondStateReceiver broadcasts.
     */
    fun setOnClassicBondStateChange(cb: ((String) -> Unit)?) { onClassicBondStateChange = cb }
    var onSyncTimeResult: ((Boolean) -> Unit)? = null
        private set
    fun setOnSyncTimeResult(cb: ((Boolean) -> Unit)?) { onSyncTimeResult = cb }
    /**
     * Receives a JSON array of contacts with contactID, name, phoneNumber, isSettingSOS and
     * isSupportSOS. When the device reports an unchanged CRC, an empty array arrives here, which
     * looks the same as a device with no contacts.
     */
    var onContactRead: ((String) -> Unit)? = null
        private set
    fun setOnContactRead(cb: ((String) -> Unit)?) { onContactRead = cb }
    /**
     * Receives {opt, success, crc} after add, delete or SOS operations. A failed contact read is
     * also reported here, with opt "READ" and success false, rather than through onContactRead.
     */
    var onContactOptResult: ((String) -> Unit)? = null
        private set
    fun setOnContactOptResult(cb: ((String) -> Unit)?) { onContactOptResult = cb }
    var onSyncPersonInfoResult: ((Boolean) -> Unit)? = null
        private set
    fun setOnSyncPersonInfoResult(cb: ((Boolean) -> Unit)?) { onSyncPersonInfoResult = cb }
    var onHeartChange: ((String) -> Unit)? = null
        private set
    fun setOnHeartChange(cb: ((String) -> Unit)?) { onHeartChange = cb }
    /**
     * Receives blood pressure progress JSON from bpDetectListener, where status is 1 only while
     * the device is busy.
     */
    var onBPChange: ((String) -> Unit)? = null
        private set
    fun setOnBPChange(cb: ((String) -> Unit)?) { onBPChange = cb }
    /**
     * Receives {isSupported, isOpen} from both readBpFunctionState and settingBpFunctionState,
     * which share bpFunctionListener.
     */
    var onBPFunctionStateChange: ((String) -> Unit)? = null
        private set
    fun setOnBPFunctionStateChange(cb: ((String) -> Unit)?) { onBPFunctionStateChange = cb }
    /**
     * Receives blood oxygen readings with two separately mapped integer states (spo2hState and
     * deviceState), the value, progress and heart rate.
     */
    var onSPO2HChange: ((String) -> Unit)? = null
        private set
    fun setOnSPO2HChange(cb: ((String) -> Unit)?) { onSPO2HChange = cb }
    /**
     * Receives the raw temperature listener fields (oprate, deviceState, progress, temperature and
     * baseTemperature) with no unit conversion.
     */
    var onTemperatureChange: ((String) -> Unit)? = null
        private set
    fun setOnTemperatureChange(cb: ((String) -> Unit)?) { onTemperatureChange = cb }
    /**
     * Receives {hrv, state}, where state is "detect", "failed" or "stopped". On failure the JSON
     * also has errorCode set to the HrvDetectState name.
     */
    var onHrvChange: ((String) -> Unit)? = null
        private set
    fun setOnHrvChange(cb: ((String) -> Unit)?) { onHrvChange = cb }
    var onEcgInfoChange: ((String) -> Unit)? = null
        private set
    fun setOnEcgInfoChange(cb: ((String) -> Unit)?) { onEcgInfoChange = cb }
    var onEcgDiagnosisChange: ((String) -> Unit)? = null
        private set
    fun setOnEcgDiagnosisChange(cb: ((String) -> Unit)?) { onEcgDiagnosisChange = cb }
    /**
     * Unlike most callbacks, this receives bare strings rather than JSON: "started", "stopped" or
     * "canceled", always posted to the main looper by searchResponse.
     */
    var onScanStateChange: ((String) -> Unit)? = null
        private set
    fun setOnScanStateChange(cb: ((String) -> Unit)?) { onScanStateChange = cb }
    /**
     * Receives BT info JSON. "supported" is false only for the not-supported callback, and every
     * other event carries supported true plus an "event" name such as "readSuccess", "report" or
     * "settingFailed".
     */
    var onBTInfoChange: ((String) -> Unit)? = null
        private set
    fun setOnBTInfoChange(cb: ((String) -> Unit)?) { onBTInfoChange = cb }
    var onSleepDataChange: ((String) -> Unit)? = null
        private set
    fun setOnSleepDataChange(cb: ((String) -> Unit)?) { onSleepDataChange = cb }
    var onSleepProgress: ((String) -> Unit)? = null
        private set
    fun setOnSleepProgress(cb: ((String) -> Unit)?) { onSleepProgress = cb }
    var onSleepReadComplete: (() -> Unit)? = null
        private set
    fun setOnSleepReadComplete(cb: (() -> Unit)?) { onSleepReadComplete = cb }
    var onSportDataChange: ((String) -> Unit)? = null
        private set
    fun setOnSportDataChange(cb: ((String) -> Unit)?) { onSportDataChange = cb }
    var onSportModelStateChange: ((String) -> Unit)? = null
        private set
    fun setOnSportModelStateChange(cb: ((String) -> Unit)?) { onSportModelStateChange = cb }
    var onSportModelOriginData: ((String) -> Unit)? = null
        private set
    fun setOnSportModelOriginData(cb: ((String) -> Unit)?) { onSportModelOriginData = cb }
    var onSportModelOriginProgress: ((String) -> Unit)? = null
        private set
    fun setOnSportModelOriginProgress(cb: ((String) -> Unit)?) { onSportModelOriginProgress = cb }
    var onSportModelOriginComplete: (() -> Unit)? = null
        private set
    fun setOnSportModelOriginComplete(cb: (() -> Unit)?) { onSportModelOriginComplete = cb }
    var onWomenDataChange: ((String) -> Unit)? = null
        private set
    fun setOnWomenDataChange(cb: ((String) -> Unit)?) { onWomenDataChange = cb }
    /**
     * Receives {oprate}, the ordinal of the weather status operation, or -1 when the SDK leaves it
     * null.
     */
    var onWeatherChange: ((String) -> Unit)? = null
        private set
    fun setOnWeatherChange(cb: ((String) -> Unit)?) { onWeatherChange = cb }
    var onManualDataChange: ((String) -> Unit)? = null
        private set
    fun setOnManualDataChange(cb: ((String) -> Unit)?) { onManualDataChange = cb }
    var onManualReadComplete: (() -> Unit)? = null
        private set
    fun setOnManualReadComplete(cb: (() -> Unit)?) { onManualReadComplete = cb }
    var onPwdVerified: ((Boolean) -> Unit)? = null
        private set
    fun setOnPwdVerified(cb: ((Boolean) -> Unit)?) { onPwdVerified = cb }
    var onEcgStateChange: ((String) -> Unit)? = null
        private set
    fun setOnEcgStateChange(cb: ((String) -> Unit)?) { onEcgStateChange = cb }
    var onEcgResultChange: ((String) -> Unit)? = null
        private set
    fun setOnEcgResultChange(cb: ((String) -> Unit)?) { onEcgResultChange = cb }
    var onEcgReadComplete: ((String) -> Unit)? = null
        private set
    fun setOnEcgReadComplete(cb: ((String) -> Unit)?) { onEcgReadComplete = cb }
    /**
     * Receives {action} naming the watch command that was applied: next, previous, playPause,
     * pause, play, volumeUp or volumeDown.
     */
    var onMusicControl: ((String) -> Unit)? = null
        private set
    fun setOnMusicControl(cb: ((String) -> Unit)?) { onMusicControl = cb }
    // 自动测量开关状态变更
    var onAutoMeasureChange: ((String) -> Unit)? = null
        private set
    /**
     * Receives a JSON array with one object per measurement type, each carrying funType as 0 to 8,
     * a display name, the switch state and the time window fields.
     */
    fun setOnAutoMeasureChange(cb: ((String) -> Unit)?) { onAutoMeasureChange = cb }
    /**
     * Receives the plain string "success" or "fail" from autoMeasureListener, not JSON.
     */
    var onAutoMeasureSetResult: ((String) -> Unit)? = null
        private set
    fun setOnAutoMeasureSetResult(cb: ((String) -> Unit)?) { onAutoMeasureSetResult = cb }
    /**
     * Receives the social message support map, with each app key holding 0 to 3 as encoded by
     * eFunctionStatusToInt.
     */
    var onSocialMsgChange: ((String) -> Unit)? = null
        private set
    fun setOnSocialMsgChange(cb: ((String) -> Unit)?) { onSocialMsgChange = cb }
    /**
     * Receives the custom setting status names pushed by customSettingListener. A status the
     * device does not report appears as "UNSUPPORT".
     */
    var onCustomSettingChange: ((String) -> Unit)? = null
        private set
    fun setOnCustomSettingChange(cb: ((String) -> Unit)?) { onCustomSettingChange = cb }
    /**
     * Receives blood pressure setting JSON, where status is 0 to 5 from bpSettingStatusToInt.
     */
    var onBPSettingChange: ((String) -> Unit)? = null
        private set
    fun setOnBPSettingChange(cb: ((String) -> Unit)?) { onBPSettingChange = cb }
    /**
     * Receives {status, screenIndex, screenType}, where screenType is an enum ordinal with 0 when
     * absent.
     */
    var onScreenStyleChange: ((String) -> Unit)? = null
        private set
    fun setOnScreenStyleChange(cb: ((String) -> Unit)?) { onScreenStyleChange = cb }
    // SPO2 自动测量开关状态变更
    var onSpo2hAutoDetectChange: ((String) -> Unit)? = null
        private set
    /**
     * Unlike the other callbacks here, this is set but not invoked by any listener in this object.
     */
    fun setOnSpo2hAutoDetectChange(cb: ((String) -> Unit)?) { onSpo2hAutoDetectChange = cb }

    // 查找手环回调
    var findDeviceCallback: ((String) -> Unit)? = null

    // 当前是否正在迷你体检
    var miniCheckupRunning = false
    // 当前是否正在 ECG 测量
    var ecgDetecting = false
    /**
     * Makes startMusicControl and stopMusicControl idempotent. The SDK gets musicControlListener
     * only once per start/stop cycle, and a stop without a start sends nothing.
     */
    private var musicControlRegistered = false  // 记录是否已注册
    // 个性化设置回调时是否自动开启测量项（用后即复位）
    private var customSettingAutoEnable = false
    // OriginData3 监听器
    private var originData3Listener: IOriginData3Listener? = null
    // 旧接口 IOriginDataListener
    private var originDataOldListener: IOriginDataListener? = null
    /**
     * Created lazily by ensureSportModelOriginListener and then reused for every
     * readSportModelOrigin call.
     */
    private var sportModelOriginListener: ISportModelOriginListener? = null
    /**
     * Created lazily by ensureSportModelStateListener and shared by every sport model start, stop
     * and state read.
     */
    private var sportModelStateListener: ISportModelStateListener? = null
    /**
     * Receives the full capability JSON each time emitFeatureJson runs, which can happen twice per
     * connection: after the base report and again after Package4.
     */
    var onFeatureChange: ((String) -> Unit)? = null
        private set
    fun setOnFeatureChange(cb: ((String) -> Unit)?) { onFeatureChange = cb }
    var onOriginFiveMinuteData: ((String) -> Unit)? = null
        private set
    fun setOnOriginFiveMinuteData(cb: ((String) -> Unit)?) { onOriginFiveMinuteData = cb }
    var onOriginHalfHourData: ((String) -> Unit)? = null
        private set
    fun setOnOriginHalfHourData(cb: ((String) -> Unit)?) { onOriginHalfHourData = cb }
    var onOriginSpo2hData: ((String) -> Unit)? = null
        private set
    fun setOnOriginSpo2hData(cb: ((String) -> Unit)?) { onOriginSpo2hData = cb }
    var onOriginReadComplete: (() -> Unit)? = null
        private set
    fun setOnOriginReadComplete(cb: (() -> Unit)?) { onOriginReadComplete = cb }
    var onOriginProgress: ((String) -> Unit)? = null
        private set
    fun setOnOriginProgress(cb: ((String) -> Unit)?) { onOriginProgress = cb }
    var onSpo2hOriginData: ((String) -> Unit)? = null
        private set
    fun setOnSpo2hOriginData(cb: ((String) -> Unit)?) { onSpo2hOriginData = cb }
    var onSpo2hOriginComplete: (() -> Unit)? = null
        private set
    fun setOnSpo2hOriginComplete(cb: (() -> Unit)?) { onSpo2hOriginComplete = cb }
    var onBloodGlucoseChange: ((String) -> Unit)? = null
        private set
    fun setOnBloodGlucoseChange(cb: ((String) -> Unit)?) { onBloodGlucoseChange = cb }
    var onMiniCheckupProgress: ((String) -> Unit)? = null
        private set
    fun setOnMiniCheckupProgress(cb: ((String) -> Unit)?) { onMiniCheckupProgress = cb }
    var onMiniCheckupSuccess: ((String) -> Unit)? = null
        private set
    fun setOnMiniCheckupSuccess(cb: ((String) -> Unit)?) { onMiniCheckupSuccess = cb }
    /**
     * startMiniCheckup reports here with errorCode "FUNCTION_NOT_SUPPORT" and a spSupport text
     * when the device does not support the checkup.
     */
    var onMiniCheckupFailed: ((String) -> Unit)? = null
        private set
    fun setOnMiniCheckupFailed(cb: ((String) -> Unit)?) { onMiniCheckupFailed = cb }
    var onMiniCheckupStopped: (() -> Unit)? = null
        private set
    fun setOnMiniCheckupStopped(cb: (() -> Unit)?) { onMiniCheckupStopped = cb }

    /**
     * A single shared write response that only logs. The women state read and write both use this
     * instance instead of a fresh object per call.
     */
    private val writeResponse: IBleWriteResponse = WriteResponseImpl()

    // ==================== ICustomSettingDataListener ====================
    // 主动推送个性化设置状态，各字段为 EFunctionStatus
    private val customSettingListener: ICustomSettingDataListener =
        object : ICustomSettingDataListener {
            // Forwards the ten feature statuses plus is24Hour every time the device reports, and
            // nothing when the data is null. Only when customSettingAutoEnable was armed by
            // autoEnableMeasurement does it also build and send a change request.
            override fun OnSettingDataChange(customSettingData: CustomSettingData?) {
                // 数据派发给 JS
                if (customSettingData != null) {
                    val obj = JSONObject()
                    // A null status becomes "UNSUPPORT", so an unsupported feature and one the
                    // device omits look identical to UTS.
                    obj.put("autoHeartDetect",          customSettingData.autoHeartDetect?.name ?: "UNSUPPORT")
                    obj.put("autoBpDetect",             customSettingData.autoBpDetect?.name    ?: "UNSUPPORT")
                    obj.put("ppg",                      customSettingData.ppg?.name             ?: "UNSUPPORT")
                    obj.put("autoHrv",                  customSettingData.autoHrv?.name         ?: "UNSUPPORT")
                    obj.put("autoTemperatureDetect",    customSettingData.autoTemperatureDetect?.name ?: "UNSUPPORT")
                    obj.put("ecgAlwaysOpen",            customSettingData.ecgAlwaysOpen?.name   ?: "UNSUPPORT")
                    obj.put("stressDetect",             customSettingData.stressDetect?.name    ?: "UNSUPPORT")
                    obj.put("METDetect",                customSettingData.metDetect?.name       ?: "UNSUPPORT")
                    obj.put("bloodGlucoseDetection",    customSettingData.bloodGlucoseDetection?.name ?: "UNSUPPORT")
                    obj.put("bloodComponentDetect",     customSettingData.bloodComponentDetect?.name  ?: "UNSUPPORT")
                    // is24Hour is sent as a boolean, unlike the status fields, which are sent as
                    // enum names.
                    obj.put("is24Hour",                 customSettingData.is24Hour())
                    onCustomSettingChange?.invoke(obj.toString())

                    // 自动开启支持但尚未开启的测量项（只执行一次）
                    if (customSettingAutoEnable) {
                        // The flag is cleared before changeCustomSetting is called. That call
                        // hands this same listener to the SDK, so a settings report that comes
                        // back through it is only forwarded and does not trigger another change.
                        customSettingAutoEnable = false
                        Log.i(TAG, "===== 个性化设置回调(旧接口) =====")
                        Log.i(TAG, "autoHeartDetect=${customSettingData.autoHeartDetect}")
                        Log.i(TAG, "autoBpDetect=${customSettingData.autoBpDetect}")
                        Log.i(TAG, "ppg=${customSettingData.ppg}")
                        Log.i(TAG, "autoHrv=${customSettingData.autoHrv}")
                        Log.i(TAG, "autoTemperatureDetect=${customSettingData.autoTemperatureDetect}")
                        Log.i(TAG, "ecgAlwaysOpen=${customSettingData.ecgAlwaysOpen}")

                        // Heart and blood pressure use the boolean true because
                        // changeCustomSetting reads them with parseFlag. The other keys use
                        // "SUPPORT_OPEN" because they go through parseStatus, where a boolean
                        // would be read as UNSUPPORT.
                        val toChange = mutableMapOf<String, Any>()
                        var needChange = false
                        // SUPPORT and SUPPORT_CLOSE both mean the feature exists but is not on, so
                        // only those two are switched on. SUPPORT_OPEN and UNSUPPORT are left out
                        // of the request.
                        if (customSettingData.autoHeartDetect == EFunctionStatus.SUPPORT ||
                            customSettingData.autoHeartDetect == EFunctionStatus.SUPPORT_CLOSE) {
                            toChange["autoHeartDetect"] = true
                            needChange = true
                            Log.i(TAG, "旧接口: 需要开启心率自动测量")
                        } else {
                            Log.i(TAG, "旧接口: 心率自动测量=${customSettingData.autoHeartDetect}(不支持或已开启)")
                        }
                        if (customSettingData.autoBpDetect == EFunctionStatus.SUPPORT ||
                            customSettingData.autoBpDetect == EFunctionStatus.SUPPORT_CLOSE) {
                            toChange["autoBpDetect"] = true
                            needChange = true
                            Log.i(TAG, "旧接口: 需要开启血压自动测量")
                        } else {
                            Log.i(TAG, "旧接口: 血压自动测量=${customSettingData.autoBpDetect}(不支持或已开启)")
                        }
                        // PPG follows the same rule. In this branch and the ones below it, only
                        // the keys that need turning on are placed in toChange.
                        if (customSettingData.ppg == EFunctionStatus.SUPPORT ||
                            customSettingData.ppg == EFunctionStatus.SUPPORT_CLOSE) {
                            toChange["ppg"] = "SUPPORT_OPEN"
                            needChange = true
                            Log.i(TAG, "旧接口: 需要开启PPG")
                        } else {
                            Log.i(TAG, "旧接口: PPG=${customSettingData.ppg}(不支持或已开启)")
                        }
                        // HRV and temperature have no else branch, so an already open or
                        // unsupported state is not logged for them.
                        if (customSettingData.autoHrv == EFunctionStatus.SUPPORT ||
                            customSettingData.autoHrv == EFunctionStatus.SUPPORT_CLOSE) {
                            toChange["autoHrv"] = "SUPPORT_OPEN"
                            needChange = true
                            Log.i(TAG, "旧接口: 需要开启HRV")
                        }
                        if (customSettingData.autoTemperatureDetect == EFunctionStatus.SUPPORT ||
                            customSettingData.autoTemperatureDetect == EFunctionStatus.SUPPORT_CLOSE) {
                            toChange["autoTemperatureDetect"] = "SUPPORT_OPEN"
                            needChange = true
                            Log.i(TAG, "旧接口: 需要开启体温")
                        }

                        // Example: the device reports autoHeartDetect SUPPORT_CLOSE and
                        // autoBpDetect SUPPORT_OPEN, so toChange is {"autoHeartDetect":true}. In
                        // changeCustomSetting, the missing autoBpDetect and is24Hour keys default
                        // to true.
                        if (needChange) {
                            Log.i(TAG, "旧接口: 发送 changeCustomSetting: ${JSONObject(toChange)}")
                            changeCustomSetting(JSONObject(toChange).toString())
                        } else {
                            Log.i(TAG, "旧接口: 所有测量项均已开启或不支持")
                        }
                    }
                }
            }
        }

    // ==================== IDeviceControlPhoneModelState ====================
    // 手表控制手机：音乐控制、音量调节等
    private val musicControlListener: IDeviceControlPhoneModelState = object : IDeviceControlPhoneModelState {
        // Each media command sends the matching key event to the phone, tells UTS which action
        // ran, then waits 1000 ms on the main looper before updateMusicInfo pushes the refreshed
        // song and state back to the watch.
        override fun nextMusic() {
            Log.i(TAG, "手表指令: 下一曲")
            dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)
            notifyMusicControl("next")
            // 延迟 1 秒后刷新音乐信息
            Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 1000)
        }
        override fun previousMusic() {
            Log.i(TAG, "手表指令: 上一曲")
            dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            notifyMusicControl("previous")
            Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 1000)
        }
        // Call, SOS, PTT, multi-ECG and knock commands from the watch are accepted and ignored.
        override fun appAnswerCall() {}
        override fun rejectPhone() {}
        override fun sos() {}
        override fun cliencePhone() {}
        override fun inPttModel() {}
        override fun outPttModel() {}
        override fun inMultiEcgModel() {}
        override fun outMultiEcgModel() {}
        override fun knocknotify(code: Int) {}
        // Play/pause toggles through one key code, so the resulting state is only known after the
        // delayed updateMusicInfo reads it back.
        override fun pauseAndPlayMusic() {
            Log.i(TAG, "手表指令: 播放/暂停")
            dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            notifyMusicControl("playPause")
            Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 1000)
        }
        override fun pauseMusic() {
            Log.i(TAG, "手表指令: 暂停")
            dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE)
            notifyMusicControl("pause")
            Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 1000)
        }
        override fun playMusic() {
            Log.i(TAG, "手表指令: 播放")
            dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY)
            notifyMusicControl("play")
            Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 1000)
        }
        // 手表音量加/减：对应手表音量加/减按钮
        override fun voiceUp() {
            // Volume keys use a shorter 300 ms delay before updateMusicInfo, which then sends the
            // new stream volume as a percentage.
            Log.i(TAG, "手表指令: 音量加")
            dispatchMediaKey(KeyEvent.KEYCODE_VOLUME_UP)
            notifyMusicControl("volumeUp")
            Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 300)
        }
        override fun voiceDown() {
            Log.i(TAG, "手表指令: 音量减")
            dispatchMediaKey(KeyEvent.KEYCODE_VOLUME_DOWN)
            notifyMusicControl("volumeDown")
            Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 300)
        }
        // 音乐操作结果回调，仅记录日志
        override fun oprateMusicSuccess() {
            // Both result callbacks only log. UTS is not told whether settingMusicData succeeded.
            Log.i(TAG, "音乐操作成功")
        }
        override fun oprateMusicFail() {
            Log.w(TAG, "音乐操作失败")
        }
    }

    /**
     * Empty until the first emitFeatureJson run. getDeviceFeatureInfo returns this cached string,
     * so UTS can poll it instead of waiting for onFeatureChange.
     */
    private var deviceFeatureJson: String = ""

    // ==================== IDeviceFuctionDataListener ====================
    // 设备功能支持状态推送，结果写入 functionInfo 后发给 JS
    private val deviceFuctionListener: IDeviceFuctionDataListener =
        object : IDeviceFuctionDataListener {
            // Copies each base capability from the SDK report into functionInfo as an enum name
            // through statusName, stores watchDay and temperatureType as plain ints, marks the
            // record resolved and emits the JSON.
            override fun onFunctionSupportDataChange(functionSupport: FunctionDeviceSupportData) {
                Log.i(TAG, "[能力] onFunctionSupportDataChange: $functionSupport")
                // wathcDay is the SDK's own field name. It is passed on as watchDay unchanged.
                functionInfo.watchDay = functionSupport.wathcDay
                functionInfo.bloodPressure = statusName(functionSupport.bp)
                functionInfo.heartRate = statusName(functionSupport.heartDetect)
                functionInfo.bloodOxygen = statusName(functionSupport.spo2H)
                functionInfo.temperature = statusName(functionSupport.temperatureFunction)
                functionInfo.temperatureType = functionSupport.temptureType
                functionInfo.women = statusName(functionSupport.women)
                functionInfo.sedentary = statusName(functionSupport.longseat)
                functionInfo.screenLight = statusName(functionSupport.screenLight)
                functionInfo.screenStyle = statusName(functionSupport.screenStyleFunction)
                functionInfo.findDeviceByPhone = statusName(functionSupport.findDeviceByPhone)
                functionInfo.precisionSleep = statusName(functionSupport.precisionSleep)
                functionInfo.hrv = statusName(functionSupport.hrvFunction)
                functionInfo.ecg = statusName(functionSupport.ecg)
                functionInfo.sportModel = statusName(functionSupport.sportModel)
                functionInfo.bloodGlucose = statusName(functionSupport.bloodGlucose)
                functionInfo.contact = statusName(functionSupport.contactFunction)
                functionInfo.resolved = true
                emitFeatureJson()
            }

            // Packages 1, 2, 3 and 5 are only logged. Only Package4 contributes fields to
            // functionInfo.
            override fun onDeviceFunctionPackage1Report(pkg: DeviceFunctionPackage1?) {
                Log.i(TAG, "[能力] Package1: $pkg")
            }
            override fun onDeviceFunctionPackage2Report(pkg: DeviceFunctionPackage2?) {
                Log.i(TAG, "[能力] Package2: $pkg")
            }
            override fun onDeviceFunctionPackage3Report(pkg: DeviceFunctionPackage3?) {
                Log.i(TAG, "[能力] Package3: $pkg")
            }
            override fun onDeviceFunctionPackage4Report(pkg: DeviceFunctionPackage4?) {
                Log.i(TAG, "[能力] Package4: $pkg")
                // A null Package4 leaves functionInfo untouched and emits nothing, so the earlier
                // JSON stays cached.
                if (pkg == null) return
                // 迷你体检/成分由 Package4 补齐，不在基础 functionSupport 里
                functionInfo.miniCheckup = statusName(pkg.miniCheckup)
                // The fields from the base report are kept because functionInfo is one shared
                // record. Each emit rebuilds the JSON from all fields.
                functionInfo.bodyComponent = statusName(pkg.bodyComponent)
                functionInfo.resolved = true
                // 补发一遍，确保 JS 侧看到完整的 featureJson
                emitFeatureJson()
            }
            override fun onDeviceFunctionPackage5Report(pkg: DeviceFunctionPackage5?) {
                Log.i(TAG, "[能力] Package5: $pkg")
            }
        }

    /**
     * A single mutable record written by both capability callbacks and read by emitFeatureJson. If
     * Package4 arrives before the base report, the first emitted JSON still holds the "UNSUPPORT"
     * defaults for the base fields.
     */
    private val functionInfo = FunctionInfo()

    // ==================== SDK 数据监听器 ====================

    /**
     * 各数据监听器把 SDK 上报的状态转为 JSON 字符串，转发到对应的 UTS 回调
     */
    private val bpDetectListener = object : IBPDetectDataListener {
        // Collapses the SDK detect status to two values: 1 for STATE_BP_BUSY and 0 for every other
        // state, including null.
        override fun onDataChange(data: BpData) {
            Log.i(TAG, "=== bpDetectListener.onDataChange 回调触发 ===")
            Log.i(TAG, "status=${data.status}, progress=${data.progress}, high=${data.highPressure}, low=${data.lowPressure}, hasProgress=${data.isHaveProgress}")
            val json = JSONObject().apply {
                put("status", if (data.status == EBPDetectStatus.STATE_BP_BUSY) 1 else 0)
                put("progress", data.progress)
                put("highPressure", data.highPressure)
                put("lowPressure", data.lowPressure)
                put("hasProgress", data.isHaveProgress)
            }
            Log.i(TAG, "BP JSON: $json")
            Log.i(TAG, "onBPChange callback is null: ${onBPChange == null}")
            onBPChange?.invoke(json.toString())
            Log.i(TAG, "=== bpDetectListener callback 完成 ===")
        }
    }

    private val bpSettingListener = object : IBPSettingDataListener {
        // The status goes through bpSettingStatusToInt. isPrivateModel is true only for
        // DETECT_MODEL_PRIVATE, matching the mode mapping used by startDetectBP.
        override fun onDataChange(data: BpSettingData) {
            val json = JSONObject().apply {
                put("status", bpSettingStatusToInt(data.status))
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
        // Shared by the BP function read and setting calls, so UTS sees the same JSON shape for
        // both.
        override fun onDataChange(data: BpFunctionData) {
            val json = JSONObject().apply {
                put("isSupported", data.isSupport)
                put("isOpen", data.isOpen)
            }
            onBPFunctionStateChange?.invoke(json.toString())
        }
    }

    private val heartDataListener = object : IHeartDataListener {
        // The status goes through heartStatusToInt, where a null or unlisted status gives 0, the
        // same as STATUS_DATA.
        override fun onDataChange(data: HeartData) {
            val json = JSONObject().apply {
                put("status", heartStatusToInt(data.heartStatus))
                put("value", data.data)
            }
            onHeartChange?.invoke(json.toString())
        }
    }

    private val spo2hDataListener = object : ISpo2hDataListener {
        // spo2hState and deviceState use separate mappings. An unknown spo2h state gives 3, while
        // an unknown device state gives 0, the same as DEVICE_CONNECT.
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
        // Passes the SDK's oprate and deviceState through without any mapping. The field names are
        // spelled as the SDK spells them.
        override fun onDataChange(data: TemptureDetectData) {
            val json = JSONObject().apply {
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
        // isDetecting is derived from progress alone: progress 60 gives true and progress 100
        // gives false. riskLevel is the enum's toString, or "UNKNOWN" when null.
        override fun onBloodGlucoseDetect(progress: Int, bt: Float, ebloodGlucoseRiskLevel: EBloodGlucoseRiskLevel?) {
            val json = JSONObject().apply {
                put("progress", progress)
                put("bloodGlucose", bt)
                put("riskLevel", ebloodGlucoseRiskLevel?.toString() ?: "UNKNOWN")
                put("isDetecting", progress < 100)
            }
            onBloodGlucoseChange?.invoke(json.toString())
        }

        // Stop uses fixed placeholder values and adds stopped:true, which is the only field that
        // tells it apart from a finished reading at progress 100.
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

        // The JSON's errorCode holds the status enum text or "UNKNOWN". The integer errorCode
        // parameter itself is not included.
        override fun onDetectError(errorCode: Int, status: EBloodGlucoseStatus?) {
            val json = JSONObject().apply {
                put("progress", 0)
                put("bloodGlucose", 0.0)
                put("riskLevel", "ERROR")
                put("isDetecting", false)
                put("errorCode", status?.toString() ?: "UNKNOWN")
            }
            onBloodGlucoseChange?.invoke(json.toString())
        }

        // Calibration and per-meal adjustment callbacks are required by the interface but are not
        // forwarded.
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
        // screenType is sent as the enum ordinal, with 0 when null, so a null type and the first
        // constant look the same.
        override fun onScreenStyleDataChange(data: ScreenStyleData) {
            val json = JSONObject().apply {
                put("status", screenStyleStatusToInt(data.status))
                put("screenIndex", data.screenIndex)
                put("screenType", data.screenType?.ordinal ?: 0)
            }
            onScreenStyleChange?.invoke(json.toString())
        }
    }

    private val socialMsgListener = object : ISocialMsgDataListener {
        // Only the first support callback is forwarded. onSocialMsgSupportDataChange2 is accepted
        // and dropped.
        override fun onSocialMsgSupportDataChange(data: FunctionSocailMsgData) {
            onSocialMsgChange?.invoke(socialMsgToJson(data))
        }

        override fun onSocialMsgSupportDataChange2(data: FunctionSocailMsgData) {
        }
    }

    private val btInfoListener = object : IDeviceBTInfoListener {
        // This is the only BT info event with supported:false. Every other branch reports
        // supported:true plus an event name.
        override fun onDeviceBTFunctionNotSupport() {
            Log.d("[VP-BLE-Native]", "onDeviceBTFunctionNotSupport: device does NOT support BT")
            val json = JSONObject().apply {
                put("supported", false)
            }
            onBTInfoChange?.invoke(json.toString())
        }

        // Success, read and report events share btInfoToJson and differ only in the event string.
        override fun onDeviceBTInfoSettingSuccess(btInfo: BTInfo) {
            Log.d("[VP-BLE-Native]", "onDeviceBTInfoSettingSuccess")
            onBTInfoChange?.invoke(btInfoToJson(btInfo, "settingSuccess"))
        }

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
        // Each connection event becomes a one-field JSON. The same listener is also passed to
        // disconnectBT, so disconnect results arrive here too.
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
    // Listener instances that turn device callbacks into JSON strings and forward
    // them to the stored callbacks, plus the auto-measure enable handling.

    // 为 true 时，下一次收到自动测量设置后开启处于关闭状态的心率/血压/血氧
    private var autoEnablePending = false

    // ===== 蓝牙搜索监听 =====
    private val searchResponse = object : SearchResponse {
        // All four search callbacks post to the main looper before invoking UTS, so scan events
        // reach UTS on the main thread in the order they were posted.
        override fun onSearchStarted() {
            Log.d("[VP-BLE]", "onSearchStarted")
            Handler(Looper.getMainLooper()).post {
                onScanStateChange?.invoke("started")
            }
        }

        // A null name or address becomes an empty string, and the address is sent as deviceId,
        // which connectBT and disconnectBT later take as the MAC.
        override fun onDeviceFounded(device: SearchResult) {
            val name = device.name ?: ""
            val address = device.address ?: ""
            val rssi = device.rssi
            Log.d("[VP-BLE]", "Kotlin onDeviceFounded: $address $name rssi=$rssi")
            val json = JSONObject()
            json.put("deviceId", address)
            json.put("deviceName", name)
            json.put("rssi", rssi)
            // The JSON string is built before posting so the posted lambda captures only an
            // immutable value.
            val jsonStr = json.toString()
            // 确保在主线程调用回调
            Handler(Looper.getMainLooper()).post {
                Log.d("[VP-BLE]", "Dispatch onDeviceFound on main thread: $jsonStr")
                onDeviceFound?.invoke(jsonStr)
            }
        }

        override fun onSearchStopped() {
            Log.d("[VP-BLE]", "onSearchStopped")
            Handler(Looper.getMainLooper()).post {
                onScanStateChange?.invoke("stopped")
            }
        }

        override fun onSearchCanceled() {
            Log.d("[VP-BLE]", "onSearchCanceled")
            Handler(Looper.getMainLooper()).post {
                onScanStateChange?.invoke("canceled")
            }
        }
    }

    // ===== IWeatherStatusDataListener =====
    private val weatherListener = object : IWeatherStatusDataListener {
        // Only the operation ordinal is forwarded. Any other weather status fields are not
        // included in the JSON.
        override fun onWeatherDataChange(weatherStatusData: WeatherStatusData) {
            val obj = JSONObject()
            obj.put("oprate", weatherStatusData.oprate?.ordinal ?: -1)
            onWeatherChange?.invoke(obj.toString())
        }
    }

    // ===== IAutoMeasureSettingDataListener =====
    private val autoMeasureListener = object : IAutoMeasureSettingDataListener {
        // Every report is forwarded as an array first. The auto-enable step runs afterwards only
        // when autoEnablePending was armed by autoEnableMeasurement.
        override fun onSettingDataChange(autoMeasureDataList: List<AutoMeasureData>) {
            val arr = JSONArray()
            autoMeasureDataList.forEach { data ->
                val obj = JSONObject()
                val funType = autoMeasureTypeToInt(data.funType)
                obj.put("funType", funType)
                obj.put("funTypeName", autoMeasureTypeToName(data.funType))
                obj.put("switchOpen", data.isSwitchOpen)
                obj.put("stepUnit", data.stepUnit)
                obj.put("slotModify", data.isSlotModify)
                obj.put("intervalModify", data.isIntervalModify)
                obj.put("supportStartMinute", data.supportStartMinute)
                obj.put("supportEndMinute", data.supportEndMinute)
                obj.put("measureInterval", data.measureInterval)
                obj.put("currentStartMinute", data.currentStartMinute)
                obj.put("currentEndMinute", data.currentEndMinute)
                arr.put(obj)
            }
            onAutoMeasureChange?.invoke(arr.toString())
            // 检查读取的开关状态，必要时通过新接口(0xB3)开启心率/血压/血氧
            if (autoEnablePending) {
                // The flag is cleared before any writes go out, so later reads through this
                // listener (for example from readAutoMeasureSetting) are only forwarded.
                autoEnablePending = false
                Log.i(TAG, "===== 自动测量设置回调(新接口0xB3) =====")
                Log.i(TAG, "设备返回 ${autoMeasureDataList.size} 个测量项:")
                autoMeasureDataList.forEach { data ->
                    val name = autoMeasureTypeToName(data.funType)
                    val typeInt = autoMeasureTypeToInt(data.funType)
                    Log.i(TAG, "  $name(type=$typeInt): 开关=${data.isSwitchOpen}, 间隔=${data.measureInterval}min, 时间段=${data.currentStartMinute}-${data.currentEndMinute}min, 支持范围=${data.supportStartMinute}-${data.supportEndMinute}min")
                }

                // 遍历需要开启但目前是关闭状态的项，通过新接口(0xB3)开启
                autoMeasureDataList.forEach { data ->
                    if (!data.isSwitchOpen) {
                        // Only heart rate, blood pressure and blood oxygen are turned on. Glucose,
                        // stress, temperature, Lorenz, HRV and blood composition stay as they are
                        // even when off.
                        val needEnable = when (data.funType) {
                            EAutoMeasureType.PULSE_RATE,
                            EAutoMeasureType.BLOOD_PRESSURE,
                            EAutoMeasureType.BLOOD_OXYGEN -> true
                            else -> false
                        }

                        if (needEnable) {
                            Log.i(TAG, "新接口: 需要开启 ${autoMeasureTypeToName(data.funType)}")
                            // A fresh AutoMeasureData copies the current interval and time window
                            // so that only the switch changes. Example: an item that is off with
                            // interval 30 and window 0 to 1440 is resent as on with interval 30
                            // and window 0 to 1440.
                            val enableData = AutoMeasureData()
                            enableData.funType = data.funType
                            enableData.isSwitchOpen = true
                            enableData.measureInterval = data.measureInterval
                            enableData.currentStartMinute = data.currentStartMinute
                            enableData.currentEndMinute = data.currentEndMinute

                            // Each item is written separately with its own response and listener
                            // instances. Their results are only logged, so UTS is not notified of
                            // these writes.
                            VPOperateManager.getInstance().setAutoMeasureSettingData(AutoMeasureWriteResponse(), enableData, AutoMeasureEnableListener())
                        }
                    }
                }
            }
        }

        // A failure also clears autoEnablePending. Otherwise the next successful read would
        // unexpectedly switch measurements on.
        override fun onSettingDataChangeFail() {
            onAutoMeasureSetResult?.invoke("fail")
            Log.i(TAG, "新接口(0xB3)读取失败")
            // Clearing the flag unconditionally would have the same effect. The check only avoids
            // a redundant write.
            if (autoEnablePending) {
                autoEnablePending = false
            }
        }

        // Reports "success" to UTS. The same callback carries "fail" from the failure branch
        // above.
        override fun onSettingDataChangeSuccess() {
            onAutoMeasureSetResult?.invoke("success")
        }
    }

    // AutoMeasureEnableListener - 接收新接口设置结果
    private class AutoMeasureEnableListener : IAutoMeasureSettingDataListener {
        /**
         * Used only for the auto-enable writes. It logs the returned items and never invokes a UTS
         * callback, unlike autoMeasureListener.
         */
        override fun onSettingDataChange(autoMeasureDataList: List<AutoMeasureData>?) {
            Log.i(TAG, "新接口(0xB3)设置结果: " + (autoMeasureDataList?.size ?: 0) + " 个测量项")
            autoMeasureDataList?.forEach { data ->
                val name = autoMeasureTypeToName(data.funType)
                Log.i(TAG, "  $name: 开关=${data.isSwitchOpen}")
            }
        }

        override fun onSettingDataChangeFail() {
            Log.w(TAG, "新接口(0xB3)设置失败")
        }

        override fun onSettingDataChangeSuccess() {
            Log.i(TAG, "新接口(0xB3)设置成功")
        }
    }

    // AutoMeasureWriteResponse - 写入确认
    private class AutoMeasureWriteResponse : IBleWriteResponse {
        /**
         * Logs the write code of each auto-enable write. It does not retry.
         */
        override fun onResponse(code: Int) {
            Log.i(TAG, "新接口(0xB3)写入确认: code=$code")
        }
    }

    // ===== IHrvDetectListener =====
    private val hrvDetectListener = object : IHrvDetectListener {
        // Every outcome uses the same {hrv, state} shape, with hrv 0 when failed or stopped, so
        // UTS must check state before trusting the value.
        override fun onHrvDetect(hrv: Int) {
            val obj = JSONObject()
            obj.put("hrv", hrv)
            obj.put("state", "detect")
            onHrvChange?.invoke(obj.toString())
        }

        override fun onDetectFailed(detectState: HrvDetectState) {
            val obj = JSONObject()
            obj.put("hrv", 0)
            obj.put("state", "failed")
            // errorCode carries the HrvDetectState enum name as text.
            obj.put("errorCode", detectState.name)
            onHrvChange?.invoke(obj.toString())
        }

        override fun onDetectStop() {
            val obj = JSONObject()
            obj.put("hrv", 0)
            obj.put("state", "stopped")
            onHrvChange?.invoke(obj.toString())
        }
    }

    // ===== IContactOptListener =====
    private val contactListener = object : IContactOptListener {
        // opt is the EContactOpt name, and crc is the value the device returns after a successful
        // change.
        override fun onContactOptSuccess(opt: EContactOpt, crc: Int) {
            val obj = JSONObject()
            obj.put("opt", opt.name)
            obj.put("success", true)
            obj.put("crc", crc)
            onContactOptResult?.invoke(obj.toString())
        }

        override fun onContactOptFailed(opt: EContactOpt) {
            val obj = JSONObject()
            obj.put("opt", opt.name)
            obj.put("success", false)
            onContactOptResult?.invoke(obj.toString())
        }

        // A null name or phone number becomes an empty string so every array element has the same
        // keys.
        override fun onContactReadSuccess(contactList: List<Contact>) {
            val arr = JSONArray()
            contactList.forEach { contact ->
                val obj = JSONObject()
                obj.put("contactID", contact.contactID)
                obj.put("name", contact.name ?: "")
                obj.put("phoneNumber", contact.phoneNumber ?: "")
                obj.put("isSettingSOS", contact.isSettingSOS)
                obj.put("isSupportSOS", contact.isSupportSOS)
                arr.put(obj)
            }
            onContactRead?.invoke(arr.toString())
        }

        // An unchanged CRC yields an empty array on onContactRead. UTS must keep its previous list
        // if it wants to tell this apart from an empty device.
        override fun onContactReadASSameCRC() {
            onContactRead?.invoke(JSONArray().toString())
        }

        // A read failure goes to onContactOptResult, not onContactRead, using opt "READ".
        override fun onContactReadFailed() {
            val obj = JSONObject()
            obj.put("opt", "READ")
            obj.put("success", false)
            onContactOptResult?.invoke(obj.toString())
        }
    }

    // ===== Women 数据监听 =====
    private val womenDataListener = object : IWomenDataListener {
        // A null report produces no event. A report without womenSetting sends only oprateStatus.
        override fun onWomenDataChange(womenData: WomenData?) {
            if (womenData == null) return
            val obj = JSONObject()
            obj.put("oprateStatus", womenData.oprateStatus?.name ?: "UNKNOWN")

            // Each date group is added only when that TimeData is present, so keys such as
            // babyBirthdayYear may be missing altogether.
            val womenSetting = womenData.womenSetting
            if (womenSetting != null) {
                obj.put("womenStatus", womenSetting.womenStatus?.name ?: "NONE")
                obj.put("menseLength", womenSetting.menseLength)
                obj.put("menesInterval", womenSetting.menesInterval)
                womenSetting.menesLasterday?.let { td ->
                    obj.put("lastMenstrualYear", td.year)
                    obj.put("lastMenstrualMonth", td.month)
                    obj.put("lastMenstrualDay", td.day)
                }
                womenSetting.babyBirthday?.let { td ->
                    obj.put("babyBirthdayYear", td.year)
                    obj.put("babyBirthdayMonth", td.month)
                    obj.put("babyBirthdayDay", td.day)
                }
                womenSetting.confinementDay?.let { td ->
                    obj.put("confinementYear", td.year)
                    obj.put("confinementMonth", td.month)
                    obj.put("confinementDay", td.day)
                }
                // A null baby sex is reported as "WOMAN", the same default that settingWomenState
                // uses when reading babySex.
                obj.put("babySex", womenSetting.babySex?.name ?: "WOMAN")
            }

            onWomenDataChange?.invoke(obj.toString())
        }
    }

    /**
     * Builds a CustomSetting from UTS JSON and sends it. The device's answer comes back through
     * customSettingListener, so the outcome reaches UTS as onCustomSettingChange.
     */
    @Throws(JSONException::class)
    fun changeCustomSetting(jsonStr: String) {
        val json = JSONObject(jsonStr)

        // Each of these three flags defaults to true when its key is absent. For is24Hour,
        // getBoolean throws JSONException for values other than a boolean or the strings "true" and
        // "false". The other two also take the status names customSettingListener reports, where
        // only SUPPORT_OPEN counts as on.
        fun parseFlag(key: String) = json.optBoolean(key) || json.optString(key) == "SUPPORT_OPEN"
        // Example for parseFlag: true or "true" gives true, "SUPPORT_OPEN" gives true, and
        // "SUPPORT_CLOSE" or false gives false.
        val is24Hour = if (json.has("is24Hour")) json.getBoolean("is24Hour") else true
        val autoHeartDetect = if (json.has("autoHeartDetect")) parseFlag("autoHeartDetect") else true
        val autoBpDetect = if (json.has("autoBpDetect")) parseFlag("autoBpDetect") else true

        // Missing or unknown values map to UNSUPPORT
        fun parseStatus(key: String): EFunctionStatus {
            // getString turns any value into text, so a boolean true for these keys becomes "true"
            // and maps to UNSUPPORT. Callers must send status names such as "SUPPORT_OPEN" here.
            if (!json.has(key)) return EFunctionStatus.UNSUPPORT
            val statusStr = json.getString(key)
            if (statusStr == "SUPPORT_OPEN") return EFunctionStatus.SUPPORT_OPEN
            if (statusStr == "SUPPORT_CLOSE") return EFunctionStatus.SUPPORT_CLOSE
            return EFunctionStatus.UNSUPPORT
        }

        // Only is24Hour, autoHeartDetect, autoBpDetect and autoHrv come from the JSON
        // positionally. The two leading true values and the fixed UNSUPPORT slots are constant,
        // and the remaining statuses are applied by the setters below.
        val customSetting = CustomSetting(
            true,
            true,
            is24Hour,
            autoHeartDetect,
            autoBpDetect,
            EFunctionStatus.UNSUPPORT,
            EFunctionStatus.UNSUPPORT,
            EFunctionStatus.UNSUPPORT,
            EFunctionStatus.UNSUPPORT,
            EFunctionStatus.UNSUPPORT,
            EFunctionStatus.UNSUPPORT,
            EFunctionStatus.UNSUPPORT,
            parseStatus("autoHrv"),
            EFunctionStatus.UNSUPPORT
        )

        // Each setter goes through parseStatus, so any key the caller omits is sent as UNSUPPORT
        // rather than keeping the device's current value.
        customSetting.setIsOpenPPG(parseStatus("ppg"))
        customSetting.setIsOpenAutoTemperatureDetect(parseStatus("autoTemperatureDetect"))
        customSetting.setEcgAlwaysOpen(parseStatus("ecgAlwaysOpen"))
        customSetting.setStressDetect(parseStatus("stressDetect"))
        customSetting.setMETDetect(parseStatus("METDetect"))
        customSetting.setIsOpenBloodGlucoseDetect(parseStatus("bloodGlucoseDetection"))
        customSetting.setIsOpenBloodComponentDetect(parseStatus("bloodComponentDetect"))

        // Units are fixed here and do not depend on the JSON.
        customSetting.setTemperatureUnit(ETemperatureUnit.NONE)
        customSetting.setBloodGlucoseUnit(EBloodGlucoseUnit.NONE)
        customSetting.setUricAcidUnit(EUricAcidUnit.umol_L)
        customSetting.setBloodFatUnit(EBloodFatUnit.mmol_L)

        // customSettingListener is passed so the device's response to this change is forwarded
        // like any other settings report. Because the auto-enable flag is already cleared, no
        // second change follows.
        VPOperateManager.getInstance().changeCustomSetting(
            ChangeCustomSettingCallback(),
            customSettingListener,
            customSetting
        )
    }

    /**
     * Shared by the success, read and report events. The event argument is the only field that
     * tells them apart.
     */
    private fun btInfoToJson(btInfo: BTInfo, event: String): String {
        val json = JSONObject()
        json.put("supported", true)
        json.put("event", event)
        json.put("status", btInfo.status)
        json.put("isBTOpen", btInfo.isBTOpen)
        json.put("isAutoCon", btInfo.isAutoCon)
        json.put("isAudioOpen", btInfo.isAudioOpen)
        json.put("isHavePairInfo", btInfo.isHavePairInfo)
        return json.toString()
    }

    /**
     * A null status becomes "UNSUPPORT". Every xxxSupported flag in emitFeatureJson depends on
     * this exact string.
     */
    private fun statusName(status: EFunctionStatus?): String {
        return status?.name ?: "UNSUPPORT"
    }

    // Builds the capability JSON, caches it and pushes it to the feature callback
    private fun emitFeatureJson() {
        // Each xxxSupported flag is true for any status other than "UNSUPPORT", so SUPPORT_CLOSE
        // counts as supported. The matching _status field carries the exact name for callers that
        // need on/off.
        val info = functionInfo
        val json = JSONObject()
        json.put("watchDay", info.watchDay)
        json.put("miniCheckupSupported", info.miniCheckup != "UNSUPPORT")
        json.put("bloodPressureSupported", info.bloodPressure != "UNSUPPORT")
        json.put("temperatureSupported", info.temperature != "UNSUPPORT")
        json.put("temperatureType", info.temperatureType)
        json.put("precisionSleep", info.precisionSleep != "UNSUPPORT")
        json.put("sportModelSupported", info.sportModel != "UNSUPPORT")
        json.put("hrvSupported", info.hrv != "UNSUPPORT")
        json.put("ecgSupported", info.ecg != "UNSUPPORT")
        json.put("screenStyleSupported", info.screenStyle != "UNSUPPORT")
        json.put("womenSupported", info.women != "UNSUPPORT")
        json.put("sedentarySupported", info.sedentary != "UNSUPPORT")
        // dialSupported is derived from the same screenStyle status as screenStyleSupported, so
        // the two always agree.
        json.put("dialSupported", info.screenStyle != "UNSUPPORT")
        json.put("contactSupported", info.contact != "UNSUPPORT")
        json.put("autoBPAdjustment", info.ambulatoryBPAdjustment != "UNSUPPORT")
        json.put("bodyComponentSupported", info.bodyComponent != "UNSUPPORT")
        json.put("bloodGlucoseSupported", info.bloodGlucose != "UNSUPPORT")
        json.put("autoMeasureSupported", info.autoMeasure != "UNSUPPORT")
        json.put("findDeviceSupported", info.findDeviceByPhone != "UNSUPPORT")
        json.put("textAlarmSupported", info.textAlarm != "UNSUPPORT")
        json.put("textImagePushSupported", info.textImagePush != "UNSUPPORT")
        json.put("bloodPressure_status", info.bloodPressure)
        json.put("miniCheckup_status", info.miniCheckup)
        json.put("heartRate_status", info.heartRate)
        json.put("spo2H_status", info.bloodOxygen)
        json.put("temperature_status", info.temperature)
        json.put("women_status", info.women)
        json.put("sedentary_status", info.sedentary)
        json.put("precisionSleep_status", info.precisionSleep)
        json.put("ecg_status", info.ecg)
        json.put("hrv_status", info.hrv)
        json.put("screenStyle_status", info.screenStyle)
        json.put("sportModel_status", info.sportModel)
        json.put("stress_status", info.stress)
        json.put("contact_status", info.contact)
        json.put("textAlarm_status", info.textAlarm)
        json.put("autoMeasure_status", info.autoMeasure)
        json.put("autoBPAdjustment_status", info.ambulatoryBPAdjustment)
        json.put("bodyComponent_status", info.bodyComponent)
        json.put("bloodGlucose_status", info.bloodGlucose)
        val featureJson = json.toString()
        // The cache is written before the callback is invoked, so getDeviceFeatureInfo returns
        // this JSON even when onFeatureChange is null.
        deviceFeatureJson = featureJson
        Log.i(TAG, "[能力] emitFeatureJson: " + info.resolved + " -> " + featureJson)
        // Invoked on whatever thread delivered the SDK capability report, not posted to the main
        // looper.
        onFeatureChange?.invoke(featureJson)
    }

    /**
     * Maps BP setting states to 0 to 4 in declaration order. Null or any other state gives 5.
     */
    private fun bpSettingStatusToInt(status: EBPStatus?): Int {
        return when (status) {
            EBPStatus.CHECKING -> 0
            EBPStatus.CHECK_DEVICE_BUSY -> 1
            EBPStatus.DATA_ERROR -> 2
            EBPStatus.DEVICE_CLOSE -> 3
            EBPStatus.CHECK_OK -> 4
            else -> 5
        }
    }


    /**
     * Null and unlisted states fall back to 0, which UTS cannot tell apart from STATUS_DATA.
     */
    private fun heartStatusToInt(status: EHeartStatus?): Int {
        return when (status) {
            EHeartStatus.STATUS_DATA -> 0
            EHeartStatus.STATUS_UNUSUAL -> 1
            EHeartStatus.STATUS_UNDETECT -> 2
            EHeartStatus.STATUS_DEVICE_ERROR -> 3
            EHeartStatus.STATUS_DATA_COMPLETE -> 4
            EHeartStatus.STATUS_TEMPERATURE -> 5
            else -> 0
        }
    }


    /**
     * Only three states are named. Null or any other state gives 3.
     */
    private fun spo2hStatusToInt(status: ESPO2HStatus?): Int {
        return when (status) {
            ESPO2HStatus.CHECKING -> 0
            ESPO2HStatus.DEVICE_CHECK_OK -> 1
            ESPO2HStatus.DEVICE_NOT_WEAR -> 2
            else -> 3
        }
    }


    /**
     * Null and unlisted states give 0, the same code as DEVICE_CONNECT.
     */
    private fun deviceStatusToInt(status: EDeviceStatus?): Int {
        return when (status) {
            EDeviceStatus.DEVICE_CONNECT -> 0
            EDeviceStatus.DEVICE_CONNECT_OK -> 1
            EDeviceStatus.DEVICE_CONNECT_LOW -> 2
            EDeviceStatus.DEVICE_CONNECT_CLOSE -> 3
            EDeviceStatus.DEVICE_CONNECT_ERROR -> 4
            else -> 0
        }
    }


    /**
     * Four named styles map to 0 to 3, and everything else, including null, gives 4.
     */
    private fun screenStyleStatusToInt(status: EScreenStyle?): Int {
        return when (status) {
            EScreenStyle.TODAY_STEP -> 0
            EScreenStyle.TODAY_KCAL -> 1
            EScreenStyle.TODAY_DISTANCE -> 2
            EScreenStyle.ICONS -> 3
            else -> 4
        }
    }

    /**
     * Uses the same 0 to 3 encoding that settingSocialMsg decodes with intToEFunctionStatus, so
     * UTS can send back a read result with values changed.
     */
    private fun socialMsgToJson(data: FunctionSocailMsgData): String {
        val json = JSONObject()
        json.put("phone", eFunctionStatusToInt(data.getPhone()))
        json.put("msg", eFunctionStatusToInt(data.getMsg()))
        json.put("wechat", eFunctionStatusToInt(data.getWechat()))
        json.put("qq", eFunctionStatusToInt(data.getQq()))
        json.put("sina", eFunctionStatusToInt(data.getSina()))
        json.put("facebook", eFunctionStatusToInt(data.getFacebook()))
        json.put("twitter", eFunctionStatusToInt(data.getTwitter()))
        json.put("whats", eFunctionStatusToInt(data.getWhats()))
        json.put("line", eFunctionStatusToInt(data.getLine()))
        json.put("instagram", eFunctionStatusToInt(data.getInstagram()))
        json.put("snapchat", eFunctionStatusToInt(data.getSnapchat()))
        json.put("skype", eFunctionStatusToInt(data.getSkype()))
        json.put("gmail", eFunctionStatusToInt(data.getGmail()))
        json.put("dingding", eFunctionStatusToInt(data.getDingding()))
        json.put("wxWork", eFunctionStatusToInt(data.getWxWork()))
        json.put("tikTok", eFunctionStatusToInt(data.getTikTok()))
        json.put("telegram", eFunctionStatusToInt(data.getTelegram()))
        json.put("messenger", eFunctionStatusToInt(data.getMessenger()))
        json.put("other", eFunctionStatusToInt(data.getOther()))
        return json.toString()
    }

    /**
     * Null gives 0, the same code as UNSUPPORT, which keeps the JSON numeric for every key.
     */
    private fun eFunctionStatusToInt(status: EFunctionStatus?): Int {
        return when (status) {
            EFunctionStatus.UNSUPPORT -> 0
            EFunctionStatus.SUPPORT -> 1
            EFunctionStatus.SUPPORT_OPEN -> 2
            EFunctionStatus.SUPPORT_CLOSE -> 3
            else -> 0
        }
    }

    /**
     * Besides the password check, this call hands deviceFuctionListener and customSettingListener
     * to the SDK. Capability JSON and custom settings reach UTS only after it has been called.
     */
    fun confirmDevicePwd() {
        VPOperateManager.getInstance().confirmDevicePwd(
            ConfirmDevicePwdWriteCallback(),
            ConfirmDevicePwdListener(),
            deviceFuctionListener,
            null,
            customSettingListener,
            "0000",
            true
        )
    }
    /**
     * Returns an empty string until the first capability report has been emitted.
     */
    fun getDeviceFeatureInfo(): String {
        return deviceFeatureJson
    }
    /**
     * mode 1 selects the private model and any other value the public model. Readings arrive
     * through bpDetectListener on onBPChange.
     */
    fun startDetectBP(mode: Int) {
        val bpModel = if (mode == 1) EBPDetectModel.DETECT_MODEL_PRIVATE else EBPDetectModel.DETECT_MODEL_PUBLIC
        Log.i(TAG, ">>> startDetectBP called, mode=$mode, model=$bpModel")
        VPOperateManager.getInstance().startDetectBP(DetectBpStartWriteResponse(), bpDetectListener, bpModel)
        Log.i(TAG, ">>> startDetectBP 调用完成")
    }
    /**
     * Uses the same mode mapping as startDetectBP, so the caller should pass the mode it started
     * with.
     */
    fun stopDetectBP(mode: Int) {
        val bpModel = if (mode == 1) EBPDetectModel.DETECT_MODEL_PRIVATE else EBPDetectModel.DETECT_MODEL_PUBLIC
        VPOperateManager.getInstance().stopDetectBP(StopDetectBpWriteResponse(), bpModel)
    }
    /**
     * The BpSetting constructor takes the model flag and the two pressure values. The angio flag
     * is applied afterwards, and the result arrives on onBPSettingChange.
     */
    fun settingDetectBP(isPrivateModel: Boolean, highPressure: Int, lowPressure: Int, isAngioAdjuste: Boolean) {
        val setting = BpSetting(isPrivateModel, highPressure, lowPressure).apply {
            setAngioAdjuste(isAngioAdjuste)
        }
        VPOperateManager.getInstance().settingDetectBP(DetectBpWriteResponse(), bpSettingListener, setting)
    }
    /**
     * Reads the stored BP setting. The answer shares bpSettingListener with settingDetectBP.
     */
    fun readDetectBP() {
        VPOperateManager.getInstance().readDetectBP(ReadDetectBpWriteResponse(), bpSettingListener)
    }
    /**
     * The result arrives through bpFunctionListener on onBPFunctionStateChange.
     */
    fun readBpFunctionState() {
        VPOperateManager.getInstance().readBpFunctionState(ReadBpFunctionStateWriteResponse(), bpFunctionListener)
    }
    /**
     * Uses the same listener as readBpFunctionState, so the device's reply to the change has the
     * same JSON shape.
     */
    fun settingBpFunctionState(enabled: Boolean) {
        VPOperateManager.getInstance().settingBpFunctionState(BpFunctionStateWriteResponse(), bpFunctionListener, enabled)
    }
    /**
     * Heart readings stream to onHeartChange until stopDetectHeart is called.
     */
    fun startDetectHeart() {
        VPOperateManager.getInstance().startDetectHeart(StartDetectHeartWriteResponse(), heartDataListener)
    }
    fun stopDetectHeart() {
        VPOperateManager.getInstance().stopDetectHeart(StopDetectHeartWriteResponse())
    }
    /**
     * Readings arrive through spo2hDataListener. The same listener is passed again when stopping.
     */
    fun startDetectSPO2H() {
        VPOperateManager.getInstance().startDetectSPO2H(StartDetectSpo2hWriteResponse(), spo2hDataListener, null)
    }
    fun stopDetectSPO2H() {
        VPOperateManager.getInstance().stopDetectSPO2H(StopDetectSpo2hWriteResponse(), spo2hDataListener)
    }
    /**
     * Readings go to onTemperatureChange through temptureDetectListener.
     */
    fun startDetectTempture() {
        VPOperateManager.getInstance().startDetectTempture(StartDetectTemptureWriteResponse(), temptureDetectListener)
    }
    fun stopDetectTempture() {
        VPOperateManager.getInstance().stopDetectTempture(StopDetectTemptureWriteResponse(), null)
    }
    /**
     * Progress, stop and error events all arrive through bloodGlucoseListener on
     * onBloodGlucoseChange.
     */
    fun startBloodGlucoseDetect() {
        VPOperateManager.getInstance().startBloodGlucoseDetect(BloodGlucoseDetectWriteResponse(), bloodGlucoseListener)
    }
    fun stopBloodGlucoseDetect() {
        VPOperateManager.getInstance().stopBloodGlucoseDetect(StopBloodGlucoseDetectWriteResponse(), bloodGlucoseListener)
    }
    /**
     * Sends the phone's current local time from Calendar.getInstance. The result is delivered by
     * SyncTimeListener.
     */
    fun syncTime() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives 2 and is sent as 3.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        // The watch is always set to 24-hour mode here, whatever the phone's format.
        val timeMode = ETimeMode.MODE_24
        val setting = DeviceTimeSetting(year, month, day, hour, minute, second, timeMode)
        VPOperateManager.getInstance().settingTime(SyncTimeWriteResponse(), SyncTimeListener(), setting)
    }
    /**
     * sex 1 selects WOMEN and every other value MAN. The other values are passed to PersonInfoData
     * unchanged.
     */
    fun syncPersonInfo(sex: Int, height: Int, weight: Int, age: Int, stepAim: Int) {
        val eSex = if (sex == 1) ESex.WOMEN else ESex.MAN
        val personInfoData = PersonInfoData(eSex, height, weight, age, stepAim)
        VPOperateManager.getInstance().syncPersonInfo(SyncPersonInfoWriteResponse(), SyncPersonInfoListener(), personInfoData)
    }
    /**
     * The read and the setting both report through screenStyleListener on onScreenStyleChange.
     */
    fun readScreenStyle() {
        VPOperateManager.getInstance().readScreenStyle(ScreenStyleWriteResponse(), screenStyleListener)
    }
    /**
     * style is passed to the SDK as an int without range checking.
     */
    fun settingScreenStyle(style: Int) {
        VPOperateManager.getInstance().settingScreenStyle(ScreenStyleWriteResponse(), screenStyleListener, style)
    }
    fun readSocialMsg() {
        VPOperateManager.getInstance().readSocialMsg(SocialMsgWriteResponse(), socialMsgListener)
    }
    /**
     * Only keys present in the JSON are set, so omitted apps keep FunctionSocailMsgData's
     * defaults. A non-numeric value makes getInt throw JSONException out of this method before
     * anything is sent.
     */
    fun settingSocialMsg(jsonStr: String) {
        val data = FunctionSocailMsgData()
        val json = JSONObject(jsonStr)

        // Values follow the 0 to 3 encoding of eFunctionStatusToInt. Anything else becomes
        // UNSUPPORT through intToEFunctionStatus.
        if (json.has("phone")) data.setPhone(intToEFunctionStatus(json.getInt("phone")))
        if (json.has("msg")) data.setMsg(intToEFunctionStatus(json.getInt("msg")))
        if (json.has("wechat")) data.setWechat(intToEFunctionStatus(json.getInt("wechat")))
        if (json.has("qq")) data.setQq(intToEFunctionStatus(json.getInt("qq")))
        if (json.has("sina")) data.setSina(intToEFunctionStatus(json.getInt("sina")))
        if (json.has("facebook")) data.setFacebook(intToEFunctionStatus(json.getInt("facebook")))
        if (json.has("twitter")) data.setTwitter(intToEFunctionStatus(json.getInt("twitter")))
        if (json.has("whats")) data.setWhats(intToEFunctionStatus(json.getInt("whats")))
        if (json.has("line")) data.setLine(intToEFunctionStatus(json.getInt("line")))
        if (json.has("instagram")) data.setInstagram(intToEFunctionStatus(json.getInt("instagram")))
        if (json.has("snapchat")) data.setSnapchat(intToEFunctionStatus(json.getInt("snapchat")))
        if (json.has("skype")) data.setSkype(intToEFunctionStatus(json.getInt("skype")))
        if (json.has("gmail")) data.setGmail(intToEFunctionStatus(json.getInt("gmail")))
        if (json.has("dingding")) data.setDingding(intToEFunctionStatus(json.getInt("dingding")))
        if (json.has("wxWork")) data.setWxWork(intToEFunctionStatus(json.getInt("wxWork")))
        if (json.has("tikTok")) data.setTikTok(intToEFunctionStatus(json.getInt("tikTok")))
        if (json.has("telegram")) data.setTelegram(intToEFunctionStatus(json.getInt("telegram")))
        if (json.has("messenger")) data.setMessenger(intToEFunctionStatus(json.getInt("messenger")))
        if (json.has("other")) data.setOther(intToEFunctionStatus(json.getInt("other")))

        // Sent before the bridge flag below is updated. The flag changes even if the device later
        // rejects the setting.
        VPOperateManager.getInstance().settingSocialMsg(SocialMsgSettingWriteResponse(), socialMsgListener, data)

        // 检查是否需要启用通知桥接（任意项 == 2 即启用）
        val socialFields = listOf("phone", "msg", "wechat", "qq", "sina", "facebook", "twitter", "whats", "line", "instagram", "snapchat", "skype", "gmail", "dingding", "wxWork", "tikTok", "telegram", "messenger", "other")
        // Example: {"wechat":2,"qq":3} enables the notification bridge because one value is 2, and
        // {"qq":3} disables it. The scan stops at the first match.
        var shouldEnable = false
        for (f in socialFields) {
            if (json.has(f) && json.getInt(f) == 2) {
                shouldEnable = true
                break
            }
        }

        // 设置通知桥接状态
        VpNotificationBridge.isEnabled = shouldEnable
    }
    /**
     * Only updates the notification bridge flag. No device command is sent.
     */
    fun notifyDeviceDisconnected() {
        VpNotificationBridge.isConnected = false
    }
    /**
     * Returns whatever JSON VpNotificationBridge builds. This object adds nothing to it.
     */
    fun getNotificationBridgeStatus(): String {
        return VpNotificationBridge.getStatusJson()
    }
    /**
     * Any value outside 0 to 3 maps to UNSUPPORT, for example 7 gives UNSUPPORT.
     */
    private fun intToEFunctionStatus(value: Int): EFunctionStatus {
        return when (value) {
            0 -> EFunctionStatus.UNSUPPORT
            1 -> EFunctionStatus.SUPPORT
            2 -> EFunctionStatus.SUPPORT_OPEN
            3 -> EFunctionStatus.SUPPORT_CLOSE
            else -> EFunctionStatus.UNSUPPORT
        }
    }
    /**
     * Registers both BT listeners with the SDK so that unsolicited BT info and connection events
     * reach onBTInfoChange and onBTConnectionChange.
     */
    fun registerBTListeners() {
        Log.d("[VP-BLE-Native]", "registerBTListeners called")
        VPOperateManager.getInstance().registerBTInfoListener(btInfoListener)
        VPOperateManager.getInstance().registerBTConnectionListener(btConnectionListener)
        Log.d("[VP-BLE-Native]", "registerBTListeners done")
    }
    /**
     * Connects the watch's BT link using the SDK's current device address when it has one. The
     * passed mac is used only when that address is null.
     */
    fun connectBT(mac: String) {
        try {
            // 优先使用 SDK 当前设备地址，为空时使用传入的 mac
            val sdkCurrentMac = VPOperateManager.getCurrentDeviceAddress()
            // Both addresses are logged so it is visible when the passed mac was overridden.
            Log.d("[VP-BLE-Native]", "connectBT called, passedMac=$mac, sdkCurrentMac=$sdkCurrentMac")
            val listener = ConnectBtListener()
            // Example: the SDK holds one address and UTS passes another, so the SDK's address is
            // connected. When the SDK holds null, the passed value is used.
            val useMac = if (sdkCurrentMac != null) sdkCurrentMac else mac
            VPOperateManager.getInstance().connectBT(useMac, listener)
            Log.d("[VP-BLE-Native]", "connectBT call completed, useMac=$useMac")
        } catch (e: Exception) {
            Log.e("[VP-BLE-Native]", "connectBT exception: ${e.message}", e)
            val errorJson = JSONObject()
            errorJson.put("state", "error")
            errorJson.put("errMsg", e.message ?: "unknown")
            onBTConnectionChange?.invoke(errorJson.toString())
        }
    }
    /**
     * Disconnect events arrive through btConnectionListener, the same listener registered by
     * registerBTListeners.
     */
    fun disconnectBT(mac: String) {
        VPOperateManager.getInstance().disconnectBT(mac, btConnectionListener)
    }

    // ---- 经典蓝牙配对 ----
    fun createClassicBond(mac: String) {
        // appContext and receiverRef are declared outside the try so the catch block can
        // unregister a receiver that was registered before the failure. Every outcome is reported
        // only through onClassicBondStateChange.
        var appContext: Context? = null
        var receiverRef: BondStateReceiver? = null
        try {
            appContext = UTSAndroid.getAppContext()
            if (appContext == null) {
                Log.e("[VP-BLE-Native]", "createClassicBond: appContext is null")
                val state = JSONObject()
                state.put("state", "error")
                state.put("errMsg", "App context is null")
                onClassicBondStateChange?.invoke(state.toString())
                return
            }
            // A failed cast yields null here, and that case is then reported with the same error
            // as a disabled adapter.
            val bluetoothManager = appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = bluetoothManager?.getAdapter()
            // A null adapter and a switched-off adapter give the same errMsg. Only the log tells
            // them apart.
            if (adapter == null || !adapter.isEnabled()) {
                Log.e("[VP-BLE-Native]", "createClassicBond: adapter=" + (adapter != null) +
                  ", isEnabled=" + (adapter?.isEnabled()))
                val errState = JSONObject()
                errState.put("state", "error")
                errState.put("errMsg", "Bluetooth adapter not enabled")
                onClassicBondStateChange?.invoke(errState.toString())
                return
            }
            // getRemoteDevice throws IllegalArgumentException for a malformed address. The catch
            // below turns that into an "error" state carrying the exception message.
            val device = adapter.getRemoteDevice(mac)
            if (device == null) {
                val state = JSONObject()
                state.put("state", "error")
                state.put("errMsg", "Device not found: $mac")
                onClassicBondStateChange?.invoke(state.toString())
                return
            }

            // 如果已经配对，直接返回成功
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                // An existing bond reports "bonded" at once, and no receiver is registered.
                Log.d("[VP-BLE-Native]", "createClassicBond: already bonded")
                val state = JSONObject()
                state.put("state", "bonded")
                onClassicBondStateChange?.invoke(state.toString())
                return
            }

            // 先注册监听器，再调用 createBond
            receiverRef = BondStateReceiver(mac, appContext)
            val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            // The receiver is registered before createBond so the first BOND_BONDING broadcast
            // cannot be missed. It is registered on the app context, which BondStateReceiver also
            // uses to unregister itself.
            appContext.registerReceiver(receiverRef, filter)

            Log.d("[VP-BLE-Native]", "createClassicBond: calling device.createBond()...")
            // createBond only starts pairing. A true return means the request was accepted, and
            // the outcome comes later through the receiver.
            val created = device.createBond()
            Log.d("[VP-BLE-Native]", "createClassicBond: createBond() returned $created")

            // When pairing never started, no broadcast will end the receiver, so it is
            // unregistered here after the error is reported.
            if (!created) {
                val state = JSONObject()
                state.put("state", "error")
                state.put("errMsg", "createBond() returned false")
                onClassicBondStateChange?.invoke(state.toString())
                // 配对未发起，注销 receiver
                try { appContext.unregisterReceiver(receiverRef) } catch (e: Exception) {}
            }
        } catch (e: Exception) {
            // Any exception thrown after registration would leave the receiver attached, so it is
            // removed below.
            Log.e("[VP-BLE-Native]", "createClassicBond exception: " + e.message, e)
            val state = JSONObject()
            state.put("state", "error")
            state.put("errMsg", e.message ?: "unknown")
            onClassicBondStateChange?.invoke(state.toString())
            // 已注册的 receiver 不会再收到配对结果，注销它
            val receiver = receiverRef
            // The unregister is wrapped because the receiver may already be gone, and that failure
            // should not mask the original error.
            if (receiver != null) {
                try { appContext?.unregisterReceiver(receiver) } catch (ex: Exception) {}
            }
        }
    }

    /** 配对状态广播接收器 */
    private class BondStateReceiver(private val mac: String, private val context: Context) : BroadcastReceiver() {
        /**
         * Ignores other actions and other devices' broadcasts. It unregisters itself on the
         * terminal states BONDED and NONE, while BONDING keeps it registered.
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            if (intent.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED) return
            // The typed getParcelableExtra overload is newer API, so the deprecated untyped form
            // is used and the warning suppressed.
            @Suppress("DEPRECATION")
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            // Broadcasts for every bonding device reach this receiver, so only the MAC passed to
            // createClassicBond is reported.
            if (device.address != mac) return

            // Defaulting to ERROR matches no branch below, so a broadcast without a state is
            // ignored.
            val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
            Log.d("[VP-BLE-Native]", "BondState changed: $bondState for $mac")

            val state = JSONObject()
            // State values other than the three below produce no event and leave the receiver
            // registered.
            when (bondState) {
                BluetoothDevice.BOND_BONDING -> {
                    state.put("state", "bonding")
                    onClassicBondStateChange?.invoke(state.toString())
                }
                // The stored app context is used to unregister, not ctx, because registration
                // happened on that context.
                BluetoothDevice.BOND_BONDED -> {
                    state.put("state", "bonded")
                    onClassicBondStateChange?.invoke(state.toString())
                    // 配对完成，注销 receiver
                    try { context.unregisterReceiver(this) } catch (e: Exception) {}
                }
                // A return to NONE is treated as failure. This covers both a rejection and a
                // cancelled pairing.
                BluetoothDevice.BOND_NONE -> {
                    state.put("state", "failed")
                    state.put("errMsg", "Bond state returned to NONE")
                    onClassicBondStateChange?.invoke(state.toString())
                    // 配对失败，注销 receiver
                    try { context.unregisterReceiver(this) } catch (e: Exception) {}
                }
            }
        }
    }

    /**
     * The result arrives through btInfoListener as a "readSuccess" or "readFailed" event.
     */
    fun readBTInfo() {
        VPOperateManager.getInstance().readBTInfo(ReadBtInfoWriteResponse(), btInfoListener)
    }

    /**
     * Only the switch state is sent. The outcome is not forwarded to UTS.
     */
    fun setBTSwitchStatus(open: Boolean) {
        VPOperateManager.getInstance().setBTSwitchStatus(open, BtSwitchStatusWriteResponse())
    }

    /**
     * All four flags are sent in one command, so the caller must pass the current values for the
     * flags it does not intend to change.
     */
    fun setBTStatus(
        isAutoConnect: Boolean, isBTOpen: Boolean, isAudioOpen: Boolean, isClearPairInfo: Boolean
    ) {
        VPOperateManager.getInstance().setBTStatus(
            isAutoConnect, isBTOpen, isAudioOpen, isClearPairInfo,
            BtStatusWriteResponse()
        )
    }


    /**
     * type selects the app. Social types require both "title" and "content", and getString throws
     * JSONException when either is missing. "sms" and "phone" take optional fields instead.
     */
    fun sendSocialMsgContent(jsonStr: String) {
        val obj = JSONObject(jsonStr)
        val type = obj.getString("type")
        val write = SocialMsgContentWriteResponse()
        // Example: {"type":"news","title":"a","content":"b"} is not listed, so it is sent as
        // OTHER. {"type":"phone"} sends a null name and an empty number.
        val setting: ContentSetting = when (type) {
            "messenger" -> ContentSocailSetting(ESocailMsg.MESSENGER, obj.getString("title"), obj.getString("content"))
            "telegram" -> ContentSocailSetting(ESocailMsg.TELEGRAM, obj.getString("title"), obj.getString("content"))
            "twitter" -> ContentSocailSetting(ESocailMsg.TWITTER, obj.getString("title"), obj.getString("content"))
            "tikTok" -> ContentSocailSetting(ESocailMsg.TIKTOK, obj.getString("title"), obj.getString("content"))
            "wechat" -> ContentSocailSetting(ESocailMsg.WECHAT, obj.getString("title"), obj.getString("content"))
            "wxWork" -> ContentSocailSetting(ESocailMsg.WXWORK, obj.getString("title"), obj.getString("content"))
            "qq" -> ContentSocailSetting(ESocailMsg.QQ, obj.getString("title"), obj.getString("content"))
            "sms" -> ContentSmsSetting(
                ESocailMsg.SMS,
                if (obj.has("name")) obj.getString("name") else null,
                if (obj.has("phone")) obj.getString("phone") else "",
                if (obj.has("content")) obj.getString("content") else ""
            )
            "line" -> ContentSocailSetting(ESocailMsg.LINE, obj.getString("title"), obj.getString("content"))
            "instagram" -> ContentSocailSetting(ESocailMsg.INSTAGRAM, obj.getString("title"), obj.getString("content"))
            "phone" -> ContentPhoneSetting(
                ESocailMsg.PHONE,
                if (obj.has("name")) obj.getString("name") else null,
                if (obj.has("phone")) obj.getString("phone") else ""
            )
            "skype" -> ContentSocailSetting(ESocailMsg.SKYPE, obj.getString("title"), obj.getString("content"))
            "whats" -> ContentSocailSetting(ESocailMsg.WHATS, obj.getString("title"), obj.getString("content"))
            "dingding" -> ContentSocailSetting(ESocailMsg.DINGDING, obj.getString("title"), obj.getString("content"))
            "facebook" -> ContentSocailSetting(ESocailMsg.FACEBOOK, obj.getString("title"), obj.getString("content"))
            else -> ContentSocailSetting(ESocailMsg.OTHER, obj.getString("title"), obj.getString("content"))
        }
        // The write response is the only result, and no UTS callback is invoked for it.
        VPOperateManager.getInstance().sendSocialMsgContent(write, setting)
    }

    // ---- 天气数据 ----
    fun settingWeatherData(jsonStr: String) {
        // Converts UTS weather JSON into WeatherData. "crc" is required. cityName defaults to ""
        // and source to 0, and any required item field that is missing throws JSONException before
        // anything is sent.
        val obj = JSONObject(jsonStr)
        val weatherSign = obj.getInt("crc")
        val cityName = if (obj.has("cityName")) obj.getString("cityName") else ""
        val source = if (obj.has("source")) obj.getInt("source") else 0
        val cal = Calendar.getInstance()
        // The update time is the phone's current local time. Calendar months are zero-based, hence
        // the +1.
        val updateTime = TimeData(
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)
        )
        // Every three-hour entry is dated today, with only its "hour" taken from the item and
        // minutes and seconds set to 0.
        val weatherEvery3HourList = ArrayList<WeatherEvery3Hour>()
        if (obj.has("weatherEvery3HourList")) {
            val arr = obj.getJSONArray("weatherEvery3HourList")
            for (i in 0 until arr.length()) {
                val item = arr.getJSONObject(i)
                // Example: an item with hour 15 becomes today at 15:00:00, whatever date the
                // caller meant.
                val tmpTime = TimeData(
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                    item.getInt("hour"), 0, 0
                )
                weatherEvery3HourList.add(WeatherEvery3Hour(
                    tmpTime,
                    item.getInt("temperatureF"),
                    item.getInt("temperatureC"),
                    item.getInt("yellowLevel"),
                    item.getInt("weatherState"),
                    item.getString("windLevel"),
                    item.getDouble("canSeeWay")
                ))
            }
        }
        // Daily entries take their year, month and day from each item as given, with no +1
        // adjustment, so month must already be 1-based.
        val weatherEveryDayList = ArrayList<WeatherEveryDay>()
        // The key is spelled "weatherEverdayList". UTS must use this exact spelling or the daily
        // list is sent empty.
        if (obj.has("weatherEverdayList")) {
            val arr = obj.getJSONArray("weatherEverdayList")
            for (i in 0 until arr.length()) {
                val item = arr.getJSONObject(i)
                val tmpTime = TimeData(
                    item.getInt("year"), item.getInt("month"), item.getInt("day"), 0, 0, 0
                )
                weatherEveryDayList.add(WeatherEveryDay(
                    tmpTime,
                    item.getInt("temperatureMaxF"),
                    item.getInt("temperatureMinF"),
                    item.getInt("temperatureMaxC"),
                    item.getInt("temperatureMinC"),
                    item.getInt("yellowLevel"),
                    item.getInt("weatherStateWhiteDay"),
                    item.getInt("weatherStateNightDay"),
                    item.getString("windLevel"),
                    item.getDouble("canSeeWay")
                ))
            }
        }
        // An empty list is still sent when its key is absent, so a call with only "crc" sends a
        // city name and no forecast.
        val weatherData = WeatherData(weatherSign, cityName, source, updateTime, weatherEvery3HourList, weatherEveryDayList)
        VPOperateManager.getInstance().settingWeatherData(WeatherDataWriteResponse(), weatherData, weatherListener)
    }

    /**
     * The sign is a fresh random int on each call, so two identical calls still send different
     * signs.
     */
    fun settingWeatherStatus(open: Boolean, useFahrenheit: Boolean) {
        val sign = Random().nextInt()
        val tempType = if (useFahrenheit) EWeatherType.F else EWeatherType.C
        val setting = WeatherStatusSetting(sign, open, tempType)
        VPOperateManager.getInstance().settingWeatherStatusInfo(
            WeatherStatusWriteResponse(), setting, weatherListener
        )
    }

    /**
     * Scan results and state changes go through searchResponse, which posts them to the main
     * looper.
     */
    fun startScanDevice() {
        VPOperateManager.getInstance().startScanDevice(searchResponse)
    }

    /**
     * Stopping is reported through searchResponse.onSearchStopped or onSearchCanceled, if the SDK
     * delivers either.
     */
    fun stopScanDevice() {
        VPOperateManager.getInstance().stopScanDevice()
    }

    // ---- 自动测量设置 ----
    // 使用 EAutoMeasureType 与整数互转（0=心率 1=血压 2=血糖 3=压力 4=血氧 5=体温 6=洛伦兹 7=HRV 8=血液成分）
    private fun autoMeasureTypeToInt(type: EAutoMeasureType): Int {
        // The when has no else branch, so adding an EAutoMeasureType constant makes this fail to
        // compile until it is mapped.
        return when (type) {
            EAutoMeasureType.PULSE_RATE -> 0
            EAutoMeasureType.BLOOD_PRESSURE -> 1
            EAutoMeasureType.BLOOD_GLUCOSE -> 2
            EAutoMeasureType.STRESS -> 3
            EAutoMeasureType.BLOOD_OXYGEN -> 4
            EAutoMeasureType.BODY_TEMPERATURE -> 5
            EAutoMeasureType.LORENZ -> 6
            EAutoMeasureType.HRV -> 7
            EAutoMeasureType.BLOOD_COMPOSITION -> 8
        }
    }

    private fun autoMeasureTypeToName(type: EAutoMeasureType): String {
        return when (type) {
            EAutoMeasureType.PULSE_RATE -> "心率"
            EAutoMeasureType.BLOOD_PRESSURE -> "血压"
            EAutoMeasureType.BLOOD_GLUCOSE -> "血糖"
            EAutoMeasureType.STRESS -> "压力"
            EAutoMeasureType.BLOOD_OXYGEN -> "血氧"
            EAutoMeasureType.BODY_TEMPERATURE -> "体温"
            EAutoMeasureType.LORENZ -> "洛伦兹"
            EAutoMeasureType.HRV -> "HRV"
            EAutoMeasureType.BLOOD_COMPOSITION -> "血液成分"
        }
    }

    /**
     * Inverse of autoMeasureTypeToInt for 0 to 8. Any other value, for example 9 or -1, silently
     * selects PULSE_RATE.
     */
    private fun intToAutoMeasureType(i: Int): EAutoMeasureType {
        return when (i) {
            0 -> EAutoMeasureType.PULSE_RATE
            1 -> EAutoMeasureType.BLOOD_PRESSURE
            2 -> EAutoMeasureType.BLOOD_GLUCOSE
            3 -> EAutoMeasureType.STRESS
            4 -> EAutoMeasureType.BLOOD_OXYGEN
            5 -> EAutoMeasureType.BODY_TEMPERATURE
            6 -> EAutoMeasureType.LORENZ
            7 -> EAutoMeasureType.HRV
            8 -> EAutoMeasureType.BLOOD_COMPOSITION
            else -> EAutoMeasureType.PULSE_RATE
        }
    }

    /**
     * The result arrives through autoMeasureListener. If autoEnablePending is set, that read also
     * switches on heart rate, blood pressure and blood oxygen.
     */
    fun readAutoMeasureSetting() {
        VPOperateManager.getInstance().readAutoMeasureSettingData(
            ReadAutoMeasureSettingWriteResponse(), autoMeasureListener
        )
    }

    /**
     * "funType" and "switchOpen" are required, and getInt or getBoolean throws when they are
     * missing. Interval and window fields are set only when present, otherwise AutoMeasureData's
     * defaults are sent.
     */
    fun setAutoMeasureSetting(jsonStr: String) {
        val obj = JSONObject(jsonStr)
        val autoMeasureData = AutoMeasureData()
        // An out-of-range funType falls back to PULSE_RATE through intToAutoMeasureType.
        autoMeasureData.setFunType(intToAutoMeasureType(obj.getInt("funType")))
        autoMeasureData.setSwitchOpen(obj.getBoolean("switchOpen"))
        if (obj.has("measureInterval")) autoMeasureData.setMeasureInterval(obj.getInt("measureInterval"))
        if (obj.has("currentStartMinute")) autoMeasureData.setCurrentStartMinute(obj.getInt("currentStartMinute"))
        if (obj.has("currentEndMinute")) autoMeasureData.setCurrentEndMinute(obj.getInt("currentEndMinute"))
        VPOperateManager.getInstance().setAutoMeasureSettingData(
            AutoMeasureSettingWriteCallback(), autoMeasureData, AutoMeasureSettingListener()
        )
    }

    // ---- 自动开启测量 ----
    // 设备支持 0xB3 新接口时读取 AutoMeasure 设置，否则读取个性化设置（CustomSetting）
    fun readCustomSetting() {
        // The answer goes to customSettingListener. It only changes settings when
        // customSettingAutoEnable was set just before this call.
        VPOperateManager.getInstance().readCustomSetting(
            ReadCustomSettingWriteResponse(), customSettingListener
        )
    }

    /**
     * Chooses between the auto-measure read and the custom setting read, arming the matching
     * one-shot flag first so the listener sees it when the reply arrives. Without an app context
     * it does nothing.
     */
    fun autoEnableMeasurement() {
        val context = UTSAndroid.getAppContext()
        if (context == null) {
            Log.i(TAG, "autoEnableMeasurement: context为空，跳过")
            return
        }
        // An exception from the SDK's stored flag is treated as false, so the custom setting path
        // is used.
        val supportAuto: Boolean = try {
            VpSpGetUtil.getVpSpVariInstance(context).isSupportAutoMeasure()
        } catch (e: Exception) {
            Log.i(TAG, "isSupportAutoMeasure()调用异常: " + e.message + "，默认走旧接口")
            // 读取失败时按不支持处理，走旧接口（CustomSetting）
            false
        }

        Log.i(TAG, "===== autoEnableMeasurement 开始 =====")
        Log.i(TAG, "isSupportAutoMeasure = ${supportAuto} (true=新接口0xB3, false=旧接口个性化设置)")

        // Only one of the two flags is armed per call. If neither reply ever arrives, the armed
        // flag stays set until the next matching report.
        if (supportAuto) {
            // 新接口：读取 AutoMeasure 设置（SDK 0xB3 接口）
            Log.i(TAG, "走新接口(0xB3): readAutoMeasureSetting")
            autoEnablePending = true
            readAutoMeasureSetting()
        } else {
            // 旧接口（个性化设置）：读 CustomSetting
            Log.i(TAG, "走旧接口(个性化设置): readCustomSetting")
            customSettingAutoEnable = true
            readCustomSetting()
        }
    }

    // ---- 夜间血氧监测 ----
    fun readSpo2hAutoDetect() {
        // The read result goes to the listener passed here, which has its own callback wiring.
        VPOperateManager.getInstance().readSpo2hAutoDetect(
            Spo2hAutoDetectWriteResponse(),
            Spo2hAutoDetectDataListener()
        )
    }

    fun settingSpo2hAutoDetect(open: Boolean) {
        // Only the final argument depends on the parameter: 1 when open and 0 when closed. The
        // other numbers are fixed on every call.
        val setting = AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, if (open) 1 else 0)
        VPOperateManager.getInstance().settingSpo2hAutoDetect(
            Spo2hAutoDetectSettingWriteResponse(),
            Spo2hAutoDetectSettingDataListener(),
            setting
        )
    }


    // ---- 工具方法 ----

    /**
     * 获取设备的原始数据协议版本号，无法获取时默认返回 3。
     */
    private fun getOriginProtocolVersion(): Int {
        // Returns 3 both when the app context is null and when the SDK call throws. In
        // getOriginListener, 3 selects the IOriginData3Listener.
        try {
            val ctx = UTSAndroid.getAppContext()
            if (ctx == null) return 3
            val spUtil = VpSpGetUtil.getVpSpVariInstance(ctx)
            val ver = spUtil.getOriginProtocolVersion()
            Log.i(TAG, "getOriginProtocolVersion: $ver")
            return ver
        } catch (e: Exception) {
            Log.i(TAG, "getOriginProtocolVersion failed, default to 3: " + e.message)
            return 3
        }
    }

    /** 确保原始数据 Listener 已初始化 */
    private fun ensureOriginListener() {
        // Only the first field is checked, but both are created together, so after this call both
        // listeners exist and are reused by every origin read.
        if (originData3Listener != null) return
        originData3Listener = OriginDataListener()
        originDataOldListener = OriginDataOldListener()
    }

    // This part covers origin data reading, sport mode control, music control, mini checkup,
    // find-device, HRV detection and ECG detection.

    // 协议版本 3 和 5 使用 IOriginData3Listener，其余使用 IOriginDataListener
    private fun getOriginListener(): IOriginProgressListener {
        ensureOriginListener()
        val protocolVersion = getOriginProtocolVersion()
        // Example: version 4 uses the old IOriginDataListener, while 3 and 5, including the
        // fallback 3, use the IOriginData3Listener. Both fields are non-null after
        // ensureOriginListener.
        val listener: IOriginProgressListener = if (protocolVersion != 3 && protocolVersion != 5) {
            originDataOldListener!!
        } else {
            originData3Listener!!
        }
        Log.i(TAG, "getOriginListener: protype=$protocolVersion, using " +
            (if (protocolVersion != 3 && protocolVersion != 5) "IOriginDataListener" else "IOriginData3Listener"))
        return listener
    }

    /**
     * The protocol version is looked up on every call, so a device change between reads switches
     * listener type automatically.
     */
    fun readOriginData(watchDay: Int) {
        val originListener = getOriginListener()
        // The write response code is ignored. Origin records arrive through originListener.
        VPOperateManager.getInstance().readOriginData(OriginDataWriteResponse(), originListener, watchDay)
    }

    /**
     * day, position and watchDay are passed to the SDK unchanged. Records arrive through the
     * listener chosen by protocol version.
     */
    fun readOriginDataSingleDay(day: Int, position: Int, watchDay: Int) {
        val originListener = getOriginListener()
        Log.i(TAG, "readOriginDataSingleDay: day=$day, position=$position, watchDay=$watchDay")
        VPOperateManager.getInstance().readOriginDataSingleDay(OriginDataSingleDayWriteResponse(), originListener, day, position, watchDay)
    }

    /**
     * Uses the same listener selection as the single-day read.
     */
    fun readOriginDataFromDay(day: Int, position: Int, watchDay: Int) {
        val originListener = getOriginListener()
        VPOperateManager.getInstance().readOriginDataFromDay(OriginDataFromDayWriteResponse(), originListener, day, position, watchDay)
    }

    /**
     * A new Spo2hOriginDataListener is created on each call, unlike the cached origin listeners
     * above.
     */
    fun readSpo2hOrigin(watchDay: Int) {
        Log.i(TAG, "readSpo2hOrigin: watchDay=$watchDay")
        VPOperateManager.getInstance().readSpo2hOrigin(Spo2hOriginWriteResponse(), Spo2hOriginDataListener(), watchDay)
    }

    /**
     * Requests every manual data type since timeStampSecond. The same one-element list is passed
     * for both list parameters.
     */
    fun readDeviceManualData(timeStampSecond: Long) {
        val list: MutableList<DeviceManualDataType> = ArrayList()
        list.add(DeviceManualDataType.ALL)
        VPOperateManager.getInstance().readDeviceManualData(ReadDeviceManualDataWriteResponse(), timeStampSecond, list, list, ManualDataListener())
    }

    /**
     * The listener is created once and then shared by start, stop and state reads.
     */
    private fun ensureSportModelStateListener() {
        if (sportModelStateListener != null) return
        sportModelStateListener = SportModelStateListener()
    }

    private fun ensureSportModelOriginListener() {
        if (sportModelOriginListener != null) return
        sportModelOriginListener = SportModelOriginListener()
    }

    /**
     * sportType is an index into ESportType.values(). An index outside the array, for example -1,
     * falls back to OUTDOOR_RUNNING.
     */
    fun startSportModel(sportType: Int) {
        ensureSportModelStateListener()
        val types = ESportType.values()
        val type = if (sportType >= 0 && sportType < types.size) types[sportType] else ESportType.OUTDOOR_RUNNING
        Log.i(TAG, "startSportModel: type=$sportType (${type.name})")
        VPOperateManager.getInstance().startMultSportModel(StartSportModelWriteResponse(), sportModelStateListener, type)
    }

    /**
     * Starts the single-type sport mode. It shares the state listener with the multi-type start.
     */
    fun startSingleSportModel() {
        ensureSportModelStateListener()
        VPOperateManager.getInstance().startSportModel(StartSingleSportModelWriteResponse(), sportModelStateListener)
    }

    /**
     * Ensures the listener exists even when stop is called before any start.
     */
    fun stopSportModel() {
        ensureSportModelStateListener()
        VPOperateManager.getInstance().stopSportModel(StopSportModelWriteResponse(), sportModelStateListener)
    }

    fun readSportModelState() {
        ensureSportModelStateListener()
        VPOperateManager.getInstance().readSportModelState(SportModelStateWriteResponse(), sportModelStateListener)
    }

    /**
     * The origin listener is separate from the state listener and is also created once and reused.
     */
    fun readSportModelOrigin() {
        ensureSportModelOriginListener()
        VPOperateManager.getInstance().readSportModelOrigin(SportModelOriginWriteResponse(), sportModelOriginListener)
    }

    /**
     * The first call registers musicControlListener and, 500 ms later, pushes the phone's current
     * song, state and volume. Repeated calls do nothing until stopMusicControl resets the flag.
     */
    fun startMusicControl() {
        if (musicControlRegistered) return
        musicControlRegistered = true
        Log.i(TAG, "startMusicControl: 注册手表音乐控制监听")
        VPOperateManager.getInstance().settingDeviceControlPhone(musicControlListener)
        Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 500)
    }

    /**
     * The SDK takes a single control listener, so stopping replaces musicControlListener with a
     * different instance rather than removing it.
     */
    fun stopMusicControl() {
        if (!musicControlRegistered) return
        musicControlRegistered = false
        Log.i(TAG, "stopMusicControl: 取消监听")
        VPOperateManager.getInstance().settingDeviceControlPhone(StopMusicControlListener())
    }

    /**
     * Sends a down/up pair for the key through AudioManager. Without a current activity it returns
     * silently, and any exception is only logged.
     */
    private fun dispatchMediaKey(keyCode: Int) {
        try {
            val context = UTSAndroid.getUniActivity() ?: return
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Both events are needed because a media key press is handled as a down followed by an
            // up.
            val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, keyCode)
            audioManager.dispatchMediaKeyEvent(keyEventDown)
            audioManager.dispatchMediaKeyEvent(keyEventUp)
        } catch (e: Exception) {
            Log.e(TAG, "dispatchMediaKey error: ${e.message}")
        }
    }

    private fun notifyMusicControl(action: String) {
        val obj = JSONObject()
        obj.put("action", action)
        onMusicControl?.invoke(obj.toString())
    }

    /**
     * Sends music info supplied by UTS. Missing fields default to empty strings, volume level 50
     * and status 1, and errors are only logged.
     */
    fun sendMusicInfo(jsonStr: String) {
        try {
            val obj = JSONObject(jsonStr)
            // The play status key is spelled "palyStatus", so UTS must send that exact key or the
            // default is used.
            val musicData = MusicData(
                if (obj.has("singerName")) obj.getString("singerName") else "",
                if (obj.has("musicName")) obj.getString("musicName") else "",
                if (obj.has("musicAlbum")) obj.getString("musicAlbum") else "",
                if (obj.has("musicLevel")) obj.getInt("musicLevel") else 50,
                if (obj.has("palyStatus")) obj.getInt("palyStatus") else 1
            )
            VPOperateManager.getInstance().settingMusicData(MusicInfoWriteResponse(), musicData, musicControlListener)
        } catch (e: Exception) {
            Log.e(TAG, "sendMusicInfo error: ${e.message}")
        }
    }

    /**
     * Reads the phone's media volume, and when notification access allows it, the active session's
     * song and state, then sends them to the watch. Without an activity or on error nothing is
     * sent.
     */
    fun updateMusicInfo() {
        try {
            val context = UTSAndroid.getUniActivity() ?: return
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // 获取音量百分比
            val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Integer percentage: maximum 15 and current 7 gives 700/15 = 46. A maximum of 0 falls
            // back to 50.
            val volPercent = if (maxVol > 0) (curVol * 100 / maxVol) else 50

            var title: String = ""
            var artist: String = ""
            var album: String = ""
            // isMusicActive is the fallback play state, used when no media session can be read.
            var isMusicActive = audioManager.isMusicActive

            // 通过 MediaSession 获取当前播放的音乐信息（系统级能力，需要通知使用权）
            try {
                // getActiveSessions requires the VpNotificationListener component to hold
                // notification access. Otherwise SecurityException is caught below and the
                // fallback values are used.
                val sessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
                val cn = ComponentName(context, VpNotificationListener::class.java)
                val controllers = sessionManager.getActiveSessions(cn)

                // Each controller with a playback state overwrites isMusicActive, and the loop
                // stops at the first one with a title or artist. The play state therefore comes
                // from that controller or from the last one visited.
                if (controllers.isNotEmpty()) {
                    for (controller in controllers) {
                        val playbackState = controller.playbackState
                        if (playbackState != null) {
                            isMusicActive = playbackState.state == PlaybackState.STATE_PLAYING
                        }

                        val metadata = controller.metadata
                        if (metadata != null) {
                            title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE) ?: ""
                            artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST) ?: ""
                            album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM) ?: ""
                            // A controller with only an album keeps the loop going, so a later
                            // controller can overwrite the album.
                            if (title.isNotEmpty() || artist.isNotEmpty()) {
                                break
                            }
                        }
                    }
                }
            } catch (se: SecurityException) {
                // Missing access is only logged. Empty title, artist and album are still sent
                // below.
                Log.w(TAG, "MediaSession 需要通知使用权授权: ${se.message}")
            } catch (e: Exception) {
                Log.w(TAG, "MediaSession 获取失败: ${e.message}")
            }

            // 1 means playing and 2 means not playing, the same values sendMusicInfo passes
            // through.
            val playStatus = if (isMusicActive) 1 else 2
            Log.i(TAG, "updateMusicInfo: song=$title artist=$artist playing=$isMusicActive status=$playStatus volume=$volPercent")

            val musicData = MusicData(
                artist, title, album, volPercent, playStatus
            )
            VPOperateManager.getInstance().settingMusicData(UpdateMusicInfoWriteResponse(), musicData, musicControlListener)
        } catch (e: Exception) {
            Log.e(TAG, "updateMusicInfo error: ${e.message}")
        }
    }

    @Throws(JSONException::class)
    fun startMiniCheckup() {
        // A second start while running is ignored. miniCheckupRunning is set below only after the
        // support check passes.
        if (miniCheckupRunning) return
        // 主动检查设备是否支持迷你体检
        var spSupport = "unknown"
        var supportMiniCheckup = false
        // The support flag comes from the SDK's stored device info. If that lookup throws,
        // supportMiniCheckup stays false and spSupport records the error text.
        try {
            val spInstance = VpSpGetUtil.getVpSpVariInstance(UTSAndroid.getAppContext())
            supportMiniCheckup = spInstance.isSupportMiniCheckup
            spSupport = supportMiniCheckup.toString()
            Log.i(TAG, "=== startMiniCheckup: isSupportMiniCheckup=$supportMiniCheckup ===")
        } catch (e: Exception) {
            spSupport = "error: ${e.message}"
            Log.e(TAG, "=== startMiniCheckup: VpSpGetUtil check error: ${e.message} ===")
        }

        // Example: lookup returns false, so onMiniCheckupFailed receives
        // {"errorCode":"FUNCTION_NOT_SUPPORT","spSupport":"false"} and no command is sent.
        if (!supportMiniCheckup) {
            Log.w(TAG, "=== startMiniCheckup: device does NOT support miniCheckup, return FUNCTION_NOT_SUPPORT ===")
            val result = JSONObject()
            result.put("errorCode", "FUNCTION_NOT_SUPPORT")
            result.put("spSupport", spSupport)
            onMiniCheckupFailed?.invoke(result.toString())
            return
        }

        // The flag is set before the command is sent, so a second start arriving before any device
        // reply is still blocked.
        miniCheckupRunning = true
        // spSupport is captured at start and sent back with a failure.
        VPOperateManager.getInstance().startMiniCheckup(StartMiniCheckupWriteResponse(), StartMiniCheckupOptListener(spSupport))
    }

    /**
     * Sends stop only while miniCheckupRunning is true. This method itself does not clear the
     * flag.
     */
    fun stopMiniCheckup() {
        if (!miniCheckupRunning) return
        VPOperateManager.getInstance().stopMiniCheckup(StopMiniCheckupWriteResponse(), StopMiniCheckupOptListener())
    }

    /**
     * Stores the callback, replacing any earlier one, then asks the watch to make itself findable.
     */
    fun startFindDevice(callback: ((String) -> Unit)?) {
        findDeviceCallback = callback
        VPOperateManager.getInstance().startFindDeviceByPhone(StartFindDeviceWriteResponse(), FindDeviceListener())
    }

    fun stopFindDevice() {
        // This clears only the callback. No stop command goes to the device, and later
        // FindDeviceListener events are dropped.
        findDeviceCallback = null
    }

    /**
     * Returns false without sending anything when the device reports no HRV support or no
     * app-started HRV detection. True only means the start command was sent.
     */
    fun startDetectHrv(): Boolean {
        // 检查设备是否支持检测HRV
        val context = UTSAndroid.getAppContext()
        // With no app context the support checks are skipped and detection is started anyway.
        if (context != null) {
            val isSupportHRV = VpSpGetUtil.getVpSpVariInstance(context).isSupportHRV
            val isSupportHrvAppDetect = VpSpGetUtil.getVpSpVariInstance(context).isSupportHrvAppDetect
            Log.d(TAG, "startDetectHrv: isSupportHRV=$isSupportHRV, isSupportHrvAppDetect=$isSupportHrvAppDetect")


            if (!isSupportHRV) {
                Log.e(TAG, "Device does NOT support HRV!")
                return false
            }

            if (!isSupportHrvAppDetect) {
                Log.e(TAG, "Device does NOT support HRV App detect!")
                return false
            }
        } else {
            // This path still returns true.
            Log.w(TAG, "startDetectHrv: context is null, skip support check")
        }

        // Results stream through hrvDetectListener to onHrvChange.
        VPOperateManager.getInstance().startDetectHrv(StartDetectHrvWriteResponse(), hrvDetectListener)
        return true
    }

    fun stopDetectHrv() {
        VPOperateManager.getInstance().stopDetectHrv(StopDetectHrvWriteResponse(), hrvDetectListener)
    }

    fun startDetectECG() {

        // A second start while ecgDetecting is true is ignored. The flag is set before the command
        // so quick repeat calls are blocked too.
        if (ecgDetecting)return
        ecgDetecting = true;
        VPOperateManager.getInstance().startDetectECG(DetectEcgWriteResponse(), false, EcgDetectListener())
    }

    fun stopDetectECG() {

        // The flag is cleared first and then stop is sent without a listener, so no stop
        // confirmation reaches UTS from here.
        ecgDetecting = false;
        VPOperateManager.getInstance().stopDetectECG(StopDetectEcgWriteResponse(), false, null)

    }

    // ── 私有工具方法 ──

    // 秒级时间戳转为日期字符串，非正数返回空串
    fun timestampToDate(ts: Int): String {
        // Converts seconds to a local-time string. Example: 0 or -5 gives "". The multiplication
        // is done on Long so a value such as 1700000000 seconds does not overflow Int.
        if (ts <= 0) return ""
        // Locale.CHINA fixes the formatting symbols only. The time zone is still the phone's
        // default.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(ts.toLong() * 1000))
    }


    fun readECGData() {
        // The time argument is all zeros and the type is MANUALLY. Records arrive through
        // EcgReadDataListener, and synchronous SDK exceptions are only logged.
        val timeData = TimeData(0, 0, 0, 0, 0, 0)
        Log.i(TAG, "=== readECGData: start, type=MANUALLY ===")
        try {
            VPOperateManager.getInstance()
                .readECGData(EcgWriteResponse(), timeData, EEcgDataType.MANUALLY, EcgReadDataListener())
        } catch (e: Exception) {
            Log.e(TAG, "=== readECGData error: ${e.message} ===")
        }
    }

    fun readSportStep() {
        VPOperateManager.getInstance().readSportStep(SportStepWriteResponse(), SportStepDataListener())
    }

    fun readSleepDataSingleDay(day: Int, watchDay: Int) {
        VPOperateManager.getInstance()
            .readSleepDataSingleDay(SleepDataSingleDayWriteResponse(), SleepDataSingleDayListener(), day, watchDay)
    }

    fun readSleepData(watchDay: Int) {
        VPOperateManager.getInstance().readSleepData(SleepDataWriteResponse(), SleepDataListener(), watchDay)
    }

    // ==================== 联系人相关 ====================

    fun readContact() {
        // Contacts arrive through contactListener. A successful read goes to onContactRead and a
        // failed read to onContactOptResult.
        VPOperateManager.getInstance().readContact(-1, contactListener, ReadContactWriteResponse())
    }

    /**
     * Every element needs contactID, name and phoneNumber. One bad element throws, and the catch
     * drops the whole list with only a log line.
     */
    fun addContactList(jsonStr: String) {
        try {
            val jsonArray = JSONArray(jsonStr)
            val list = mutableListOf<Contact>()
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                // New contacts are always created with isSettingSOS false. isSupportSOS is
                // optional and defaults to false.
                list.add(Contact(
                    obj.getInt("contactID"),
                    obj.getString("name"),
                    obj.getString("phoneNumber"),
                    false, // isSettingSOS
                    obj.optBoolean("isSupportSOS", false) // isSupportSOS
                ))
            }
            // The outcome reaches UTS through contactListener as an onContactOptResult event.
            VPOperateManager.getInstance().addContactList(list, contactListener, AddContactListCallback())
        } catch (e: Exception) {
            Log.e(TAG, "addContactList error: ${e.message}")
        }
    }

    /**
     * Takes the same required fields as addContactList, with both SOS flags fixed to false. A
     * parse error drops the whole request.
     */
    fun deleteContactList(jsonStr: String) {
        try {
            val jsonArray = JSONArray(jsonStr)
            val list = mutableListOf<Contact>()
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                list.add(Contact(
                    obj.getInt("contactID"),
                    obj.getString("name"),
                    obj.getString("phoneNumber"),
                    false,
                    false // isSupportSOS
                ))
            }
            VPOperateManager.getInstance().deleteContactList(list, contactListener, DeleteContactListCallback())
        } catch (e: Exception) {
            Log.e(TAG, "deleteContactList error: ${e.message}")
        }
    }

    /**
     * All four fields are required, and the result arrives on onContactOptResult through
     * contactListener.
     */
    fun setContactSOSState(jsonStr: String) {
        try {
            val obj = JSONObject(jsonStr)
            val contactID = obj.getInt("contactID")
            val name = obj.getString("name")
            val phoneNumber = obj.getString("phoneNumber")
            val isSettingSOS = obj.getBoolean("isSettingSOS")
            // isSupportSOS is always true for this call, while isSettingSOS is both stored in the
            // contact and passed as the first argument.
            val contact = Contact(contactID, name, phoneNumber, isSettingSOS, true)
            VPOperateManager.getInstance().setContactSOSState(isSettingSOS, contact, contactListener, ContactSosStateWriteResponse())
        } catch (e: Exception) {
            Log.e(TAG, "setContactSOSState error: ${e.message}")
        }
    }

    // Returns up to 20 phone contacts with unique, whitespace/dash-stripped numbers of at least 6 characters
    fun readPhoneContacts(): String {
        // Results are collected in display-name order, so the 20 kept are the first unique numbers
        // alphabetically. Without an activity it returns "[]", and on an exception such as missing
        // contacts permission it returns whatever was gathered so far.
        val jsonArr = JSONArray()
        try {
            val ctx = UTSAndroid.getUniActivity() ?: return "[]"
            val cursor = ctx.contentResolver.query(
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER
                ),
                null, null,
                android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
            )
            val seen = mutableSetOf<String>()
            cursor?.use { c ->
                while (c.moveToNext()) {
                    val name = c.getString(0) ?: continue
                    val rawPhone = c.getString(1) ?: continue
                    // Only whitespace and hyphens are stripped. Example: "12-34 56" becomes
                    // "123456" and is kept, while "12 345" becomes "12345" and is dropped for
                    // being shorter than 6 characters.
                    val phone = rawPhone.replace("[\\s\\-]".toRegex(), "")
                    // Numbers are compared after stripping, so the same number stored twice with
                    // different spacing appears once, under the first name seen.
                    if (phone.isEmpty() || phone.length < 6) continue
                    if (seen.contains(phone)) continue
                    seen.add(phone)
                    val obj = JSONObject()
                    obj.put("name", name)
                    obj.put("phoneNumber", phone)
                    jsonArr.put(obj)
                    // The count is checked after adding, so the array holds at most 20 entries.
                    if (jsonArr.length() >= 20) break
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "readPhoneContacts error: ${e.message}")
        }
        return jsonArr.toString()
    }

    // ==================== 女性状态相关 ====================

    fun readWomenState() {
        // Uses the shared writeResponse. The state arrives on onWomenDataChange through
        // womenDataListener.
        VPOperateManager.getInstance().readWomenState(writeResponse, womenDataListener)
    }

    @Throws(JSONException::class)
    fun settingWomenState(jsonStr: String) {
        val obj = JSONObject(jsonStr)

        // Unknown or missing status names become NONE, and the other fields fall back to the
        // defaults written in the optInt calls.
        val statusStr = obj.optString("womenStatus", "NONE")
        val status = when (statusStr) {
            "MENES" -> EWomenStatus.MENES
            "PREING" -> EWomenStatus.PREING
            "MAMAMI" -> EWomenStatus.MAMAMI
            "PREREADY" -> EWomenStatus.PREREADY
            else -> EWomenStatus.NONE
        }

        val menseLength = obj.optInt("menseLength", 5)
        val menesInterval = obj.optInt("menesInterval", 28)
        val lastMenstrualTimeData = TimeData(
            obj.optInt("lastMenstrualYear", 2024),
            obj.optInt("lastMenstrualMonth", 1),
            obj.optInt("lastMenstrualDay", 1)
        )

        // The status chooses the WomenSetting constructor, so fields that belong to other statuses
        // are read from the JSON but not sent.
        val womenSetting: WomenSetting = when (status) {
            // The pregnancy setting sends only the last menstrual date and the confinement date.
            // menseLength and menesInterval are not passed.
            EWomenStatus.PREING -> {
                val confinementTimeData = TimeData(
                    obj.optInt("confinementYear", 2024),
                    obj.optInt("confinementMonth", 1),
                    obj.optInt("confinementDay", 1)
                )
                WomenSetting(status, lastMenstrualTimeData, confinementTimeData)
            }
            // babySex "MAN" gives MAN and any other value, including a missing one, gives WOMEN.
            EWomenStatus.MAMAMI -> {
                val babySex = obj.optString("babySex", "WOMAN")
                val sex = if (babySex == "MAN") ESex.MAN else ESex.WOMEN
                val birthdayTimeData = TimeData(
                    obj.optInt("babyBirthdayYear", 2024),
                    obj.optInt("babyBirthdayMonth", 1),
                    obj.optInt("babyBirthdayDay", 1)
                )
                WomenSetting(status, menseLength, menesInterval, lastMenstrualTimeData, sex, birthdayTimeData)
            }
            else -> {
                WomenSetting(status, menseLength, menesInterval, lastMenstrualTimeData)
            }
        }

        // The device's reply goes through womenDataListener, the same listener used by
        // readWomenState.
        VPOperateManager.getInstance().settingWomenState(writeResponse, womenDataListener, womenSetting)
    }

    // ==================== 联系人功能诊断 ====================

    @Throws(JSONException::class)
    fun debugCheckSOSContact(): String {
        // Reads the contact and SOS support flags from the SDK's stored device info without
        // sending any device command. Failures are returned as success:false with an error text
        // instead of being thrown.
        val context = UTSAndroid.getAppContext()
        val resultObj = JSONObject()
        if (context == null) {
            resultObj.put("success", false)
            resultObj.put("error", "context为空")
            return resultObj.toString()
        }
        // A thrown lookup can leave no support keys in the result, so callers should check
        // "success" before reading them.
        try {
            val isSupportContact = VpSpGetUtil.getVpSpVariInstance(context).isSupportContactFunction()
            val isSupportSOS = VpSpGetUtil.getVpSpVariInstance(context).isSupportSOSContactFunction()
            resultObj.put("success", true)
            resultObj.put("isSupportContact", isSupportContact)
            resultObj.put("isSupportSOSContact", isSupportSOS)
        } catch (e: Exception) {
            resultObj.put("success", false)
            resultObj.put("error", e.message ?: "unknown")
        }
        return resultObj.toString()
    }

    /**
     * Status fields hold enum names as text and default to "UNSUPPORT", so emitFeatureJson has a
     * value for every key even before any report. resolved is set by both capability callbacks but
     * is only logged.
     */
    private class FunctionInfo(
        var resolved: Boolean = false,
        var watchDay: Int = 0,
        var bloodPressure: String = "UNSUPPORT",
        var heartRate: String = "UNSUPPORT",
        var bloodOxygen: String = "UNSUPPORT",
        var temperature: String = "UNSUPPORT",
        var women: String = "UNSUPPORT",
        var sedentary: String = "UNSUPPORT",
        var screenLight: String = "UNSUPPORT",
        var findDeviceByPhone: String = "UNSUPPORT",
        var textAlarm: String = "UNSUPPORT",
        var ambulatoryBPAdjustment: String = "UNSUPPORT",
        var precisionSleep: String = "UNSUPPORT",
        var hrv: String = "UNSUPPORT",
        var ecg: String = "UNSUPPORT",
        var screenStyle: String = "UNSUPPORT",
        var sportModel: String = "UNSUPPORT",
        var temperatureType: Int = 0,
        var bloodGlucose: String = "UNSUPPORT",
        var stress: String = "UNSUPPORT",
        var contact: String = "UNSUPPORT",
        var miniCheckup: String = "UNSUPPORT",
        var bodyComponent: String = "UNSUPPORT",
        var bloodComponent: String = "UNSUPPORT",
        var autoMeasure: String = "UNSUPPORT",
        var textImagePush: String = "UNSUPPORT"
    )
}
