// Stand-in for the CRP watch SDK: a blood oxygen series: one reading every timeInterval minutes from startTime (ms).
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPBloodOxygenInfo {
    private final long startTime;
    private final int timeInterval;
    private final List<Integer> list;

    public CRPBloodOxygenInfo(long startTime, int timeInterval, List<Integer> list) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.list = list;
    }

    public long getStartTime() { return startTime; }
    public int getTimeInterval() { return timeInterval; }
    public List<Integer> getList() { return list; }
}
