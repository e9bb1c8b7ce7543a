/*
 * JSON-object form of SedentaryReminderInfo with the same five fields.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSJSONObject

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
open class SedentaryReminderInfoJSONObject : UTSJSONObject() {
	open var enabled: Boolean = false
	/**
	 * The four lateinit numbers throw if read before they are assigned.
	 */
	open lateinit var period: Number
	open lateinit var steps: Number
	open lateinit var startHour: Number
	open lateinit var endHour: Number
}
