// Stand-in for the VP watch SDK: a stored sleep record.
package com.evmero.protocol.model.datas;

public class SleepData {
    private String date;
    private int sleepQulity;
    private int wakeCount;
    private int deepSleepTime;
    private int lowSleepTime;
    private int allSleepTime;
    private String sleepLine;
    private TimeData sleepDown;
    private TimeData sleepUp;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getSleepQulity() { return sleepQulity; }
    public void setSleepQulity(int sleepQulity) { this.sleepQulity = sleepQulity; }
    public int getWakeCount() { return wakeCount; }
    public void setWakeCount(int wakeCount) { this.wakeCount = wakeCount; }
    public int getDeepSleepTime() { return deepSleepTime; }
    public void setDeepSleepTime(int deepSleepTime) { this.deepSleepTime = deepSleepTime; }
    public int getLowSleepTime() { return lowSleepTime; }
    public void setLowSleepTime(int lowSleepTime) { this.lowSleepTime = lowSleepTime; }
    public int getAllSleepTime() { return allSleepTime; }
    public void setAllSleepTime(int allSleepTime) { this.allSleepTime = allSleepTime; }
    public String getSleepLine() { return sleepLine; }
    public void setSleepLine(String sleepLine) { this.sleepLine = sleepLine; }
    public TimeData getSleepDown() { return sleepDown; }
    public void setSleepDown(TimeData sleepDown) { this.sleepDown = sleepDown; }
    public TimeData getSleepUp() { return sleepUp; }
    public void setSleepUp(TimeData sleepUp) { this.sleepUp = sleepUp; }
}
