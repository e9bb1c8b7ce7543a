/*
 * Exposes a smartwatch SDK to uni-app JavaScript as top-level functions that wrap VPOperateManager
 * and VpBleNative calls in UTSPromise results. The run blocks give VpBleNative one handler per
 * native event, and each handler forwards the payload to a module-level slot that the matching
 * on... function fills, so swapping a listener needs no native call. Most commands fire a native
 * call and resolve true at once, and the device's answer arrives later through those slots.
 * connectDevice instead parks its resolver in connectPromiseResolve until notifyConnectionResult
 * or a timer settles it. The ByJs functions adapt all of this to the JS bridge.
 */
package uts.sdk.modules.vpBleSdk

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper

import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.shareprence.VpSpGetUtil

import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.setTimeout
import io.dcloud.uts.substring
import io.dcloud.uts.toDeferred

import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.uniVpBleSdk.VpBleNative

/**
 * Set only by sdkInit, and only after the SDK init calls return; nothing in this file sets it back
 * to false, so the SDK is initialised at most once per process.
 */
var isInitialized: Boolean = false
/**
 * Holds the resolver of the connectDevice promise that is still waiting, or null when no connect
 * is pending. Whoever settles it must first set it back to null, so that no connect result is
 * delivered twice.
 */
var connectPromiseResolve: ((ConnectionResult) -> Unit)? = null

/**
 * Read by the device-found handler each time the native layer reports a device; while it is null,
 * found devices are logged as an error and dropped.
 */
var deviceFoundCallback: ((BleDeviceInfo) -> Unit)? = null
var scanStateCallback: ((String) -> Unit)? = null
/**
 * Told about every outcome that goes through notifyConnectionResult, whether or not a connect was
 * pending. The connect timeout in connectDevice settles the pending promise directly, so this
 * listener does not hear about timeouts.
 */
var connectionCallback: ((ConnectionResult) -> Unit)? = null
/**
 * Normally the listener set by onBatteryChange, but queryBattery swaps in a one-shot wrapper while
 * a query is running and puts the previous value back when the reply arrives.
 */
var batteryCallback: ((BatteryInfo) -> Unit)? = null
/**
 * Each slot here holds one listener at most: calling the matching on... function replaces the
 * previous one, and a slot left null makes its native handler drop the event without any error.
 */
var heartCallback: ((String) -> Unit)? = null
var bpCallback: ((String) -> Unit)? = null
var bpSettingCallback: ((String) -> Unit)? = null
var bpFunctionCallback: ((String) -> Unit)? = null
var spo2HCallback: ((String) -> Unit)? = null
var temperatureCallback: ((String) -> Unit)? = null
var bloodGlucoseCallback: ((String) -> Unit)? = null
var screenStyleCallback: ((String) -> Unit)? = null
var socialMsgCallback: ((String) -> Unit)? = null
var btInfoCallback: ((String) -> Unit)? = null
var btConnectionCallback: ((String) -> Unit)? = null
var classicBondCallback: ((String) -> Unit)? = null
var featureCallback: ((String) -> Unit)? = null
var connectedDevicesCallback: ((String) -> Unit)? = null
var weatherCallback: ((String) -> Unit)? = null
var autoMeasureCallback: ((String) -> Unit)? = null
var autoMeasureSetResultCallback: ((String) -> Unit)? = null
var customSettingCallback: ((String) -> Unit)? = null
var womenDataCallback: ((String) -> Unit)? = null
var originFiveMinuteCallback: ((String) -> Unit)? = null
var originHalfHourCallback: ((String) -> Unit)? = null
var originSpo2hCallback: ((String) -> Unit)? = null
var spo2hAutoDetectCallback: ((String) -> Unit)? = null
var spo2hOriginDataCallback: ((String) -> Unit)? = null
/**
 * The completion slots take no argument; they only signal that a multi-part read has finished,
 * after its data callbacks have delivered the parts.
 */
var spo2hOriginCompleteCallback: (() -> Unit)? = null
var originProgressCallback: ((String) -> Unit)? = null
var originReadCompleteCallback: (() -> Unit)? = null
var manualDataCallback: ((String) -> Unit)? = null
var manualReadCompleteCallback: (() -> Unit)? = null
/**
 * Zero means no connect timer is pending; any other value is the id returned by setTimeout.
 * connectDevice, its own timer and notifyConnectionResult all reset it to zero after clearing or
 * firing the timer.
 */
var connectTimeoutTimer: Number = 0
// The pending scan timeout, cleared by stopScan and by the next startScan.
var scanTimeoutTimer: Number = 0
var connectStatusListener: IABleConnectStatusListenerImpl? = null
var hrvCallback: ((String) -> Unit)? = null
var ecgInfoCallback: ((String) -> Unit)? = null
var ecgStateCallback: ((String) -> Unit)? = null
var ecgResultCallback: ((String) -> Unit)? = null
var ecgDiagnosisCallback: ((String) -> Unit)? = null
var ecgReadCompleteCallback: ((String) -> Unit)? = null
var sportDataCallback: ((String) -> Unit)? = null
var sleepDataCallback: ((String) -> Unit)? = null
var sleepProgressCallback: ((String) -> Unit)? = null
var sleepReadCompleteCallback: (() -> Unit)? = null
var contactReadCallback: ((String) -> Unit)? = null
var contactOptResultCallback: ((String) -> Unit)? = null

/**
 * Single exit for a password-verify outcome. It cancels the connect timer, so the timer cannot
 * later report a timeout for a connect that already settled, then resolves any pending connect and
 * finally tells the connection listener.
 */
fun notifyConnectionResult(result: ConnectionResult) {
	if (connectTimeoutTimer != 0) {
		clearTimeout(connectTimeoutTimer)
		connectTimeoutTimer = 0
	}
	// The resolver is copied out and the slot emptied before it runs. A resolver that starts
	// another connect, or a timer that fires later, then finds the slot empty and does not settle
	// the same promise twice.
	if (connectPromiseResolve != null) {
		val cb = connectPromiseResolve!!
		connectPromiseResolve = null
		cb(result)
	}
	// Called even when no connect was pending, so a device that verifies again on its own still
	// reaches the listener.
	connectionCallback?.invoke(result)
}

/**
 * An already fulfilled promise with true. Commands return it right after handing work to the
 * native layer, so true only means the call was issued; it does not mean the device accepted it.
 */
fun resolved(): UTSPromise<Boolean> {
	return UTSPromise<Boolean>({ resolve, _ ->
		resolve(true)
	})
}

/**
 * Same as resolved, but fulfilled with a string the caller has already computed synchronously.
 */
fun resolvedString(value: String): UTSPromise<String> {
	return UTSPromise<String>({ resolve, _ ->
		resolve(value)
	})
}

/**
 * A top-level property initialiser, so this block runs once, when the file's class is first
 * loaded, and installs the native handlers before any listener is set. Because the handlers read
 * the module slots at event time, later on... calls take effect without registering with
 * VpBleNative again.
 */
