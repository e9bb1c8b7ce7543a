/*
 * Sleep summary passed to sleepCallback; the five durations are copied unchanged, and totalTime is
 * logged as minutes.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SleepInfo(
	@JsonNotNull
	var totalTime: Number,
	@JsonNotNull
	var restfulTime: Number,
	@JsonNotNull
	var lightTime: Number,
	@JsonNotNull
	var soberTime: Number,
	@JsonNotNull
	var remTime: Number
) : UTSObject()
