/*
 * Result of a Classic bond change: an ok flag that defaults to false, the raw bond state and a
 * message.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ClassicBondStateResult(
  @JsonNotNull
  open var ok: Boolean = false,
  @JsonNotNull
  open var state: Number,
  @JsonNotNull
  open var errMsg: String
) : UTSObject() {
}
