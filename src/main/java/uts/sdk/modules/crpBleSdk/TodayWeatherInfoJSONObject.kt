package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSJSONObject

/**
 * JSON object form of TodayWeatherInfo with lateinit properties.
 */
open class TodayWeatherInfoJSONObject : UTSJSONObject() {
    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var city: String
    lateinit var lunar: String
    lateinit var festival: String
    lateinit var pm25: Number
    lateinit var temp: Number
    lateinit var weatherId: Number
}
