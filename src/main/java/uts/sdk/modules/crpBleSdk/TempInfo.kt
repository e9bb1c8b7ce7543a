/*
 * Temperature reading paired with its timestamp, both non-null numbers.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class TempInfo(
    @JsonNotNull var temp: Number,
    @JsonNotNull var timestamp: Number
) : UTSObject()
