package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener
import com.evmero.protocol.listener.data.IPersonInfoDataListener
import com.evmero.protocol.listener.data.IPwdDataListener
import com.evmero.protocol.listener.data.IResponseListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.evmero.protocol.model.datas.PersonInfoData
import com.evmero.protocol.model.enums.EBPDetectModel
import com.evmero.protocol.model.enums.EBPStatus
import com.evmero.protocol.model.enums.EDeviceStatus
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.enums.EHeartStatus
import com.evmero.protocol.model.enums.ESPO2HStatus
import com.evmero.protocol.model.enums.EScreenStyle
import com.evmero.protocol.model.enums.ESex
import com.evmero.protocol.model.enums.ETimeMode
import com.evmero.protocol.model.settings.BpSetting
import com.evmero.protocol.model.settings.DeviceTimeSetting
import java.util.Calendar
import org.json.JSONObject

class VpBleNative {
    /**
     * CHECKING..CHECK_OK map to 0..4; null or any other status gives 5.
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
     * Null and unlisted statuses give 0, the same code as STATUS_DATA.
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
     * Null and unlisted statuses give 3.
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
     * Null and unlisted statuses give 0, the same code as DEVICE_CONNECT.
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
     * Null and unlisted styles give 4, one past ICONS.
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
     * Keys here must match those read in settingSocialMsg so a read result can be sent back
     * unchanged.
     */
    private fun socialMsgToJson(data: FunctionSocailMsgData): String {
        val json = org.json.JSONObject()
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
     * Null and unlisted values give 0, the same as UNSUPPORT. For 0..3 this is the inverse of
     * intToEFunctionStatus.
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

    companion object {
        /**
         * Companion members are shared by every VpBleNative instance.
         */
        private var onBTConnectionChange: ((String) -> Unit)? = null
        private var deviceFeatureJson: String = ""
    }
    fun confirmDevicePwd() {
        val writeResponse = IBleWriteResponse { }
        val pwdListener = IPwdDataListener { }
        VPOperateManager.getInstance().confirmDevicePwd(
            writeResponse,
            pwdListener,
            deviceFuctionListener,
            null,
            customSettingListener,
            "0000",
            true
        )
    }
    fun getDeviceFeatureInfo(): String {
        return deviceFeatureJson
    }
    fun startDetectBP(mode: Int) {
        // Mode 1 selects the private model and any other value the public one; stopDetectBP must
        // keep the same mapping so that a stop targets the model that was started.
        val bpModel = if (mode == 1) EBPDetectModel.DETECT_MODEL_PRIVATE else EBPDetectModel.DETECT_MODEL_PUBLIC
        Log.i("VpBleNative", ">>> startDetectBP called, mode=$mode, model=$bpModel")
        VPOperateManager.getInstance().startDetectBP(IBleWriteResponse { }, bpDetectListener, bpModel)
        Log.i("VpBleNative", ">>> startDetectBP 调用完成")
    }
    fun stopDetectBP(mode: Int) {
        val bpModel = if (mode == 1) EBPDetectModel.DETECT_MODEL_PRIVATE else EBPDetectModel.DETECT_MODEL_PUBLIC
        VPOperateManager.getInstance().stopDetectBP(IBleWriteResponse { }, bpModel)
    }
    fun settingDetectBP(isPrivateModel: Boolean, highPressure: Int, lowPressure: Int, isAngioAdjuste: Boolean) {
        val setting = BpSetting(isPrivateModel, highPressure, lowPressure).apply {
            setAngioAdjuste(isAngioAdjuste)
        }
        VPOperateManager.getInstance().settingDetectBP(IBleWriteResponse { }, bpSettingListener, setting)
    }
    fun readDetectBP() {
        VPOperateManager.getInstance().readDetectBP(IBleWriteResponse { }, bpSettingListener)
    }
    fun readBpFunctionState() {
        VPOperateManager.getInstance().readBpFunctionState(IBleWriteResponse { }, bpFunctionListener)
    }
    fun settingBpFunctionState(enabled: Boolean) {
        VPOperateManager.getInstance().settingBpFunctionState(IBleWriteResponse { }, bpFunctionListener, enabled)
    }
    fun startDetectHeart() {
        VPOperateManager.getInstance().startDetectHeart(IBleWriteResponse { }, heartDataListener)
    }
    fun stopDetectHeart() {
        VPOperateManager.getInstance().stopDetectHeart(IBleWriteResponse { })
    }
    fun startDetectSPO2H() {
        VPOperateManager.getInstance().startDetectSPO2H(IBleWriteResponse { }, spo2hDataListener, null)
    }
    fun stopDetectSPO2H() {
        VPOperateManager.getInstance().stopDetectSPO2H(IBleWriteResponse { }, spo2hDataListener)
    }
    fun startDetectTempture() {
        VPOperateManager.getInstance().startDetectTempture(IBleWriteResponse { }, temptureDetectListener)
    }
    fun stopDetectTempture() {
        VPOperateManager.getInstance().stopDetectTempture(IBleWriteResponse { }, null)
    }
    fun startBloodGlucoseDetect() {
        VPOperateManager.getInstance().startBloodGlucoseDetect(IBleWriteResponse { }, bloodGlucoseListener)
    }
    fun stopBloodGlucoseDetect() {
        VPOperateManager.getInstance().stopBloodGlucoseDetect(IBleWriteResponse { }, bloodGlucoseListener)
    }
    fun syncTime() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so March reads as 2 and is sent as 3. All fields come from
        // the default time zone at the moment of the call.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        // The watch is always set to 24-hour mode, whatever the phone's setting.
        val timeMode = ETimeMode.MODE_24
        val setting = DeviceTimeSetting(year, month, day, hour, minute, second, timeMode)
        VPOperateManager.getInstance().settingTime(IBleWriteResponse { }, IResponseListener { }, setting)
    }
    fun syncPersonInfo(sex: Int, height: Int, weight: Int, age: Int, stepAim: Int) {
        // Only 1 means women; 0, 2 or any other value is sent as man.
        val eSex = if (sex == 1) ESex.WOMEN else ESex.MAN
        val personInfoData = PersonInfoData(eSex, height, weight, age, stepAim)
        VPOperateManager.getInstance().syncPersonInfo(IBleWriteResponse { }, IPersonInfoDataListener { }, personInfoData)
    }
    fun readScreenStyle() {
        VPOperateManager.getInstance().readScreenStyle(IBleWriteResponse { }, screenStyleListener)
    }
    fun settingScreenStyle(style: Int) {
        // The style int is passed to the SDK unchecked.
        VPOperateManager.getInstance().settingScreenStyle(IBleWriteResponse { }, screenStyleListener, style)
    }
    fun readSocialMsg() {
        VPOperateManager.getInstance().readSocialMsg(IBleWriteResponse { }, socialMsgListener)
    }
    fun settingSocialMsg(jsonStr: String) {
        val data = FunctionSocailMsgData()
        // The constructor throws JSONException on malformed text, and getInt throws on a value
        // that cannot be read as an int, so a bad field aborts before anything is written to the
        // device.
        val json = org.json.JSONObject(jsonStr)
        
        // Keys missing from the JSON leave that field as the new object holds it. Values outside
        // 0..3 become UNSUPPORT through intToEFunctionStatus.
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
        
        VPOperateManager.getInstance().settingSocialMsg(IBleWriteResponse { }, socialMsgListener, data)
        
        // 检查是否需要启用通知桥接（任意项 == 2 即启用）
        val socialFields = listOf("phone", "msg", "wechat", "qq", "sina", "facebook", "twitter", "whats", "line", "instagram", "snapchat", "skype", "gmail", "dingding", "wxWork", "tikTok", "telegram", "messenger", "other")
        // This check reads the raw ints, not the mapped statuses, so only a literal 2
        // (SUPPORT_OPEN) turns the bridge on; 7, for example, maps to UNSUPPORT and does not. The
        // list must keep the same keys as the setters above.
        var shouldEnable = false
        for (f in socialFields) {
            if (json.has(f) && json.getInt(f) == 2) {
                shouldEnable = true
                break
            }
        }
        
        // 设置通知桥接状态
        VpNotificationBridge.setEnabled(shouldEnable)
    }
    fun notifyDeviceDisconnected() {
        // Only updates the bridge state; no disconnect is sent to the device.
        VpNotificationBridge.setConnected(false)
    }
    fun getNotificationBridgeStatus(): String {
        return VpNotificationBridge.getStatusJson()
    }
    private fun intToEFunctionStatus(value: Int): EFunctionStatus {
        return when (value) {
            0 -> EFunctionStatus.UNSUPPORT
            1 -> EFunctionStatus.SUPPORT
            2 -> EFunctionStatus.SUPPORT_OPEN
            3 -> EFunctionStatus.SUPPORT_CLOSE
            else -> EFunctionStatus.UNSUPPORT
        }
    }
    fun registerBTListeners() {
        Log.d("[VP-BLE-Native]", "registerBTListeners called")
        // Both listeners are registered on the shared SDK instance, so calling this more than once
        // repeats the registration.
        VPOperateManager.getInstance().registerBTInfoListener(btInfoListener)
        VPOperateManager.getInstance().registerBTConnectionListener(btConnectionListener)
        Log.d("[VP-BLE-Native]", "registerBTListeners done")
    }
    fun connectBT(mac: String) {
        try {
            // 优先使用 SDK 当前设备地址，为空时使用传入的 mac
            val sdkCurrentMac = VPOperateManager.getCurrentDeviceAddress()
            Log.d("[VP-BLE-Native]", "connectBT called, passedMac=$mac, sdkCurrentMac=$sdkCurrentMac")
            // These callbacks do nothing, so connection progress from this call is reported only
            // through whatever listeners are already registered.
            val listener = object : IDeviceBTConnectionListener {
                override fun onDeviceBTConnecting() {
                }

                override fun onDeviceBTConnected() {
                }

                override fun onDeviceBTDisconnected() {
                }

                override fun onDeviceBTConnectTimeout() {
                }
            }
            // The passed mac is used only when the SDK reports no current address.
            val useMac = if (sdkCurrentMac != null) sdkCurrentMac else mac
            VPOperateManager.getInstance().connectBT(useMac, listener)
            Log.d("[VP-BLE-Native]", "connectBT call completed, useMac=$useMac")
        } catch (e: Exception) {
            Log.e("[VP-BLE-Native]", "connectBT exception: ${e.message}", e)
            // Exceptions are reported as {"state":"error","errMsg":...}, with "unknown" when the
            // exception has no message, and are dropped silently if onBTConnectionChange is null.
            val errorJson = JSONObject()
            errorJson.put("state", "error")
            errorJson.put("errMsg", e.message ?: "unknown")
            onBTConnectionChange?.invoke(errorJson.toString())
        }
    }
    fun disconnectBT(mac: String) {
        // Unlike connectBT, this uses the passed mac as given and never the SDK's current address.
        VPOperateManager.getInstance().disconnectBT(mac, btConnectionListener)
    }
}
