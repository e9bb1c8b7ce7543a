/*
 * Holds a pill reminder as a UTSJSONObject; every field is lateinit and throws if read before
 * assignment.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

open class PillReminderInfoJSONObject : UTSJSONObject() {
    lateinit var id: Number
    lateinit var dateOffset: Number
    lateinit var name: String
    lateinit var repeat: Number
    lateinit var reminderTimes: UTSArray<PillReminderTime>
}
