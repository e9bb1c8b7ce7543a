package uts.sdk.modules.uniVpBleSdk

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.listener.data.IAllSetDataListener
import com.evmero.protocol.listener.data.IOriginData3Listener
import com.evmero.protocol.listener.data.IOriginDataListener
import com.evmero.protocol.model.datas.AllSetData
import com.evmero.protocol.model.datas.AutoMeasureData
import com.evmero.protocol.model.datas.HRVOriginData
import com.evmero.protocol.model.datas.OriginData
import com.evmero.protocol.model.datas.OriginData3
import com.evmero.protocol.model.datas.OriginHalfHourData
import com.evmero.protocol.model.datas.Spo2hOriginData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.datas.weather.WeatherData
import com.evmero.protocol.model.datas.weather.WeatherEvery3Hour
import com.evmero.protocol.model.datas.weather.WeatherEveryDay
import com.evmero.protocol.model.enums.EAllSetType
import com.evmero.protocol.model.enums.EAutoMeasureType
import com.evmero.protocol.model.enums.ESocailMsg
import com.evmero.protocol.model.enums.EWeatherType
import com.evmero.protocol.model.settings.AllSetSetting
import com.evmero.protocol.model.settings.ContentPhoneSetting
import com.evmero.protocol.model.settings.ContentSetting
import com.evmero.protocol.model.settings.ContentSmsSetting
import com.evmero.protocol.model.settings.ContentSocailSetting
import com.evmero.protocol.model.settings.WeatherStatusSetting
import com.evmero.protocol.shareprence.VpSpGetUtil
import io.dcloud.uts.UTSAndroid
import org.json.JSONObject
import java.util.Calendar
import java.util.Random

object VpBleNative {

    // ---- 经典蓝牙配对 ----
    private var onClassicBondStateChange: ((String) -> Unit)? = null

