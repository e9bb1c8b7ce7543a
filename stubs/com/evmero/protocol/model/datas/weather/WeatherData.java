// Stand-in for the VP watch SDK: the weather forecast sent to the watch.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;
import java.util.List;

public class WeatherData {
    public final int crc;
    public final String cityName;
    public final int source;
    public final TimeData updateTime;
    public final List<WeatherEvery3Hour> every3Hour;
    public final List<WeatherEveryDay> everyDay;

    public WeatherData(int crc, String cityName, int source, TimeData updateTime, List<WeatherEvery3Hour> every3Hour, List<WeatherEveryDay> everyDay) {
        this.crc = crc;
        this.cityName = cityName;
        this.source = source;
        this.updateTime = updateTime;
        this.every3Hour = every3Hour;
        this.everyDay = everyDay;
    }
}
