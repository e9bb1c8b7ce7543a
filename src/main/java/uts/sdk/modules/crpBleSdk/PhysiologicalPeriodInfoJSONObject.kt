/*
 * Holds the period fields as a UTSJSONObject. The Number and String fields are lateinit and throw
 * if read before being set, while the reminder flags default to false.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSJSONObject

open class PhysiologicalPeriodInfoJSONObject : UTSJSONObject() {
    lateinit var physiologicalPeriod: Number
    lateinit var menstrualPeriod: Number
    lateinit var startDate: String
    var menstrualReminder: Boolean = false
    var ovulationReminder: Boolean = false
    var ovulationDayReminder: Boolean = false
    var ovulationEndReminder: Boolean = false
    lateinit var reminderHour: Number
    lateinit var reminderMinute: Number
}
