// Stand-in for the CRP watch SDK: a pill reminder and the times of day it reminds at.
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPPillReminderInfo {
    /** A time of day in minutes after midnight, and how many pills to take then. */
    public static class ReminderTimeBean {
        private final int time, count;

        public ReminderTimeBean(int time, int count) {
            this.time = time;
            this.count = count;
        }

        public int getTime() { return time; }
        public int getCount() { return count; }
    }

    private final int id, dateOffset, repeat;
    private final String name;
    private final List<ReminderTimeBean> reminderTimeList;

    public CRPPillReminderInfo(int id, int dateOffset, String name, int repeat, List<ReminderTimeBean> reminderTimeList) {
        this.id = id;
        this.dateOffset = dateOffset;
        this.name = name;
        this.repeat = repeat;
        this.reminderTimeList = reminderTimeList;
    }

    public int getId() { return id; }
    public int getDateOffset() { return dateOffset; }
    public String getName() { return name; }
    public int getRepeat() { return repeat; }
    public List<ReminderTimeBean> getReminderTimeList() { return reminderTimeList; }
}
