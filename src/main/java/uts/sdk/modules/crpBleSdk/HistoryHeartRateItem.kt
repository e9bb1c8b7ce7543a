/*
 * One historical heart-rate record with date and heartRate, both non-null; the heart-rate listener
 * fills in 0 when a date is missing.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class HistoryHeartRateItem (
    @JsonNotNull @get:JsonNotNull @set:JsonNotNull open var date: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var heartRate: Number
): UTSObject()