    fun createClassicBond(mac: String) {
        var appContext: Context? = null
        // Declared outside the try so the catch block can unregister a receiver that was already
        // registered when the exception was thrown.
        var receiverRef: BondStateReceiver? = null
        try {
            appContext = UTSAndroid.getAppContext()
            if (appContext == null) {
                Log.e("[VP-BLE-Native]", "createClassicBond: appContext is null")
                val state = JSONObject()
                state.put("state", "error")
                state.put("errMsg", "App context is null")
                // Every outcome goes through onClassicBondStateChange as JSON with "state" (error,
                // bonded, bonding, failed) and an optional "errMsg". When no callback is set, the
                // result is dropped.
                onClassicBondStateChange?.invoke(state.toString())
                return
            }
            val bluetoothManager = appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = bluetoothManager?.getAdapter()
            if (adapter == null || !adapter.isEnabled()) {
                Log.e("[VP-BLE-Native]", "createClassicBond: adapter=" + (adapter != null) +
                  ", isEnabled=" + (adapter?.isEnabled()))
                val errState = JSONObject()
                errState.put("state", "error")
                errState.put("errMsg", "Bluetooth adapter not enabled")
                onClassicBondStateChange?.invoke(errState.toString())
                return
            }
            // getRemoteDevice throws IllegalArgumentException for a malformed address, including
            // lowercase hex digits. The catch below reports that as an "error" state.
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
                Log.d("[VP-BLE-Native]", "createClassicBond: already bonded")
                val state = JSONObject()
                state.put("state", "bonded")
                onClassicBondStateChange?.invoke(state.toString())
                return
            }

            // 先注册监听器，再调用 createBond
            receiverRef = BondStateReceiver(mac, appContext)
            // The receiver is registered before createBond() so the first BONDING broadcast is not
            // missed. The system can send it before createBond() returns.
            val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            appContext.registerReceiver(receiverRef, filter)

            Log.d("[VP-BLE-Native]", "createClassicBond: calling device.createBond()...")
            val created = device.createBond()
            Log.d("[VP-BLE-Native]", "createClassicBond: createBond() returned $created")

            // A false return means pairing never started and no broadcast will come, so the
            // receiver is removed here. On a true return it stays registered and removes itself on
            // BONDED or NONE.
            if (!created) {
                val state = JSONObject()
                state.put("state", "error")
                state.put("errMsg", "createBond() returned false")
                onClassicBondStateChange?.invoke(state.toString())
                // 配对未发起，注销 receiver
                try { appContext.unregisterReceiver(receiverRef) } catch (e: Exception) {}
            }
        } catch (e: Exception) {
            Log.e("[VP-BLE-Native]", "createClassicBond exception: " + e.message, e)
            val state = JSONObject()
            state.put("state", "error")
            state.put("errMsg", e.message ?: "unknown")
            onClassicBondStateChange?.invoke(state.toString())
            // 已注册的 receiver 不会再收到配对结果，注销它
            val receiver = receiverRef
            if (receiver != null) {
                // appContext is still null if getAppContext() itself threw. unregisterReceiver
                // throws IllegalArgumentException for a receiver that is not registered, so the
                // error is swallowed.
                try { appContext?.unregisterReceiver(receiver) } catch (ex: Exception) {}
            }
        }
    }

    /** 配对状态广播接收器 */
    private class BondStateReceiver(private val mac: String, private val context: Context) : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (intent.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED) return
            // The typed getParcelableExtra overload only exists from API 33, so the deprecated
            // form is used to keep older devices working.
            @Suppress("DEPRECATION")
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            // Other devices bonding at the same time send the same broadcast. Only the address
            // passed to createClassicBond is handled.
            if (device.address != mac) return

            // A missing extra gives ERROR, which matches no branch. Then no callback fires and the
            // receiver stays registered.
            val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
            Log.d("[VP-BLE-Native]", "BondState changed: $bondState for $mac")

            val state = JSONObject()
            when (bondState) {
                BluetoothDevice.BOND_BONDING -> {
                    state.put("state", "bonding")
                    onClassicBondStateChange?.invoke(state.toString())
                }
                BluetoothDevice.BOND_BONDED -> {
                    state.put("state", "bonded")
                    onClassicBondStateChange?.invoke(state.toString())
                    // 配对完成，注销 receiver
                    try { context.unregisterReceiver(this) } catch (e: Exception) {}
                }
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

    fun readBTInfo() {
        // The write result code is ignored. Read results arrive only through btInfoListener.
        VPOperateManager.getInstance().readBTInfo(object : IBleWriteResponse {
            override fun onResponse(code: Int) {}
        }, btInfoListener)
    }

    fun setBTSwitchStatus(open: Boolean) {
        // The response code is discarded, so the caller gets no confirmation that the switch state
        // changed.
        VPOperateManager.getInstance().setBTSwitchStatus(open, object : IBleWriteResponse {
            override fun onResponse(code: Int) {}
        })
    }

    fun setBTStatus(
        isAutoConnect: Boolean, isBTOpen: Boolean, isAudioOpen: Boolean, isClearPairInfo: Boolean
    ) {
        VPOperateManager.getInstance().setBTStatus(
            isAutoConnect, isBTOpen, isAudioOpen, isClearPairInfo,
            object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            }
        )
    }


    /**
     * Malformed JSON or a missing "type" throws JSONException to the caller before anything is
     * sent.
     */
    fun sendSocialMsgContent(jsonStr: String) {
        val obj = JSONObject(jsonStr)
        val type = obj.getString("type")
        val write = object : IBleWriteResponse {
            override fun onResponse(code: Int) {}
        }
        // Type keys are case-sensitive, for example "tikTok" and "wxWork". Any unknown type is
        // sent as OTHER. Social types need "title" and "content" or getString throws
        // JSONException. For sms and phone every field is optional, and name becomes null rather
        // than "".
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
        VPOperateManager.getInstance().sendSocialMsgContent(write, setting)
    }

    // ---- 天气数据 ----
    fun settingWeatherData(jsonStr: String) {
        val obj = JSONObject(jsonStr)
        // "crc" is required. The optional fields default to "" and 0.
        val weatherSign = obj.getInt("crc")
        val cityName = if (obj.has("cityName")) obj.getString("cityName") else ""
        val source = if (obj.has("source")) obj.getInt("source") else 0
        // A single Calendar snapshot supplies both updateTime and the date of every 3-hour entry.
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3.
        val cal = Calendar.getInstance()
        val updateTime = TimeData(
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)
        )
        val weatherEvery3HourList = ArrayList<WeatherEvery3Hour>()
        if (obj.has("weatherEvery3HourList")) {
            val arr = obj.getJSONArray("weatherEvery3HourList")
            for (i in 0 until arr.length()) {
                val item = arr.getJSONObject(i)
                // A 3-hour entry carries only "hour" and always takes today's date, with minute
                // and second 0. For example, hour 15 becomes today at 15:00:00.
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
        val weatherEveryDayList = ArrayList<WeatherEveryDay>()
        // The key is read exactly as "weatherEverdayList", so the caller must use that spelling.
        // Daily entries take year, month and day from the JSON as given, with no +1 adjustment.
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
        val weatherData = WeatherData(weatherSign, cityName, source, updateTime, weatherEvery3HourList, weatherEveryDayList)
        VPOperateManager.getInstance().settingWeatherData(object : IBleWriteResponse {
            override fun onResponse(code: Int) {}
        }, weatherData, weatherListener)
    }

    fun settingWeatherStatus(open: Boolean, useFahrenheit: Boolean) {
        // A new random sign is generated on every call, so two calls with the same arguments still
        // send different signs.
        val sign = Random().nextInt()
        val tempType = if (useFahrenheit) EWeatherType.F else EWeatherType.C
        val setting = WeatherStatusSetting(sign, open, tempType)
        VPOperateManager.getInstance().settingWeatherStatusInfo(
            object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            }, setting, weatherListener
        )
    }

    fun startScanDevice() {
        // Scan results are delivered to searchResponse. Scanning continues until stopScanDevice is
        // called.
        VPOperateManager.getInstance().startScanDevice(searchResponse)
    }

    fun stopScanDevice() {
        VPOperateManager.getInstance().stopScanDevice()
    }

    // ---- 自动测量设置 ----
    // 使用 EAutoMeasureType 与整数互转（0=心率 1=血压 2=血糖 3=压力 4=血氧 5=体温 6=洛伦兹 7=HRV 8=血液成分）
    private fun autoMeasureTypeToInt(type: EAutoMeasureType): Int {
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
     * Any value outside 0..8 maps to PULSE_RATE. A bad funType therefore changes the heart-rate
     * setting instead of failing.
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

    fun readAutoMeasureSetting() {
        VPOperateManager.getInstance().readAutoMeasureSettingData(
            object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            }, autoMeasureListener
        )
    }

    fun setAutoMeasureSetting(jsonStr: String) {
        val obj = JSONObject(jsonStr)
        val autoMeasureData = AutoMeasureData()
        // "funType" and "switchOpen" are required and throw JSONException when absent. The
        // interval and minute fields are only set when present, otherwise AutoMeasureData keeps
        // its own defaults.
        autoMeasureData.setFunType(intToAutoMeasureType(obj.getInt("funType")))
        autoMeasureData.setSwitchOpen(obj.getBoolean("switchOpen"))
        if (obj.has("measureInterval")) autoMeasureData.setMeasureInterval(obj.getInt("measureInterval"))
        if (obj.has("currentStartMinute")) autoMeasureData.setCurrentStartMinute(obj.getInt("currentStartMinute"))
        if (obj.has("currentEndMinute")) autoMeasureData.setCurrentEndMinute(obj.getInt("currentEndMinute"))
        VPOperateManager.getInstance().setAutoMeasureSettingData(
            object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            }, autoMeasureData, autoMeasureListener
        )
    }

    // ---- 自动开启测量 ----
    // 设备支持 0xB3 新接口时读取 AutoMeasure 设置，否则读取个性化设置（CustomSetting）
    fun readCustomSetting() {
        VPOperateManager.getInstance().readCustomSetting(
            object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            }, customSettingListener
        )
    }

    private var autoEnablePending: Boolean = false
    private var customSettingAutoEnable: Boolean = false

    /**
     * Returns without reading anything when there is no app context. Otherwise exactly one of the
     * two reads is started.
     */
    fun autoEnableMeasurement() {
        val context = UTSAndroid.getAppContext()
        if (context == null) {
            Log.i("VpBleNative", "autoEnableMeasurement: context为空，跳过")
            return
        }
        // The support flag comes from VpSpGetUtil for the app context. Any exception counts as
        // unsupported, so the CustomSetting path is taken.
        val supportAuto: Boolean = try {
            VpSpGetUtil.getVpSpVariInstance(context).isSupportAutoMeasure()
        } catch (e: Exception) {
            Log.i("VpBleNative", "isSupportAutoMeasure()调用异常: " + e.message + "，默认走旧接口")
            // 读取失败时按不支持处理，走旧接口（CustomSetting）
            false
        }

        Log.i("VpBleNative", "===== autoEnableMeasurement 开始 =====")
        Log.i("VpBleNative", "isSupportAutoMeasure = ${supportAuto} (true=新接口0xB3, false=旧接口个性化设置)")

        if (supportAuto) {
            // 新接口：读取 AutoMeasure 设置（SDK 0xB3 接口）
            Log.i("VpBleNative", "走新接口(0xB3): readAutoMeasureSetting")
            // The flag is set before the read is issued. Nothing in this method clears either
            // flag.
            autoEnablePending = true
            readAutoMeasureSetting()
        } else {
            // 旧接口（个性化设置）：读 CustomSetting
            Log.i("VpBleNative", "走旧接口(个性化设置): readCustomSetting")
            customSettingAutoEnable = true
            readCustomSetting()
        }
    }

    // ---- 夜间血氧监测 ----
    fun readSpo2hAutoDetect() {
        VPOperateManager.getInstance().readSpo2hAutoDetect(
            object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            },
            object : IAllSetDataListener {
                override fun onAllSetDataChangeListener(allSetData: AllSetData?) {}
            }
        )
    }

    fun settingSpo2hAutoDetect(open: Boolean) {
        // Only the last argument depends on open. All other values are the same on every call.
        val setting = AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, if (open) 1 else 0)
        VPOperateManager.getInstance().settingSpo2hAutoDetect(
            object : IBleWriteResponse {
                override fun onResponse(code: Int) {}
            },
            object : IAllSetDataListener {
                override fun onAllSetDataChangeListener(allSetData: AllSetData?) {}
            },
            setting
        )
    }


    // ---- 工具方法 ----

    /**
     * 获取设备的原始数据协议版本号，无法获取时默认返回 3。
     */
    private fun getOriginProtocolVersion(): Int {
        // Returns 3 when there is no app context or the read throws. Any value the util returns,
        // including 0, is passed through unchanged.
        try {
            val ctx = UTSAndroid.getAppContext()
            if (ctx == null) return 3
            val spUtil = VpSpGetUtil.getVpSpVariInstance(ctx)
            val ver = spUtil.getOriginProtocolVersion()
            Log.i("VpBleNative", "getOriginProtocolVersion: $ver")
            return ver
        } catch (e: Exception) {
            Log.i("VpBleNative", "getOriginProtocolVersion failed, default to 3: " + e.message)
            return 3
        }
    }

    private var originData3Listener: IOriginData3Listener? = null
    private var originDataOldListener: IOriginDataListener? = null

    /** 确保原始数据 Listener 已初始化 */
    private fun ensureOriginListener() {
        // Both listeners are created together, so a non-null originData3Listener means
        // originDataOldListener is set too. Later calls reuse the same instances.
        if (originData3Listener != null) return
        // The callbacks are empty, so data delivered to these listeners is discarded.
        originData3Listener = object : IOriginData3Listener {
            override fun onOriginFiveMinuteListDataChange(originDataList: List<OriginData3>?) {}
            override fun onOriginHalfHourDataChange(originHalfHourData: OriginHalfHourData?) {}
            override fun onOriginHRVOriginListDataChange(originHrvDataList: List<HRVOriginData>?) {}
            override fun onOriginSpo2OriginListDataChange(originSpo2hDataList: List<Spo2hOriginData>?) {}
            override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {}
            override fun onReadOriginProgress(progress: Float) {}
            override fun onReadOriginComplete() {}
        }
        originDataOldListener = object : IOriginDataListener {
            override fun onOringinFiveMinuteDataChange(originData: OriginData?) {}
            override fun onOringinHalfHourDataChange(originHalfHourData: OriginHalfHourData?) {}
            override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {}
            override fun onReadOriginProgress(progress: Float) {}
            override fun onReadOriginComplete() {}
        }
    }

}
