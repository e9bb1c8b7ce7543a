package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPContactInfo
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.Deferred

var movementStateCallback: ((state: Number) -> Unit)? = null

var trainingListCallback: ((indices: String) -> Unit)? = null

var trainingDetailCallback: ((data: String, errorCode: Number) -> Unit)? = null

var contactConfigCallback: ((supported: Boolean, width: Number, height: Number, maxNameLen: Number) -> Unit)? = null

var contactCountCallback: ((current: Number, max: Number) -> Unit)? = null

var contactSavedCallback: ((totalCount: Number, success: Boolean) -> Unit)? = null

/**
 * Zero means no size has been stored. sendContact applies contactCfgNameLength only when it is
 * positive.
 */
var contactCfgWidth: Int = 0

var contactCfgHeight: Int = 0

var contactCfgNameLength: Int = 0

var movementStateListener: MovementStateListenerImpl? = null

fun queryPhysiologicalPeriod(callback: (state: String, errorCode: Number) -> Unit) {
	console.log("[CRP-BLE] queryPhysiologicalPeriod called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// "{}" with -1 is the no-connection reply. queryTraining uses the same pair.
		callback("{}", -1)
		return
	}
	// Only one pending callback is kept, so a second query before the reply replaces the first
	// caller's callback.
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
	// Only the low 8 bits reach the device, so a type of 200 is sent as -56.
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
	// Sent values: state 0 gives -2, state 1 gives -3, and anything else, including 2, gives -1.
	conn.setMovementState(movementState)
}

fun onMovementStateChange(callback: (state: Number) -> Unit) {
	console.log("[CRP-BLE] onMovementStateChange registered")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Without a connection, the return above leaves the earlier callback registered.
	movementStateCallback = callback
	// One listener object is reused and reports through movementStateCallback, so registering
	// again only swaps the callback.
	if (movementStateListener == null) {
		movementStateListener = MovementStateListenerImpl()
	}
	conn.setMovementStateListener(movementStateListener!!)
}

var trainingChangeListener: TrainingChangeListenerImpl? = null

fun queryHistoryTraining(callback: (indices: String) -> Unit) {
	console.log("[CRP-BLE] queryHistoryTraining called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// An empty list is reported when there is no connection.
		callback("[]")
		return
	}
	trainingListCallback = callback
	// The list and detail queries share this listener, which reads trainingListCallback or
	// trainingDetailCallback.
	if (trainingChangeListener == null) {
		trainingChangeListener = TrainingChangeListenerImpl()
	}
	// The listener is set before the query so the device's reply has a receiver.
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
	// Unlike deleteContact's toInt(), this is a cast: id must already be boxed as an Int.
	conn.queryTraining(id as Int)
}

var contactListenerRef: ContactListenerImpl? = null

fun checkContactSupport(callback: (supported: Boolean, width: Number, height: Number, maxNameLen: Number) -> Unit) {
	console.log("[CRP-BLE] checkContactSupport called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// With no connection, the caller gets unsupported, zero sizes and -1 as the name length.
		callback(false, 0, 0, -1)
		return
	}
	contactConfigCallback = callback
	conn.checkSupportQuickContact(ContactConfigCallbackImpl())
}

fun queryContactCount(callback: (current: Number, max: Number) -> Unit) {
	console.log("[CRP-BLE] queryContactCount called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// A max of -1 marks that there was no connection to ask.
		callback(0, -1)
		return
	}
	contactCountCallback = callback
	conn.queryContactCount(ContactCountCallbackImpl())
}

fun onContactSaved(callback: (totalCount: Number, success: Boolean) -> Unit) {
	console.log("[CRP-BLE] onContactSaved registered")
	// The callback is stored before the connection check, so it is kept even when no listener gets
	// registered.
	contactSavedCallback = callback
	// Register contact listener for confirmation
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// One listener object is reused, so calling this again does not add more listeners.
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
	// toInt() drops any fraction, so an id of 3.7 is sent as 3.
	contact.setId(id.toInt())
	contact.setName(name)
	contact.setNumber(number)
	contact.setAddress(0)
	contact.setWidth(0)
	contact.setHeight(0)
	// At 0 or below, no maximum name length is set on the contact.
	if (contactCfgNameLength > 0) {
		contact.setMaxNameLength(contactCfgNameLength)
	}
	conn.sendContact(contact)
}

fun finishContactSync() {
	// Logs only. Nothing is sent to the device.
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

suspend fun openBluetoothAdapterByJs(): Deferred<ConnectionResult> {
	return openBluetoothAdapter().toDeferred()
}

fun onDeviceFoundByJs(callback: UTSCallback) {
	// Reuse the wrapper cached on the callback so the same JS function maps to one listener
	if (callback.fnJS == null) {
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
	// Same caching as onDeviceFoundByJs: the wrapper is built once per UTSCallback and reused
	// afterwards.
	if (callback.fnJS == null) {
		val fn: (result: ConnectionResult) -> Unit = { result: ConnectionResult ->
			callback.invoke(result)
		}
		callback.fnJS = fn
	}
	@Suppress("UNCHECKED_CAST")
	onConnectionStateChanged(callback.fnJS as (result: ConnectionResult) -> Unit)
}

/**
 * No wrapper is cached here. Each call passes a new DataCallback to onDataReceived.
 */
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
