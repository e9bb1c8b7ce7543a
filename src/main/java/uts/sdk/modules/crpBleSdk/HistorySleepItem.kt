package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 历史睡眠项
 */
open class HistorySleepItem (
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var day: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var totalTime: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var restfulTime: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var lightTime: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var soberTime: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var remTime: Number
): UTSObject()
