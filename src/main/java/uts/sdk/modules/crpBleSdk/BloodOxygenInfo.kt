/*
 * Oxygen value with its millisecond timestamp, sent through bloodOxygenCallback.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BloodOxygenInfo(
    @JsonNotNull
    var bloodOxygen: Number,
    @JsonNotNull
    var timestamp: Number,
) : UTSObject()
