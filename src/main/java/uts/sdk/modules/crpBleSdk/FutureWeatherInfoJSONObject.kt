/*
 * JSON-shaped form holding the future weather list. Reading it before it is set throws.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

open class FutureWeatherInfoJSONObject : UTSJSONObject() {
  lateinit var future: UTSArray<FutureWeatherItem>
}
