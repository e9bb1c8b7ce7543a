// Stand-in for the VP watch SDK: one stored sport mode record.
package com.evmero.protocol.model.datas;

public class SportModelOriginItemData {
    private String date;
    private TimeData startTime;
    private int minute;
    private int allMinute;
    private int rate;
    private int stepCount;
    private int sportCount;
    private float distance;
    private float kcal;
    private int beathPause;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public TimeData getStartTime() { return startTime; }
    public void setStartTime(TimeData startTime) { this.startTime = startTime; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getAllMinute() { return allMinute; }
    public void setAllMinute(int allMinute) { this.allMinute = allMinute; }
    public int getRate() { return rate; }
    public void setRate(int rate) { this.rate = rate; }
    public int getStepCount() { return stepCount; }
    public void setStepCount(int stepCount) { this.stepCount = stepCount; }
    public int getSportCount() { return sportCount; }
    public void setSportCount(int sportCount) { this.sportCount = sportCount; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getKcal() { return kcal; }
    public void setKcal(float kcal) { this.kcal = kcal; }
    public int getBeathPause() { return beathPause; }
    public void setBeathPause(int beathPause) { this.beathPause = beathPause; }
}