val runBlock1: Unit = run {
	VpBleNative.setOnPwdVerified({ verified ->
		console.log("[VP-BLE] Pwd verified:", verified)
		// A false verification is reported as errCode -1 with "password confirm timeout", the same
		// errCode the connect timer uses, so callers can only tell the two apart by errMsg.
		notifyConnectionResult(if (verified) ConnectionResult(ok = true, errCode = 0, errMsg = "") else ConnectionResult(
			ok = false,
			errCode = -1,
			errMsg = "password confirm timeout"
		))
	})

	VpBleNative.setOnDeviceFound({ info ->
		if (deviceFoundCallback != null) {
			try {
				// The native layer sends each device as a JSON string; the cast assumes the top
				// level is an object.
				val obj = JSON.parse(info) as UTSJSONObject
				// A missing field falls back to an empty string, or to 0 for rssi, instead of
				// failing the whole event.
				val deviceId = if (obj["deviceId"] != null) obj["deviceId"] as String else ""
				val deviceName = if (obj["deviceName"] != null) obj["deviceName"] as String else ""
				val rssi = if (obj["rssi"] != null) obj["rssi"] as Number else 0
				val device = BleDeviceInfo(deviceId = deviceId, deviceName = deviceName, rssi = rssi)
				// A device without an address cannot be connected to, so it never reaches the
				// listener. For example, {"deviceName":"W1","rssi":-60} parses to deviceId "" and
				// is dropped here.
				if (device.deviceId == "") {
					return@setOnDeviceFound
				}
				deviceFoundCallback!!.invoke(device)
			} catch (e: UTSError) {
				console.log("[VP-BLE] deviceFoundCallback error:", e.message)
			}
		} else {
			console.log("[VP-BLE] ERROR: deviceFoundCallback is NULL!")
		}
	})

	// The scan state is logged and passed on as the raw string from the native layer, without any
	// mapping.
	VpBleNative.setOnScanStateChange({ state ->
		console.log("[VP-BLE] scan state:", state)
		scanStateCallback?.invoke(state)
	})

	VpBleNative.setOnFeatureChange({ info ->
		featureCallback?.invoke(info)
	})

	// The BP, BP-setting and BP-function events each have their own slot, so a listener for one
	// does not receive the others.
	VpBleNative.setOnBPChange({ info ->
		bpCallback?.invoke(info)
	})

	VpBleNative.setOnBPSettingChange({ info ->
		bpSettingCallback?.invoke(info)
	})

	VpBleNative.setOnBPFunctionStateChange({ info ->
		bpFunctionCallback?.invoke(info)
	})

	// These single-line handlers forward the native string unchanged; any parsing is left to the
	// JS listener.
	VpBleNative.setOnHeartChange({ info -> heartCallback?.invoke(info) })

	VpBleNative.setOnSPO2HChange({ info -> spo2HCallback?.invoke(info) })

	VpBleNative.setOnTemperatureChange({ info -> temperatureCallback?.invoke(info) })

	VpBleNative.setOnBloodGlucoseChange({ info -> bloodGlucoseCallback?.invoke(info) })

	VpBleNative.setOnScreenStyleChange({ info -> screenStyleCallback?.invoke(info) })

	VpBleNative.setOnSocialMsgChange({ info -> socialMsgCallback?.invoke(info) })

	// The classic-Bluetooth events below are logged before they are forwarded, so they show up in
	// the log even when no listener is set.
	VpBleNative.setOnBTInfoChange({ info ->
		console.log("[VP-BLE] onBTInfoChange:", info)
		btInfoCallback?.invoke(info)
	})

	VpBleNative.setOnBTConnectionChange({ info ->
		console.log("[VP-BLE] onBTConnectionChange:", info)
		btConnectionCallback?.invoke(info)
	})

	VpBleNative.setOnClassicBondStateChange({ info ->
		console.log("[VP-BLE] onClassicBondStateChange:", info)
		classicBondCallback?.invoke(info)
	})

	VpBleNative.setOnWeatherChange({ info ->
		weatherCallback?.invoke(info)
	})

	VpBleNative.setOnAutoMeasureChange({ info ->
		autoMeasureCallback?.invoke(info)
	})

	VpBleNative.setOnAutoMeasureSetResult({ info ->
		autoMeasureSetResultCallback?.invoke(info)
	})

	VpBleNative.setOnCustomSettingChange({ info ->
		customSettingCallback?.invoke(info)
	})

	// Logged in full, unlike the manual and ECG payloads, which are trimmed before logging.
	VpBleNative.setOnWomenDataChange({ info ->
		console.log("[VP-BLE] onWomenDataChange:", info)
		womenDataCallback?.invoke(info)
	})

	VpBleNative.setOnOriginFiveMinuteData({ info ->
		originFiveMinuteCallback?.invoke(info)
	})

	VpBleNative.setOnOriginHalfHourData({ info ->
		originHalfHourCallback?.invoke(info)
	})

	VpBleNative.setOnOriginSpo2hData({ info ->
		originSpo2hCallback?.invoke(info)
	})

	VpBleNative.setOnOriginProgress({ info ->
		originProgressCallback?.invoke(info)
	})

	// Completion events carry no payload, so the handler takes no parameter and just calls the
	// no-arg slot.
	VpBleNative.setOnOriginReadComplete({
		originReadCompleteCallback?.invoke()
	})

	VpBleNative.setOnSpo2hAutoDetectChange({ info ->
		spo2hAutoDetectCallback?.invoke(info)
	})

	VpBleNative.setOnSpo2hOriginData({ info ->
		spo2hOriginDataCallback?.invoke(info)
	})

	VpBleNative.setOnSpo2hOriginComplete({
		spo2hOriginCompleteCallback?.invoke()
	})

	VpBleNative.setOnManualDataChange({ info ->
		console.log("[VP-BLE] onManualDataChange:", info.substring(0 as Number, 100 as Number))
		manualDataCallback?.invoke(info)
	})

	VpBleNative.setOnManualReadComplete({
		console.log("[VP-BLE] onManualReadComplete")
		manualReadCompleteCallback?.invoke()
	})
}

/**
 * The result of a time sync is only logged. syncTime has already resolved by the time it arrives,
 * so callers never see whether the sync succeeded.
 */
val runBlock2: Unit = run {
	VpBleNative.setOnSyncTimeResult({ success ->
		console.log("[VP-BLE] syncTime result:", success)
	})
}

/**
 * Same as the time-sync result: the outcome of syncPersonInfo is only written to the log.
 */
val runBlock3: Unit = run {
	VpBleNative.setOnSyncPersonInfoResult({ success ->
		console.log("[VP-BLE] syncPersonInfo result:", success)
	})
}

/**
 * Each of these later blocks also runs once, at class load, alongside the first one; they differ
 * only in which events they register.
 */
val runBlock4: Unit = run {
	VpBleNative.setOnHrvChange({ info -> hrvCallback?.invoke(info) })
}

val runBlock5: Unit = run {
	VpBleNative.setOnEcgInfoChange({ info ->
		console.log("[VP-BLE] onEcgInfoChange:", info)
		ecgInfoCallback?.invoke(info)
	})

	VpBleNative.setOnEcgStateChange({ info -> ecgStateCallback?.invoke(info) })

	VpBleNative.setOnEcgResultChange({ info ->
		console.log("[VP-BLE] onEcgResultChange:", info.substring(0 as Number, 200 as Number))
		ecgResultCallback?.invoke(info)
	})

	VpBleNative.setOnEcgDiagnosisChange({ info ->
		console.log("[VP-BLE] onEcgDiagnosisChange:", info.substring(0 as Number, 200 as Number))
		ecgDiagnosisCallback?.invoke(info)
	})

	// Unlike the other read-complete events, the ECG one carries a string payload, so its slot
	// takes a String argument.
	VpBleNative.setOnEcgReadComplete({ info ->
		console.log("[VP-BLE] onEcgReadComplete:", info.substring(0 as Number, 200 as Number))
		ecgReadCompleteCallback?.invoke(info)
	})
}

val runBlock6: Unit = run {
	VpBleNative.setOnSportDataChange({ info -> sportDataCallback?.invoke(info) })
}

val runBlock7: Unit = run {
	VpBleNative.setOnSleepDataChange({ info -> sleepDataCallback?.invoke(info) })

	VpBleNative.setOnSleepProgress({ info -> sleepProgressCallback?.invoke(info) })

	VpBleNative.setOnSleepReadComplete({
		sleepReadCompleteCallback?.invoke()
	})
}

val runBlock8: Unit = run {
	VpBleNative.setOnContactRead({ info -> contactReadCallback?.invoke(info) })

	VpBleNative.setOnContactOptResult({ info -> contactOptResultCallback?.invoke(info) })
}

/**
 * Idempotent: after the first successful call every later call returns a fulfilled promise at
 * once. openBluetoothAdapter, startScan and connectDevice call it themselves; the other commands
 * do not.
 */
fun sdkInit(): UTSPromise<Boolean> {
	if (isInitialized) {
		return resolved()
	}

	// Initialises with the current activity when there is one and otherwise with the application
	// context.
	val activity = UTSAndroid.getUniActivity()
	if (activity != null) {
		VPOperateManager.getInstance().init(activity)
	} else {
		// The !! throws if there is neither an activity nor an application context; the flag then
		// stays false and the next call tries again.
		VPOperateManager.getInstance().init(UTSAndroid.getAppContext()!!)
	}
	// Passes false to setAutoConnectBTBySdk straight after init, so this setting is applied only
	// on the first successful call.
	VPOperateManager.getInstance().setAutoConnectBTBySdk(false)
	// Set only after both SDK calls return, so an exception above leaves the module uninitialised
	// rather than marked as done.
	isInitialized = true
	console.log("[VP-BLE] sdkInit done")
	return resolved()
}

