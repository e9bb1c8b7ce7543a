/*
 * Connects a script-side app layer to the CRP wearable Bluetooth SDK on Android. One client, one
 * device and one connection are held in top-level variables that nearly every function reads.
 * sdkInit must run first to create the client, and connectDevice then fills currentDevice and
 * currentConnection. Most commands and queries return early, or answer their callback with result
 * code -1, when there is no connection. Answers arrive asynchronously: a query stores the caller's
 * function in a shared single-slot field and hands the SDK a listener object, so each kind of
 * event has one subscriber and a new registration replaces the old one. The ByJs functions at the
 * end adapt UTSCallback objects and promises for the script side and forward to the plain
 * functions.
 */
package uts.sdk.modules.crpBleSdk

import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.CRPBleDevice
import com.crrepa.ble.conn.bean.CRPContactInfo
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo
import com.crrepa.ble.conn.bean.CRPMessageInfo
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo
import com.crrepa.ble.conn.bean.CRPPillReminderInfo
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo
import com.crrepa.ble.conn.bean.CRPSleepInfo
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo
import com.crrepa.ble.conn.bean.CRPUserInfo
import com.crrepa.ble.conn.bond.CRPBtBluetoothBondManager
import com.crrepa.ble.conn.type.CRPBloodOxygenTimeType
import com.crrepa.ble.conn.type.CRPHistoryDay
import com.crrepa.ble.conn.type.CRPStressDate

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.indexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.split
import io.dcloud.uts.times
import io.dcloud.uts.toDeferred
import io.dcloud.uts.toString
import io.dcloud.uts.utsArrayOf

import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Deferred

import uts.sdk.modules.uniCrpBleSdk.CrpMusicController
import uts.sdk.modules.uniCrpBleSdk.CrpNotificationBridge
import uts.sdk.modules.uniCrpBleSdk.CrpPhoneStateBridge

// ===== Android SDK 状态 =====
var bleClient: CRPBleClient? = null
/**
 * connectDevice sets this, and sets it even to null when the device lookup fails. disconnectDevice
 * and removeBond clear it. isDeviceConnected asks this device object, not the connection, whether
 * the link is up.
 */
var currentDevice: CRPBleDevice? = null
/**
 * The connection every command goes through. A null here is the "not connected" case, which almost
 * every function checks first and answers with an early return, a -1 result code or a failed
 * result object.
 */
var currentConnection: CRPBleConnection? = null

typealias DeviceFoundCallback = (info: BleDeviceInfo) -> Unit
typealias ConnectionCallback = (result: ConnectionResult) -> Unit

/**
 * Holds only the last function passed to onDeviceFound, so a second registration replaces the
 * first rather than adding to it. The same single-slot rule holds for every callback field below.
 */
var deviceFoundCallback: DeviceFoundCallback? = null
/**
 * Connection-state events are routed through this slot. Both connectDevice and
 * onConnectionStateChanged write it, so the last writer decides who sees the next event.
 */
var connectionCallback: ConnectionCallback? = null

// ===== Listener & Callback storage =====
var heartRateListener: HeartRateChangeListenerImpl? = null
/**
 * Listener objects in these fields are created lazily on first use and then reused across calls
 * and connections. Their paired callback fields are overwritten by each registration. Because the
 * instances are kept, registerHealthListeners and the query functions hand the same object to
 * whatever connection is current.
 */
var heartRateCallback: ((HeartRateInfo) -> Unit)? = null
var sleepListener: SleepChangeListenerImpl? = null
var sleepCallback: ((SleepInfo) -> Unit)? = null
var stepListener: StepChangeListenerImpl? = null
var stepCallback: ((StepInfo) -> Unit)? = null
var batteryListener: BatteryListenerImpl? = null
var batteryCallback: ((BatteryInfo) -> Unit)? = null
var bondStateCallback: ((BondStateResult) -> Unit)? = null
var classicBondCallback: ((ClassicBondStateResult) -> Unit)? = null
var classicConnectionCallback: ((ClassicConnectionStateResult) -> Unit)? = null
var timingHrStateCallback: ((isOn: Boolean) -> Unit)? = null
var timingBoStateCallback: ((isOn: Boolean) -> Unit)? = null
var timingStressStateCallback: ((isOn: Boolean) -> Unit)? = null
var historyHeartRateCallback: ((UTSArray<HistoryHeartRateItem>) -> Unit)? = null
var historyBloodPressureCallback: ((UTSArray<HistoryBloodPressureItem>) -> Unit)? = null
var historyBloodOxygenCallback: ((UTSArray<HistoryBloodOxygenItem>) -> Unit)? = null
var historyStepCallback: ((UTSArray<HistoryStepItem>) -> Unit)? = null
var historySleepCallback: ((UTSArray<HistorySleepItem>) -> Unit)? = null
var historyStressCallback: ((UTSArray<HistoryStressItem>) -> Unit)? = null
var bloodPressureListener: BloodPressureChangeListenerImpl? = null
var bloodPressureCallback: ((BloodPressureInfo) -> Unit)? = null
var bloodOxygenListener: BloodOxygenChangeListenerImpl? = null
var bloodOxygenCallback: ((BloodOxygenInfo) -> Unit)? = null
var stressListener: StressListenerImpl? = null
var stressCallback: ((StressInfo) -> Unit)? = null
/**
 * onTimingHeartRateData writes this slot. Its function receives the data as one string rather than
 * as a typed object.
 */
var todayHeartRateListCallback: ((heartRates: String) -> Unit)? = null
var movementStateListener: MovementStateListenerImpl? = null
var movementStateCallback: ((state: Number) -> Unit)? = null
/**
 * The reported period is delivered together with a result code.
 */
var dndCallback: ((period: DoNotDisturbPeriod, result: Number) -> Unit)? = null
var contactCountCallback: ((count: Number, resultCode: Number) -> Unit)? = null

/**
 * 0 means idle. startSequentialMeasure refuses to start while this is non-zero and sets it to 1
 * before starting the heart-rate measurement. It is the only function here that writes the value,
 * and isSequentialMeasuring reports whether it is non-zero.
 */
var sequentialMeasureState: Number = 0
var dndListener: DndPeriodCallbackImpl? = null

// Sedentary reminder
var sedentaryStateListener: SedentaryStateCallbackImpl? = null
var sedentaryStateCallback: ((isOpened: Boolean, result: Number) -> Unit)? = null
var sedentaryPeriodListener: SedentaryPeriodCallbackImpl? = null
var sedentaryPeriodCallback: ((reminder: SedentaryReminderInfo, result: Number) -> Unit)? = null

// Pill reminder
var pillReminderListener: PillReminderCallbackImpl? = null
/**
 * The callback receives the overall limit, the reminder list and a result code, in that order.
 */
var pillReminderCallback: ((maxCount: Number, reminders: UTSArray<PillReminderInfo>, resultCode: Number) -> Unit)? = null

// Physiological cycle (menstrual)
var physiologicalPeriodCallback: ((status: String, errorCode: Number) -> Unit)? = null

// Call number callback ref
var callNumberCallback: ((String) -> Unit)? = null
@JvmField
var callNumberListener: CallNumberListenerImpl? = null

// Training (exercise) event callbacks
var trainingListCallback: ((listJson: String) -> Unit)? = null
/**
 * queryHistoryTraining and queryTraining share one TrainingChangeListenerImpl but keep their
 * result callbacks apart, here and in trainingListCallback. A pending detail query is therefore
 * not displaced by a list query.
 */
var trainingDetailCallback: ((detailJson: String, errorCode: Number) -> Unit)? = null

// Display watch face result callback
var displayWatchFaceCallback: ((faceId: Number, result: Number) -> Unit)? = null
var displayWatchFaceListener: DisplayWatchFaceCallbackImpl? = null

var trainingChangeListener: TrainingChangeListenerImpl? = null

// Contact
var contactListenerRef: ContactListenerImpl? = null
var contactSavedCallback: ((id: Number, success: Boolean) -> Unit)? = null
var contactConfigCallback: ((support: Boolean, maxCount: Number, nameLength: Number, resultCode: Number) -> Unit)? = null

// Contact config cached values
var contactCfgNameLength: Int = 0
var contactCfgWidth: Int = 0
var contactCfgHeight: Int = 0

