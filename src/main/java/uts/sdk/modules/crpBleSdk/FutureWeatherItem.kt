/*
 * One forecast entry: a weather id with its low and high temperatures, all required.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class FutureWeatherItem(
	@JsonNotNull
	open var weatherId: Number,
	@JsonNotNull
	open var lowTemperature: Number,
	@JsonNotNull
	open var highTemperature: Number
) : UTSObject() {
}
