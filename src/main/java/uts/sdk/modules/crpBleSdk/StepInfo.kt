/*
 * Current step totals passed to stepCallback, copied unchanged from the SDK's step info.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class StepInfo(
	@JsonNotNull
	var steps: Number,
	@JsonNotNull
	var distance: Number,
	@JsonNotNull
	var calories: Number,
	@JsonNotNull
	var time: Number
) : UTSObject()
