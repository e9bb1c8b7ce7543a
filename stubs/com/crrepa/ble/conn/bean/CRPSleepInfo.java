// Stand-in for the CRP watch SDK: a sleep reading, in minutes.
package com.crrepa.ble.conn.bean;

public class CRPSleepInfo {
    private final int totalTime, restfulTime, lightTime, soberTime, remTime;

    public CRPSleepInfo(int totalTime, int restfulTime, int lightTime, int soberTime, int remTime) {
        this.totalTime = totalTime;
        this.restfulTime = restfulTime;
        this.lightTime = lightTime;
        this.soberTime = soberTime;
        this.remTime = remTime;
    }

    public int getTotalTime() { return totalTime; }
    public int getRestfulTime() { return restfulTime; }
    public int getLightTime() { return lightTime; }
    public int getSoberTime() { return soberTime; }
    public int getRemTime() { return remTime; }
}
