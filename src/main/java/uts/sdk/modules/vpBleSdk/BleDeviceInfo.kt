/*
 * Holds a device's id, name and received signal strength (rssi).
 */
package uts.sdk.modules.vpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BleDeviceInfo(
  @JsonNotNull
  var deviceId: String,
  @JsonNotNull
  var deviceName: String,
  @JsonNotNull
  var rssi: Number,
) : UTSObject()
