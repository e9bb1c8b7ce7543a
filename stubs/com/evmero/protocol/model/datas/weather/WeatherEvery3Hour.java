// Stand-in for the VP watch SDK: a three-hour weather forecast.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;

public class WeatherEvery3Hour {
    public final TimeData time;
    public final int tempF;
    public final int tempC;
    public final int yellowLevel;
    public final int weatherState;
    public final String windLevel;
    public final double canSeeWay;

    public WeatherEvery3Hour(TimeData time, int tempF, int tempC, int yellowLevel, int weatherState, String windLevel, double canSeeWay) {
        this.time = time;
        this.tempF = tempF;
        this.tempC = tempC;
        this.yellowLevel = yellowLevel;
        this.weatherState = weatherState;
        this.windLevel = windLevel;
        this.canSeeWay = canSeeWay;
    }
}
