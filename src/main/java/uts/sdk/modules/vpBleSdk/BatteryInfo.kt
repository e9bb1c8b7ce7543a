/*
 * Holds one battery reading, with level set by BatteryDataListenerImpl.
 */
package uts.sdk.modules.vpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BatteryInfo(
  @JsonNotNull
  var level: Number
) : UTSObject()
