package uts.sdk.modules.uniVpBleSdk

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.listener.data.ICustomSettingDataListener
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener
import com.evmero.protocol.listener.data.IOriginData3Listener
import com.evmero.protocol.listener.data.IOriginDataListener
import com.evmero.protocol.listener.data.ISportModelOriginListener
import com.evmero.protocol.listener.data.ISportModelStateListener
import com.evmero.protocol.model.datas.DeviceFunctionPackage1
import com.evmero.protocol.model.datas.DeviceFunctionPackage2
import com.evmero.protocol.model.datas.DeviceFunctionPackage3
import com.evmero.protocol.model.datas.DeviceFunctionPackage4
import com.evmero.protocol.model.datas.DeviceFunctionPackage5
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.settings.CustomSettingData
import org.json.JSONObject

object VpBleNative {

    // ==================== 内部工具类 ====================
    private val TAG = "VpBleNative"
    // IBleWriteResponse 实现类，仅打印写入结果
    private class WriteResponseImpl : IBleWriteResponse {
        /**
         * The write result code is only logged and never checked, so a failed write is not
         * reported to the caller. This uses a fixed tag rather than TAG.
         */
        override fun onResponse(code: Int) {
            Log.d("[VpBleNative]", "WriteResponse code=$code")
        }
    }
    // ==================== 事件回调 ====================
    var onDeviceFound: ((String) -> Unit)? = null
    var onBTConnectionChange: ((String) -> Unit)? = null
    // 跟踪经典蓝牙配对状态
    var onClassicBondStateChange: ((String) -> Unit)? = null
    var onSyncTimeResult: ((Boolean) -> Unit)? = null
    var onContactRead: ((String) -> Unit)? = null
    var onContactOptResult: ((String) -> Unit)? = null
    var onSyncPersonInfoResult: ((Boolean) -> Unit)? = null
    var onHeartChange: ((String) -> Unit)? = null
    var onBPChange: ((String) -> Unit)? = null
    var onSPO2HChange: ((String) -> Unit)? = null
    var onTemperatureChange: ((String) -> Unit)? = null
    var onHrvChange: ((String) -> Unit)? = null
    var onEcgInfoChange: ((String) -> Unit)? = null
    var onEcgDiagnosisChange: ((String) -> Unit)? = null
    var onScanStateChange: ((String) -> Unit)? = null
    var onBTInfoChange: ((String) -> Unit)? = null
    var onSleepDataChange: ((String) -> Unit)? = null
    var onSleepProgress: ((String) -> Unit)? = null
    var onSleepReadComplete: (() -> Unit)? = null
    var onSportDataChange: ((String) -> Unit)? = null
    var onSportModelStateChange: ((String) -> Unit)? = null
    var onSportModelOriginData: ((String) -> Unit)? = null
    var onSportModelOriginProgress: ((String) -> Unit)? = null
    var onSportModelOriginComplete: (() -> Unit)? = null
    var onWomenDataChange: ((String) -> Unit)? = null
    var onWeatherChange: ((String) -> Unit)? = null
    var onManualDataChange: ((String) -> Unit)? = null
    var onManualReadComplete: (() -> Unit)? = null
    var onPwdVerified: ((Boolean) -> Unit)? = null
    var onEcgStateChange: ((String) -> Unit)? = null
    var onEcgResultChange: ((String) -> Unit)? = null
    var onEcgReadComplete: ((String) -> Unit)? = null
    var onMusicControl: ((String) -> Unit)? = null
    // 自动测量开关状态变更
    var onAutoMeasureChange: ((String) -> Unit)? = null
    var onAutoMeasureSetResult: ((String) -> Unit)? = null
    var onSocialMsgChange: ((String) -> Unit)? = null
    var onCustomSettingChange: ((String) -> Unit)? = null
    var onBPSettingChange: ((String) -> Unit)? = null
    var onScreenStyleChange: ((String) -> Unit)? = null
    // SPO2 自动测量开关状态变更
    var onSpo2hAutoDetectChange: ((String) -> Unit)? = null

