/*
 * Converts each device reported during a scan into BleDeviceInfo and passes it directly to
 * deviceFoundCallback, if set.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.scan.bean.CRPScanDevice
import com.crrepa.ble.scan.callback.CRPScanCallback

/**
 * 扫描回调实现
 * @file ScanCallbackImpl.kt
 * @Description 扫描回调处理类
 */
internal class ScanCallbackImpl : CRPScanCallback {
    override fun onScanning(device: CRPScanDevice) {
        val bluetoothDevice = device.device
        // A device with no advertised name falls back to its address.
        val name = device.name ?: bluetoothDevice.address
        val rssi = device.rssi
        // type and bondState are passed through as the raw integer codes of Android's
        // BluetoothDevice.
        val deviceType = bluetoothDevice.type
        val bondState = bluetoothDevice.bondState
        val address = bluetoothDevice.address
        val bleDeviceInfo = BleDeviceInfo(address, name, rssi, deviceType, bondState)
        deviceFoundCallback?.invoke(bleDeviceInfo)
    }

    override fun onScanComplete(devices: List<CRPScanDevice>) {
        
    }

}