fun openBluetoothAdapter(): UTSPromise<ConnectionResult> {
	return UTSPromise<ConnectionResult>({ deferredResolve, _ ->
		try {
			// This only reports whether the adapter is on; it never tries to enable it. The
			// promise resolves with ok false rather than rejecting.
			sdkInit()
			// getDefaultAdapter returns null on hardware without Bluetooth, and that case is
			// reported the same way as Bluetooth being switched off.
			val adapter = BluetoothAdapter.getDefaultAdapter()
			if (adapter != null && adapter.isEnabled()) {
				console.log("[VP-BLE] Bluetooth adapter is enabled")
				deferredResolve(ConnectionResult(ok = true, errCode = 0, errMsg = ""))
			} else {
				console.log("[VP-BLE] Bluetooth adapter is NOT enabled")
				deferredResolve(ConnectionResult(ok = false, errCode = -1, errMsg = "Bluetooth is not enabled"))
			}
		} catch (e: UTSError) {
			console.log("[VP-BLE] openBluetoothAdapter error:", e.message)
			deferredResolve(ConnectionResult(ok = false, errCode = -1, errMsg = e.message))
		}
	})
}

/**
 * Replaces the previous listener; only the latest one registered receives found devices.
 */
fun onDeviceFound(callback: (device: BleDeviceInfo) -> Unit) {
	deviceFoundCallback = callback
}

fun onScanStateChange(callback: (state: String) -> Unit) {
	scanStateCallback = callback
}

/**
 * Resolves true on every path, including when Bluetooth is off and no scan starts. The state of
 * the Bluetooth adapter has to be checked with openBluetoothAdapter.
 */
fun startScan(timeout: Number): UTSPromise<Boolean> {
	console.log("[VP-BLE] startScan called, timeout:", timeout)

	sdkInit()
	val btAdapter = BluetoothAdapter.getDefaultAdapter()
	// The early return also leaves any earlier scan timer running, because the clearTimeout
	// further down is never reached on this path.
	if (btAdapter == null || !btAdapter.isEnabled) {
		console.log("[VP-BLE] startScan skipped: bluetooth is off")
		return resolved()
	}

	val act = UTSAndroid.getUniActivity()
	if (act != null) {
		// The scan starts 300 ms later, and the activity is looked up again at that point, since
		// it may have gone away during the delay; ScanRunnable then runs on the UI thread.
		setTimeout({
			val activity = UTSAndroid.getUniActivity()
			if (activity != null) {
				activity.runOnUiThread(ScanRunnable())
			} else {
				console.log("[VP-BLE] WARNING: activity is null, calling startScanDevice directly")
				VpBleNative.startScanDevice()
			}
		}, 300)
	} else {
		console.log("[VP-BLE] WARNING: activity is null, calling startScanDevice directly")
		// With no activity at call time the scan starts at once on the calling thread, with no
		// delay.
		VpBleNative.startScanDevice()
	}

	// Clears any earlier auto-stop first, so at most one is ever pending. A timeout of 0 or less
	// therefore also cancels a stop that an earlier startScan had set.
	clearTimeout(scanTimeoutTimer)
	if (timeout > 0) {
		// For example, startScan(10000) stops scanning 10 seconds after this call (about 9.7
		// seconds after the delayed start), unless stopScan or another startScan clears the timer
		// first.
		scanTimeoutTimer = setTimeout({
			console.log("[VP-BLE] Scan timeout, stopping...")
			VpBleNative.stopScanDevice()
		}, timeout)
	}

	return resolved()
}

/**
 * Clears the auto-stop before stopping, so a timer set by startScan cannot send a second stop
 * later. Errors are logged and the promise still resolves true.
 */
fun stopScan(): UTSPromise<Boolean> {
	try {
		clearTimeout(scanTimeoutTimer)
		VpBleNative.stopScanDevice()
	} catch (e: UTSError) {
		console.log("[VP-BLE] stopScanDevice error:", e.message)
	}
	return resolved()
}

/**
 * The promise always resolves and never rejects. ok true comes only from a successful password
 * verification; Bluetooth being off gives errCode -2, and a timeout, a failed verification or an
 * exception gives -1.
 */
fun connectDevice(deviceId: String, timeout: Number, deviceName: String = ""): UTSPromise<ConnectionResult> {
	return UTSPromise<ConnectionResult>({ deferredResolve, _ ->
		try {
			console.log("[VP-BLE] connectDevice start, mac:", deviceId, "name:", deviceName)

			sdkInit()
			val btAdapter = BluetoothAdapter.getDefaultAdapter()
			if (btAdapter == null || !btAdapter.isEnabled) {
				console.log("[VP-BLE] connectDevice skipped: bluetooth is off")
				deferredResolve(ConnectionResult(ok = false, errCode = -2, errMsg = "bluetooth is off"))
				// Returns before touching the pending slot or the timer, so a connect already in
				// progress keeps its own resolver and timer.
				return@UTSPromise
			}
			// The shared slot holds a single resolver: a connect still pending is chained in to
			// settle with this one's result, and its timer is cleared.
			// notifyConnectionResult empties the slot when the password-verified event arrives.
			// The timer below empties it if the device does not answer in time.
			val pendingResolve = connectPromiseResolve
			// The old timer has to be cancelled here: otherwise it could fire during the new
			// attempt and settle the chained resolver with a timeout.
			if (connectTimeoutTimer != 0) {
				clearTimeout(connectTimeoutTimer)
				connectTimeoutTimer = 0
			}
			// Example: connect A is pending and connect B is called. A's timer is cancelled and
			// the slot now resolves A, then B, so both promises get the same result. If B is given
			// timeout 0, neither promise has a timer any more.
			connectPromiseResolve = { result ->
				pendingResolve?.invoke(result)
				deferredResolve(result)
			}

			// A timeout of 0 or less sets no timer, and the promise then waits until a
			// password-verify event arrives.
			if (timeout > 0) {
				connectTimeoutTimer = setTimeout({
					// Reset first, so that a notifyConnectionResult running after this point does
					// not try to clear a timer that has already fired.
					connectTimeoutTimer = 0
					if (connectPromiseResolve != null) {
						console.log("[VP-BLE] connectDevice TIMEOUT, mac:", deviceId)
						// The watch is disconnected before the promise settles, so a caller that
						// retries on a timeout starts from a disconnected state.
						VPOperateManager.getInstance().disconnectWatch(IBleWriteResponseImpl())
						val cb = connectPromiseResolve
						connectPromiseResolve = null
						// Settles the promise directly rather than through notifyConnectionResult,
						// so connectionCallback is not told about the timeout.
						cb?.invoke(ConnectionResult(ok = false, errCode = -1, errMsg = "connect timeout"))
					}
				}, timeout)
			}

			// The runnable is built now but posted 300 ms later, on the activity's UI thread, or
			// through a main-looper Handler when there is no activity at that moment.
			val runnable = ConnectDeviceRunnable(deviceId, deviceName)
			setTimeout({
				val activity = UTSAndroid.getUniActivity()
				if (activity == null) {
					console.log("[VP-BLE] getUniActivity() is null, using Handler fallback")
					Handler(Looper.getMainLooper()).post(runnable)
				} else {
					activity.runOnUiThread(runnable)
				}
			}, 300)
		} catch (e: UTSError) {
			// Only errors raised while setting up reach this catch; errors inside the delayed
			// runnable happen after this block has returned.
			console.log("[VP-BLE] connectDevice error:", e.message)
			deferredResolve(ConnectionResult(ok = false, errCode = -1, errMsg = e.message))
		}
	})
}

/**
 * Tells VpBleNative about the disconnect first and then asks the SDK to disconnect. Resolves true
 * without waiting for the watch to answer.
 */
fun disconnectDevice(): UTSPromise<Boolean> {
	VpBleNative.notifyDeviceDisconnected()
	VPOperateManager.getInstance().disconnectWatch(IBleWriteResponseImpl())
	return resolved()
}

/**
 * Reads the SDK's connection flag synchronously when the promise is created; there is no round
 * trip to the device.
 */
fun isDeviceConnected(): UTSPromise<Boolean> {
	return UTSPromise<Boolean>({ deferredResolve, _ ->
		deferredResolve(VPOperateManager.getInstance().isCurrentDeviceConnected())
	})
}

fun onConnectionStateChanged(callback: (result: ConnectionResult) -> Unit) {
	connectionCallback = callback
}

fun onBatteryChange(callback: (battery: BatteryInfo) -> Unit) {
	batteryCallback = callback
}

/**
 * If no reply ever arrives, the promise stays pending and the wrapper remains in batteryCallback.
 */
