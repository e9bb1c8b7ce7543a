/*
 * Wraps a list of FutureWeatherItem entries in a required JSON field.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class FutureWeatherInfo(
	@JsonNotNull
	open var future: UTSArray<FutureWeatherItem>
) : UTSObject() {
}
