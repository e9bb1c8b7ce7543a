/*
 * A do-not-disturb window given as start and end hour and minute, each field required in JSON.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class DoNotDisturbPeriod(
	@JsonNotNull
	open var startHour: Number,
	@JsonNotNull
	open var startMinute: Number,
	@JsonNotNull
	open var endHour: Number,
	@JsonNotNull
	open var endMinute: Number
) : UTSObject() {
}
