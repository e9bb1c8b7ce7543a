/*
 * Turns Bluetooth Classic bond and connection events from the CRP bond manager into result objects
 * and passes them to the shared classicBondCallback and classicConnectionCallback. When a callback
 * is null, the event is dropped.
 */
package uts.sdk.modules.crpBleSdk

import android.bluetooth.BluetoothDevice
import com.crrepa.ble.conn.bond.CRPBtBluetoothBondManager

/**
 * Bluetooth Classic (传统蓝牙) bond state listener.
 */
internal class ClassicBondStateListenerImpl : CRPBtBluetoothBondManager.BluetoothBondStateListener {
  override fun onBondStateChanged(bluetoothDevice: BluetoothDevice?, state: Int) {
    when (state) {
      BluetoothDevice.BOND_BONDED -> {
        // Only the bonded state sets ok to true. Every other state reports false.
        classicBondCallback?.invoke(ClassicBondStateResult(true, BluetoothDevice.BOND_BONDED, "Classic BT bonded successfully"))
      }
      BluetoothDevice.BOND_BONDING -> {
        classicBondCallback?.invoke(ClassicBondStateResult(false, state, "Classic BT bonding..."))
      }
      BluetoothDevice.BOND_NONE -> {
        classicBondCallback?.invoke(ClassicBondStateResult(false, BluetoothDevice.BOND_NONE, "Classic BT unpaired"))
      }
      else -> {
        // States not listed above reuse the bonding message but pass the raw state number through.
        classicBondCallback?.invoke(ClassicBondStateResult(false, state, "Classic BT bonding..."))
      }
    }
  }

  /**
   * A BLE disconnect is ignored here and reaches neither callback.
   */
  override fun onBleDisconnect() {}

  override fun onConnectionState(bluetoothDevice: BluetoothDevice?, profile: Int, state: Int) {
    classicConnectionCallback?.invoke(ClassicConnectionStateResult(profile, state))
  }
}
