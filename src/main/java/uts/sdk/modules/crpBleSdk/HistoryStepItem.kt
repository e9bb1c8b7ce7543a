package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 历史计步项
 */
open class HistoryStepItem (
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var day: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var steps: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var distance: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var calories: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var time: Number
): UTSObject()