fun queryBattery(): UTSPromise<BatteryInfo> {
	return UTSPromise<BatteryInfo>({ resolve, _ ->
		// The query answers once, then hands the slot back to the listener that was there.
		val listener = batteryCallback
		// Two overlapping queries stack up: the second wrapper captures the first one as its
		// listener. On a reply, the second puts the first back and calls it, which puts the
		// original listener back, resolves the first promise, and then the second resolves. A
		// listener set with onBatteryChange during a query is overwritten when the old one is
		// restored.
		batteryCallback = { info ->
			batteryCallback = listener
			listener?.invoke(info)
			resolve(info)
		}
		// The reply is expected to come back through batteryCallback, which is why the wrapper
		// above has to be in place before this read is sent.
		VPOperateManager.getInstance().readBattery(IBleWriteResponseImpl(), BatteryDataListenerImpl())
	})
}

/**
 * Resolves before the watch answers; the sync result is only logged, by the handler in the second
 * run block.
 */
fun syncTime(): UTSPromise<Boolean> {
	VpBleNative.syncTime()
	return resolved()
}

/**
 * The parameters are passed to the native call in a different order (gender, height, weight, age,
 * targetStep). Each `as Int` cast needs a boxed Int: a value such as 170.5 throws
 * ClassCastException instead of being rounded.
 */
fun syncPersonInfo(weight: Number, height: Number, gender: Number, age: Number, targetStep: Number): UTSPromise<Boolean> {
	VpBleNative.syncPersonInfo(gender as Int, height as Int, weight as Int, age as Int, targetStep as Int)
	return resolved()
}

/**
 * VpBleNative answers synchronously with a string, which is then wrapped in a promise that is
 * already fulfilled.
 */
fun getDeviceFeatureInfo(): UTSPromise<String> {
	return resolvedString(VpBleNative.getDeviceFeatureInfo())
}

fun onDeviceFeatureChange(callback: (info: String) -> Unit) {
	featureCallback = callback
}

/**
 * mode must be an Int at run time, for the same cast reason as in syncPersonInfo; stopDetectBP
 * casts its mode the same way.
 */
fun startDetectBP(mode: Number): UTSPromise<Boolean> {
	VpBleNative.startDetectBP(mode as Int)
	return resolved()
}

fun stopDetectBP(mode: Number): UTSPromise<Boolean> {
	VpBleNative.stopDetectBP(mode as Int)
	return resolved()
}

/**
 * The two pressure values are cast to Int and passed on; this wrapper does no range check and does
 * not check that highPressure is above lowPressure.
 */
fun settingDetectBP(isPrivateModel: Boolean, highPressure: Number, lowPressure: Number, isAngioAdjuste: Boolean): UTSPromise<Boolean> {
	VpBleNative.settingDetectBP(isPrivateModel, highPressure as Int, lowPressure as Int, isAngioAdjuste)
	return resolved()
}

/**
 * The BP readings and settings that the device sends back reach bpCallback and bpSettingCallback,
 * not this promise.
 */
fun readDetectBP(): UTSPromise<Boolean> {
	VpBleNative.readDetectBP()
	return resolved()
}

fun readBpFunctionState(): UTSPromise<Boolean> {
	VpBleNative.readBpFunctionState()
	return resolved()
}

fun settingBpFunctionState(enabled: Boolean): UTSPromise<Boolean> {
	VpBleNative.settingBpFunctionState(enabled)
	return resolved()
}

fun onBPChange(callback: (result: String) -> Unit) {
	bpCallback = callback
}

fun onBPSettingChange(callback: (result: String) -> Unit) {
	bpSettingCallback = callback
}

fun onBPFunctionStateChange(callback: (info: String) -> Unit) {
	bpFunctionCallback = callback
}

fun startDetectHeart(): UTSPromise<Boolean> {
	VpBleNative.startDetectHeart()
	return resolved()
}

fun stopDetectHeart(): UTSPromise<Boolean> {
	VpBleNative.stopDetectHeart()
	return resolved()
}

fun onHeartChange(callback: (data: String) -> Unit) {
	heartCallback = callback
}

fun startDetectSPO2H(): UTSPromise<Boolean> {
	VpBleNative.startDetectSPO2H()
	return resolved()
}

fun stopDetectSPO2H(): UTSPromise<Boolean> {
	VpBleNative.stopDetectSPO2H()
	return resolved()
}

fun onSPO2HChange(callback: (result: String) -> Unit) {
	spo2HCallback = callback
}

fun startDetectTempture(): UTSPromise<Boolean> {
	VpBleNative.startDetectTempture()
	return resolved()
}

/**
 * Returns false when there is no activity, and otherwise reads the temperature-support flag from
 * the SDK's stored preferences without contacting the watch.
 */
fun isSupportTempture(): Boolean {
	val activity = UTSAndroid.getUniActivity() ?: return false
	return VpSpGetUtil.getVpSpVariInstance(activity).isSupportReadTempture
}

fun stopDetectTempture(): UTSPromise<Boolean> {
	VpBleNative.stopDetectTempture()
	return resolved()
}

fun onTemperatureChange(callback: (result: String) -> Unit) {
	temperatureCallback = callback
}

fun startBloodGlucoseDetect(): UTSPromise<Boolean> {
	VpBleNative.startBloodGlucoseDetect()
	return resolved()
}

fun stopBloodGlucoseDetect(): UTSPromise<Boolean> {
	VpBleNative.stopBloodGlucoseDetect()
	return resolved()
}

fun onBloodGlucoseChange(callback: (result: String) -> Unit) {
	bloodGlucoseCallback = callback
}

fun readScreenStyle(): UTSPromise<Boolean> {
	VpBleNative.readScreenStyle()
	return resolved()
}

/**
 * style is cast to Int and passed on; the screen style the device reports back arrives through
 * screenStyleCallback.
 */
fun settingScreenStyle(style: Number): UTSPromise<Boolean> {
	VpBleNative.settingScreenStyle(style as Int)
	return resolved()
}

fun onScreenStyleChange(callback: (result: String) -> Unit) {
	screenStyleCallback = callback
}

fun readSocialMsg(): UTSPromise<Boolean> {
	VpBleNative.readSocialMsg()
	return resolved()
}

/**
 * The JSON string is passed through unparsed, so a malformed payload is only noticed by the native
 * layer.
 */
fun settingSocialMsg(jsonStr: String): UTSPromise<Boolean> {
	VpBleNative.settingSocialMsg(jsonStr)
	return resolved()
}

fun onSocialMsgChange(callback: (result: String) -> Unit) {
	socialMsgCallback = callback
}

/**
 * Logs and registers the native classic-Bluetooth listeners, then resolves true right away.
 */
fun registerBTListeners(): UTSPromise<Boolean> {
	console.log("[VP-BLE] registerBTListeners")
	VpBleNative.registerBTListeners()
	return resolved()
}

/**
 * The promise resolves once the native call returns, not when the classic link is up; the second
 * log line only marks that the call came back.
 */
fun connectBT(mac: String): UTSPromise<Boolean> {
	console.log("[VP-BLE] connectBT, mac:", mac)
	VpBleNative.connectBT(mac)
	console.log("[VP-BLE] connectBT call returned")
	return resolved()
}

fun disconnectBT(mac: String): UTSPromise<Boolean> {
	VpBleNative.disconnectBT(mac)
	return resolved()
}

fun createClassicBond(mac: String): UTSPromise<Boolean> {
	console.log("[VP-BLE] createClassicBond, mac:", mac)
	VpBleNative.createClassicBond(mac)
	return resolved()
}

fun readBTInfo(): UTSPromise<Boolean> {
	VpBleNative.readBTInfo()
	return resolved()
}

fun setBTSwitchStatus(open: Boolean): UTSPromise<Boolean> {
	VpBleNative.setBTSwitchStatus(open)
	return resolved()
}

fun setBTStatus(isAutoConnect: Boolean, isBTOpen: Boolean, isAudioOpen: Boolean, isClearPairInfo: Boolean): UTSPromise<Boolean> {
	VpBleNative.setBTStatus(isAutoConnect, isBTOpen, isAudioOpen, isClearPairInfo)
	return resolved()
}

fun onBTInfoChange(callback: (result: String) -> Unit) {
	btInfoCallback = callback
}

fun onBTConnectionChange(callback: (result: String) -> Unit) {
	btConnectionCallback = callback
}

fun onClassicBondStateChange(callback: (result: String) -> Unit) {
	classicBondCallback = callback
}

fun sendSocialMsgContent(jsonStr: String): UTSPromise<Boolean> {
	VpBleNative.sendSocialMsgContent(jsonStr)
	return resolved()
}

