package uts.sdk.modules.uniVpBleSdk

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener
import com.evmero.protocol.listener.data.IContactOptListener
import com.evmero.protocol.listener.data.IHrvDetectListener
import com.evmero.protocol.listener.data.IWeatherStatusDataListener
import com.evmero.protocol.listener.data.IWomenDataListener
import com.evmero.protocol.model.datas.AutoMeasureData
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.datas.WeatherStatusData
import com.evmero.protocol.model.datas.WomenData
import com.evmero.protocol.model.enums.EAutoMeasureType
import com.evmero.protocol.model.enums.EContactOpt
import com.evmero.protocol.model.enums.HrvDetectState

// Listener instances that turn device callbacks into JSON strings and forward
// them to the stored callbacks, plus the auto-measure enable handling.
object VpBleNative {

    // ===== 状态变更回调 =====
    var onHeartChange: ((String) -> Unit)? = null
    var onBPChange: ((String) -> Unit)? = null
    var onBloodGlucoseChange: ((String) -> Unit)? = null
    var onSPO2HChange: ((String) -> Unit)? = null
    var onTemperatureChange: ((String) -> Unit)? = null
    var onFeatureChange: ((String) -> Unit)? = null
    var onBPFunctionStateChange: ((String) -> Unit)? = null
    var onBPSettingChange: ((String) -> Unit)? = null
    var onPwdVerified: ((Boolean) -> Unit)? = null
    // ===== 扫描回调 =====
    var onDeviceFound: ((String) -> Unit)? = null
    var onScanStateChange: ((String) -> Unit)? = null

    // ===== Listener 回调 =====
    var onWeatherChange: ((String) -> Unit)? = null
    var onAutoMeasureChange: ((String) -> Unit)? = null
    var onAutoMeasureSetResult: ((String) -> Unit)? = null
    var onWomenDataChange: ((String) -> Unit)? = null
    var onHrvChange: ((String) -> Unit)? = null
    var onContactRead: ((String) -> Unit)? = null
    var onContactOptResult: ((String) -> Unit)? = null

    // 为 true 时，下一次收到自动测量设置后开启处于关闭状态的心率/血压/血氧
    private var autoEnablePending = false

