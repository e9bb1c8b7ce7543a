/*
 * Data object for a listed BLE device: identifier, name, signal strength, type and bond state.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BleDeviceInfo(
    @JsonNotNull
    var deviceId: String,
    @JsonNotNull
    var deviceName: String,
    @JsonNotNull
    var rssi: Number,
    @JsonNotNull
    var deviceType: Number,
    @JsonNotNull
    var bondState: Number,
) : UTSObject()
