/*
 * Watches Android bond-state broadcasts for the single device whose address equals mac and reports
 * its progress to VpBleNative.onClassicBondStateChange as JSON with state bonding, bonded or
 * bond_failed. Bonding events leave the receiver registered. A bonded or none result unregisters
 * it from ctx, so ctx must be the context it was registered on.
 */
package uts.sdk.modules.uniVpBleSdk

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import org.json.JSONObject

/**
 * Android-only BroadcastReceiver for createClassicBond BOND_STATE_CHANGED.
 */
class CreateClassicBondReceiver(
    private val mac: String,
    private val ctx: Context
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED != intent.action) return
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        // The comparison is exact string equality, so mac must match BluetoothDevice.address in
        // format and letter case, or every event is dropped.
        if (device == null || device.address != mac) return
        // A missing state extra defaults to BOND_NONE, which is reported as bond_failed and stops
        // listening.
        val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
        val prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE)

        when (bondState) {
            BluetoothDevice.BOND_BONDING -> {
                Log.d("[VP-BLE-Native]", "createClassicBond: bonding...")
                val result = JSONObject()
                result.put("state", "bonding")
                VpBleNative.onClassicBondStateChange?.invoke(result.toString())
            }
            BluetoothDevice.BOND_BONDED -> {
                Log.d("[VP-BLE-Native]", "createClassicBond: bonded!")
                val result = JSONObject()
                result.put("state", "bonded")
                VpBleNative.onClassicBondStateChange?.invoke(result.toString())
                // Unregistering a receiver that is no longer registered throws
                // IllegalArgumentException; the catch absorbs it, e.g. on a repeated final
                // broadcast.
                try { ctx.unregisterReceiver(this) } catch (_: Exception) {}
            }
            BluetoothDevice.BOND_NONE -> {
                Log.d("[VP-BLE-Native]", "createClassicBond: bond failed (BOND_NONE)")
                val result = JSONObject()
                result.put("state", "bond_failed")
                VpBleNative.onClassicBondStateChange?.invoke(result.toString())
                try { ctx.unregisterReceiver(this) } catch (_: Exception) {}
            }
        }
    }
}
