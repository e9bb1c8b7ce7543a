/*
 * Outcome sent to bondStateCallback, where ok defaults to false and state holds the mapped bond
 * code.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class BondStateResult(
    @JsonNotNull
    var ok: Boolean = false,
    @JsonNotNull
    var state: Number,
    @JsonNotNull
    var errMsg: String,
) : UTSObject()
