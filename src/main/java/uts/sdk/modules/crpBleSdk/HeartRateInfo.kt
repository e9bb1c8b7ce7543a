package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 心率信息(用于回调)
 */
open class HeartRateInfo (
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var heartRate: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var timestamp: Number
): UTSObject()
