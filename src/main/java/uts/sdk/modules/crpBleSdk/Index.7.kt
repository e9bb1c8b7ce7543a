package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.Deferred

// JS-facing wrappers that adapt UTS callbacks and forward calls to the SDK's measurement, query,
// notification and weather functions.
// Callback wrappers cache the adapted function in callback.fnJS so that the same JS callback
// always maps to the same function instance.

// ============================================================================
// 健康数据同步 / 查询 API
// ============================================================================

// JS 兼容层
fun onConnectedDevicesFoundByJs(callback: UTSCallback) {
	// The local function captures this call's callback. Once cached in fnJS, it keeps forwarding
	// to that same JS callback on every later registration.
	fun fnJS(jsonStr: String) {
		callback.invoke(jsonStr)
	}
	// fnJS is assigned only the first time, so later registrations of the same JS callback pass
	// the identical function instance instead of a new wrapper per call.
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	// The cast is unchecked against the parameter types, so it holds only because this wrapper is
	// the one that set fnJS. A callback object should therefore go through only one of these
	// wrappers.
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

/**
 * The SDK result is exposed as a Deferred so JS can await it, unlike the void query calls around
 * it.
 */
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

/**
 * When JS omits the argument, type 0 is passed through.
 */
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

/**
 * This one returns its value directly instead of reporting it through a registered listener.
 */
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
	// The weather id string from JS is converted to a Number before it reaches the device.
	return mapWeatherId(apiWid)
}

fun sendTodayWeatherByJs(info: TodayWeatherInfoJSONObject) {
	// The constructor arguments are positional, so this order must match TodayWeatherInfo's
	// parameter order. Swapping fields of the same type would compile but send wrong values.
	sendTodayWeather(TodayWeatherInfo(info.city, info.lunar, info.festival, info.pm25, info.temp, info.weatherId))
}

fun sendFutureWeatherByJs(info: FutureWeatherInfoJSONObject) {
	// Only the future list is copied from the JSON object into FutureWeatherInfo.
	sendFutureWeather(FutureWeatherInfo(info.future))
}

// ============================================================================
// 消息通知 API
// ============================================================================

// JS 兼容层
fun sendMessageByJs(info: MessageInfoJSONObject) {
	// These arguments are also positional and must follow MessageInfo's parameter order. isHs and
	// isSmallScreen are adjacent and can be swapped without any compile error.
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
	// The list of type numbers is forwarded exactly as received from JS.
	setNotification(types)
}

fun getNotificationsByJs(callback: UTSCallback) {
	// This is the only wrapper taking two arguments, so the cached function is a two-parameter
	// function. Reusing a callback already cached by a one-argument wrapper would fail the cast
	// below.
	fun fnJS(types: UTSArray<Number>, errCode: Number) {
		// The notification type list and the error code are handed to JS together in a single
		// callback invocation.
		callback.invoke(types, errCode)
	}
	if (callback.fnJS == null) {
		callback.fnJS = ::fnJS
	}
	getNotifications(callback.fnJS as (types: UTSArray<Number>, errCode: Number) -> Unit)
}
