/*
 * Turns the four Bluetooth connection events from the device library into a JSON string such as
 * {"state":"connected"} and passes it to VpBleNative.onBTConnectionChange, logging each event
 * first. The states sent are connecting, connected, disconnected and timeout. Each event builds a
 * fresh object and shares no state with the others, and nothing is sent when the callback is null.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log

import com.evmero.protocol.listener.data.IDeviceBTConnectionListener

import org.json.JSONObject

class ConnectBtListener : IDeviceBTConnectionListener {
    override fun onDeviceBTConnecting() {
        Log.d("[VP-BLE-Native]", "BT connecting...")
        val obj = JSONObject()
        obj.put("state", "connecting")
        VpBleNative.onBTConnectionChange?.invoke(obj.toString())
    }

    override fun onDeviceBTConnected() {
        Log.d("[VP-BLE-Native]", "BT connected!")
        val obj = JSONObject()
        obj.put("state", "connected")
        VpBleNative.onBTConnectionChange?.invoke(obj.toString())
    }

    override fun onDeviceBTDisconnected() {
        Log.d("[VP-BLE-Native]", "BT disconnected")
        val obj = JSONObject()
        obj.put("state", "disconnected")
        VpBleNative.onBTConnectionChange?.invoke(obj.toString())
    }

    override fun onDeviceBTConnectTimeout() {
        Log.d("[VP-BLE-Native]", "BT connect timeout")
        val obj = JSONObject()
        obj.put("state", "timeout")
        VpBleNative.onBTConnectionChange?.invoke(obj.toString())
    }
}
