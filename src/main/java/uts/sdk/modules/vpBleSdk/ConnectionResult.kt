/*
 * Outcome of a connect attempt. Here errCode is -2, -1, 0 or an SDK code.
 */
package uts.sdk.modules.vpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class ConnectionResult(
  @JsonNotNull
  var ok: Boolean = false,
  @JsonNotNull
  var errCode: Number,
  @JsonNotNull
  var errMsg: String,
) : UTSObject()
