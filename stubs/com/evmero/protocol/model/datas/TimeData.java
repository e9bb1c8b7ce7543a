// Stand-in for the VP watch SDK: a date and time as the watch reports or takes it.
package com.evmero.protocol.model.datas;

public class TimeData {
    private final int year, month, day, hour, minute, second;

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public TimeData(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
    public int getSecond() { return second; }
}