    // 查找手环回调
    var findDeviceCallback: ((String) -> Unit)? = null

    // 当前是否正在迷你体检
    var miniCheckupRunning = false
    // 当前是否正在 ECG 测量
    var ecgDetecting = false
    private var musicControlRegistered = false  // 记录是否已注册
    private var autoEnablePending = false
    // 个性化设置回调时是否自动开启测量项（用后即复位）
    private var customSettingAutoEnable = false
    // OriginData3 监听器
    private var originData3Listener: IOriginData3Listener? = null
    // 旧接口 IOriginDataListener
    private var originDataOldListener: IOriginDataListener? = null
    private var sportModelOriginListener: ISportModelOriginListener? = null
    private var sportModelStateListener: ISportModelStateListener? = null
    private var onFeatureChange: ((String) -> Unit)? = null
    private var onOriginFiveMinuteData: ((String) -> Unit)? = null
    private var onOriginHalfHourData: ((String) -> Unit)? = null
    private var onOriginSpo2hData: ((String) -> Unit)? = null
    private var onOriginReadComplete: (() -> Unit)? = null
    private var onOriginProgress: ((String) -> Unit)? = null
    var onSpo2hOriginData: ((String) -> Unit)? = null
    var onSpo2hOriginComplete: (() -> Unit)? = null
    var onBloodGlucoseChange: ((String) -> Unit)? = null
    var onMiniCheckupProgress: ((String) -> Unit)? = null
    var onMiniCheckupSuccess: ((String) -> Unit)? = null
    var onMiniCheckupFailed: ((String) -> Unit)? = null
    var onMiniCheckupStopped: (() -> Unit)? = null

    /**
     * One shared instance is handed to every write, so it must not hold state for a single
     * request.
     */
    private val writeResponse: IBleWriteResponse = WriteResponseImpl()

