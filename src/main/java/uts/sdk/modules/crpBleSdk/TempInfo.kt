package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

internal class TempInfo(
    @JsonNotNull var temp: Number,
    @JsonNotNull var timestamp: Number
) : UTSObject()