/**
 * The !! throws if there is no application context. A null or empty setting means that no listener
 * of any app is enabled, and the result is false.
 */
fun isNotificationListenerEnabled(): Boolean {
	val ctx = UTSAndroid.getAppContext()!!
	// The Android secure setting lists every enabled notification listener component as one
	// colon-separated string.
	val enabledListeners = android.provider.Settings.Secure.getString(ctx.getContentResolver(), "enabled_notification_listeners")
	console.log("[VP-BLE] enabled_notification_listeners raw value:", enabledListeners)
	if (enabledListeners == null || enabledListeners.length == 0) {
		console.log("[VP-BLE] no notification listeners enabled")
		return false
	}
	val listenerClassName = "VpNotificationListener"
	// A plain substring match, so any enabled component whose name contains
	// "VpNotificationListener" counts, whatever package it belongs to.
	val isEnabled = enabledListeners.indexOf(listenerClassName) >= 0
	console.log("[VP-BLE] listener enabled check:", isEnabled, "(searching for:", listenerClassName, ")")
	return isEnabled
}

fun openNotificationListenerSettings() {
	// The !! throws when there is no current activity, so this can only be called while a page is
	// showing.
	val activity = UTSAndroid.getUniActivity()!!
	val intent = android.content.Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
	// Marks the system settings screen to start as a new task, not as part of the current one.
	intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
	activity.startActivity(intent)
	console.log("[VP-BLE] Opened notification listener settings")
}

/**
 * Returns the native status string as it is; its format is defined by VpBleNative.
 */
fun getNotificationBridgeStatus(): String {
	return VpBleNative.getNotificationBridgeStatus()
}

fun settingWeatherData(jsonStr: String): UTSPromise<Boolean> {
	VpBleNative.settingWeatherData(jsonStr)
	return resolved()
}

/**
 * The two flags are passed on as given; the weather settings reported back by the watch arrive
 * through weatherCallback.
 */
fun settingWeatherStatus(open: Boolean, useFahrenheit: Boolean): UTSPromise<Boolean> {
	VpBleNative.settingWeatherStatus(open, useFahrenheit)
	return resolved()
}

fun onWeatherChange(callback: (result: String) -> Unit) {
	weatherCallback = callback
}

fun readAutoMeasureSetting(): UTSPromise<Boolean> {
	VpBleNative.readAutoMeasureSetting()
	return resolved()
}

/**
 * The outcome of the write arrives later through autoMeasureSetResultCallback, not in this
 * promise.
 */
fun setAutoMeasureSetting(jsonStr: String): UTSPromise<Boolean> {
	VpBleNative.setAutoMeasureSetting(jsonStr)
	return resolved()
}

fun onAutoMeasureChange(callback: (result: String) -> Unit) {
	autoMeasureCallback = callback
}

fun onAutoMeasureSetResult(callback: (result: String) -> Unit) {
	autoMeasureSetResultCallback = callback
}

fun readCustomSetting(): UTSPromise<Boolean> {
	VpBleNative.readCustomSetting()
	return resolved()
}

fun changeCustomSetting(jsonStr: String): UTSPromise<Boolean> {
	VpBleNative.changeCustomSetting(jsonStr)
	return resolved()
}

/**
 * Like the other commands, this resolves true once the native call returns, whatever the device
 * does next.
 */
fun autoEnableMeasurement(): UTSPromise<Boolean> {
	VpBleNative.autoEnableMeasurement()
	return resolved()
}

fun onCustomSettingChange(callback: (result: String) -> Unit) {
	customSettingCallback = callback
}

fun readWomenState(): UTSPromise<Boolean> {
	console.log("[VP-BLE] readWomenState")
	VpBleNative.readWomenState()
	return resolved()
}

/**
 * The full JSON is written to the log before it is sent.
 */
fun settingWomenState(jsonStr: String): UTSPromise<Boolean> {
	console.log("[VP-BLE] settingWomenState:", jsonStr)
	VpBleNative.settingWomenState(jsonStr)
	return resolved()
}

fun onWomenDataChange(callback: (result: String) -> Unit) {
	womenDataCallback = callback
}

fun readSpo2hAutoDetect(): UTSPromise<Boolean> {
	VpBleNative.readSpo2hAutoDetect()
	return resolved()
}

fun settingSpo2hAutoDetect(open: Boolean): UTSPromise<Boolean> {
	VpBleNative.settingSpo2hAutoDetect(open)
	return resolved()
}

fun onSpo2hAutoDetectChange(callback: (result: String) -> Unit) {
	spo2hAutoDetectCallback = callback
}

/**
 * watchDay is cast to Int; the data comes back in parts through the origin data slots, with
 * progress updates and a final originReadCompleteCallback.
 */
fun readOriginData(watchDay: Number): UTSPromise<Boolean> {
	VpBleNative.readOriginData(watchDay as Int)
	return resolved()
}

/**
 * All three numbers must be Ints at run time, or the casts throw before anything is sent.
 */
fun readOriginDataSingleDay(day: Number, position: Number, watchDay: Number): UTSPromise<Boolean> {
	VpBleNative.readOriginDataSingleDay(day as Int, position as Int, watchDay as Int)
	return resolved()
}

fun readOriginDataFromDay(day: Number, position: Number, watchDay: Number): UTSPromise<Boolean> {
	VpBleNative.readOriginDataFromDay(day as Int, position as Int, watchDay as Int)
	return resolved()
}

fun onOriginFiveMinuteData(callback: (result: String) -> Unit) {
	originFiveMinuteCallback = callback
}

fun onOriginHalfHourData(callback: (result: String) -> Unit) {
	originHalfHourCallback = callback
}

fun onOriginSpo2hData(callback: (result: String) -> Unit) {
	originSpo2hCallback = callback
}

fun readSpo2hOrigin(watchDay: Number): UTSPromise<Boolean> {
	VpBleNative.readSpo2hOrigin(watchDay as Int)
	return resolved()
}

fun onSpo2hOriginData(callback: (result: String) -> Unit) {
	spo2hOriginDataCallback = callback
}

fun onSpo2hOriginComplete(callback: () -> Unit) {
	spo2hOriginCompleteCallback = callback
}

fun onOriginProgress(callback: (progress: String) -> Unit) {
	originProgressCallback = callback
}

fun onOriginReadComplete(callback: () -> Unit) {
	originReadCompleteCallback = callback
}

/**
 * Defaults to 0 when the caller passes no timestamp.
 */
fun readDeviceManualData(timeStampSecond: Number = 0): UTSPromise<Boolean> {
	console.log("[VP-BLE] readDeviceManualData, timeStamp:", timeStampSecond)
	// Converted with toLong rather than cast, so a fractional value is truncated instead of
	// throwing; 12.7 becomes 12.
	VpBleNative.readDeviceManualData(timeStampSecond.toLong())
	return resolved()
}

fun onManualDataChange(callback: (result: String) -> Unit) {
	manualDataCallback = callback
}

fun onManualReadComplete(callback: () -> Unit) {
	manualReadCompleteCallback = callback
}

/**
 * Returns nothing, not a promise, so callers get no completion signal; sportType must be an Int.
 */
fun startSportModel(sportType: Number) {
	console.log("[VP-BLE] startSportModel, type:", sportType)
	VpBleNative.startSportModel(sportType as Int)
}

fun startSingleSportModel() {
	console.log("[VP-BLE] startSingleSportModel")
	VpBleNative.startSingleSportModel()
}

fun stopSportModel() {
	console.log("[VP-BLE] stopSportModel")
	VpBleNative.stopSportModel()
}

fun readSportModelState() {
	console.log("[VP-BLE] readSportModelState")
	VpBleNative.readSportModelState()
}

fun readSportModelOrigin() {
	console.log("[VP-BLE] readSportModelOrigin")
	VpBleNative.readSportModelOrigin()
}

/**
 * The sport-model, music, mini-checkup and find-device listeners go straight to VpBleNative rather
 * than into a module slot, so a new registration here does involve a native call.
 */
fun onSportModelStateChange(callback: (result: String) -> Unit) {
	VpBleNative.setOnSportModelStateChange(callback)
}

fun onSportModelOriginData(callback: (result: String) -> Unit) {
	VpBleNative.setOnSportModelOriginData(callback)
}

fun onSportModelOriginProgress(callback: (result: String) -> Unit) {
	VpBleNative.setOnSportModelOriginProgress(callback)
}

fun onSportModelOriginComplete(callback: () -> Unit) {
	VpBleNative.setOnSportModelOriginComplete(callback)
}

