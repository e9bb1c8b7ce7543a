// Stand-in for the CRP watch SDK: one stored training.
package com.crrepa.ble.conn.bean;

public class CRPHistoryTrainingInfo {
    private final int id;
    private final long startTime;
    private final int type;

    public CRPHistoryTrainingInfo(int id, long startTime, int type) {
        this.id = id;
        this.startTime = startTime;
        this.type = type;
    }

    public int getId() { return id; }
    public long getStartTime() { return startTime; }
    public int getType() { return type; }
}
