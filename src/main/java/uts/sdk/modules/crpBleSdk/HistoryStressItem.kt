/*
 * One historical stress record that pairs a date with a stress value, both fields marked non-null.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class HistoryStressItem (
    @JsonNotNull @get:JsonNotNull @set:JsonNotNull open var date: Number,
    @JsonNotNull
    @get:JsonNotNull
    @set:JsonNotNull
    open var stress: Number
): UTSObject()
