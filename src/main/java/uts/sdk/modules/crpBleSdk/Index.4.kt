package uts.sdk.modules.crpBleSdk

import android.content.Intent
import android.provider.Settings
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo
import com.crrepa.ble.conn.bean.CRPMessageInfo
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo
import com.crrepa.ble.conn.type.CRPStressDate
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.indexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import uts.sdk.modules.uniCrpBleSdk.CrpNotificationBridge

private var bloodOxygenCallback: ((bloodOxygen: BloodOxygenInfo) -> Unit)? = null
/**
 * All calls in this file share this single module-level connection; null means every device call
 * is skipped.
 */
private var currentConnection: CRPBleConnection? = null
private var dialSupportCallback: ((supportFlag: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit)? = null
private var dialSupportListener: SupportWatchFaceCallbackImpl? = null
private var displayWatchFaceCallback: ((type: Number, resultCode: Number) -> Unit)? = null
private var displayWatchFaceListener: DisplayWatchFaceCallbackImpl? = null
private var historyBloodOxygenCallback: ((items: UTSArray<HistoryBloodOxygenItem>) -> Unit)? = null
private var historyBloodPressureCallback: ((items: UTSArray<HistoryBloodPressureItem>) -> Unit)? = null
private var historyHeartRateCallback: ((items: UTSArray<HistoryHeartRateItem>) -> Unit)? = null
private var historyStressCallback: ((items: UTSArray<HistoryStressItem>) -> Unit)? = null
private var otherMessageCallback: ((types: UTSArray<Number>, resultCode: Number) -> Unit)? = null
private var otherMessageListener: OtherMessageCallbackImpl? = null
private var stressCallback: ((stress: StressInfo) -> Unit)? = null
private var timingStressStateCallback: ((enabled: Boolean) -> Unit)? = null
private var todayHeartRateListCallback: ((data: String) -> Unit)? = null
private var sequentialMeasureState: Number = 0
private val MessageType: UTSJSONObject = __uts_large_MessageType_build_0()

// ============================================================
// Callback setters
// ============================================================
fun onBloodOxygenChange(callback: (bloodOxygen: BloodOxygenInfo) -> Unit): Unit {
    // Only one handler is kept, and registering again replaces the previous one.
    bloodOxygenCallback = callback
}

fun onHistoryHeartRate(callback: (items: UTSArray<HistoryHeartRateItem>) -> Unit): Unit {
    historyHeartRateCallback = callback
}

fun onTimingHeartRateData(callback: (data: String) -> Unit): Unit {
    todayHeartRateListCallback = callback
}

fun onHistoryBloodPressure(callback: (items: UTSArray<HistoryBloodPressureItem>) -> Unit): Unit {
    historyBloodPressureCallback = callback
}

fun onHistoryBloodOxygen(callback: (items: UTSArray<HistoryBloodOxygenItem>) -> Unit): Unit {
    historyBloodOxygenCallback = callback
}

fun onStressChange(callback: (stress: StressInfo) -> Unit): Unit {
    stressCallback = callback
}

fun onHistoryStress(callback: (items: UTSArray<HistoryStressItem>) -> Unit): Unit {
    historyStressCallback = callback
}

fun startMeasureStress(): Unit {
    console.log("[CRP-BLE] startMeasureStress called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.startMeasureStress()
}

fun startSequentialMeasure(): Unit {
    console.log("[CRP-BLE] startSequentialMeasure called")
    // Any non-zero state means a sequence is running, so a second call returns here and nothing is
    // restarted.
    if (!numberEquals(sequentialMeasureState, 0)) {
        console.log("[CRP-BLE] Sequential measurement already in progress, state:", sequentialMeasureState)
        return
    }
    if (currentConnection == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    // The state is set to 1 before the heart-rate step starts, so a call arriving during that step
    // is rejected by the guard above.
    sequentialMeasureState = 1
    console.log("[CRP-BLE] Sequential: starting heart rate measurement")
    startMeasureOnceHeartRate()
}

fun isSequentialMeasuring(): Boolean {
    return !numberEquals(sequentialMeasureState, 0)
}

fun stopMeasureStress(): Unit {
    console.log("[CRP-BLE] stopMeasureStress called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.stopMeasureStress()
}

fun querySupportStress(): Unit {
    console.log("[CRP-BLE] querySupportStress called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.querySupportStress()
}

fun queryHistoryStress(): Unit {
    console.log("[CRP-BLE] queryHistoryStress called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.queryHistoryStress()
}

fun enableTimingStress(): Unit {
    console.log("[CRP-BLE] enableTimingStress called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.enableTimingStress()
}

fun disableTimingStress(): Unit {
    console.log("[CRP-BLE] disableTimingStress called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.disableTimingStress()
}

fun queryTimingStressState(): Unit {
    console.log("[CRP-BLE] queryTimingStressState called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.queryTimingStressState()
}

fun onTimingStressStateChange(callback: (enabled: Boolean) -> Unit): Unit {
    timingStressStateCallback = callback
}

fun queryTimingStress(): Unit {
    console.log("[CRP-BLE] queryTimingStress called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    // Only today's timing stress data is requested.
    c.queryTimingStress(CRPStressDate.TODAY)
}

// ============================================================
// Weather / Message / Notification API
// ============================================================
// Maps a weather API code to the weather id understood by the device.
fun mapWeatherId(apiWid: String): Number {
    // Checks run in order and the first match wins. For example, 0 gives 5, 22 gives 3, 14 gives
    // 4, 30 gives 6, and 19 or 33 falls through to 0. Any string that matches none of these rules
    // also ends at the final 0.
    val wid = parseInt(apiWid)
    if (numberEquals(wid, 0)) {
        return 5
    }
    if (numberEquals(wid, 1)) {
        return 0
    }
    if (numberEquals(wid, 2)) {
        return 2
    }
    // The 3..12 range is tested before the 6 check below, so input 6 returns 3.
    if ((wid >= 3 && wid <= 12) || (wid >= 21 && wid <= 25)) {
        return 3
    }
    if (numberEquals(wid, 6) || (wid >= 13 && wid <= 17) || (wid >= 26 && wid <= 28)) {
        return 4
    }
    if (numberEquals(wid, 18)) {
        return 1
    }
    if (numberEquals(wid, 20) || (wid >= 29 && wid <= 31)) {
        return 6
    }
    if (numberEquals(wid, 32)) {
        return 7
    }
    return 0
}

fun sendTodayWeather(info: TodayWeatherInfo): Unit {
    console.log("[CRP-BLE] sendTodayWeather called, city:", info.city, "temp:", info.temp, "weatherId:", info.weatherId)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    val sdkWeather = CRPTodayWeatherInfo()
    sdkWeather.setCity(info.city)
    // Missing lunar and festival text is sent as empty strings.
    sdkWeather.setLunar(info.lunar ?: "")
    sdkWeather.setFestival(info.festival ?: "")
    // toInt truncates toward zero, so 23.7 becomes 23.
    sdkWeather.setPm25(info.pm25.toInt())
    sdkWeather.setTemp(info.temp.toInt())
    sdkWeather.setWeatherId(info.weatherId.toInt())
    c.sendTodayWeather(sdkWeather)
    console.log("[CRP-BLE] Today weather sent successfully")
}

fun sendFutureWeather(info: FutureWeatherInfo): Unit {
    console.log("[CRP-BLE] sendFutureWeather called, days:", info.future.length)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    val futures = ArrayList<CRPFutureWeatherInfo.FutureBean>()
    for (item in info.future) {
        // Days keep their input order, and the bean takes weather id, then low, then high
        // temperature.
        futures.add(CRPFutureWeatherInfo.FutureBean(
            item.weatherId.toInt(),
            item.lowTemperature.toInt(),
            item.highTemperature.toInt(),
        ))
    }
    val sdkWeather = CRPFutureWeatherInfo(futures)
    c.sendFutureWeather(sdkWeather)
    console.log("[CRP-BLE] Future weather sent successfully")
}

fun getMessageType(): UTSJSONObject {
    // The same object is returned on every call, so a change made by one caller is seen by all.
    return MessageType
}

fun sendMessage(info: MessageInfo): Unit {
    console.log("[CRP-BLE] sendMessage called, type:", info.type, "message:", info.message)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    val sdkMessage = CRPMessageInfo(
        info.message,
        info.type.toInt(),
        info.versionCode.toInt(),
        info.isHs,
        info.isSmallScreen,
    )
    c.sendMessage(sdkMessage)
    console.log("[CRP-BLE] Message sent successfully")
}

fun setOtherMessageState(enabled: Boolean): Unit {
    console.log("[CRP-BLE] setOtherMessageState:", enabled)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.sendOtherMessageState(enabled)
}

fun hangUpCall(): Unit {
    console.log("[CRP-BLE] hangUpCall called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    c.sendCall0ffHook()
}

fun setNotification(types: UTSArray<Number>): Unit {
    console.log("[CRP-BLE] setNotification called, types:", types)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    // Only the list length matters here; the type values themselves are ignored. A non-empty list
    // turns on all other-message forwarding, and an empty list turns it off on the device and in
    // the bridge alike.
    val enabled: Boolean = if (types.length > 0) true else false
    c.sendOtherMessageState(enabled)
    CrpNotificationBridge.setEnabled(enabled)
    console.log("[CRP-BLE] Notification bridge enabled:", enabled)
}

fun getNotifications(callback: (types: UTSArray<Number>, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] getNotifications called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        // Without a connection the caller still gets an answer straight away: an empty list and
        // -1.
        callback(UTSArray(), -1)
        return
    }
    // Only one pending callback is kept, so a second call before the device answers replaces the
    // first caller's callback.
    otherMessageCallback = callback
    // The listener is created once and then reused for every query.
    if (otherMessageListener == null) {
        otherMessageListener = OtherMessageCallbackImpl()
    }
    c.queryOtherMessageState(otherMessageListener!!)
}

fun getNotificationSupportType(callback: (types: UTSArray<Number>, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] getNotificationSupportType not supported on Android")
    // This is a fixed answer of types 0 to 3 with code 0, and the device is never queried.
    callback(_uA<Number>(0, 1, 2, 3), 0)
}

fun setNotificationState(states: UTSArray<Number>): Unit {
    setNotification(states)
}

fun getNotificationState(callback: (types: UTSArray<Number>, resultCode: Number) -> Unit): Unit {
    getNotifications(callback)
}

fun isNotificationListenerEnabled(): Boolean {
    val context = UTSAndroid.getAppContext()!!
    val enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners")
    console.log("[CRP-BLE] enabled_notification_listeners raw value:", enabledListeners)
    // A null or empty setting means no listener is enabled at all.
    if (enabledListeners == null || enabledListeners.length == 0) {
        console.log("[CRP-BLE] no notification listeners enabled")
        return false
    }
    // This is a plain substring test on the settings string, so any enabled component whose name
    // contains this text counts as a match.
    val existsByName: Boolean = if (enabledListeners.indexOf("CrpNotificationListener") >= 0) true else false
    console.log("[CRP-BLE] listener enabled check:", existsByName, "(searching for:", "CrpNotificationListener", ")")
    return existsByName
}

fun openNotificationListenerSettings(): Unit {
    val activity = UTSAndroid.getUniActivity()!!
    val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
    // NEW_TASK lets the settings screen start outside the caller's task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    activity.startActivity(intent)
    console.log("[CRP-BLE] Opened notification listener settings")
}

fun testSendMessage(type: Number, message: String): Unit {
    console.log("[CRP-BLE] testSendMessage called, type:", type, "message:", message)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    try {
        // Version code 0 and both flags false are fixed for this path. Errors from the send are
        // logged, not thrown.
        val sdkMessage = CRPMessageInfo(message, type.toInt(), 0, false, false)
        c.sendMessage(sdkMessage)
        console.log("[CRP-BLE] Test message sent successfully")
    }
    catch (e: Throwable) {
        console.log("[CRP-BLE] Test message failed:", e)
    }
}

fun getNotificationBridgeStatus(): String {
    val connected = currentConnection != null
    var bridgeEnabled = false
    var statusJson = ""
    // Bridge errors are logged and do not propagate; the flag then stays false and the detail
    // stays empty.
    try {
        bridgeEnabled = CrpNotificationBridge.isEnabled()
        statusJson = CrpNotificationBridge.getStatusJson()
    }
    catch (e: Throwable) {
        console.log("[CRP-BLE] getNotificationBridgeStatus error:", e)
        statusJson = ""
    }
    // statusJson is spliced in without quotes, so "detail" carries the bridge text as raw JSON.
    // Example: {"hasConnection":true,"bridgeEnabled":false,"listenerEnabled":true,"detail":{...}}.
    val result = "{\"hasConnection\":" + connected + ",\"bridgeEnabled\":" + bridgeEnabled + ",\"listenerEnabled\":" + isNotificationListenerEnabled() + ",\"detail\":" + statusJson + "}"
    console.log("[CRP-BLE] Notification bridge status:", result)
    return result
}

// ============================================================
// Dial
// ============================================================
fun setDial(type: Number): Unit {
    console.log("[CRP-BLE] setDial called, type:", type)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    // toByte keeps only the low 8 bits, so a type of 200 is sent as -56.
    c.sendDisplayWatchFace(type.toByte())
}

fun getDial(callback: (type: Number, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] getDial called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        // Without a connection the callback fires at once with type 0 and code -1.
        callback(0, -1)
        return
    }
    // A later call replaces this callback before the device answers, and the single listener is
    // reused.
    displayWatchFaceCallback = callback
    if (displayWatchFaceListener == null) {
        displayWatchFaceListener = DisplayWatchFaceCallbackImpl()
    }
    c.queryDisplayWatchFace(displayWatchFaceListener!!)
}

fun getDialSupportCallback(): ((supportFlag: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit)? {
    return dialSupportCallback
}

fun setDialSupportCallback(callback: ((supportFlag: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit)?): Unit {
    dialSupportCallback = callback
}

fun getDialSupportListener(): SupportWatchFaceCallbackImpl? {
    return dialSupportListener
}

fun setDialSupportListener(listener: SupportWatchFaceCallbackImpl?): Unit {
    dialSupportListener = listener
}

fun queryDialSupport(callback: (supportFlag: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] queryDialSupport called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        // Without a connection the callback fires at once with flag 0, no dial ids and code -1.
        callback(0, UTSArray(), -1)
        return
    }
    dialSupportCallback = callback
    if (dialSupportListener == null) {
        dialSupportListener = SupportWatchFaceCallbackImpl()
    }
    c.querySupportWatchFace(dialSupportListener!!)
}
