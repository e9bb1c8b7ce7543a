// Stand-in for the CRP watch SDK: a period from start to end time.
package com.crrepa.ble.conn.bean;

public class CRPPeriodTimeInfo {
    private final int startHour, startMinute, endHour, endMinute;

    public CRPPeriodTimeInfo(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public int getStartHour() { return startHour; }
    public int getStartMinute() { return startMinute; }
    public int getEndHour() { return endHour; }
    public int getEndMinute() { return endMinute; }
}
