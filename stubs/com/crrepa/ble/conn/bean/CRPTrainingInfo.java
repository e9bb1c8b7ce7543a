// Stand-in for the CRP watch SDK: the detail of a training.
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPTrainingInfo {
    private final long startTime;
    private final long endTime;
    private final int steps;
    private final int validTime;
    private final int distance;
    private final int calories;
    private final List<Integer> hrList;

    public CRPTrainingInfo(long startTime, long endTime, int steps, int validTime, int distance, int calories, List<Integer> hrList) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.steps = steps;
        this.validTime = validTime;
        this.distance = distance;
        this.calories = calories;
        this.hrList = hrList;
    }

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public int getSteps() { return steps; }
    public int getValidTime() { return validTime; }
    public int getDistance() { return distance; }
    public int getCalories() { return calories; }
    public List<Integer> getHrList() { return hrList; }
}
