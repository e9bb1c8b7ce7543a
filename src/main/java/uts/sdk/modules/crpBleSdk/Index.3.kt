package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.bean.CRPSleepInfo
import com.crrepa.ble.conn.type.CRPBloodOxygenTimeType
import com.crrepa.ble.conn.type.CRPHistoryDay
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.setTimeout
import io.dcloud.uts.toString
import io.dcloud.uts.utsArrayOf

// Shared connection and callback state, plus the health data query, measurement
// and listener-registration functions that act on that connection.

// ============================================================================
// Connection
// ============================================================================

private var currentConnection: CRPBleConnection? = null

// ============================================================================
// Health Data Listeners
// ============================================================================

private var stepListener: StepChangeListenerImpl? = null
private var sleepListener: SleepChangeListenerImpl? = null
private var heartRateListener: HeartRateChangeListenerImpl? = null
private var bloodPressureListener: BloodPressureChangeListenerImpl? = null
private var bloodOxygenListener: BloodOxygenChangeListenerImpl? = null
/**
 * Unlike the other listeners, this one is visible outside the file.
 */
var stressListener: StressListenerImpl? = null

// ============================================================================
// Callbacks
// ============================================================================

private var stepCallback: ((StepInfo) -> Unit)? = null
private var sleepCallback: ((SleepInfo) -> Unit)? = null
private var heartRateCallback: ((HeartRateInfo) -> Unit)? = null
private var bloodPressureCallback: ((BloodPressureInfo) -> Unit)? = null
private var historyStepCallback: ((UTSArray<HistoryStepItem>) -> Unit)? = null
private var historySleepCallback: ((UTSArray<HistorySleepItem>) -> Unit)? = null
private var timingHrStateCallback: ((Boolean) -> Unit)? = null
private var timingBoStateCallback: ((Boolean) -> Unit)? = null

// ============================================================================
// Listener Registration
// ============================================================================

/**
 * Register all health data listeners with current connection
 */
fun registerHealthListeners() {
	console.log("[CRP-BLE] registerHealthListeners called")

	// Listeners can only be attached to a live connection, so this must run after
	// currentConnection is set; before that it returns without registering anything.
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
	// Without a connection the request is dropped after logging, and no error reaches the caller.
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
	// Only three days are requested here, one request per day, with results arriving through the
	// listener.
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
	// Only one callback is kept; registering again replaces the previous one, and registration
	// works even when no device is connected.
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
	// numberEquals compares by numeric value, so an index passed as a double such as 2.0 still
	// matches.
	if (numberEquals(index, 0)) return CRPHistoryDay.TODAY
	if (numberEquals(index, 1)) return CRPHistoryDay.YESTERDAY
	if (numberEquals(index, 2)) return CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY
	if (numberEquals(index, 3)) return CRPHistoryDay.THREE_DAYS_AGO
	if (numberEquals(index, 4)) return CRPHistoryDay.FOUR_DAYS_AGO
	if (numberEquals(index, 5)) return CRPHistoryDay.FIVE_DAYS_AGO
	if (numberEquals(index, 6)) return CRPHistoryDay.SIX_DAYS_AGO
	// Negative, fractional or too-large indexes all end here and fall back to six days ago.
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
	for (d in days) {
		conn.queryHistorySleep(d!!)
	}
}

/**
 * querySleepByDay promise state
 */
var sleepDebugResolve: ((result: String) -> Unit)? = null
var sleepDebugTimer: Number? = null

/**
 * Convert CRPSleepInfo to JSON string
 */
fun sleepInfoToJson(sleepInfo: CRPSleepInfo): String {
	// The JSON is built by hand with each field unquoted, so totalTime 480 and remTime 90 give
	// {"totalTime":480,...,"remTime":90}.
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
	// Every outcome resolves with a JSON string, including the missing-connection case, so the
	// caller must inspect the text to tell success from error.
	return UTSPromise<String>(fun(resolve, reject) {
		val conn = currentConnection
		if (conn == null) {
			resolve("{\"error\":\"no connection\"}")
			return
		}
		// Only one pending resolver is kept at module level, so a later call replaces the one
		// stored by an earlier call that has not finished.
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
			// For day 2 the result is {"error":"timeout","method":"queryHistorySleep","day":2}.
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
	// Without a connection this returns silently, without even the log line that some other
	// commands write.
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
	// The state comes back through a fresh callback object on each query, not through the
	// registered listeners.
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
	// This always queries today; queryHistoryTimingHeartRate takes a day index for earlier days.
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
	// Only 0 and 1 are matched exactly; every other value, including values above 2, queries the
	// day before yesterday.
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
	// The parameter defaults to 0, so calling this with no argument queries today.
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
	// A single slot per data type; a later registration replaces the earlier callback.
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
