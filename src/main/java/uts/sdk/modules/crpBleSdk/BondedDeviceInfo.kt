/*
 * Device identity plus a connection flag that defaults to false when omitted.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BondedDeviceInfo(
    @JsonNotNull
    var deviceId: String,
    @JsonNotNull
    var deviceName: String,
    @JsonNotNull
    var isConnected: Boolean = false,
) : UTSObject()