    // ==================== ICustomSettingDataListener ====================
    // 主动推送个性化设置状态，各字段为 EFunctionStatus
    private val customSettingListener: ICustomSettingDataListener =
        object : ICustomSettingDataListener {
            // Pushed by the device whenever its custom settings change. The same callback also
            // drives the one-time auto-enable when customSettingAutoEnable is set.
            override fun OnSettingDataChange(customSettingData: CustomSettingData?) {
                // 数据派发给 JS
                if (customSettingData != null) {
                    val obj = JSONObject()
                    // A null status becomes "UNSUPPORT", so JS always receives every key as a
                    // string; is24Hour is the one boolean field.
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
                    obj.put("is24Hour",                 customSettingData.is24Hour())
                    // If no listener is set, the invoke is skipped, but the auto-enable below
                    // still runs.
                    onCustomSettingChange?.invoke(obj.toString())

                    // 自动开启支持但尚未开启的测量项（只执行一次）
                    if (customSettingAutoEnable) {
                        // Cleared before changeCustomSetting is sent, so any further settings push
                        // that follows the change only reports to JS and never sends a second
                        // change.
                        customSettingAutoEnable = false
                        Log.i(TAG, "===== 个性化设置回调(旧接口) =====")
                        Log.i(TAG, "autoHeartDetect=${customSettingData.autoHeartDetect}")
                        Log.i(TAG, "autoBpDetect=${customSettingData.autoBpDetect}")
                        Log.i(TAG, "ppg=${customSettingData.ppg}")
                        Log.i(TAG, "autoHrv=${customSettingData.autoHrv}")
                        Log.i(TAG, "autoTemperatureDetect=${customSettingData.autoTemperatureDetect}")
                        Log.i(TAG, "ecgAlwaysOpen=${customSettingData.ecgAlwaysOpen}")

                        val toChange = mutableMapOf<String, Any>()
                        var needChange = false
                        // SUPPORT and SUPPORT_CLOSE both count as supported but off; SUPPORT_OPEN
                        // and UNSUPPORT are left alone. ecgAlwaysOpen is only logged here and is
                        // never switched on.
                        if (customSettingData.autoHeartDetect == EFunctionStatus.SUPPORT ||
                            customSettingData.autoHeartDetect == EFunctionStatus.SUPPORT_CLOSE) {
                            // Heart rate and blood pressure are sent as Boolean true, while ppg,
                            // HRV and temperature carry the status name "SUPPORT_OPEN"; the JSON
                            // passed to changeCustomSetting keeps these types as they are.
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
                        if (customSettingData.ppg == EFunctionStatus.SUPPORT ||
                            customSettingData.ppg == EFunctionStatus.SUPPORT_CLOSE) {
                            toChange["ppg"] = "SUPPORT_OPEN"
                            needChange = true
                            Log.i(TAG, "旧接口: 需要开启PPG")
                        } else {
                            Log.i(TAG, "旧接口: PPG=${customSettingData.ppg}(不支持或已开启)")
                        }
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

                        if (needChange) {
                            // With only heart rate and PPG off, this sends
                            // {"autoHeartDetect":true,"ppg":"SUPPORT_OPEN"}; the fields left out
                            // are not included in the change.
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
        // Each watch media command dispatches the matching key, tells JS which action it was, then
        // schedules a music info refresh.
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
        // These watch commands are accepted and ignored; no key is dispatched and JS is not
        // notified.
        override fun appAnswerCall() {}
        override fun rejectPhone() {}
        override fun sos() {}
        override fun cliencePhone() {}
        override fun inPttModel() {}
        override fun outPttModel() {}
        override fun inMultiEcgModel() {}
        override fun outMultiEcgModel() {}
        override fun knocknotify(code: Int) {}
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
            Log.i(TAG, "手表指令: 音量加")
            dispatchMediaKey(KeyEvent.KEYCODE_VOLUME_UP)
            notifyMusicControl("volumeUp")
            // Volume keys use a shorter 300 ms delay before the refresh than track and playback
            // keys, which use 1 s.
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
            Log.i(TAG, "音乐操作成功")
        }
        override fun oprateMusicFail() {
            Log.w(TAG, "音乐操作失败")
        }
    }

    private var deviceFeatureJson = ""

    // ==================== IDeviceFuctionDataListener ====================
    // 设备功能支持状态推送，结果写入 functionInfo 后发给 JS
    private val deviceFuctionListener: IDeviceFuctionDataListener =
        object : IDeviceFuctionDataListener {
            // Maps the device's basic support report into functionInfo and then pushes the
            // combined feature JSON to JS.
            override fun onFunctionSupportDataChange(functionSupport: FunctionDeviceSupportData) {
                Log.i(TAG, "[能力] onFunctionSupportDataChange: $functionSupport")
                // watchDay and temperatureType are copied raw; every other field goes through
                // statusName.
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
                // This overwrites every basic field but not miniCheckup or bodyComponent, so
                // values already set by Package4 survive a later support push.
                functionInfo.resolved = true
                emitFeatureJson()
            }

            // Packages 1, 2, 3 and 5 are logged only and do not change functionInfo.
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
                // A null Package4 leaves miniCheckup and bodyComponent at their previous values
                // and sends nothing to JS.
                if (pkg == null) return
                // 迷你体检/成分由 Package4 补齐，不在基础 functionSupport 里
                functionInfo.miniCheckup = statusName(pkg.miniCheckup)
                functionInfo.bodyComponent = statusName(pkg.bodyComponent)
                // Package4 and onFunctionSupportDataChange can come in either order. Each one
                // marks functionInfo resolved and emits, so JS can receive the feature JSON twice,
                // and only the later one has every field filled.
                functionInfo.resolved = true
                // 补发一遍，确保 JS 侧看到完整的 featureJson
                emitFeatureJson()
            }
            override fun onDeviceFunctionPackage5Report(pkg: DeviceFunctionPackage5?) {
                Log.i(TAG, "[能力] Package5: $pkg")
            }
        }

    /**
     * Initialized after the listener objects above. Their bodies touch it only when a callback
     * runs, not while they are being constructed.
     */
    private val functionInfo = FunctionInfo()

}
