/*
 * Runnable that calls VpBleNative.startScanDevice only when the Bluetooth adapter exists and is
 * enabled. Otherwise it logs and returns without reporting to anyone.
 */
package uts.sdk.modules.vpBleSdk

import android.bluetooth.BluetoothAdapter

import io.dcloud.uts.UTSError
import io.dcloud.uts.console

import uts.sdk.modules.uniVpBleSdk.VpBleNative

class ScanRunnable : Runnable {
  override fun run() {
    try {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled()) {
          console.log("[VP-BLE] startScanDevice skipped: bluetooth is off")
          return
        }
        VpBleNative.startScanDevice()
        console.log("[VP-BLE] startScanDevice called on UI thread")
    } catch (e: UTSError) {
        console.log("[VP-BLE] startScanDevice error:", e.message)
    }
  }
}
