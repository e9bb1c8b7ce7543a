/*
 * One historical blood-pressure record: a date with sbp and dbp values, all three fields marked
 * non-null.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class HistoryBloodPressureItem (
    @JsonNotNull @get:JsonNotNull @set:JsonNotNull open var date: Number,
    @JsonNotNull @get:JsonNotNull @set:JsonNotNull open var sbp: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var dbp: Number
): UTSObject()
