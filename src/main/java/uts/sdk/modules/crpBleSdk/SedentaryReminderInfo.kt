/*
 * Data holder for a sedentary reminder setting given to callbacks; only enabled has a default,
 * false.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SedentaryReminderInfo(
	@JsonNotNull
	var enabled: Boolean = false,
	@JsonNotNull
	var period: Number,
	@JsonNotNull
	var steps: Number,
	@JsonNotNull
	var startHour: Number,
	@JsonNotNull
	var endHour: Number
) : UTSObject()
