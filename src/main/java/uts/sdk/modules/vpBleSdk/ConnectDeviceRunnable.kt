/*
 * Runnable that starts a connection to the device at mac. It checks the adapter and registers the
 * shared status listener. It then turns setDeviceShowConfirm off and calls connectDevice with new
 * connect and notify callbacks. Failures before the SDK call are sent through
 * notifyConnectionResult, not thrown.
 */
package uts.sdk.modules.vpBleSdk

import android.bluetooth.BluetoothAdapter

import com.evmero.protocol.VPOperateManager

import io.dcloud.uts.console

class ConnectDeviceRunnable(
  private val mac: String,
  private val deviceName: String,
): Runnable {
  override fun run() {
    try {
      val adapter = BluetoothAdapter.getDefaultAdapter()
      // A missing or disabled adapter becomes errCode -2, and no SDK call is made.
      if (adapter == null || !adapter.isEnabled()) {
        console.log("[VP-BLE] ConnectDeviceRunnable skipped: bluetooth is off")
        notifyConnectionResult(ConnectionResult(
          ok = false,
          errCode = -2,
          errMsg = "bluetooth is off",
        ))
        return
      }
      // One listener instance is created lazily and kept in the shared connectStatusListener for
      // later connects.
      if (connectStatusListener == null) {
        connectStatusListener = IABleConnectStatusListenerImpl()
      }
      // Registered before connectDevice so that status changes from this attempt reach the
      // listener.
      VPOperateManager.getInstance().registerConnectStatusListener(mac, connectStatusListener!!)
      VPOperateManager.getInstance().setDeviceShowConfirm(false)
      VPOperateManager.getInstance().connectDevice(
        mac,
        deviceName,
        IConnectResponseImpl(),
        INotifyResponseImpl(),
      )
      console.log("[VP-BLE] connectDevice called:", mac)
    } catch (e: Exception) {
      console.log("[VP-BLE] ConnectDeviceRunnable error:", e.message)
      notifyConnectionResult(ConnectionResult(
        ok = false,
        errCode = -1,
        errMsg = e.message ?: e.toString(),
      ))
    }
  }
}
