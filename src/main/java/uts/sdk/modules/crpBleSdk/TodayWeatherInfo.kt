/*
 * Today's weather record: city, lunar and festival text, plus PM2.5, temperature and weather ID,
 * all non-null.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class TodayWeatherInfo(
    @JsonNotNull var city: String,
    @JsonNotNull var lunar: String,
    @JsonNotNull var festival: String,
    @JsonNotNull var pm25: Number,
    @JsonNotNull var temp: Number,
    @JsonNotNull var weatherId: Number
) : UTSObject()
