// Stand-in for the CRP watch SDK: a heart rate series: one reading every timeInterval minutes from startTime (ms).
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPHeartRateInfo {
    private final long startTime;
    private final int timeInterval;
    private final List<Integer> heartRateList;

    public CRPHeartRateInfo(long startTime, int timeInterval, List<Integer> heartRateList) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.heartRateList = heartRateList;
    }

    public long getStartTime() { return startTime; }
    public int getTimeInterval() { return timeInterval; }
    public List<Integer> getHeartRateList() { return heartRateList; }
}
