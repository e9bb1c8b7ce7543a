/*
 * Battery reading passed to callbacks: charge level and voltage, both required.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BatteryInfo(
    @JsonNotNull
    var level: Number,
    @JsonNotNull
    var voltage: Number,
) : UTSObject()