fun startMusicControl() {
	console.log("[VP-BLE] startMusicControl")
	VpBleNative.startMusicControl()
}

fun stopMusicControl() {
	console.log("[VP-BLE] stopMusicControl")
	VpBleNative.stopMusicControl()
}

fun sendMusicInfo(jsonStr: String): UTSPromise<Boolean> {
	console.log("[VP-BLE] sendMusicInfo")
	VpBleNative.sendMusicInfo(jsonStr)
	// UTSPromise.resolve(true) gives the same already-fulfilled result as resolved().
	return UTSPromise.resolve(true)
}

fun updateMusicInfo() {
	console.log("[VP-BLE] updateMusicInfo")
	VpBleNative.updateMusicInfo()
}

fun onMusicControl(callback: (result: String) -> Unit) {
	console.log("[VP-BLE] onMusicControl registered")
	VpBleNative.setOnMusicControl(callback)
}

fun startMiniCheckup() {
	console.log("[VP-BLE] startMiniCheckup")
	VpBleNative.startMiniCheckup()
}

fun stopMiniCheckup() {
	console.log("[VP-BLE] stopMiniCheckup")
	VpBleNative.stopMiniCheckup()
}

/**
 * The listener is handed over with each start call rather than registered once through a separate
 * on... function.
 */
fun startFindDevice(callback: (result: String) -> Unit) {
	console.log("[VP-BLE] startFindDevice")
	VpBleNative.startFindDevice(callback)
}

fun stopFindDevice() {
	console.log("[VP-BLE] stopFindDevice")
	VpBleNative.stopFindDevice()
}

fun onMiniCheckupProgress(callback: (result: String) -> Unit) {
	console.log("[VP-BLE] onMiniCheckupProgress registered")
	VpBleNative.setOnMiniCheckupProgress(callback)
}

fun onMiniCheckupSuccess(callback: (result: String) -> Unit) {
	console.log("[VP-BLE] onMiniCheckupSuccess registered")
	VpBleNative.setOnMiniCheckupSuccess(callback)
}

fun onMiniCheckupFailed(callback: (result: String) -> Unit) {
	console.log("[VP-BLE] onMiniCheckupFailed registered")
	VpBleNative.setOnMiniCheckupFailed(callback)
}

fun onMiniCheckupStopped(callback: () -> Unit) {
	console.log("[VP-BLE] onMiniCheckupStopped registered")
	VpBleNative.setOnMiniCheckupStopped(callback)
}

/**
 * Never throws a UTSError to the caller: a missing context, adapter or bond list, or a caught
 * UTSError, gives an empty or partly filled array.
 */
fun getBondedDevices(): UTSArray<BondedDeviceInfo> {
	val result = UTSArray<BondedDeviceInfo>()
	try {
		val ctx = UTSAndroid.getAppContext()
		if (ctx == null) {
		    return result
		}
		// Asks the system Bluetooth service for the manager; the cast assumes the service is a
		// BluetoothManager.
		val btManager = ctx.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager
		val adapter = btManager.getAdapter()
		if (adapter == null) {
		    return result
		}
		val bondedDevices = adapter.getBondedDevices()
		if (bondedDevices == null || bondedDevices.size == 0) {
		    return result
		}
		val itr = bondedDevices.iterator()
		// Fetched once, before the loop, so that every bonded device is checked against the same
		// snapshot of GATT connections.
		val connectedDevices = btManager.getConnectedDevices(android.bluetooth.BluetoothProfile.GATT)
		while (itr.hasNext()) {
			val dev = itr.next()
			val addr = dev.getAddress()
			// A device with no name is listed under its address, so deviceName is never null.
			val name = dev.getName() ?: addr
			var isConnected = false
			if (connectedDevices != null) {
				for (cd in connectedDevices) {
					// Matches by BluetoothDevice equality, which compares addresses. A device
					// linked only over classic Bluetooth, with no GATT connection, is reported as
					// not connected.
					if (cd.equals(dev)) {
						isConnected = true
						break
					}
				}
			}
			result.push(BondedDeviceInfo(deviceId = addr, deviceName = name, isConnected = isConnected))
		}
	} catch (e: UTSError) {
		console.log("[VP-BLE] getBondedDevices error:", e.message ?: "")
	}
	return result
}

/**
 * Calls the listener at once, on the calling thread, with the JSON text for an empty array; with
 * no listener set, it only logs.
 */
fun requestConnectedDevices() {
	console.log("[VP-BLE] requestConnectedDevices (stub - Android uses scan directly)")
	connectedDevicesCallback?.invoke("[]")
}

/**
 * Only stores the listener; requestConnectedDevices is the only code that calls it.
 */
fun onConnectedDevicesFound(callback: (result: String) -> Unit) {
	console.log("[VP-BLE] onConnectedDevicesFound registered (stub)")
	connectedDevicesCallback = callback
}

/**
 * Only logs the uuid and makes no connection; connectDevice is the call that connects.
 */
fun connectWithPeripheral(uuid: String) {
	console.log("[VP-BLE] connectWithPeripheral stub, uuid:", uuid, "- use connectDevice instead")
}

// ====================== HRV method definitions ======================

fun startDetectHrv(): UTSPromise<Boolean> {
	// The native call returns whether the device supports HRV. On false a toast is shown, yet the
	// promise still resolves true.
	val supported = VpBleNative.startDetectHrv()
	console.log("[VP-BLE] startDetectHrv supported:", supported)
	if (!supported) {
		// The toast uses no icon and is shown from this call, with no check that a page is
		// visible.
		showToast(ShowToastOptions(title = "设备不支持HRV测量", icon = "none"))
	}
	return resolved()
}

fun stopDetectHrv(): UTSPromise<Boolean> {
	VpBleNative.stopDetectHrv()
	return resolved()
}

fun onHrvChange(callback: (result: String) -> Unit) {
	hrvCallback = callback
}

// ====================== ECG method definitions ======================

fun onEcgInfoChange(callback: (result: String) -> Unit) {
	ecgInfoCallback = callback
}

fun onEcgStateChange(callback: (result: String) -> Unit) {
	ecgStateCallback = callback
}

fun onEcgResultChange(callback: (result: String) -> Unit) {
	ecgResultCallback = callback
}

fun onEcgDiagnosisChange(callback: (result: String) -> Unit) {
	ecgDiagnosisCallback = callback
}

fun onEcgReadComplete(callback: (result: String) -> Unit) {
	ecgReadCompleteCallback = callback
}

/**
 * Starts ECG on the device; the readings, state changes, result and diagnosis arrive through the
 * ECG slots above.
 */
fun startDetectECG(): UTSPromise<Boolean> {
	console.log("[VP-BLE] startDetectECG")
	VpBleNative.startDetectECG()
	return resolved()
}

fun stopDetectECG(): UTSPromise<Boolean> {
	console.log("[VP-BLE] stopDetectECG")
	VpBleNative.stopDetectECG()
	return resolved()
}

/**
 * The stored ECG data arrives through the ECG callbacks and ends with ecgReadCompleteCallback,
 * which carries a payload.
 */
fun readECGData(): UTSPromise<Boolean> {
	console.log("[VP-BLE] readECGData")
	VpBleNative.readECGData()
	return resolved()
}

// ====================== sport method definitions ======================

fun readSportStep(): UTSPromise<Boolean> {
	// Step data arrives through sportDataCallback.
	VpBleNative.readSportStep()
	return resolved()
}

fun onSportDataChange(callback: (result: String) -> Unit) {
	sportDataCallback = callback
}

fun onSleepDataChange(callback: (result: String) -> Unit) {
	sleepDataCallback = callback
}

fun onSleepProgress(callback: (result: String) -> Unit) {
	sleepProgressCallback = callback
}

fun onSleepReadComplete(callback: () -> Unit) {
	sleepReadCompleteCallback = callback
}

/**
 * Both values are cast to Int; sleep records, progress and completion come back through the three
 * sleep slots.
 */
fun readSleepDataSingleDay(day: Number, watchDay: Number): UTSPromise<Boolean> {
	VpBleNative.readSleepDataSingleDay(day as Int, watchDay as Int)
	return resolved()
}

fun readSleepData(watchDay: Number): UTSPromise<Boolean> {
	VpBleNative.readSleepData(watchDay as Int)
	return resolved()
}

/**
 * These debug functions only write a log line and resolve true; their parameters are not used.
 */
fun debugSyncAllData(): UTSPromise<Boolean> {
	console.log("[VP-BLE-Android] debugSyncAllData - Android不需要此功能")
	return resolved()
}

