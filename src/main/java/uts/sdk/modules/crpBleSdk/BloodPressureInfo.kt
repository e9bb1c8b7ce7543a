/*
 * Pressure pair (sbp, dbp) sent to bloodPressureCallback by the pressure listener.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BloodPressureInfo(
    @JsonNotNull
    var sbp: Number,
    @JsonNotNull
    var dbp: Number,
) : UTSObject()
