package uts.sdk.modules.crpBleSdk

import android.content.Context

import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.CRPBleDevice
import com.crrepa.ble.conn.bean.CRPUserInfo
import com.crrepa.ble.conn.bond.CRPBtBluetoothBondManager

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.setTimeout
import io.dcloud.uts.console

import uts.sdk.modules.uniCrpBleSdk.CrpMusicController
import uts.sdk.modules.uniCrpBleSdk.CrpNotificationBridge
import uts.sdk.modules.uniCrpBleSdk.CrpPhoneStateBridge

// ============ SDK 实例 ============
var bleClient: CRPBleClient? = null
private var currentDevice: CRPBleDevice? = null
private var currentConnection: CRPBleConnection? = null

// ============ 回调 ============
private var deviceFoundCallback: ((BleDeviceInfo) -> Unit)? = null
private var connectionCallback: ((ConnectionResult) -> Unit)? = null
private var batteryCallback: ((BatteryInfo) -> Unit)? = null
private var batteryListener: BatteryListenerImpl? = null
private var bondStateCallback: ((BondStateResult) -> Unit)? = null
var classicBondCallback: ((ClassicBondStateResult) -> Unit)? = null
var classicConnectionCallback: ((ClassicConnectionStateResult) -> Unit)? = null

// ============ 扫描 ============

fun onDeviceFound(callback: (deviceInfo: BleDeviceInfo) -> Unit): Unit {
    deviceFoundCallback = callback
}

fun startScan(timeout: Number): Unit {
    val client = bleClient ?: return
    // Does nothing until bleClient is set. A fractional timeout is truncated, for example 1500.7
    // becomes 1500.
    client.scanDevice(ScanCallbackImpl(), timeout.toLong())
}

fun stopScan(): Unit {
    bleClient?.cancelScan()
}

// ============ 连接 ============

fun connectDevice(deviceId: String, timeout: Number): UTSPromise<ConnectionResult> {
    // Every outcome resolves rather than rejects, so callers must check the success flag. -1
    // covers both a missing SDK and a timeout.
    return UTSPromise<ConnectionResult> { resolve, reject ->
        try {
            val client = bleClient
            if (client == null) {
                resolve(ConnectionResult(false, -1, "SDK not initialized"))
                return@UTSPromise
            }
            val device = client.getBleDevice(deviceId)
            // Assigned before the null check, so a failed lookup also clears the previously held
            // device.
            currentDevice = device
            if (device == null) {
                resolve(ConnectionResult(false, 10002, "Device not found"))
                return@UTSPromise
            }
            val connection = device.connect()
            // Also stored when null, so a failed connect leaves no stale connection for the other
            // calls to use.
            currentConnection = connection
            if (connection == null) {
                resolve(ConnectionResult(false, 10003, "Connection failed"))
                return@UTSPromise
            }
            CrpNotificationBridge.setConnection(connection)
            // 初始化媒体播控监听 + 启动通话状态监听
            try {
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

            // Whichever fires first, the state listener or the timeout, resolves the promise, and
            // the other is then ignored.
            var settled = false
            connection.setConnectionStateListener(ConnectionStateListenerImpl())
            // Override callback to also resolve promise
            val originalCallback = connectionCallback
            connectionCallback = { result ->
                if (!settled) {
                    settled = true
                    resolve(result)
                }
                originalCallback?.invoke(result)
            }
            // This only settles the promise with a failure. It does not close the connection,
            // which may still come up later.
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
    currentConnection?.close()
    currentConnection = null
    currentDevice = null
    // Clearing the bridge keeps notifications from being sent over a closed connection.
    CrpNotificationBridge.setConnection(null)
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
    val conn = currentConnection
    if (conn == null) {
        console.log("[CRP-BLE] reconnectGatt: no connection")
        return false
    }
    console.log("[CRP-BLE] reconnectGatt: enter pending-connect mode")
    // Returns the SDK's result from connect(), and false when no connection has been made yet.
    return conn.connect()
}

fun removeBond(): Unit {
    try {
        val device = currentDevice
        if (device != null) {
            val bluetoothDevice = device.getBluetoothDevice()
            console.log("[CRP-BLE] Removing BLE bond for:", bluetoothDevice.address)
            // BluetoothDevice.removeBond is a hidden framework method, so it is reached through
            // reflection.
            val method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("removeBond")
            method.invoke(bluetoothDevice)
        }
        // Also remove classic bond via SDK
        val classicDeviceId = getStorageSync("device")
        if (classicDeviceId != null && classicDeviceId != "") {
            removeClassicBond(classicDeviceId as String)
        }
        // Disconnect and clear current state
        currentConnection?.close()
        currentConnection = null
        currentDevice = null
        CrpNotificationBridge.setConnection(null)
        // 停止通话状态监听
        CrpPhoneStateBridge.stop()
        console.log("[CRP-BLE] removeBond completed")
    } catch (e: UTSError) {
        console.log("[CRP-BLE] removeBond error:", e)
        // Still clear state even if removeBond fails
        currentConnection = null
        currentDevice = null
        CrpNotificationBridge.setConnection(null)
        // 停止通话状态监听
        CrpPhoneStateBridge.stop()
    }
}

fun isDeviceConnected(): Boolean {
    // Reads the SDK device state, so it can differ from whether currentConnection is set.
    return currentDevice?.isConnected() ?: false
}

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
            val codeBytes = bondCode.toByteArray(Charsets.UTF_8)
            // The promise resolves as soon as the request is issued, not when bonding finishes.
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
                val bondManager = CRPBtBluetoothBondManager.getInstance()
                // The listener is installed before each request so that its state changes reach
                // classicBondCallback.
                bondManager.setBluetoothBondStateListener(ClassicBondStateListenerImpl())
                bondManager.createBond(bluetoothDevice)
            }
        }
    } catch (e: UTSError) {
        // Errors are ignored
    }
}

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
                // With no connection, this resolves with zeros instead of failing.
                resolve(BatteryInfo(0, 0))
                return@UTSPromise
            }
            // This replaces any callback set by subscribeBattery, so the next battery report goes
            // to this promise instead.
            batteryCallback = resolve
            // One listener instance is created lazily and shared by queryBattery and
            // subscribeBattery.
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

fun subscribeBattery(callback: (info: BatteryInfo) -> Unit): Unit {
    // The callback is kept even without a connection, but the subscription request is only sent
    // while connected.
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
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager
            val adapter = bluetoothManager.getAdapter()
            if (adapter != null) {
                val pairedDevices = adapter.getBondedDevices()
                if (pairedDevices != null && pairedDevices.size != 0) {
                    val client = bleClient
                    for (pairedDevice in pairedDevices) {
                        val address = pairedDevice.address
                        // Falls back to the MAC address when the system has no name for the
                        // device.
                        val name = if (pairedDevice.name != null) pairedDevice.name!! else address
                        // When the SDK is not initialized, every device is reported as not
                        // connected.
                        val bleDevice = if (client != null) client.getBleDevice(address) else null
                        val connected = if (bleDevice != null) bleDevice.isConnected() else false
                        val devInfo = BondedDeviceInfo(deviceId = address, name = name, connected = connected)
                        result.push(devInfo)
                    }
                }
            }
        }
    } catch (e: UTSError) {
        // Return empty list on error
    }
    // Returns whatever was collected, which is an empty list when context, adapter or bonded set
    // is unavailable.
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
            // This is an exact string match, so deviceId must use the same letter case as the
            // system address.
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