// Dial support callback
@JvmField
var dialSupportCallback: ((displayWatchFace: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit)? = null
@JvmField
var dialSupportListener: SupportWatchFaceCallbackImpl? = null

// Other message / notification callback
var otherMessageCallback: ((remindTypes: UTSArray<Number>, resultCode: Number) -> Unit)? = null
var otherMessageListener: OtherMessageCallbackImpl? = null

// Phone operation (device → phone: answer / hangup / switch audio / no disturb)
var phoneOperationListener: PhoneOperationListenerImpl? = null
var phoneOperationCallback: ((command: Number) -> Unit)? = null

// ===== Sleep Detail Debug delayed callback =====
/**
 * querySleepByDay promise state
 */
var sleepDebugResolve: ((result: String) -> Unit)? = null
/**
 * Holds the handle returned by the 5000 ms setTimeout in querySleepByDay. The timeout callback
 * sets both this and sleepDebugResolve back to null when it fires.
 */
var sleepDebugTimer: Number? = null

// ===== Message reminder type constants =====
private val MessageType: UTSJSONObject = __uts_large_MessageType_build_0()

/**
 * Fills the message-type table returned by getMessageType with fixed numeric codes. The codes have
 * gaps (10 and 19, for example, have no name), so callers must use the table's values rather than
 * counting positions.
 */
fun __uts_large_MessageType_fill_fill_1(__obj: UTSJSONObject) {
    __obj.set("PHONE", 0)
    __obj.set("SMS", 1)
    __obj.set("WECHAT", 2)
    __obj.set("QQ", 3)
    __obj.set("WHATSAPP", 4)
    __obj.set("WECHAT_IN", 5)
    __obj.set("INSTAGRAM", 6)
    __obj.set("SKYPE", 7)
    __obj.set("KAKAOTALK", 8)
    __obj.set("LINE", 9)
    __obj.set("EMAIL", 11)
    __obj.set("MESSENGER", 12)
    __obj.set("ZALO", 13)
    __obj.set("TELEGRAM", 14)
    __obj.set("VIBER", 15)
    __obj.set("NATEON", 16)
    __obj.set("GMAIL", 17)
    __obj.set("CALENDAR_GOOGLE", 18)
    __obj.set("OUTLOOK", 20)
    __obj.set("YAHOO", 21)
    __obj.set("DINGTALK", 47)
    __obj.set("TIKTOK", 48)
    __obj.set("SLACK", 52)
    __obj.set("TEAMS", 53)
    __obj.set("LARK", 59)
    __obj.set("OTHER", 128)
}

/**
 * Runs once to initialise the file-level MessageType, which keeps this single instance. Every
 * caller of getMessageType therefore gets the same mutable object.
 */
fun __uts_large_MessageType_build_0(): UTSJSONObject {
    val t = _uO()
    __uts_large_MessageType_fill_fill_1(t)
    return t
}

// ===== Sport type constants =====
val SportMode: UTSJSONObject = __uts_large_SportMode_build_0()

/**
 * Fills the public SportMode table. Unlike the message table, its codes run from 0 to 29 without
 * gaps, so each fits unchanged in the single byte that startMovement sends.
 */
fun __uts_large_SportMode_fill_fill_1(__obj: UTSJSONObject) {
    __obj.set("WALK_TYPE", 0)
    __obj.set("RUN_TYPE", 1)
    __obj.set("OUTDOOR_CYCLING_TYPE", 2)
    __obj.set("ROPE_TYPE", 3)
    __obj.set("BADMINTON_TYPE", 4)
    __obj.set("BASKETBALL_TYPE", 5)
    __obj.set("FOOTBALL_TYPE", 6)
    __obj.set("SWIM_TYPE", 7)
    __obj.set("MOUNTAINEERING_TYPE", 8)
    __obj.set("TENNIS_TYPE", 9)
    __obj.set("RUGBY_TYPE", 10)
    __obj.set("GOLF_TYPE", 11)
    __obj.set("YOGA_TYPE", 12)
    __obj.set("WORKOUT_TYPE", 13)
    __obj.set("DANCE_TYPE", 14)
    __obj.set("BASEBALL_TYPE", 15)
    __obj.set("ELLIPTICAL_TYPE", 16)
    __obj.set("INDOOR_CYCLING_TYPE", 17)
    __obj.set("FREE_TRAINING_TYPE", 18)
    __obj.set("BOATING_TYPE", 19)
    __obj.set("TRAIL_RUNNING_TYPE", 20)
    __obj.set("SKI_TYPE", 21)
    __obj.set("BOWLING_TYPE", 22)
    __obj.set("DUMBBELLS_TYPE", 23)
    __obj.set("SIT_UPS_TYPE", 24)
    __obj.set("ON_FOOT_TYPE", 25)
    __obj.set("INDOOR_WALK_TYPE", 26)
    __obj.set("INDOOR_RUN_TYPE", 27)
    __obj.set("CRICKET_TYPE", 28)
    __obj.set("KABADDI_TYPE", 29)
}

fun __uts_large_SportMode_build_0(): UTSJSONObject {
    val t = _uO()
    __uts_large_SportMode_fill_fill_1(t)
    return t
}


// ===== Helpers =====

fun sdkInit() {
    // Creates the client only once and keeps it on later calls, so calling sdkInit repeatedly does
    // not replace it. The !! throws if the app context is not yet available. Until this has run,
    // functions that need bleClient do nothing or report "SDK not initialized".
    if (bleClient == null) {
        bleClient = CRPBleClient.create(UTSAndroid.getAppContext()!!)
    }
}

fun openBluetoothAdapter(): UTSPromise<ConnectionResult> {
    return UTSPromise { resolve: (result: ConnectionResult) -> Unit, reject: (error: Any?) -> Unit ->
        try {
            // Without a client the promise resolves with code -1 instead of rejecting. Every path
            // in this function resolves, so callers check the result's success flag rather than
            // catching.
            val client = bleClient ?: run {
                resolve(ConnectionResult(false, -1, "SDK not initialized"))
                return@UTSPromise
            }
            // Only reports the adapter state and does not ask the user to switch Bluetooth on. A
            // disabled adapter yields code 30001 with success false.
            if (client.isBluetoothEnable()) {
                resolve(ConnectionResult(true, 0, ""))
            } else {
                resolve(ConnectionResult(false, 30001, "Bluetooth is not enabled"))
            }
        } catch (e: UTSError) {
            resolve(ConnectionResult(false, -1, e.message))
        }
    }
}


// ============ 扫描 ============

fun onDeviceFound(callback: (deviceInfo: BleDeviceInfo) -> Unit): Unit {
    deviceFoundCallback = callback
}

fun startScan(timeout: Number): Unit {
    // Before sdkInit the scan is skipped without any callback or log. Each scan gets a new
    // ScanCallbackImpl, and the timeout is converted to Long and passed to the SDK unchanged.
    val client = bleClient ?: return
    client.scanDevice(ScanCallbackImpl(), timeout.toLong())
}

/**
 * Does nothing before sdkInit. It leaves deviceFoundCallback in place, so the next startScan
 * reports to the same function.
 */
fun stopScan(): Unit {
    bleClient?.cancelScan()
}

// ============ 连接 ============

fun connectDevice(deviceId: String, timeout: Number): UTSPromise<ConnectionResult> {
    // The promise resolves once, with the first of three outcomes. The first is an immediate
    // failure: no client gives -1, an unknown device 10002, a null connection 10003. The second is
    // the first connection-state event after the listener is attached, and the third is the
    // timeout. It never rejects on these paths; a caught UTSError also resolves, with -1.
    return UTSPromise<ConnectionResult> { resolve, reject ->
        try {
            val client = bleClient
            if (client == null) {
                resolve(ConnectionResult(false, -1, "SDK not initialized"))
                return@UTSPromise
            }
            val device = client.getBleDevice(deviceId)
            // The assignment comes before the null check, so a failed lookup also wipes any
            // previously stored device.
            currentDevice = device
            if (device == null) {
                resolve(ConnectionResult(false, 10002, "Device not found"))
                return@UTSPromise
            }
            val connection = device.connect()
            // As with the device, a null connection overwrites the previous one before the check,
            // so a failed connect leaves the module disconnected.
            currentConnection = connection
            if (connection == null) {
                resolve(ConnectionResult(false, 10003, "Connection failed"))
                return@UTSPromise
            }
            CrpNotificationBridge.connection = connection
            // 初始化媒体播控监听 + 启动通话状态监听
            try {
                // The music and phone-state helpers each sit in their own try. A failure in one is
                // logged and stops neither the other helper nor the connection setup below.
                val ctx: Context = UTSAndroid.getAppContext()!!
                CrpMusicController.init(ctx)
            } catch (e: Throwable) {
                console.log("[CRP-BLE] CrpMusicController.init failed:", e)
            }
            try {
                val ctx: Context = UTSAndroid.getAppContext()!!
                CrpPhoneStateBridge.start(ctx)
            } catch (e: Throwable) {
                console.log("[CRP-BLE] start phone state listener failed:", e)
            }

            // The state wrapper and the timeout below share settled; whichever runs first resolves
            // the promise and the other becomes a no-op. A state event carrying success false also
            // settles it, with that result.
            var settled = false
            connection.setConnectionStateListener(ConnectionStateListenerImpl())
            // Override callback to also resolve promise
            val originalCallback = connectionCallback
            // The wrapper stays in connectionCallback after the promise settles, so later state
            // events still pass through it to the handler saved in originalCallback. A further
            // connectDevice call wraps this wrapper again.
            connectionCallback = { result ->
                if (!settled) {
                    settled = true
                    resolve(result)
                }
                originalCallback?.invoke(result)
            }
            // setTimeout treats timeout as milliseconds, so 10000 gives a ten-second limit. Timing
            // out only resolves the promise with code -1: the connection is not closed and stays
            // in currentConnection, and the state listener stays attached.
            setTimeout({
                if (!settled) {
                    settled = true
                    resolve(ConnectionResult(false, -1, "Connection timeout"))
                }
            }, timeout)
        } catch (e: UTSError) {
            resolve(ConnectionResult(false, -1, e.message))
        }
    }
}

fun disconnectDevice(): Unit {
    // Closes and forgets the connection and device, and detaches the notification bridge and the
    // phone-state monitor. Listener objects and callback fields are kept. Health listeners were
    // attached to the old connection object, so registerHealthListeners must run again after the
    // next connectDevice.
    currentConnection?.close()
    currentConnection = null
    currentDevice = null
    CrpNotificationBridge.connection = null
    // 停止通话状态监听
    CrpPhoneStateBridge.stop()
}

/**
 * 强制 GATT 重连
 *
 * 调用原生 SDK CRPBleConnection.connect()
 *
 */
fun reconnectGatt(): Boolean {
    // Works on the existing connection object instead of building a new one through connectDevice.
    // currentDevice, currentConnection and the attached listeners therefore stay as they are.
    // Returns false without a connection, otherwise whatever the SDK's connect reports.
    val conn = currentConnection
    if (conn == null) {
        console.log("[CRP-BLE] reconnectGatt: no connection")
        return false
    }
    console.log("[CRP-BLE] reconnectGatt: enter pending-connect mode")
    return conn.connect()
}

fun removeBond(): Unit {
    try {
        val device = currentDevice
        if (device != null) {
            val bluetoothDevice = device.getBluetoothDevice()
            console.log("[CRP-BLE] Removing BLE bond for:", bluetoothDevice.address)
            // BluetoothDevice.removeBond is not part of the public Android API, so it is looked up
            // and invoked by reflection on the device's Android object.
            val method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("removeBond")
            method.invoke(bluetoothDevice)
        }
        // Also remove classic bond via SDK
        val classicDeviceId = getStorageSync("device")
        // The classic-bond address comes from app storage under the key "device". An absent or
        // empty value skips classic unbonding, but the BLE state below is still cleared.
        if (classicDeviceId != null && classicDeviceId != "") {
            removeClassicBond(classicDeviceId as String)
        }
        // Disconnect and clear current state
        currentConnection?.close()
        currentConnection = null
        currentDevice = null
        CrpNotificationBridge.connection = null
        // 停止通话状态监听
        CrpPhoneStateBridge.stop()
        console.log("[CRP-BLE] removeBond completed")
    } catch (e: UTSError) {
        console.log("[CRP-BLE] removeBond error:", e)
        // Still clear state even if removeBond fails
        currentConnection = null
        currentDevice = null
        CrpNotificationBridge.connection = null
        // 停止通话状态监听
        CrpPhoneStateBridge.stop()
    }
}

fun isDeviceConnected(): Boolean {
    // Asks the stored device, so this is false before any connectDevice and after disconnectDevice
    // or removeBond, whatever the radio link is doing.
    return currentDevice?.isConnected() ?: false
}

/**
 * Replaces connectionCallback outright, including any wrapper a pending connectDevice installed.
 * That connect's promise is then left to its timeout to settle.
 */
fun onConnectionStateChanged(callback: (result: ConnectionResult) -> Unit): Unit {
    connectionCallback = callback
}

// ============ 绑定 ============

fun createBond(bondCode: String, reconnect: Boolean): UTSPromise<BondStateResult> {
    return UTSPromise<BondStateResult> { resolve, reject ->
        try {
            val connection = currentConnection
            if (connection == null) {
                resolve(BondStateResult(false, 0, "No device connected"))
                return@UTSPromise
            }
            // The bond code is sent as UTF-8 bytes, so "1234" becomes four bytes. The promise
            // resolves with success and state 2 as soon as the request is handed over. The real
            // bonding outcome arrives later through the BondStateCallbackImpl passed here, not
            // through this promise.
            val codeBytes = bondCode.toByteArray(Charsets.UTF_8)
            connection.createBond(codeBytes, reconnect, 0, BondStateCallbackImpl())
            resolve(BondStateResult(true, 2, "Bond request sent"))
        } catch (e: UTSError) {
            resolve(BondStateResult(false, 0, e.message))
        }
    }
}

fun onBondStateChanged(callback: (result: BondStateResult) -> Unit): Unit {
    bondStateCallback = callback
}

// ============ 经典蓝牙配对 ============

fun createClassicBond(deviceId: String): Unit {
    try {
        val client = bleClient
        if (client != null) {
            val device = client.getBleDevice(deviceId)
            if (device != null) {
                val bluetoothDevice = device.getBluetoothDevice()
                // The bond manager is a shared singleton, and this replaces its listener on every
                // call. The last createClassicBond or removeClassicBond call decides which
                // listener instance receives classic bond events. A missing client, an unknown id
                // or a caught UTSError all end silently with no callback.
                val bondManager = CRPBtBluetoothBondManager.getInstance()
                bondManager.setBluetoothBondStateListener(ClassicBondStateListenerImpl())
                bondManager.createBond(bluetoothDevice)
            }
        }
    } catch (e: UTSError) {
        // Errors are ignored
    }
}

/**
 * Mirrors createClassicBond, including replacing the singleton's listener. removeBond calls it
 * with the address kept in app storage.
 */
fun removeClassicBond(deviceId: String): Unit {
    try {
        val client = bleClient
        if (client != null) {
            val device = client.getBleDevice(deviceId)
            if (device != null) {
                val bluetoothDevice = device.getBluetoothDevice()
                val bondManager = CRPBtBluetoothBondManager.getInstance()
                bondManager.setBluetoothBondStateListener(ClassicBondStateListenerImpl())
                bondManager.removeBond(bluetoothDevice, true)
            }
        }
    } catch (e: UTSError) {
        // Errors are ignored
    }
}

fun onClassicBondStateChanged(callback: (result: ClassicBondStateResult) -> Unit): Unit {
    classicBondCallback = callback
}

fun onClassicConnectionStateChanged(callback: (result: ClassicConnectionStateResult) -> Unit): Unit {
    classicConnectionCallback = callback
}

// ============ 时间同步 ============

fun syncTime(): UTSPromise<TimeSyncResult> {
    // Resolves with success once the command is handed to the SDK and does not wait for the watch
    // to confirm. Without a connection it resolves with success false and a message.
    return UTSPromise<TimeSyncResult> { resolve, reject ->
        try {
            val connection = currentConnection
            if (connection == null) {
                resolve(TimeSyncResult(false, "No device connected"))
                return@UTSPromise
            }
            connection.syncTime()
            resolve(TimeSyncResult(true, ""))
        } catch (e: UTSError) {
            resolve(TimeSyncResult(false, e.message))
        }
    }
}

// ============ 用户信息 ============

fun sendUserInfo(weight: Number, height: Number, gender: Number, age: Number): UTSPromise<TimeSyncResult> {
    // Reuses TimeSyncResult as its result type. Each value is truncated by toInt before sending,
    // so a weight of 70.9 goes out as 70. The argument order into CRPUserInfo is weight, height,
    // gender, age.
    return UTSPromise<TimeSyncResult> { resolve, reject ->
        try {
            val connection = currentConnection
            if (connection == null) {
                resolve(TimeSyncResult(false, "No device connected"))
                return@UTSPromise
            }
            connection.sendUserInfo(
                CRPUserInfo(
                    weight.toInt(),
                    height.toInt(),
                    gender.toInt(),
                    age.toInt()
                )
            )
            resolve(TimeSyncResult(true, ""))
        } catch (e: UTSError) {
            resolve(TimeSyncResult(false, e.message))
        }
    }
}

// ============ 电池 ============

fun queryBattery(): UTSPromise<BatteryInfo> {
    return UTSPromise<BatteryInfo> { resolve, reject ->
        try {
            val connection = currentConnection
            if (connection == null) {
                // Without a connection, and on a caught UTSError below, the promise resolves with
                // zeros instead of rejecting.
                resolve(BatteryInfo(0, 0))
                return@UTSPromise
            }
            // The promise's resolve becomes the shared batteryCallback, so the promise settles
            // only when that field is next invoked. subscribeBattery writes the same field, and
            // whichever of the two ran last owns it. No timeout is set, so the promise stays
            // pending until a reply arrives.
            batteryCallback = resolve
            if (batteryListener == null) {
                batteryListener = BatteryListenerImpl()
            }
            connection.setDeviceBatteryListener(batteryListener!!)
            connection.queryDeviceBattery()
        } catch (e: UTSError) {
            resolve(BatteryInfo(0, 0))
        }
    }
}

/**
 * Stores the callback even when not connected, but asks the device to subscribe only if a
 * connection exists. Called before connecting, it leaves the device unsubscribed until it is
 * called again.
 */
fun subscribeBattery(callback: (info: BatteryInfo) -> Unit): Unit {
    batteryCallback = callback
    val connection = currentConnection
    if (connection != null) {
        if (batteryListener == null) {
            batteryListener = BatteryListenerImpl()
        }
        connection.setDeviceBatteryListener(batteryListener!!)
        connection.subscribeDeviceBattery()
    }
}

// ============ 设备查询 ============

fun getBondedDevices(): UTSArray<BondedDeviceInfo> {
    val result = UTSArray<BondedDeviceInfo>()
    try {
        // Get bonded devices from Android BluetoothAdapter
        val context = UTSAndroid.getAppContext()
        if (context != null) {
            // Reads the system's bonded list directly rather than asking the CRP client. The list
            // therefore includes every paired Bluetooth device, not only those the SDK knows.
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager
            val adapter = bluetoothManager.getAdapter()
            if (adapter != null) {
                val pairedDevices = adapter.getBondedDevices()
                if (pairedDevices != null && pairedDevices.size != 0) {
                    val client = bleClient
                    for (pairedDevice in pairedDevices) {
                        val address = pairedDevice.address
                        // A device without a name is listed under its address.
                        val name = if (pairedDevice.name != null) pairedDevice.name!! else address
                        // Connection state comes from the CRP client. Before sdkInit every entry
                        // reports isConnected false.
                        val bleDevice = if (client != null) client.getBleDevice(address) else null
                        val connected = if (bleDevice != null) bleDevice.isConnected() else false
                        val devInfo = BondedDeviceInfo(deviceId = address, deviceName = name, isConnected = connected)
                        result.push(devInfo)
                    }
                }
            }
        }
    } catch (e: UTSError) {
        // Return empty list on error
    }
    // A missing context, adapter or paired list, and a caught UTSError, all give an empty array
    // rather than an error.
    return result
}

fun isDeviceBonded(deviceId: String): Boolean {
    try {
        val context = UTSAndroid.getAppContext()
        if (context == null) return false
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager
        val adapter = bluetoothManager.getAdapter()
        if (adapter == null) return false
        val pairedDevices = adapter.getBondedDevices()
        if (pairedDevices == null) return false
        for (pairedDevice in pairedDevices) {
            // This is an exact string comparison, so deviceId must match the adapter's address
            // format, letter case included.
            if (pairedDevice.address == deviceId) {
                return true
            }
        }
    } catch (e: UTSError) {
        // Return false on error
    }
    return false
}

// ============ 已连接设备查询 ============

fun requestConnectedDevices(): Unit {
    // Placeholder: business layer should use getBondedDevices() as alternative
    console.log("[CRP-BLE-Android] requestConnectedDevices - use getBondedDevices() instead")
}

fun onConnectedDevicesFound(callback: (devices: String) -> Unit): Unit {
    // Placeholder: no-op on Android
    console.log("[CRP-BLE-Android] onConnectedDevicesFound - no-op on Android")
}


// ============================================================================
// Listener Registration
// ============================================================================

/**
 * Register all health data listeners with current connection
 */
fun registerHealthListeners() {
	console.log("[CRP-BLE] registerHealthListeners called")

	// Must run after connectDevice, because listeners attach to the current connection object;
	// after reconnecting through connectDevice it has to run again. Each listener is created on
	// first use and reused afterwards.
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection, cannot register listeners")
		return
	}

	// Create listeners if not already created
	if (stepListener == null) {
		stepListener = StepChangeListenerImpl()
	}
	if (sleepListener == null) {
		sleepListener = SleepChangeListenerImpl()
	}
	if (heartRateListener == null) {
		heartRateListener = HeartRateChangeListenerImpl()
	}
	if (bloodPressureListener == null) {
		bloodPressureListener = BloodPressureChangeListenerImpl()
	}
	if (bloodOxygenListener == null) {
		bloodOxygenListener = BloodOxygenChangeListenerImpl()
	}
	if (stressListener == null) {
		stressListener = StressListenerImpl()
	}

	// Register listeners
	conn.setStepChangeListener(stepListener!!)
	// querySleepByDay swaps this sleep listener out temporarily and restores sleepListener only
	// from its timeout. That restore happens only if this function has already created the
	// listener.
	conn.setSleepChangeListener(sleepListener!!)
	conn.setHeartRateChangeListener(heartRateListener!!)
	conn.setBloodPressureChangeListener(bloodPressureListener!!)
	conn.setBloodOxygenChangeListener(bloodOxygenListener!!)
	conn.setStressListener(stressListener!!)

	console.log("[CRP-BLE] All health listeners registered")
}

