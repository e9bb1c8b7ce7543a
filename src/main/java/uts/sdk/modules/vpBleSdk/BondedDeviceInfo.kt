package uts.sdk.modules.vpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 系统已配对设备信息
 */
class BondedDeviceInfo(
  @JsonNotNull
  var deviceId: String,
  @JsonNotNull
  var deviceName: String,
  @JsonNotNull
  var isConnected: Boolean = false,
) : UTSObject()
