// Stand-in for the VP watch SDK: a daily weather forecast.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;

public class WeatherEveryDay {
    public final TimeData date;
    public final int maxF;
    public final int minF;
    public final int maxC;
    public final int minC;
    public final int yellowLevel;
    public final int stateDay;
    public final int stateNight;
    public final String windLevel;
    public final double canSeeWay;

    public WeatherEveryDay(TimeData date, int maxF, int minF, int maxC, int minC, int yellowLevel, int stateDay, int stateNight, String windLevel, double canSeeWay) {
        this.date = date;
        this.maxF = maxF;
        this.minF = minF;
        this.maxC = maxC;
        this.minC = minC;
        this.yellowLevel = yellowLevel;
        this.stateDay = stateDay;
        this.stateNight = stateNight;
        this.windLevel = windLevel;
        this.canSeeWay = canSeeWay;
    }
}