fun debugGetSleepInfo(): UTSPromise<Boolean> {
	console.log("[VP-BLE-Android] debugGetSleepInfo - Android不需要此功能")
	return resolved()
}

fun debugQueryNormalSleepDB(day: Number): UTSPromise<Boolean> {
	console.log("[VP-BLE-Android] debugQueryNormalSleepDB - Android不需要此功能")
	return resolved()
}

fun debugQueryAccurateSleepDB(day: Number): UTSPromise<Boolean> {
	console.log("[VP-BLE-Android] debugQueryAccurateSleepDB - Android不需要此功能")
	return resolved()
}

// ====================== contact method definitions ======================

fun readContact(): UTSPromise<Boolean> {
	// The contact list read from the watch arrives through contactReadCallback; add, delete and
	// SOS updates report through contactOptResultCallback.
	console.log("[VP-BLE] readContact")
	VpBleNative.readContact()
	return resolved()
}

fun addContactList(jsonStr: String): UTSPromise<Boolean> {
	console.log("[VP-BLE] addContactList")
	VpBleNative.addContactList(jsonStr)
	return resolved()
}

fun deleteContactList(jsonStr: String): UTSPromise<Boolean> {
	console.log("[VP-BLE] deleteContactList")
	VpBleNative.deleteContactList(jsonStr)
	return resolved()
}

fun setContactSOSState(jsonStr: String): UTSPromise<Boolean> {
	console.log("[VP-BLE] setContactSOSState")
	VpBleNative.setContactSOSState(jsonStr)
	return resolved()
}

/**
 * Synchronous: returns the native layer's string directly, with no promise.
 */
fun readPhoneContacts(): String {
	return VpBleNative.readPhoneContacts()
}

fun onContactRead(callback: (result: String) -> Unit) {
	contactReadCallback = callback
}

fun onContactOptResult(callback: (result: String) -> Unit) {
	contactOptResultCallback = callback
}

fun debugCheckSOSContact(): String {
	// The native result is logged before it is returned, so it appears in the log even when the
	// caller ignores it.
	val result = VpBleNative.debugCheckSOSContact()
	console.log("[VP-BLE] debugCheckSOSContact:", result)
	return result
}

// JS-facing wrappers: promises are turned into Deferred values, and the function
// built for a UTSCallback is cached in its fnJS so repeated registrations reuse it.
suspend fun sdkInitByJs() = sdkInit().toDeferred()
/**
 * The ByJs functions that return a promise do no work of their own: they turn the promise into a
 * Deferred, so errors and pending states pass through unchanged.
 */
suspend fun openBluetoothAdapterByJs() = openBluetoothAdapter().toDeferred()
fun onDeviceFoundByJs(callback: UTSCallback) {
	// The wrapper is built only on the first registration with a given UTSCallback, so registering
	// it again installs the same function object.
	if (callback.fnJS == null) {
		callback.fnJS = fun(device: BleDeviceInfo) { callback.invoke(device) }
	}
	// The cached fnJS is cast back to the function shape this slot expects before it is stored.
	onDeviceFound(callback.fnJS as (device: BleDeviceInfo) -> Unit)
}
fun onScanStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(state: String) { callback.invoke(state) }
	}
	onScanStateChange(callback.fnJS as (state: String) -> Unit)
}
suspend fun startScanByJs(timeout: Number) = startScan(timeout).toDeferred()
suspend fun stopScanByJs() = stopScan().toDeferred()
/**
 * Keeps the empty default for deviceName, so JS callers may leave it out.
 */
suspend fun connectDeviceByJs(deviceId: String, timeout: Number, deviceName: String = "") = connectDevice(deviceId, timeout, deviceName).toDeferred()
suspend fun disconnectDeviceByJs() = disconnectDevice().toDeferred()
suspend fun isDeviceConnectedByJs() = isDeviceConnected().toDeferred()
fun onConnectionStateChangedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(result: ConnectionResult) { callback.invoke(result) }
	}
	onConnectionStateChanged(callback.fnJS as (result: ConnectionResult) -> Unit)
}
fun onBatteryChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(battery: BatteryInfo) { callback.invoke(battery) }
	}
	onBatteryChange(callback.fnJS as (battery: BatteryInfo) -> Unit)
}
suspend fun queryBatteryByJs() = queryBattery().toDeferred()
suspend fun syncTimeByJs() = syncTime().toDeferred()
suspend fun syncPersonInfoByJs(weight: Number, height: Number, gender: Number, age: Number, targetStep: Number) = syncPersonInfo(weight, height, gender, age, targetStep).toDeferred()
suspend fun getDeviceFeatureInfoByJs() = getDeviceFeatureInfo().toDeferred()
fun onDeviceFeatureChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onDeviceFeatureChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun startDetectBPByJs(mode: Number) = startDetectBP(mode).toDeferred()
suspend fun stopDetectBPByJs(mode: Number) = stopDetectBP(mode).toDeferred()
suspend fun settingDetectBPByJs(isPrivateModel: Boolean, highPressure: Number, lowPressure: Number, isAngioAdjuste: Boolean) = settingDetectBP(isPrivateModel, highPressure, lowPressure, isAngioAdjuste).toDeferred()
suspend fun readDetectBPByJs() = readDetectBP().toDeferred()
suspend fun readBpFunctionStateByJs() = readBpFunctionState().toDeferred()
suspend fun settingBpFunctionStateByJs(enabled: Boolean) = settingBpFunctionState(enabled).toDeferred()
fun onBPChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onBPChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onBPSettingChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onBPSettingChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onBPFunctionStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onBPFunctionStateChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun startDetectHeartByJs() = startDetectHeart().toDeferred()
suspend fun stopDetectHeartByJs() = stopDetectHeart().toDeferred()
fun onHeartChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onHeartChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun startDetectSPO2HByJs() = startDetectSPO2H().toDeferred()
suspend fun stopDetectSPO2HByJs() = stopDetectSPO2H().toDeferred()
fun onSPO2HChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSPO2HChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun startDetectTemptureByJs() = startDetectTempture().toDeferred()
/**
 * Synchronous functions are passed through as plain values, with no Deferred.
 */
