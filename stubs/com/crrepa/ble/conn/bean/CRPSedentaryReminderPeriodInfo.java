// Stand-in for the CRP watch SDK: the sedentary reminder period.
package com.crrepa.ble.conn.bean;

public class CRPSedentaryReminderPeriodInfo {
    private final byte period, steps, startHour, endHour;

    public CRPSedentaryReminderPeriodInfo(byte period, byte steps, byte startHour, byte endHour) {
        this.period = period;
        this.steps = steps;
        this.startHour = startHour;
        this.endHour = endHour;
    }

    public byte getPeriod() { return period; }
    public byte getSteps() { return steps; }
    public byte getStartHour() { return startHour; }
    public byte getEndHour() { return endHour; }
}
