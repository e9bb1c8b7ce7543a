/*
 * Time sync outcome: ok defaults to false; errMsg holds the message.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class TimeSyncResult(
    @JsonNotNull var ok: Boolean = false,
    @JsonNotNull var errMsg: String
) : UTSObject()