fun isSupportTemptureByJs(): Boolean {
	val result = isSupportTempture()
	return result
}
suspend fun stopDetectTemptureByJs() = stopDetectTempture().toDeferred()
fun onTemperatureChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onTemperatureChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun startBloodGlucoseDetectByJs() = startBloodGlucoseDetect().toDeferred()
suspend fun stopBloodGlucoseDetectByJs() = stopBloodGlucoseDetect().toDeferred()
fun onBloodGlucoseChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onBloodGlucoseChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readScreenStyleByJs() = readScreenStyle().toDeferred()
suspend fun settingScreenStyleByJs(style: Number) = settingScreenStyle(style).toDeferred()
fun onScreenStyleChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onScreenStyleChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readSocialMsgByJs() = readSocialMsg().toDeferred()
suspend fun settingSocialMsgByJs(jsonStr: String) = settingSocialMsg(jsonStr).toDeferred()
fun onSocialMsgChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSocialMsgChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun registerBTListenersByJs() = registerBTListeners().toDeferred()
suspend fun connectBTByJs(mac: String) = connectBT(mac).toDeferred()
suspend fun disconnectBTByJs(mac: String) = disconnectBT(mac).toDeferred()
suspend fun createClassicBondByJs(mac: String) = createClassicBond(mac).toDeferred()
suspend fun readBTInfoByJs() = readBTInfo().toDeferred()
suspend fun setBTSwitchStatusByJs(open: Boolean) = setBTSwitchStatus(open).toDeferred()
suspend fun setBTStatusByJs(isAutoConnect: Boolean, isBTOpen: Boolean, isAudioOpen: Boolean, isClearPairInfo: Boolean) = setBTStatus(isAutoConnect, isBTOpen, isAudioOpen, isClearPairInfo).toDeferred()
fun onBTInfoChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onBTInfoChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onBTConnectionChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onBTConnectionChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onClassicBondStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onClassicBondStateChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun sendSocialMsgContentByJs(jsonStr: String) = sendSocialMsgContent(jsonStr).toDeferred()
fun isNotificationListenerEnabledByJs(): Boolean {
	val result = isNotificationListenerEnabled()
	return result
}
fun openNotificationListenerSettingsByJs() {
	openNotificationListenerSettings()
}
fun getNotificationBridgeStatusByJs(): String {
	val result = getNotificationBridgeStatus()
	return result
}
suspend fun settingWeatherDataByJs(jsonStr: String) = settingWeatherData(jsonStr).toDeferred()
suspend fun settingWeatherStatusByJs(open: Boolean, useFahrenheit: Boolean) = settingWeatherStatus(open, useFahrenheit).toDeferred()
fun onWeatherChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onWeatherChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readAutoMeasureSettingByJs() = readAutoMeasureSetting().toDeferred()
suspend fun setAutoMeasureSettingByJs(jsonStr: String) = setAutoMeasureSetting(jsonStr).toDeferred()
fun onAutoMeasureChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onAutoMeasureChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onAutoMeasureSetResultByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onAutoMeasureSetResult(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readCustomSettingByJs() = readCustomSetting().toDeferred()
suspend fun changeCustomSettingByJs(jsonStr: String) = changeCustomSetting(jsonStr).toDeferred()
suspend fun autoEnableMeasurementByJs() = autoEnableMeasurement().toDeferred()
fun onCustomSettingChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onCustomSettingChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readWomenStateByJs() = readWomenState().toDeferred()
suspend fun settingWomenStateByJs(jsonStr: String) = settingWomenState(jsonStr).toDeferred()
fun onWomenDataChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onWomenDataChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readSpo2hAutoDetectByJs() = readSpo2hAutoDetect().toDeferred()
suspend fun settingSpo2hAutoDetectByJs(open: Boolean) = settingSpo2hAutoDetect(open).toDeferred()
fun onSpo2hAutoDetectChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSpo2hAutoDetectChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readOriginDataByJs(watchDay: Number) = readOriginData(watchDay).toDeferred()
suspend fun readOriginDataSingleDayByJs(day: Number, position: Number, watchDay: Number) = readOriginDataSingleDay(day, position, watchDay).toDeferred()
suspend fun readOriginDataFromDayByJs(day: Number, position: Number, watchDay: Number) = readOriginDataFromDay(day, position, watchDay).toDeferred()
fun onOriginFiveMinuteDataByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onOriginFiveMinuteData(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onOriginHalfHourDataByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onOriginHalfHourData(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onOriginSpo2hDataByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onOriginSpo2hData(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readSpo2hOriginByJs(watchDay: Number) = readSpo2hOrigin(watchDay).toDeferred()
fun onSpo2hOriginDataByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSpo2hOriginData(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onSpo2hOriginCompleteByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		// No-arg completion wrappers call the JS callback with no arguments.
		callback.fnJS = fun() { callback.invoke() }
	}
	onSpo2hOriginComplete(callback.fnJS as () -> Unit)
}
fun onOriginProgressByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onOriginProgress(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onOriginReadCompleteByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun() { callback.invoke() }
	}
	onOriginReadComplete(callback.fnJS as () -> Unit)
}
/**
 * Repeats the default of 0, so JS may call it with no timestamp.
 */
suspend fun readDeviceManualDataByJs(timeStampSecond: Number = 0) = readDeviceManualData(timeStampSecond).toDeferred()
fun onManualDataChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onManualDataChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onManualReadCompleteByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun() { callback.invoke() }
	}
	onManualReadComplete(callback.fnJS as () -> Unit)
}
fun startSportModelByJs(sportType: Number) {
	startSportModel(sportType)
}
fun startSingleSportModelByJs() {
	startSingleSportModel()
}
fun stopSportModelByJs() {
	stopSportModel()
}
fun readSportModelStateByJs() {
	readSportModelState()
}
fun readSportModelOriginByJs() {
	readSportModelOrigin()
}
fun onSportModelStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSportModelStateChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onSportModelOriginDataByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSportModelOriginData(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onSportModelOriginProgressByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSportModelOriginProgress(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onSportModelOriginCompleteByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun() { callback.invoke() }
	}
	onSportModelOriginComplete(callback.fnJS as () -> Unit)
}
fun startMusicControlByJs() {
	startMusicControl()
}
fun stopMusicControlByJs() {
	stopMusicControl()
}
suspend fun sendMusicInfoByJs(jsonStr: String) = sendMusicInfo(jsonStr).toDeferred()
fun updateMusicInfoByJs() {
	updateMusicInfo()
}
fun onMusicControlByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onMusicControl(callback.fnJS as (jsonStr: String) -> Unit)
}
fun startMiniCheckupByJs() {
	startMiniCheckup()
}
fun stopMiniCheckupByJs() {
	stopMiniCheckup()
}
fun startFindDeviceByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	// Because fnJS is cached, starting again with the same UTSCallback passes the same function
	// object to VpBleNative.
	startFindDevice(callback.fnJS as (jsonStr: String) -> Unit)
}
fun stopFindDeviceByJs() {
	stopFindDevice()
}
fun onMiniCheckupProgressByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onMiniCheckupProgress(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onMiniCheckupSuccessByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onMiniCheckupSuccess(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onMiniCheckupFailedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onMiniCheckupFailed(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onMiniCheckupStoppedByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun() { callback.invoke() }
	}
	onMiniCheckupStopped(callback.fnJS as () -> Unit)
}
/**
 * Returns the array built by getBondedDevices, which is empty whenever that lookup fails.
 */
fun getBondedDevicesByJs(): UTSArray<BondedDeviceInfo> {
	val result = getBondedDevices()
	return result
}
fun requestConnectedDevicesByJs() {
	// Calls the connected-devices listener at once with the empty list, as requestConnectedDevices
	// does.
	requestConnectedDevices()
}
fun onConnectedDevicesFoundByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onConnectedDevicesFound(callback.fnJS as (jsonStr: String) -> Unit)
}
fun connectWithPeripheralByJs(uuid: String) {
	connectWithPeripheral(uuid)
}
suspend fun startDetectHrvByJs() = startDetectHrv().toDeferred()
suspend fun stopDetectHrvByJs() = stopDetectHrv().toDeferred()
fun onHrvChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onHrvChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun startDetectECGByJs() = startDetectECG().toDeferred()
suspend fun stopDetectECGByJs() = stopDetectECG().toDeferred()
suspend fun readECGDataByJs() = readECGData().toDeferred()
fun onEcgInfoChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onEcgInfoChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onEcgStateChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onEcgStateChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onEcgResultChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onEcgResultChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onEcgDiagnosisChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onEcgDiagnosisChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onEcgReadCompleteByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onEcgReadComplete(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readSportStepByJs() = readSportStep().toDeferred()
fun onSportDataChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSportDataChange(callback.fnJS as (jsonStr: String) -> Unit)
}
suspend fun readSleepDataSingleDayByJs(day: Number, watchDay: Number) = readSleepDataSingleDay(day, watchDay).toDeferred()
suspend fun readSleepDataByJs(watchDay: Number) = readSleepData(watchDay).toDeferred()
fun onSleepDataChangeByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSleepDataChange(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onSleepProgressByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onSleepProgress(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onSleepReadCompleteByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun() { callback.invoke() }
	}
	onSleepReadComplete(callback.fnJS as () -> Unit)
}
suspend fun debugSyncAllDataByJs() = debugSyncAllData().toDeferred()
suspend fun debugGetSleepInfoByJs() = debugGetSleepInfo().toDeferred()
suspend fun debugQueryNormalSleepDBByJs(day: Number) = debugQueryNormalSleepDB(day).toDeferred()
suspend fun debugQueryAccurateSleepDBByJs(day: Number) = debugQueryAccurateSleepDB(day).toDeferred()
suspend fun readContactByJs() = readContact().toDeferred()
suspend fun addContactListByJs(jsonStr: String) = addContactList(jsonStr).toDeferred()
suspend fun deleteContactListByJs(jsonStr: String) = deleteContactList(jsonStr).toDeferred()
suspend fun setContactSOSStateByJs(jsonStr: String) = setContactSOSState(jsonStr).toDeferred()
fun readPhoneContactsByJs(): String {
	val result = readPhoneContacts()
	return result
}
fun onContactReadByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onContactRead(callback.fnJS as (jsonStr: String) -> Unit)
}
fun onContactOptResultByJs(callback: UTSCallback) {
	if (callback.fnJS == null) {
		callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
	}
	onContactOptResult(callback.fnJS as (jsonStr: String) -> Unit)
}
/**
 * Returns the string that debugCheckSOSContact has already logged.
 */
fun debugCheckSOSContactByJs(): String {
	val result = debugCheckSOSContact()
	return result
}
