/*
 * Connection outcome with an ok flag that defaults to false, a numeric error code and a message.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ConnectionResult(
  @JsonNotNull
  open var ok: Boolean = false,
  @JsonNotNull
  open var errCode: Number,
  @JsonNotNull
  open var errMsg: String
) : UTSObject() {
}
