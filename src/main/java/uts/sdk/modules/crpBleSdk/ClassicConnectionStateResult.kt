/*
 * Carries the raw profile and state numbers of a Classic connection change.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ClassicConnectionStateResult(
  @JsonNotNull
  open var profile: Number,
  @JsonNotNull
  open var state: Number
) : UTSObject() {
}
