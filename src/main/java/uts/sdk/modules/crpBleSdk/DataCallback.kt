package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSObject
import io.dcloud.uts.Uint8Array

/**
 * Callback object for onDataReceived event.
 */
open class DataCallback (
  public var onDataReceived: (deviceId: String, type: String, data: Uint8Array, isWriteResponse: Number) -> Unit
) : UTSObject() {
}
