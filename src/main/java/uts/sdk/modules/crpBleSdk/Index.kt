package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.CRPBleDevice
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uO

// ===== Android SDK 状态 =====
var bleClient: CRPBleClient? = null
var currentDevice: CRPBleDevice? = null
var currentConnection: CRPBleConnection? = null

typealias DeviceFoundCallback = (info: BleDeviceInfo) -> Unit
typealias ConnectionCallback = (result: ConnectionResult) -> Unit

var deviceFoundCallback: DeviceFoundCallback? = null
var connectionCallback: ConnectionCallback? = null

// ===== Listener & Callback storage =====
var heartRateListener: HeartRateChangeListenerImpl? = null
/**
 * Each measurement keeps a listener object and a user callback side by side. A null callback means
 * nothing is registered for that event.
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
var todayHeartRateListCallback: ((heartRates: String) -> Unit)? = null
var movementStateListener: MovementStateListenerImpl? = null
var movementStateCallback: ((state: Number) -> Unit)? = null
/**
 * The reported period is delivered together with the maximum count.
 */
var dndCallback: ((period: DoNotDisturbPeriod, maxCount: Number) -> Unit)? = null
var contactCountCallback: ((count: Number, maxCount: Number) -> Unit)? = null

/**
 * The sequential measurement state starts at 0.
 */
var sequentialMeasureState: Number = 0
var dndListener: DndPeriodCallbackImpl? = null

// Sedentary reminder
var sedentaryStateListener: SedentaryStateCallbackImpl? = null
var sedentaryStateCallback: ((isOpened: Boolean, maxCount: Number) -> Unit)? = null
var sedentaryPeriodListener: SedentaryPeriodCallbackImpl? = null
var sedentaryPeriodCallback: ((reminder: SedentaryReminderInfo, maxCount: Number) -> Unit)? = null

// Pill reminder
var pillReminderListener: PillReminderCallbackImpl? = null
/**
 * The callback receives the overall limit, the reminder list and a per-item limit, in that order.
 */
var pillReminderCallback: ((maxCount: Number, reminders: UTSArray<PillReminderInfo>, maxItemCount: Number) -> Unit)? = null

// Physiological cycle (menstrual)
var physiologicalPeriodCallback: ((status: String, maxDays: Number) -> Unit)? = null

// Call number callback ref
private var callNumberCallback: ((number: String) -> Unit)? = null
/**
 * This is lateinit, so reading it before it has been assigned throws
 * UninitializedPropertyAccessException instead of yielding null.
 */
lateinit var callNumberListener: CallNumberListenerImpl

// Training (exercise) event callbacks
var trainingListCallback: ((listJson: String) -> Unit)? = null
var trainingDetailCallback: ((detailJson: String, reason: Number) -> Unit)? = null

// Display watch face result callback
var displayWatchFaceCallback: ((faceId: Number, result: Number) -> Unit)? = null
var displayWatchFaceListener: DisplayWatchFaceCallbackImpl? = null

var trainingChangeListener: TrainingChangeListenerImpl? = null

// Contact
var contactListenerRef: ContactListenerImpl? = null
var contactSavedCallback: ((index: Number, success: Boolean) -> Unit)? = null
var contactConfigCallback: ((support: Boolean, maxCount: Number, nameLength: Number, maxNumberCount: Number) -> Unit)? = null

// Contact config cached values
var contactCfgNameLength: Int = 0
var contactCfgWidth: Int = 0
var contactCfgHeight: Int = 0

// Dial support callback
var dialSupportCallback: ((supportRate: Number, tag: UTSArray<Number>, supportCount: Number) -> Unit)? = null
var dialSupportListener: SupportWatchFaceCallbackImpl? = null

// Other message / notification callback
var otherMessageCallback: ((remindTypes: UTSArray<Number>, maxCount: Number) -> Unit)? = null
var otherMessageListener: OtherMessageCallbackImpl? = null

// Phone operation (device → phone: answer / hangup / switch audio / no disturb)
var phoneOperationListener: PhoneOperationListenerImpl? = null
var phoneOperationCallback: ((command: Number) -> Unit)? = null

// ===== Sleep Detail Debug delayed callback =====
private var sleepDebugTimer: Number? = null
private var sleepDebugResolve: ((json: String) -> Unit)? = null

// ===== Message reminder type constants =====
private val MessageType: UTSJSONObject = __uts_large_MessageType_build_0()

/**
 * The codes are not contiguous: 10, 19 and several others are skipped, and OTHER is 128. An
 * entry's position in this list never gives its value, so adding a key must not shift the existing
 * numbers.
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
 * Each call builds a fresh object and then fills it. MessageType is assigned once from this at
 * file load.
 */
fun __uts_large_MessageType_build_0(): UTSJSONObject {
    val t = _uO()
    __uts_large_MessageType_fill_fill_1(t)
    return t
}

// ===== Sport type constants =====
val SportMode: UTSJSONObject = __uts_large_SportMode_build_0()

/**
 * The sport codes run contiguously from 0 to 29, one per key, in the order they are set here.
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
    // The client is created only once. Later calls keep the first instance, so calling this
    // repeatedly is harmless.
    if (bleClient == null) {
        // The `!!` throws a NullPointerException when no app context is available, and bleClient
        // then stays null.
        bleClient = CRPBleClient.create(UTSAndroid.getAppContext()!!)
    }
}

/**
 * This promise always resolves and never rejects. Success carries code 0, a missing client or a
 * caught UTSError carries -1, and a disabled adapter carries 30001. Only UTSError is caught; any
 * other exception escapes the executor.
 */
fun openBluetoothAdapter(): UTSPromise<ConnectionResult> {
    return UTSPromise { resolve: (result: ConnectionResult) -> Unit, reject: (error: Any?) -> Unit ->
        try {
            // When the client has not been created yet, resolve with code -1 and return at once,
            // so the availability check below never runs and the promise is settled only once.
            val client = bleClient ?: run {
                resolve(ConnectionResult(false, -1, "SDK not initialized"))
                return@UTSPromise
            }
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