    // ===== 蓝牙搜索监听 =====
    private val searchResponse = object : SearchResponse {
        override fun onSearchStarted() {
            Log.d("[VP-BLE]", "onSearchStarted")
            // Scan events are posted to the main looper. The other listeners below call their
            // callbacks directly on whichever thread the device library uses.
            Handler(Looper.getMainLooper()).post {
                onScanStateChange?.invoke("started")
            }
        }

        override fun onDeviceFounded(device: SearchResult) {
            // A null name or address is sent as an empty string, so "deviceId" can be "".
            val name = device.name ?: ""
            val address = device.address ?: ""
            val rssi = device.rssi
            Log.d("[VP-BLE]", "Kotlin onDeviceFounded: $address $name rssi=$rssi")
            val json = org.json.JSONObject()
            json.put("deviceId", address)
            json.put("deviceName", name)
            json.put("rssi", rssi)
            // The string is built before posting, so the main-thread task only carries an
            // immutable string.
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
        override fun onWeatherDataChange(weatherStatusData: WeatherStatusData) {
            val obj = org.json.JSONObject()
            // -1 stands for a missing operation; otherwise the enum ordinal is sent.
            obj.put("oprate", weatherStatusData.oprate?.ordinal ?: -1)
            onWeatherChange?.invoke(obj.toString())
        }
    }

    // ===== IAutoMeasureSettingDataListener =====
    private val autoMeasureListener = object : IAutoMeasureSettingDataListener {
        override fun onSettingDataChange(autoMeasureDataList: List<AutoMeasureData>) {
            val arr = org.json.JSONArray()
            autoMeasureDataList.forEach { data ->
                val obj = org.json.JSONObject()
                // The same type is turned into both a number and a name, so listeners can use
                // either one.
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
            // Forwarded before the enable step runs, so listeners see the switches as the device
            // reported them, not as they will be after the writes.
            onAutoMeasureChange?.invoke(arr.toString())
            // 检查读取的开关状态，必要时通过新接口(0xB3)开启心率/血压/血氧
            if (autoEnablePending) {
                // Cleared before any write is sent, so each enable request handles only one
                // settings read. A later read will not enable anything again unless the flag is
                // set again.
                autoEnablePending = false
                Log.i("VpBleNative", "===== 自动测量设置回调(新接口0xB3) =====")
                Log.i("VpBleNative", "设备返回 ${autoMeasureDataList.size} 个测量项:")
                autoMeasureDataList.forEach { data ->
                    val name = autoMeasureTypeToName(data.funType)
                    val typeInt = autoMeasureTypeToInt(data.funType)
                    Log.i("VpBleNative", "  $name(type=$typeInt): 开关=${data.isSwitchOpen}, 间隔=${data.measureInterval}min, 时间段=${data.currentStartMinute}-${data.currentEndMinute}min, 支持范围=${data.supportStartMinute}-${data.supportEndMinute}min")
                }

                // 遍历需要开启但目前是关闭状态的项，通过新接口(0xB3)开启
                autoMeasureDataList.forEach { data ->
                    if (!data.isSwitchOpen) {
                        // Only pulse rate, blood pressure and blood oxygen are switched on. Any
                        // other type that reads as closed stays closed.
                        val needEnable = when (data.funType) {
                            EAutoMeasureType.PULSE_RATE,
                            EAutoMeasureType.BLOOD_PRESSURE,
                            EAutoMeasureType.BLOOD_OXYGEN -> true
                            else -> false
                        }

                        if (needEnable) {
                            Log.i("VpBleNative", "新接口: 需要开启 ${autoMeasureTypeToName(data.funType)}")
                            // Only type, switch, interval and the current time window are copied
                            // from the read item. Every other field keeps the default of a new
                            // AutoMeasureData.
                            val enableData = AutoMeasureData()
                            enableData.funType = data.funType
                            enableData.isSwitchOpen = true
                            enableData.measureInterval = data.measureInterval
                            enableData.currentStartMinute = data.currentStartMinute
                            enableData.currentEndMinute = data.currentEndMinute

                            // Each disabled item gets its own write. The results go to a fresh
                            // AutoMeasureEnableListener rather than this listener, so these writes
                            // never fire onAutoMeasureSetResult and never re-enter this enable
                            // step.
                            VPOperateManager.getInstance().setAutoMeasureSettingData(AutoMeasureWriteResponse(), enableData, AutoMeasureEnableListener())
                        }
                    }
                }
            }
        }

        override fun onSettingDataChangeFail() {
            onAutoMeasureSetResult?.invoke("fail")
            Log.i("VpBleNative", "新接口(0xB3)读取失败")
            // A failed read also ends a pending enable, so a later successful read will not switch
            // items on by itself.
            if (autoEnablePending) {
                autoEnablePending = false
            }
        }

        override fun onSettingDataChangeSuccess() {
            onAutoMeasureSetResult?.invoke("success")
        }
    }

    // AutoMeasureEnableListener - 接收新接口设置结果
    private class AutoMeasureEnableListener : IAutoMeasureSettingDataListener {
        /**
         * The list can be null here, and that case is logged as 0 items.
         */
        override fun onSettingDataChange(autoMeasureDataList: List<AutoMeasureData>?) {
            Log.i("VpBleNative", "新接口(0xB3)设置结果: " + (autoMeasureDataList?.size ?: 0) + " 个测量项")
            autoMeasureDataList?.forEach { data ->
                val name = autoMeasureTypeToName(data.funType)
                Log.i("VpBleNative", "  $name: 开关=${data.isSwitchOpen}")
            }
        }

        override fun onSettingDataChangeFail() {
            Log.w("VpBleNative", "新接口(0xB3)设置失败")
        }

        override fun onSettingDataChangeSuccess() {
            Log.i("VpBleNative", "新接口(0xB3)设置成功")
        }
    }

    // AutoMeasureWriteResponse - 写入确认
    private class AutoMeasureWriteResponse : IBleWriteResponse {
        /**
         * The code is only logged. Whether the setting took effect is reported separately through
         * AutoMeasureEnableListener.
         */
        override fun onResponse(code: Int) {
            Log.i("VpBleNative", "新接口(0xB3)写入确认: code=$code")
        }
    }

    // ===== IHrvDetectListener =====
    private val hrvDetectListener = object : IHrvDetectListener {
        override fun onHrvDetect(hrv: Int) {
            val obj = org.json.JSONObject()
            obj.put("hrv", hrv)
            obj.put("state", "detect")
            onHrvChange?.invoke(obj.toString())
        }

        override fun onDetectFailed(detectState: HrvDetectState) {
            val obj = org.json.JSONObject()
            // hrv is 0 for both failed and stopped. Listeners must check "state" to tell these
            // apart from a real reading.
            obj.put("hrv", 0)
            obj.put("state", "failed")
            obj.put("errorCode", detectState.name)
            onHrvChange?.invoke(obj.toString())
        }

        override fun onDetectStop() {
            val obj = org.json.JSONObject()
            obj.put("hrv", 0)
            obj.put("state", "stopped")
            onHrvChange?.invoke(obj.toString())
        }
    }

    // ===== IContactOptListener =====
    private val contactListener = object : IContactOptListener {
        override fun onContactOptSuccess(opt: EContactOpt, crc: Int) {
            val obj = org.json.JSONObject()
            obj.put("opt", opt.name)
            obj.put("success", true)
            obj.put("crc", crc)
            onContactOptResult?.invoke(obj.toString())
        }

        override fun onContactOptFailed(opt: EContactOpt) {
            val obj = org.json.JSONObject()
            obj.put("opt", opt.name)
            obj.put("success", false)
            onContactOptResult?.invoke(obj.toString())
        }

        override fun onContactReadSuccess(contactList: List<Contact>) {
            val arr = org.json.JSONArray()
            contactList.forEach { contact ->
                val obj = org.json.JSONObject()
                obj.put("contactID", contact.contactID)
                obj.put("name", contact.name ?: "")
                obj.put("phoneNumber", contact.phoneNumber ?: "")
                obj.put("isSettingSOS", contact.isSettingSOS)
                obj.put("isSupportSOS", contact.isSupportSOS)
                arr.put(obj)
            }
            onContactRead?.invoke(arr.toString())
        }

        // An unchanged contact list is reported as an empty array. Listeners get the same value as
        // from a read that returned no contacts.
        override fun onContactReadASSameCRC() {
            onContactRead?.invoke(org.json.JSONArray().toString())
        }

        // A read failure goes to onContactOptResult with opt "READ", not to onContactRead.
        // Listeners waiting on onContactRead get nothing in this case.
        override fun onContactReadFailed() {
            val obj = org.json.JSONObject()
            obj.put("opt", "READ")
            obj.put("success", false)
            onContactOptResult?.invoke(obj.toString())
        }
    }

    // ===== Women 数据监听 =====
    private val womenDataListener = object : IWomenDataListener {
        override fun onWomenDataChange(womenData: WomenData?) {
            // A null update is dropped, and no callback fires.
            if (womenData == null) return
            val obj = org.json.JSONObject()
            // A null status becomes "UNKNOWN". Without a setting object, only this key is sent.
            obj.put("oprateStatus", womenData.oprateStatus?.name ?: "UNKNOWN")

            val womenSetting = womenData.womenSetting
            if (womenSetting != null) {
                obj.put("womenStatus", womenSetting.womenStatus?.name ?: "NONE")
                obj.put("menseLength", womenSetting.menseLength)
                obj.put("menesInterval", womenSetting.menesInterval)
                // Date keys are left out when a date is null, rather than sent as zeros.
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
                // A null baby sex is reported as "WOMAN", so listeners cannot tell it apart from a
                // value that was actually set.
                obj.put("babySex", womenSetting.babySex?.name ?: "WOMAN")
            }

            onWomenDataChange?.invoke(obj.toString())
        }
    }

}
