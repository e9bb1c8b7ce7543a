// Stand-in for the CRP watch SDK: the physiological (menstrual) period and its reminders.
package com.crrepa.ble.conn.bean;

import java.util.Date;

public class CRPPhysiologcalPeriodInfo {
    private int physiologcalPeriod, menstrualPeriod, reminderHour, reminderMinute;
    private Date startDate;
    // The reminder flags are written as fields and read through isX().
    public boolean menstrualReminder, ovulationReminder, ovulationDayReminder, ovulationEndReminder;

    public int getPhysiologcalPeriod() { return physiologcalPeriod; }
    public void setPhysiologcalPeriod(int physiologcalPeriod) { this.physiologcalPeriod = physiologcalPeriod; }
    public int getMenstrualPeriod() { return menstrualPeriod; }
    public void setMenstrualPeriod(int menstrualPeriod) { this.menstrualPeriod = menstrualPeriod; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public int getReminderHour() { return reminderHour; }
    public void setReminderHour(int reminderHour) { this.reminderHour = reminderHour; }
    public int getReminderMinute() { return reminderMinute; }
    public void setReminderMinute(int reminderMinute) { this.reminderMinute = reminderMinute; }
    public boolean isMenstrualReminder() { return menstrualReminder; }
    public boolean isOvulationReminder() { return ovulationReminder; }
    public boolean isOvulationDayReminder() { return ovulationDayReminder; }
    public boolean isOvulationEndReminder() { return ovulationEndReminder; }
}
