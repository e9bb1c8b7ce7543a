/*
 * JSON-shaped form of a do-not-disturb window. Each field throws if read before it is assigned.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSJSONObject

open class DoNotDisturbPeriodJSONObject : UTSJSONObject() {
  lateinit var endHour: Number
  lateinit var endMinute: Number
  lateinit var startHour: Number
  lateinit var startMinute: Number
}
