// Stand-in for the VP watch SDK: the time sent to the watch.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ETimeMode;

public class DeviceTimeSetting {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    public final ETimeMode mode;

    public DeviceTimeSetting(int year, int month, int day, int hour, int minute, int second, ETimeMode mode) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.mode = mode;
    }
}