// ============================================================================
// Step Commands
// ============================================================================

/**
 * Sync step data from device
 */
fun syncStep() {
	console.log("[CRP-BLE] syncStep called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.syncStep()
}

/**
 * Query history step for today, yesterday and the day before yesterday individually.
 * Uses queryHistoryStep(CRPHistoryDay) for each day.
 */
fun queryHistoryStep() {
	console.log("[CRP-BLE] queryHistoryStep called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Three requests go out back to back, in the order today, yesterday, the day before. This
	// function waits for none of them, and each day is requested separately.
	var days: UTSArray<CRPHistoryDay> = utsArrayOf<CRPHistoryDay>(
		CRPHistoryDay.TODAY,
		CRPHistoryDay.YESTERDAY,
		CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY
	)
	for (d in days) {
		conn.queryHistoryStep(d!!)
	}
}

/**
 * Register history step data callback
 */
fun onHistoryStepChange(callback: (UTSArray<HistoryStepItem>) -> Unit): Unit {
	historyStepCallback = callback
}

// ============================================================================
// Sleep Commands
// ============================================================================

/**
 * Sync sleep data from device
 */
fun syncSleep() {
	console.log("[CRP-BLE] syncSleep called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.syncSleep()
}

/**
 * Convert index (0-6) to CRPHistoryDay
 */
fun getHistoryDayByIndex(index: Number): CRPHistoryDay {
	// Any index outside 0 to 6, including negatives and fractions such as 2.5, falls through to
	// SIX_DAYS_AGO instead of failing.
	if (numberEquals(index, 0)) return CRPHistoryDay.TODAY
	if (numberEquals(index, 1)) return CRPHistoryDay.YESTERDAY
	if (numberEquals(index, 2)) return CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY
	if (numberEquals(index, 3)) return CRPHistoryDay.THREE_DAYS_AGO
	if (numberEquals(index, 4)) return CRPHistoryDay.FOUR_DAYS_AGO
	if (numberEquals(index, 5)) return CRPHistoryDay.FIVE_DAYS_AGO
	if (numberEquals(index, 6)) return CRPHistoryDay.SIX_DAYS_AGO
	return CRPHistoryDay.SIX_DAYS_AGO
}

/**
 * Query history sleep for the last seven days
 */
fun queryHistorySleep() {
	console.log("[CRP-BLE] queryHistorySleep called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Query all 7 days
	var days: UTSArray<CRPHistoryDay> = utsArrayOf<CRPHistoryDay>(
		CRPHistoryDay.TODAY,
		CRPHistoryDay.YESTERDAY,
		CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY,
		CRPHistoryDay.THREE_DAYS_AGO,
		CRPHistoryDay.FOUR_DAYS_AGO,
		CRPHistoryDay.FIVE_DAYS_AGO,
		CRPHistoryDay.SIX_DAYS_AGO
	)
	// Seven requests are sent in a row without waiting for replies. Replies reach whichever sleep
	// listener is on the connection at that moment, which querySleepByDay may have swapped for its
	// temporary one.
	for (d in days) {
		conn.queryHistorySleep(d!!)
	}
}

/**
 * Convert CRPSleepInfo to JSON string
 */
fun sleepInfoToJson(sleepInfo: CRPSleepInfo): String {
	// Builds the JSON text by concatenation, writing each field's toString output without quotes.
	// With totalTime 420 and every other field 0 the result is
	// {"totalTime":420,"restfulTime":0,"lightTime":0,"soberTime":0,"remTime":0}.
	return "{\"totalTime\":" + sleepInfo.totalTime.toString() +
		",\"restfulTime\":" + sleepInfo.restfulTime.toString() +
		",\"lightTime\":" + sleepInfo.lightTime.toString() +
		",\"soberTime\":" + sleepInfo.soberTime.toString() +
		",\"remTime\":" + sleepInfo.remTime.toString() + "}"
}

/**
 * Query sleep history for a specific day (0=today, 1=yesterday, ..., 6=6days ago)
 * Uses CRPHistoryDay enum.
 * Waits for the next onSleepChange callback or 5s timeout.
 */
fun querySleepByDay(day: Number): UTSPromise<String> {
	// Every outcome is a resolved JSON string, including the no-connection and timeout errors.
	// While the temporary SleepDebugHistoryListener is attached, sleep events on this connection
	// go to it instead of the usual sleepListener.
	return UTSPromise<String>(fun(resolve, reject) {
		val conn = currentConnection
		if (conn == null) {
			resolve("{\"error\":\"no connection\"}")
			return
		}
		// The resolver is parked in the shared field for the temporary listener. A second call
		// before the first finishes overwrites it.
		sleepDebugResolve = resolve
		// Register a temporary listener for onSleepChange that resolves the promise
		conn.setSleepChangeListener(SleepDebugHistoryListener())
		// Convert index to CRPHistoryDay enum
		val historyDay = getHistoryDayByIndex(day)
		conn.queryHistorySleep(historyDay!!)
		// Timeout fallback
		sleepDebugTimer = setTimeout(fun(){
			sleepDebugResolve = null
			sleepDebugTimer = null
			// Re-register original listener
			if (sleepListener != null) {
				conn.setSleepChangeListener(sleepListener!!)
			}
			resolve("{\"error\":\"timeout\",\"method\":\"queryHistorySleep\",\"day\":" + day.toString(10) + "}")
		}, 5000)
	})
}

/**
 * Register history sleep data callback
 */
fun onHistorySleepChange(callback: (UTSArray<HistorySleepItem>) -> Unit): Unit {
	historySleepCallback = callback
}

// ============================================================================
// Heart Rate Commands
// ============================================================================

/**
 * Start measuring heart rate once
 */
fun startMeasureOnceHeartRate() {
	console.log("[CRP-BLE] startMeasureOnceHeartRate called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.startMeasureOnceHeartRate()
}

/**
 * Stop measuring heart rate once
 */
fun stopMeasureOnceHeartRate() {
	console.log("[CRP-BLE] stopMeasureOnceHeartRate called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.stopMeasureOnceHeartRate()
}

/**
 * Query today's heart rate data
 */
fun queryTodayHeartRate() {
	console.log("[CRP-BLE] queryTodayHeartRate called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.queryTodayHeartRate(1)
}

/**
 * Enable timing heart rate measurement
 */
fun enableTimingMeasureHeartRate(interval: Int) {
	// interval goes to the SDK unchanged, with no range check here.
	console.log("[CRP-BLE] enableTimingMeasureHeartRate called, interval:", interval)
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.enableTimingMeasureHeartRate(interval)
}

/**
 * Disable timing heart rate measurement
 */
fun disableTimingMeasureHeartRate() {
	console.log("[CRP-BLE] disableTimingMeasureHeartRate called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.disableTimingMeasureHeartRate()
}

/**
 * Query timing heart rate measurement state
 */
fun queryTimingMeasureHeartRateState() {
	console.log("[CRP-BLE] queryTimingMeasureHeartRateState called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Each query passes a newly created TimingHrMeasureCallbackImpl rather than a cached one.
	conn.queryTimingMeasureHeartRate(TimingHrMeasureCallbackImpl())
}

/**
 * Register timing heart rate state change callback
 */
fun onTimingHrStateChange(callback: (Boolean) -> Unit): Unit {
	timingHrStateCallback = callback
}

/**
 * Query history heart rate data
 */
fun queryHistoryHeartRate() {
	console.log("[CRP-BLE] queryHistoryHeartRate called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.queryHistoryHeartRate()
}

/**
 * Query timing heart rate data (interval/timing measurement)
 */
fun queryTimingHeartRate() {
	console.log("[CRP-BLE] queryTimingHeartRate called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	// Always asks for today. queryHistoryTimingHeartRate covers earlier days.
	conn.queryHistoryTimingHeartRate(CRPHistoryDay.TODAY)
}

/**
 * Query history timing heart rate for specific day
 */
fun queryHistoryTimingHeartRate(day: Number) {
	console.log("[CRP-BLE] queryHistoryTimingHeartRate called, day:", day)
	val conn = currentConnection
	if (conn == null) {
		return
	}
	// Only 0 and 1 are matched. 2 and every other value, even 5 or -1, query the day before
	// yesterday.
	if (numberEquals(day, 0)) {
		conn.queryHistoryTimingHeartRate(CRPHistoryDay.TODAY)
	} else {
		if (numberEquals(day, 1)) {
			conn.queryHistoryTimingHeartRate(CRPHistoryDay.YESTERDAY)
		} else {
			conn.queryHistoryTimingHeartRate(CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY)
		}
	}
}

// ============================================================================
// Blood Pressure Commands
// ============================================================================

/**
 * Enable continuous blood pressure measurement
 */
fun enableContinueBloodPressure() {
	console.log("[CRP-BLE] enableContinueBloodPressure called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.enableContinueBloodPressure()
}

/**
 * Disable continuous blood pressure measurement
 */
fun disableContinueBloodPressure() {
	console.log("[CRP-BLE] disableContinueBloodPressure called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.disableContinueBloodPressure()
}

/**
 * Query last 24 hour blood pressure data
 */
fun queryLast24HourBloodPressure() {
	console.log("[CRP-BLE] queryLast24HourBloodPressure called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.queryLast24HourBloodPressure()
}

/**
 * Query history blood pressure data
 */
fun queryHistoryBloodPressure() {
	console.log("[CRP-BLE] queryHistoryBloodPressure called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.queryHistoryBloodPressure()
}

// ============================================================================
// Blood Oxygen Commands
// ============================================================================

/**
 * Enable timing blood oxygen measurement
 */
fun enableTimingMeasureBloodOxygen(interval: Int) {
	console.log("[CRP-BLE] enableTimingMeasureBloodOxygen called, interval:", interval)
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.enableTimingMeasureBloodOxygen(interval)
}

/**
 * Disable timing blood oxygen measurement
 */
fun disableTimingMeasureBloodOxygen() {
	console.log("[CRP-BLE] disableTimingMeasureBloodOxygen called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.disableTimingMeasureBloodOxygen()
}

/**
 * Query timing blood oxygen measurement state
 */
fun queryTimingBloodOxygenMeasureState() {
	console.log("[CRP-BLE] queryTimingBloodOxygenMeasureState called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.queryTimingBloodOxygenMeasureState()
}

/**
 * Register timing blood oxygen state change callback
 */
fun onTimingBoStateChange(callback: (Boolean) -> Unit): Unit {
	timingBoStateCallback = callback
}

/**
 * Enable continuous blood oxygen measurement
 */
fun enableContinueBloodOxygen() {
	console.log("[CRP-BLE] enableContinueBloodOxygen called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.enableContinueBloodOxygen()
}

/**
 * Disable continuous blood oxygen measurement
 */
fun disableContinueBloodOxygen() {
	console.log("[CRP-BLE] disableContinueBloodOxygen called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.disableContinueBloodOxygen()
}

/**
 * Query timing blood oxygen data
 * @param type 1=yesterday, anything else=today
 */
fun queryTimingBloodOxygen(type: Number = 0) {
	console.log("[CRP-BLE] queryTimingBloodOxygen called, type:", type)
	val conn = currentConnection
	if (conn == null) {
		return
	}
	if (numberEquals(type, 1)) {
		conn.queryTimingBloodOxygen(CRPBloodOxygenTimeType.YESTERDAY)
	} else {
		conn.queryTimingBloodOxygen(CRPBloodOxygenTimeType.TODAY)
	}
}

/**
 * Query last 24 hour blood oxygen data
 */
fun queryLast24HourBloodOxygen() {
	console.log("[CRP-BLE] queryLast24HourBloodOxygen called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.queryLast24HourBloodOxygen()
}

/**
 * Query history blood oxygen data
 */
fun queryHistoryBloodOxygen() {
	console.log("[CRP-BLE] queryHistoryBloodOxygen called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.queryHistoryBloodOxygen()
}

// ============================================================================
// Measure Control
// ============================================================================

/**
 * Start measuring blood pressure
 */
fun startMeasureBloodPressure() {
	console.log("[CRP-BLE] startMeasureBloodPressure called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.startMeasureBloodPressure()
}

/**
 * Stop measuring blood pressure
 */
fun stopMeasureBloodPressure() {
	console.log("[CRP-BLE] stopMeasureBloodPressure called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.stopMeasureBloodPressure()
}

/**
 * Start measuring blood oxygen once
 */
fun startMeasureBloodOxygen() {
	console.log("[CRP-BLE] startMeasureBloodOxygen called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.startMeasureBloodOxygen()
}

/**
 * Stop measuring blood oxygen
 */
fun stopMeasureBloodOxygen() {
	console.log("[CRP-BLE] stopMeasureBloodOxygen called")
	val conn = currentConnection
	if (conn == null) {
		return
	}
	conn.stopMeasureBloodOxygen()
}

// ============================================================================
// Callback Registration
// ============================================================================

/**
 * Register step change callback
 */
fun onStepChange(callback: (StepInfo) -> Unit): Unit {
	// Only stores the function. Attaching the step listener to the connection is done separately,
	// by registerHealthListeners.
	stepCallback = callback
}

/**
 * Register sleep change callback
 */
fun onSleepChange(callback: (SleepInfo) -> Unit): Unit {
	sleepCallback = callback
}

/**
 * Register heart rate change callback
 */
fun onHeartRateChange(callback: (HeartRateInfo) -> Unit): Unit {
	heartRateCallback = callback
}

/**
 * Register blood pressure change callback
 */
fun onBloodPressureChange(callback: (BloodPressureInfo) -> Unit): Unit {
	bloodPressureCallback = callback
}


// ============================================================
// Callback setters
// ============================================================
fun onBloodOxygenChange(callback: (bloodOxygen: BloodOxygenInfo) -> Unit): Unit {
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
    // Refuses while a sequence is running. The connection is checked before the state is written,
    // so a call without a connection does not leave the flag stuck at 1. startMeasureOnceHeartRate
    // then checks the connection again on its own.
    if (!numberEquals(sequentialMeasureState, 0)) {
        console.log("[CRP-BLE] Sequential measurement already in progress, state:", sequentialMeasureState)
        return
    }
    if (currentConnection == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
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
    // Only today's timed stress data is requested, since there is no day parameter.
    c.queryTimingStress(CRPStressDate.TODAY)
}

// ============================================================
// Weather / Message / Notification API
// ============================================================
// Maps a weather API code to the weather id understood by the device.
fun mapWeatherId(apiWid: String): Number {
    // If parseInt gives NaN, as for a non-numeric string, every comparison below fails and the
    // result is 0, the same as unmatched codes such as 19 or 33. Traced: "7" passes the 0, 1, 2
    // and 6/13-17/26-28 tests, matches 3 to 12 and returns 3. "14" returns 4, and "30" reaches the
    // 29 to 31 range and returns 6.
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
    // 6 is tested before the 3..12 range below, so input 6 returns 4.
    if (numberEquals(wid, 6) || (wid >= 13 && wid <= 17) || (wid >= 26 && wid <= 28)) {
        return 4
    }
    if ((wid >= 3 && wid <= 12) || (wid >= 21 && wid <= 25)) {
        return 3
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
    // Missing lunar and festival text is sent as empty strings. pm25, temp and weatherId are
    // truncated toward zero by toInt, so a temperature of -3.7 is sent as -3 and 21.9 as 21.
    sdkWeather.setLunar(info.lunar ?: "")
    sdkWeather.setFestival(info.festival ?: "")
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
    // Days keep the order of info.future. Each bean takes weatherId, low and high temperature in
    // that order, each truncated by toInt, and an empty list still sends an empty forecast.
    val futures = ArrayList<CRPFutureWeatherInfo.FutureBean>()
    for (item in info.future) {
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
    // Returns the shared table itself, not a copy, so a change made by one caller is seen by every
    // later one.
    return MessageType
}

fun sendMessage(info: MessageInfo): Unit {
    console.log("[CRP-BLE] sendMessage called, type:", info.type, "message:", info.message)
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        return
    }
    // Fields pass straight through. Only type and versionCode are converted, by truncation, to
    // Int.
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
    // Sends only the watch-side switch. Unlike setNotification, it leaves
    // CrpNotificationBridge.isEnabled unchanged.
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
    // Only whether the array is empty matters. Any non-empty list, whatever its codes, turns both
    // the watch's other-message switch and the local bridge on; an empty list turns both off. The
    // individual types are not sent anywhere.
    val enabled: Boolean = if (types.length > 0) true else false
    c.sendOtherMessageState(enabled)
    CrpNotificationBridge.isEnabled = enabled
    console.log("[CRP-BLE] Notification bridge enabled:", enabled)
}

fun getNotifications(callback: (types: UTSArray<Number>, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] getNotifications called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        // Without a connection the callback runs synchronously with an empty list and -1, and is
        // not stored.
        callback(UTSArray(), -1)
        return
    }
    otherMessageCallback = callback
    if (otherMessageListener == null) {
        otherMessageListener = OtherMessageCallbackImpl()
    }
    c.queryOtherMessageState(otherMessageListener!!)
}

fun getNotificationSupportType(callback: (types: UTSArray<Number>, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] getNotificationSupportType not supported on Android")
    // Answers synchronously with the fixed list 0, 1, 2, 3 and code 0 without asking the device.
    // The answer is the same for every watch and even with no connection.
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
    // Reads the system's colon-separated list of enabled notification-listener components and does
    // a plain substring search. Any enabled component whose name contains CrpNotificationListener
    // counts. A null app context makes the !! above throw first.
    val enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners")
    console.log("[CRP-BLE] enabled_notification_listeners raw value:", enabledListeners)
    if (enabledListeners == null || enabledListeners.length == 0) {
        console.log("[CRP-BLE] no notification listeners enabled")
        return false
    }
    val existsByName: Boolean = if (enabledListeners.indexOf("CrpNotificationListener") >= 0) true else false
    console.log("[CRP-BLE] listener enabled check:", existsByName, "(searching for:", "CrpNotificationListener", ")")
    return existsByName
}

fun openNotificationListenerSettings(): Unit {
    val activity = UTSAndroid.getUniActivity()!!
    // The settings screen is started from the current activity; the !! above throws if there is
    // none. FLAG_ACTIVITY_NEW_TASK is added so the screen starts in its own task.
    val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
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
        // Sends with versionCode 0 and both screen flags false. Unlike sendMessage, failures are
        // caught and logged rather than passed to the caller.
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
    // Both bridge reads share one try. If getStatusJson throws after isEnabled was read,
    // bridgeEnabled keeps the value it read while statusJson becomes empty.
    try {
        bridgeEnabled = CrpNotificationBridge.isEnabled
        statusJson = CrpNotificationBridge.getStatusJson()
    }
    catch (e: Throwable) {
        console.log("[CRP-BLE] getNotificationBridgeStatus error:", e)
        statusJson = ""
    }
    // The JSON is assembled by concatenation: the three booleans print as true or false, and
    // statusJson is inserted as is. isNotificationListenerEnabled is called here, outside the try
    // above.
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
    // type is narrowed to a byte, so only -128 to 127 pass unchanged; 200, for example, would be
    // sent as -56.
    c.sendDisplayWatchFace(type.toByte())
}

fun getDial(callback: (type: Number, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] getDial called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        // Without a connection the callback runs at once with face 0 and -1, and is not stored.
        callback(0, -1)
        return
    }
    displayWatchFaceCallback = callback
    if (displayWatchFaceListener == null) {
        displayWatchFaceListener = DisplayWatchFaceCallbackImpl()
    }
    c.queryDisplayWatchFace(displayWatchFaceListener!!)
}

/**
 * These four accessors let other code read or replace the callback and listener that
 * queryDialSupport stores and reuses.
 */
fun getDialSupportCallback(): ((displayWatchFace: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit)? {
    return dialSupportCallback
}

fun setDialSupportCallback(callback: ((displayWatchFace: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit)?): Unit {
    dialSupportCallback = callback
}

fun getDialSupportListener(): SupportWatchFaceCallbackImpl? {
    return dialSupportListener
}

fun setDialSupportListener(listener: SupportWatchFaceCallbackImpl?): Unit {
    dialSupportListener = listener
}

fun queryDialSupport(callback: (displayWatchFace: Number, supportDialIds: UTSArray<Number>, resultCode: Number) -> Unit): Unit {
    console.log("[CRP-BLE] queryDialSupport called")
    val c = currentConnection
    if (c == null) {
        console.log("[CRP-BLE] No connection")
        // Without a connection the callback fires at once with watch face 0, no dial ids and code -1.
        callback(0, UTSArray(), -1)
        return
    }
    dialSupportCallback = callback
    // The listener object is created once and reused, so only the callback slot changes between
    // queries.
    if (dialSupportListener == null) {
        dialSupportListener = SupportWatchFaceCallbackImpl()
    }
    c.querySupportWatchFace(dialSupportListener!!)
}


/**
 * 查询吃药提醒
 */
fun queryPillReminder(
	callback: (maxCount: Number, reminders: UTSArray<PillReminderInfo>, resultCode: Number) -> Unit,
) {
	console.log("[CRP-BLE] queryPillReminder called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// Without a connection the caller is answered at once: max count 0, an empty list, and a
		// result code of -1 to mark the failure.
		callback(0, UTSArray(), -1)
		return
	}

	// Stored only when a connection exists, replacing any earlier caller's callback. If a second
	// query is issued before the first answer, the first caller is no longer in the slot.
	pillReminderCallback = callback

	if (pillReminderListener == null) {
		pillReminderListener = PillReminderCallbackImpl()
	}
	conn.queryPillReminder(pillReminderListener!!)
}

/**
 * 发送吃药提醒
 */
fun sendPillReminder(info: PillReminderInfo) {
	console.log("[CRP-BLE] sendPillReminder called, id:", info.id, "name:", info.name)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}

	// Each reminder time becomes the minute of the day plus its count, so 8:30 gives 8 * 60 + 30 =
	// 510. Times keep the array's order, and hour and minute are not range-checked.
	val times = ArrayList<CRPPillReminderInfo.ReminderTimeBean>()
	var i: Number = 0
	while (i < info.reminderTimes.length) {
		val t = info.reminderTimes[i]
		// 提醒时间以当天分钟数发送
		times.add(CRPPillReminderInfo.ReminderTimeBean((t.hour * 60 + t.minute).toInt(), t.count.toInt()))
		i++
	}

	// The argument order into the SDK object is id, dateOffset, name, repeat, times, with each
	// number truncated to Int.
	val pill = CRPPillReminderInfo(
		info.id.toInt(),
		info.dateOffset.toInt(),
		info.name,
		info.repeat.toInt(),
		times
	)
	conn.sendPillReminder(pill)
}

/**
 * 删除吃药提醒
 */
fun deletePillReminder(id: Number) {
	console.log("[CRP-BLE] deletePillReminder called, id:", id)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// id is truncated by toInt, so 3.9 deletes reminder 3.
	conn.deletePillReminder(id.toInt())
}

/**
 * 清空吃药提醒
 */
fun clearPillReminder() {
	console.log("[CRP-BLE] clearPillReminder called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.clearPillReminder()
}

/**
 * 设置来电监听
 */
fun setCallNumberListener(
	callback: (number: String) -> Unit,
) {
	console.log("[CRP-BLE] setCallNumberListener called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}

	// Unlike onContactSaved, the callback is stored only when connected. Registering before
	// connecting has no effect at all and has to be repeated after connectDevice.
	callNumberCallback = callback

	if (callNumberListener == null) {
		callNumberListener = CallNumberListenerImpl()
	}
	conn.setCallNumberListener(callNumberListener!!)
}

/**
 * Send incoming call contact name to band for display
 */
fun sendCallContactName(name: String) {
	console.log("[CRP-BLE] sendCallContactName called, name:", name)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendCallContactName(name)
}

/**
 * 寻找设备
 */
fun findDevice() {
	console.log("[CRP-BLE] findDevice called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.findDevice()
}

/**
 * 设置久坐提醒状态
 */
fun setSedentaryReminder(enabled: Boolean) {
	console.log("[CRP-BLE] setSedentaryReminder called, enabled:", enabled)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendSedentaryReminder(enabled)
}

/**
 * 查询久坐提醒状态
 */
fun querySedentaryReminder(callback: (enabled: Boolean, result: Number) -> Unit) {
	console.log("[CRP-BLE] querySedentaryReminder called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		callback(false, -1)
		return
	}

	sedentaryStateCallback = callback

	if (sedentaryStateListener == null) {
		sedentaryStateListener = SedentaryStateCallbackImpl()
	}
	conn.querySedentaryReminder(sedentaryStateListener!!)
}

/**
 * 设置久坐提醒时间段
 */
fun setSedentaryReminderPeriod(info: SedentaryReminderInfo) {
	console.log("[CRP-BLE] setSedentaryReminderPeriod called, info:", JSON.stringify(info))
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Only period, steps and the two hours are sent, each cut to a byte, so values above 127 wrap
	// negative. The info's enabled flag is not used here; setSedentaryReminder switches the
	// reminder on and off.
	val crpInfo = CRPSedentaryReminderPeriodInfo(
		info.period.toByte(),
		info.steps.toByte(),
		info.startHour.toByte(),
		info.endHour.toByte()
	)
	conn.sendSedentaryReminderPeriod(crpInfo)
}

/**
 * 查询久坐提醒时间段
 */
fun querySedentaryReminderPeriod(callback: (info: SedentaryReminderInfo, result: Number) -> Unit) {
	console.log("[CRP-BLE] querySedentaryReminderPeriod called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// With no connection the callback gets a disabled, all-zero reminder and -1 at once.
		callback(SedentaryReminderInfo(false, 0, 0, 0, 0), -1)
		return
	}

	sedentaryPeriodCallback = callback

	if (sedentaryPeriodListener == null) {
		sedentaryPeriodListener = SedentaryPeriodCallbackImpl()
	}
	conn.querySedentaryReminderPeriod(sedentaryPeriodListener!!)
}

/**
 * 设置勿扰时间
 */
fun setDoNotDisturb(period: DoNotDisturbPeriod) {
	console.log("[CRP-BLE] setDoNotDisturb called, period:", JSON.stringify(period))
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// The four values are sent as separate ints with no validation. An overnight window from 22:00
	// to 07:30 goes out as 22, 0, 7, 30.
	val crpInfo = CRPPeriodTimeInfo(
		period.startHour.toInt(),
		period.startMinute.toInt(),
		period.endHour.toInt(),
		period.endMinute.toInt()
	)
	conn.sendDoNotDistrubTime(crpInfo)
}

/**
 * 查询勿扰时间
 */
fun queryDoNotDisturb(callback: (period: DoNotDisturbPeriod, result: Number) -> Unit) {
	console.log("[CRP-BLE] queryDoNotDisturb called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		callback(DoNotDisturbPeriod(0, 0, 0, 0), -1)
		return
	}

	dndCallback = callback

	if (dndListener == null) {
		dndListener = DndPeriodCallbackImpl()
	}
	conn.queryDoNotDistrubTime(dndListener!!)
}

/**
 * 设置音乐播放状态
 */
fun setMusicPlayerState(state: Number) {
	console.log("[CRP-BLE] setMusicPlayerState called, state:", state)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Only exactly 1 sends state 1. 2, -1 and every other value send 0.
	if (numberEquals(state, 1)) {
		conn.setMusicPlayerState(1.toByte())
	} else {
		conn.setMusicPlayerState(0.toByte())
	}
}

/**
 * 发送歌曲名称
 */
fun sendSongTitle(title: String) {
	console.log("[CRP-BLE] sendSongTitle called, title:", title)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendSongTitle(title)
}

/**
 * 发送歌词
 */
fun sendLyrics(lyrics: String) {
	console.log("[CRP-BLE] sendLyrics called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendLyrics(lyrics)
}

/**
 * 关闭音乐控制
 */
fun closeMusicControl() {
	console.log("[CRP-BLE] closeMusicControl called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.closeMusicControl()
}

/**
 * 发送最大音量
 */
fun sendMaxVolume(volume: Number) {
	console.log("[CRP-BLE] sendMaxVolume called, volume:", volume)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendMaxVolume(volume as Int)
}

/**
 * 发送当前音量
 */
fun sendCurrentVolume(volume: Number) {
	console.log("[CRP-BLE] sendCurrentVolume called, volume:", volume)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendCurrentVolume(volume as Int)
}

/**
 * 设置手机操作监听
 */
fun onPhoneOperation(callback: (operation: Number) -> Unit) {
	console.log("[CRP-BLE] onPhoneOperation registered")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Like setCallNumberListener, the callback is kept only if a connection exists. The listener
	// instance is reused across connections.
	phoneOperationCallback = callback

	if (phoneOperationListener == null) {
		phoneOperationListener = PhoneOperationListenerImpl()
	}
	conn.setPhoneOperationListener(phoneOperationListener!!)
}

/**
 * 发送生理周期信息到设备
 */
fun sendPhysiologicalPeriod(info: PhysiologicalPeriodInfo) {
	console.log("[CRP-BLE] sendPhysiologicalPeriod called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	try {
		// The as Int casts and the date parsing sit inside one try that catches Throwable. A bad
		// value is therefore logged and nothing is sent.
		val crpInfo = CRPPhysiologcalPeriodInfo()
		crpInfo.physiologcalPeriod = info.physiologicalPeriod as Int
		crpInfo.menstrualPeriod = info.menstrualPeriod as Int
		// 开始日期格式为 yyyy-MM-dd
		val dateParts = info.startDate.split("-")
		// A startDate with fewer than three dash-separated parts leaves startDate unset but still
		// sends the rest. The month is reduced by one because Calendar months start at 0, so a
		// month part of 03 becomes 2. The time of day stays at the moment Calendar.getInstance was
		// called.
		if (dateParts.length >= 3) {
			val cal = Calendar.getInstance()
			cal.set(dateParts[0].toInt(), dateParts[1].toInt() - 1, dateParts[2].toInt())
			crpInfo.startDate = cal.getTime()
		}
		crpInfo.menstrualReminder = info.menstrualReminder
		crpInfo.ovulationReminder = info.ovulationReminder
		crpInfo.ovulationDayReminder = info.ovulationDayReminder
		crpInfo.ovulationEndReminder = info.ovulationEndReminder
		crpInfo.reminderHour = info.reminderHour as Int
		crpInfo.reminderMinute = info.reminderMinute as Int
		conn.sendPhysiologcalPeriod(crpInfo)
		console.log("[CRP-BLE] sendPhysiologicalPeriod success")
	} catch (e: Throwable) {
		console.log("[CRP-BLE] sendPhysiologicalPeriod failed:", e)
	}
}


fun queryPhysiologicalPeriod(callback: (state: String, errorCode: Number) -> Unit) {
	console.log("[CRP-BLE] queryPhysiologicalPeriod called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// Without a connection the callback receives the empty JSON object text and -1.
		callback("{}", -1)
		return
	}
	physiologicalPeriodCallback = callback
	conn.queryPhysiologcalPeriod(PhysiologicalPeriodCallbackImpl())
}

fun startMovement(type: Number) {
	console.log("[CRP-BLE] startMovement called, type:", type)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// type is sent as a single byte, so the SportMode codes 0 to 29 pass unchanged.
	conn.startMovement(type.toByte())
}

fun setMovementState(state: Number) {
	console.log("[CRP-BLE] setMovementState called, state:", state)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Map the simple state (0, 1, other) onto the SDK's movement state byte
	val movementState = if (numberEquals(state, 0)) {
		(-2).toByte()
	} else if (numberEquals(state, 1)) {
		(-3).toByte()
	} else {
		(-1).toByte()
	}
	// Traced: 0 sends -2, 1 sends -3, and anything else, such as 2, sends -1.
	conn.setMovementState(movementState)
}

fun onMovementStateChange(callback: (state: Number) -> Unit) {
	console.log("[CRP-BLE] onMovementStateChange registered")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// As with onPhoneOperation, the callback is kept only if a connection exists.
	movementStateCallback = callback
	if (movementStateListener == null) {
		movementStateListener = MovementStateListenerImpl()
	}
	conn.setMovementStateListener(movementStateListener!!)
}

fun queryHistoryTraining(callback: (listJson: String) -> Unit) {
	console.log("[CRP-BLE] queryHistoryTraining called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// An empty JSON array is returned synchronously when disconnected.
		callback("[]")
		return
	}
	// Both training queries reattach the shared listener before asking, so it sits on the current
	// connection even if it was created for an earlier one.
	trainingListCallback = callback
	if (trainingChangeListener == null) {
		trainingChangeListener = TrainingChangeListenerImpl()
	}
	conn.setTrainingListener(trainingChangeListener!!)
	conn.queryHistoryTraining()
}

fun queryTraining(id: Number, callback: (data: String, errorCode: Number) -> Unit) {
	console.log("[CRP-BLE] queryTraining called, id:", id)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		callback("{}", -1)
		return
	}
	trainingDetailCallback = callback
	if (trainingChangeListener == null) {
		trainingChangeListener = TrainingChangeListenerImpl()
	}
	conn.setTrainingListener(trainingChangeListener!!)
	conn.queryTraining(id as Int)
}

fun checkContactSupport(callback: (supported: Boolean, maxCount: Number, nameLength: Number, resultCode: Number) -> Unit) {
	console.log("[CRP-BLE] checkContactSupport called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// With no connection, the caller gets unsupported, a zero count and name length, and -1 as
		// the result code.
		callback(false, 0, 0, -1)
		return
	}
	contactConfigCallback = callback
	// A fresh ContactConfigCallbackImpl is created on each call, while the caller's function goes
	// into contactConfigCallback.
	conn.checkSupportQuickContact(ContactConfigCallbackImpl())
}

fun queryContactCount(callback: (count: Number, resultCode: Number) -> Unit) {
	console.log("[CRP-BLE] queryContactCount called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// A result code of -1 marks that there was no connection to ask.
		callback(0, -1)
		return
	}
	contactCountCallback = callback
	conn.queryContactCount(ContactCountCallbackImpl())
}

fun onContactSaved(callback: (id: Number, success: Boolean) -> Unit) {
	console.log("[CRP-BLE] onContactSaved registered")
	// The callback is stored before the connection check, so it survives a call made while
	// disconnected. The device listener, though, is attached only when connected, and calling
	// again after connectDevice attaches it.
	contactSavedCallback = callback
	// Register contact listener for confirmation
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	if (contactListenerRef == null) {
		contactListenerRef = ContactListenerImpl()
	}
	conn.setContactListener(contactListenerRef!!)
}

fun sendContact(id: Number, name: String, number: String) {
	console.log("[CRP-BLE] sendContact called, id:", id, "name:", name, "number:", number, "cfgNameLen:", contactCfgNameLength)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	val contact = CRPContactInfo()
	// Address, width and height are always 0 here. The maximum name length is overridden only when
	// contactCfgNameLength is positive.
	contact.setId(id.toInt())
	contact.setName(name)
	contact.setNumber(number)
	contact.setAddress(0)
	contact.setWidth(0)
	contact.setHeight(0)
	if (contactCfgNameLength > 0) {
		contact.setMaxNameLength(contactCfgNameLength)
	}
	conn.sendContact(contact)
}

fun finishContactSync() {
	console.log("[CRP-BLE] finishContactSync (no-op on Android)")
}

fun deleteContact(id: Number) {
	console.log("[CRP-BLE] deleteContact called, id:", id)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.deleteContact(id.toInt())
}

fun clearContact() {
	console.log("[CRP-BLE] clearContact called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.clearContact()
}

// ========== JavaScript Bridge Functions ==========

fun sdkInitByJs() {
	sdkInit()
}

/**
 * Each promise-returning function is exposed to scripts as a suspend function that converts its
 * UTSPromise with toDeferred.
 */
suspend fun openBluetoothAdapterByJs(): Deferred<ConnectionResult> {
	return openBluetoothAdapter().toDeferred()
}

fun onDeviceFoundByJs(callback: UTSCallback) {
	// Reuse the wrapper cached on the callback so the same JS function maps to one listener
	if (callback.fnJS == null) {
		// The wrapper is made only the first time this UTSCallback arrives. Later registrations
		// with the same callback reuse it, though each registration still replaces whatever
		// onDeviceFound held.
		val fn: (device: BleDeviceInfo) -> Unit = { device: BleDeviceInfo ->
			callback.invoke(device)
		}
		callback.fnJS = fn
	}
	@Suppress("UNCHECKED_CAST")
	onDeviceFound(callback.fnJS as (device: BleDeviceInfo) -> Unit)
}

fun startScanByJs(timeout: Number) {
	startScan(timeout)
}

fun stopScanByJs() {
	stopScan()
}

suspend fun connectDeviceByJs(deviceId: String, timeout: Number): Deferred<ConnectionResult> {
	// The script side awaits the same single resolution as connectDevice, including its timeout
	// result.
	return connectDevice(deviceId, timeout).toDeferred()
}

fun disconnectDeviceByJs() {
	disconnectDevice()
}

fun reconnectGattByJs(): Boolean {
	return reconnectGatt()
}

fun removeBondByJs() {
	removeBond()
}

fun isDeviceConnectedByJs(): Boolean {
	return isDeviceConnected()
}

fun onConnectionStateChangedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (result: ConnectionResult) -> Unit = { result: ConnectionResult ->
			callback.invoke(result)
		}
		callback.fnJS = fn
	}
	@Suppress("UNCHECKED_CAST")
	onConnectionStateChanged(callback.fnJS as (result: ConnectionResult) -> Unit)
}

fun onDataReceivedByJs(callback: DataCallbackJSONObject) {
	onDataReceived(DataCallback({ dataType: String, deviceAddress: String, data: UTSArray<Number>, errorCode: Number ->
		callback.onDataReceived(dataType, deviceAddress, data, errorCode)
	}))
}

suspend fun createBondByJs(bondCode: String, reconnect: Boolean): Deferred<BondStateResult> {
	return createBond(bondCode, reconnect).toDeferred()
}

fun onBondStateChangedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (result: BondStateResult) -> Unit = { result: BondStateResult ->
			callback.invoke(result)
		}
		callback.fnJS = fn
	}
	@Suppress("UNCHECKED_CAST")
	onBondStateChanged(callback.fnJS as (result: BondStateResult) -> Unit)
}

fun createClassicBondByJs(deviceId: String) {
	createClassicBond(deviceId)
}

fun removeClassicBondByJs(deviceId: String) {
	removeClassicBond(deviceId)
}

fun onClassicBondStateChangedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (result: ClassicBondStateResult) -> Unit = { result: ClassicBondStateResult ->
			callback.invoke(result)
		}
		callback.fnJS = fn
	}
	@Suppress("UNCHECKED_CAST")
	onClassicBondStateChanged(callback.fnJS as (result: ClassicBondStateResult) -> Unit)
}

fun onClassicConnectionStateChangedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (result: ClassicConnectionStateResult) -> Unit = { result: ClassicConnectionStateResult ->
			callback.invoke(result)
		}
		callback.fnJS = fn
	}
	@Suppress("UNCHECKED_CAST")
	onClassicConnectionStateChanged(callback.fnJS as (result: ClassicConnectionStateResult) -> Unit)
}

suspend fun syncTimeByJs(): Deferred<TimeSyncResult> {
	return syncTime().toDeferred()
}

suspend fun sendUserInfoByJs(weight: Number, height: Number, gender: Number, age: Number): Deferred<TimeSyncResult> {
	return sendUserInfo(weight, height, gender, age).toDeferred()
}

suspend fun queryBatteryByJs(): Deferred<BatteryInfo> {
	return queryBattery().toDeferred()
}

fun subscribeBatteryByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		val fn: (battery: BatteryInfo) -> Unit = { battery: BatteryInfo ->
			callback.invoke(battery)
		}
		callback.fnJS = fn
	}
	@Suppress("UNCHECKED_CAST")
	subscribeBattery(callback.fnJS as (battery: BatteryInfo) -> Unit)
}

fun getBondedDevicesByJs(): UTSArray<BondedDeviceInfo> {
	return getBondedDevices()
}

fun isDeviceBondedByJs(deviceId: String): Boolean {
	return isDeviceBonded(deviceId)
}

fun requestConnectedDevicesByJs() {
	requestConnectedDevices()
}


// JS-facing wrappers that adapt UTS callbacks and forward calls to the SDK's measurement, query,
// notification and weather functions.
// Callback wrappers cache the adapted function in callback.fnJS so that the same JS callback
// always maps to the same function instance.

// ============================================================================
// 健康数据同步 / 查询 API
// ============================================================================

// JS 兼容层
fun onConnectedDevicesFoundByJs(callback: UTSCallback) {
	// The local function is recreated on each call, but only the first reference is stored in
	// fnJS. Later calls with the same callback reuse that first one.
	fun fnJS(jsonStr: String) {
		callback.invoke(jsonStr)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onConnectedDevicesFound(callback.fnJS as (jsonStr: String) -> Unit)
}

fun registerHealthListenersByJs() {
	registerHealthListeners()
}

fun syncStepByJs() {
	syncStep()
}

fun queryHistoryStepByJs() {
	queryHistoryStep()
}

fun onHistoryStepChangeByJs(callback: UTSCallback) {
	fun fnJS(list: UTSArray<HistoryStepItem>) {
		callback.invoke(list)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onHistoryStepChange(callback.fnJS as (list: UTSArray<HistoryStepItem>) -> Unit)
}

fun syncSleepByJs() {
	syncSleep()
}

fun queryHistorySleepByJs() {
	queryHistorySleep()
}

suspend fun querySleepByDayByJs(day: Number): Deferred<String> = querySleepByDay(day).toDeferred()

fun onHistorySleepChangeByJs(callback: UTSCallback) {
	fun fnJS(list: UTSArray<HistorySleepItem>) {
		callback.invoke(list)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onHistorySleepChange(callback.fnJS as (list: UTSArray<HistorySleepItem>) -> Unit)
}

fun startMeasureOnceHeartRateByJs() {
	startMeasureOnceHeartRate()
}

fun stopMeasureOnceHeartRateByJs() {
	stopMeasureOnceHeartRate()
}

fun queryTodayHeartRateByJs() {
	queryTodayHeartRate()
}

fun enableTimingMeasureHeartRateByJs(interval: Int) {
	enableTimingMeasureHeartRate(interval)
}

fun disableTimingMeasureHeartRateByJs() {
	disableTimingMeasureHeartRate()
}

fun queryTimingMeasureHeartRateStateByJs() {
	queryTimingMeasureHeartRateState()
}

fun onTimingHrStateChangeByJs(callback: UTSCallback) {
	fun fnJS(enabled: Boolean) {
		callback.invoke(enabled)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onTimingHrStateChange(callback.fnJS as (enabled: Boolean) -> Unit)
}

fun queryHistoryHeartRateByJs() {
	queryHistoryHeartRate()
}

fun queryTimingHeartRateByJs() {
	queryTimingHeartRate()
}

fun queryHistoryTimingHeartRateByJs(day: Number) {
	queryHistoryTimingHeartRate(day)
}

fun enableContinueBloodPressureByJs() {
	enableContinueBloodPressure()
}

fun disableContinueBloodPressureByJs() {
	disableContinueBloodPressure()
}

fun queryLast24HourBloodPressureByJs() {
	queryLast24HourBloodPressure()
}

fun queryHistoryBloodPressureByJs() {
	queryHistoryBloodPressure()
}

fun enableTimingMeasureBloodOxygenByJs(interval: Int) {
	enableTimingMeasureBloodOxygen(interval)
}

fun disableTimingMeasureBloodOxygenByJs() {
	disableTimingMeasureBloodOxygen()
}

fun queryTimingBloodOxygenMeasureStateByJs() {
	queryTimingBloodOxygenMeasureState()
}

fun onTimingBoStateChangeByJs(callback: UTSCallback) {
	fun fnJS(enabled: Boolean) {
		callback.invoke(enabled)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onTimingBoStateChange(callback.fnJS as (enabled: Boolean) -> Unit)
}

fun enableContinueBloodOxygenByJs() {
	enableContinueBloodOxygen()
}

fun disableContinueBloodOxygenByJs() {
	disableContinueBloodOxygen()
}

fun queryTimingBloodOxygenByJs(type: Number = 0) {
	queryTimingBloodOxygen(type)
}

fun queryLast24HourBloodOxygenByJs() {
	queryLast24HourBloodOxygen()
}

fun queryHistoryBloodOxygenByJs() {
	queryHistoryBloodOxygen()
}

fun startMeasureBloodPressureByJs() {
	startMeasureBloodPressure()
}

fun stopMeasureBloodPressureByJs() {
	stopMeasureBloodPressure()
}

fun startMeasureBloodOxygenByJs() {
	startMeasureBloodOxygen()
}

fun stopMeasureBloodOxygenByJs() {
	stopMeasureBloodOxygen()
}

fun onStepChangeByJs(callback: UTSCallback) {
	fun fnJS(step: StepInfo) {
		callback.invoke(step)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onStepChange(callback.fnJS as (step: StepInfo) -> Unit)
}

fun onSleepChangeByJs(callback: UTSCallback) {
	fun fnJS(sleep: SleepInfo) {
		callback.invoke(sleep)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onSleepChange(callback.fnJS as (sleep: SleepInfo) -> Unit)
}

fun onHeartRateChangeByJs(callback: UTSCallback) {
	fun fnJS(heartRate: HeartRateInfo) {
		callback.invoke(heartRate)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onHeartRateChange(callback.fnJS as (heartRate: HeartRateInfo) -> Unit)
}

fun onBloodPressureChangeByJs(callback: UTSCallback) {
	fun fnJS(bp: BloodPressureInfo) {
		callback.invoke(bp)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onBloodPressureChange(callback.fnJS as (bp: BloodPressureInfo) -> Unit)
}

fun onBloodOxygenChangeByJs(callback: UTSCallback) {
	fun fnJS(bo: BloodOxygenInfo) {
		callback.invoke(bo)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onBloodOxygenChange(callback.fnJS as (bo: BloodOxygenInfo) -> Unit)
}

fun onHistoryHeartRateByJs(callback: UTSCallback) {
	fun fnJS(list: UTSArray<HistoryHeartRateItem>) {
		callback.invoke(list)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onHistoryHeartRate(callback.fnJS as (list: UTSArray<HistoryHeartRateItem>) -> Unit)
}

fun onTimingHeartRateDataByJs(callback: UTSCallback) {
	fun fnJS(jsonStr: String) {
		callback.invoke(jsonStr)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onTimingHeartRateData(callback.fnJS as (jsonStr: String) -> Unit)
}

fun onHistoryBloodPressureByJs(callback: UTSCallback) {
	fun fnJS(list: UTSArray<HistoryBloodPressureItem>) {
		callback.invoke(list)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onHistoryBloodPressure(callback.fnJS as (list: UTSArray<HistoryBloodPressureItem>) -> Unit)
}

fun onHistoryBloodOxygenByJs(callback: UTSCallback) {
	fun fnJS(list: UTSArray<HistoryBloodOxygenItem>) {
		callback.invoke(list)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onHistoryBloodOxygen(callback.fnJS as (list: UTSArray<HistoryBloodOxygenItem>) -> Unit)
}

fun onTempChangeByJs(callback: UTSCallback) {
	fun fnJS(temp: TempInfo) {
		callback.invoke(temp)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onTempChange(callback.fnJS as (temp: TempInfo) -> Unit)
}

fun onStressChangeByJs(callback: UTSCallback) {
	fun fnJS(stress: StressInfo) {
		callback.invoke(stress)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onStressChange(callback.fnJS as (stress: StressInfo) -> Unit)
}

fun onHistoryStressByJs(callback: UTSCallback) {
	fun fnJS(list: UTSArray<HistoryStressItem>) {
		callback.invoke(list)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onHistoryStress(callback.fnJS as (list: UTSArray<HistoryStressItem>) -> Unit)
}

fun startMeasureStressByJs() {
	startMeasureStress()
}

fun startSequentialMeasureByJs() {
	startSequentialMeasure()
}

fun isSequentialMeasuringByJs(): Boolean {
	return isSequentialMeasuring()
}

fun stopMeasureStressByJs() {
	stopMeasureStress()
}

fun querySupportStressByJs() {
	querySupportStress()
}

fun queryHistoryStressByJs() {
	queryHistoryStress()
}

fun enableTimingStressByJs() {
	enableTimingStress()
}

fun disableTimingStressByJs() {
	disableTimingStress()
}

fun queryTimingStressStateByJs() {
	queryTimingStressState()
}

fun onTimingStressStateChangeByJs(callback: UTSCallback) {
	fun fnJS(enabled: Boolean) {
		callback.invoke(enabled)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	onTimingStressStateChange(callback.fnJS as (enabled: Boolean) -> Unit)
}

fun queryTimingStressByJs() {
	queryTimingStress()
}

// ============================================================================
// 天气推送 API
// ============================================================================

// JS 兼容层
fun mapWeatherIdByJs(apiWid: String): Number {
	return mapWeatherId(apiWid)
}

fun sendTodayWeatherByJs(info: TodayWeatherInfoJSONObject) {
	// The script object's fields are copied into a typed TodayWeatherInfo in constructor order:
	// city, lunar, festival, pm25, temp, weatherId.
	sendTodayWeather(TodayWeatherInfo(info.city, info.lunar, info.festival, info.pm25, info.temp, info.weatherId))
}

fun sendFutureWeatherByJs(info: FutureWeatherInfoJSONObject) {
	sendFutureWeather(FutureWeatherInfo(info.future))
}

// ============================================================================
// 消息通知 API
// ============================================================================

// JS 兼容层
fun sendMessageByJs(info: MessageInfoJSONObject) {
	sendMessage(MessageInfo(info.message, info.type, info.versionCode, info.isHs, info.isSmallScreen))
}

fun setOtherMessageStateByJs(enabled: Boolean) {
	setOtherMessageState(enabled)
}

fun hangUpCallByJs() {
	hangUpCall()
}

// ============================================================================
// 手机通知管理 API
// ============================================================================

// JS 兼容层
fun setNotificationByJs(types: UTSArray<Number>) {
	setNotification(types)
}

fun getNotificationsByJs(callback: UTSCallback) {
	fun fnJS(types: UTSArray<Number>, errCode: Number) {
		callback.invoke(types, errCode)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	getNotifications(callback.fnJS as (types: UTSArray<Number>, errCode: Number) -> Unit)
}


// JS-facing wrappers: each takes a UTSCallback or plain values and forwards them to the
// matching SDK function. A UTSCallback is wrapped once into a Kotlin function that is cached
// in its fnJS field and reused on later calls.
fun getNotificationSupportTypeByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(types: UTSArray<Number>, errCode: Number) { callback.invoke(types, errCode) }
        callback.fnJS
    }
    // getNotificationSupportType answers at once, so the script callback runs before this function
    // returns.
    getNotificationSupportType(fnJS as (types: UTSArray<Number>, errCode: Number) -> Unit)
}
fun setNotificationStateByJs(states: UTSArray<Number>){
    setNotificationState(states)
}
fun getNotificationStateByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(states: UTSArray<Number>, errCode: Number) { callback.invoke(states, errCode) }
        callback.fnJS
    }
    getNotificationState(fnJS as (states: UTSArray<Number>, errCode: Number) -> Unit)
}
fun isNotificationListenerEnabledByJs(): Boolean { return isNotificationListenerEnabled() }
fun openNotificationListenerSettingsByJs(){ openNotificationListenerSettings() }
fun testSendMessageByJs(type: Number, message: String) { testSendMessage(type, message) }
fun getNotificationBridgeStatusByJs(): String { return getNotificationBridgeStatus() }
fun setDialByJs(type: Number){
    setDial(type)
}
fun getDialByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(type: Number, errCode: Number) { callback.invoke(type, errCode) }
        callback.fnJS
    }
    getDial(fnJS as (type: Number, errCode: Number) -> Unit)
}
fun queryDialSupportByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(current: Number, list: UTSArray<Number>, errCode: Number) { callback.invoke(current, list, errCode) }
        callback.fnJS
    }
    queryDialSupport(fnJS as (current: Number, list: UTSArray<Number>, errCode: Number) -> Unit)
}
fun queryPillReminderByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(maxCount: Number, list: UTSArray<PillReminderInfo>, errCode: Number) { callback.invoke(maxCount, list, errCode) }
        callback.fnJS
    }
    queryPillReminder(fnJS as (maxCount: Number, list: UTSArray<PillReminderInfo>, errCode: Number) -> Unit)
}
fun sendPillReminderByJs(info: PillReminderInfoJSONObject) {
    // The script object is copied field by field into the typed PillReminderInfo, and
    // reminderTimes is passed on without conversion.
    sendPillReminder(PillReminderInfo(
        info.id,
        info.dateOffset,
        info.name,
        info.repeat,
        info.reminderTimes
    ))
}
fun deletePillReminderByJs(id: Number) {
    deletePillReminder(id)
}
fun clearPillReminderByJs() {
    clearPillReminder()
}
fun setCallNumberListenerByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(number: String) { callback.invoke(number) }
        callback.fnJS
    }
    setCallNumberListener(fnJS as (number: String) -> Unit)
}
fun sendCallContactNameByJs(name: String){
    sendCallContactName(name)
}
fun findDeviceByJs(){
    findDevice()
}
fun setSedentaryReminderByJs(enabled: Boolean){
    setSedentaryReminder(enabled)
}
fun querySedentaryReminderByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(enabled: Boolean, errCode: Number) { callback.invoke(enabled, errCode) }
        callback.fnJS
    }
    querySedentaryReminder(fnJS as (enabled: Boolean, errCode: Number) -> Unit)
}
fun setSedentaryReminderPeriodByJs(info: SedentaryReminderInfoJSONObject){
    // enabled is copied into the typed info even though setSedentaryReminderPeriod does not send
    // it.
    setSedentaryReminderPeriod(SedentaryReminderInfo(
        info.enabled,
        info.period,
        info.steps,
        info.startHour,
        info.endHour
    ))
}
fun querySedentaryReminderPeriodByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(info: SedentaryReminderInfo, errCode: Number) { callback.invoke(info, errCode) }
        callback.fnJS
    }
    querySedentaryReminderPeriod(fnJS as (info: SedentaryReminderInfo, errCode: Number) -> Unit)
}
fun setDoNotDisturbByJs(period: DoNotDisturbPeriodJSONObject){
    setDoNotDisturb(DoNotDisturbPeriod(
        period.startHour,
        period.startMinute,
        period.endHour,
        period.endMinute
    ))
}
fun queryDoNotDisturbByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(period: DoNotDisturbPeriod, errCode: Number) { callback.invoke(period, errCode) }
        callback.fnJS
    }
    queryDoNotDisturb(fnJS as (period: DoNotDisturbPeriod, errCode: Number) -> Unit)
}
fun setMusicPlayerStateByJs(state: Number){
    setMusicPlayerState(state)
}
fun sendSongTitleByJs(title: String){
    sendSongTitle(title)
}
fun sendLyricsByJs(lyrics: String){
    sendLyrics(lyrics)
}
fun closeMusicControlByJs(){
    closeMusicControl()
}
fun sendMaxVolumeByJs(volume: Number){
    sendMaxVolume(volume)
}
fun sendCurrentVolumeByJs(volume: Number){
    sendCurrentVolume(volume)
}
fun onPhoneOperationByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(type: Number) { callback.invoke(type) }
        callback.fnJS
    }
    onPhoneOperation(fnJS as (type: Number) -> Unit)
}
fun sendPhysiologicalPeriodByJs(info: PhysiologicalPeriodInfoJSONObject){
    // Fields are copied in the PhysiologicalPeriodInfo constructor order. A value that fails the
    // Int casts only surfaces inside sendPhysiologicalPeriod's try, where it is logged.
    sendPhysiologicalPeriod(PhysiologicalPeriodInfo(
        info.physiologicalPeriod,
        info.menstrualPeriod,
        info.startDate,
        info.menstrualReminder,
        info.ovulationReminder,
        info.ovulationDayReminder,
        info.ovulationEndReminder,
        info.reminderHour,
        info.reminderMinute
    ))
}
fun queryPhysiologicalPeriodByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(jsonStr: String, errCode: Number) { callback.invoke(jsonStr, errCode) }
        callback.fnJS
    }
    queryPhysiologicalPeriod(fnJS as (jsonStr: String, errCode: Number) -> Unit)
}
fun startMovementByJs(type: Number){
    startMovement(type)
}
fun setMovementStateByJs(state: Number){
    setMovementState(state)
}
fun onMovementStateChangeByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(state: Number) { callback.invoke(state) }
        callback.fnJS
    }
    onMovementStateChange(fnJS as (state: Number) -> Unit)
}
fun queryHistoryTrainingByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
        callback.fnJS
    }
    queryHistoryTraining(fnJS as (jsonStr: String) -> Unit)
}
fun queryTrainingByJs(id: Number, callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(jsonStr: String, errCode: Number) { callback.invoke(jsonStr, errCode) }
        callback.fnJS
    }
    queryTraining(id, fnJS as (jsonStr: String, errCode: Number) -> Unit)
}
fun checkContactSupportByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(supported: Boolean, maxCount: Number, nameLength: Number, errCode: Number) { callback.invoke(supported, maxCount, nameLength, errCode) }
        callback.fnJS
    }
    checkContactSupport(fnJS as (supported: Boolean, maxCount: Number, nameLength: Number, errCode: Number) -> Unit)
}
fun queryContactCountByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(count: Number, errCode: Number) { callback.invoke(count, errCode) }
        callback.fnJS
    }
    queryContactCount(fnJS as (count: Number, errCode: Number) -> Unit)
}
fun onContactSavedByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(id: Number, success: Boolean) { callback.invoke(id, success) }
        callback.fnJS
    }
    onContactSaved(fnJS as (id: Number, success: Boolean) -> Unit)
}
fun sendContactByJs(id: Number, name: String, number: String) {
    sendContact(id, name, number)
}
fun finishContactSyncByJs() {
    finishContactSync()
}
fun deleteContactByJs(id: Number) {
    deleteContact(id)
}
fun clearContactByJs() {
    clearContact()
}
// Does nothing with the callback.
fun onDataReceived(callback: DataCallback) {
}
// Does nothing with the callback.
fun onTempChange(callback: (TempInfo) -> Unit) {
}
