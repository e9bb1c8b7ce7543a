// Stand-in for the VP watch SDK: a five-minute origin record of the older protocols.
package com.evmero.protocol.model.datas;

public class OriginData {
    private TimeData mTime;
    private int rateValue;
    private int stepValue;
    private int highValue;
    private int lowValue;
    private int sportValue;
    private double calValue;
    private double disValue;
    private int wear;
    private float temperature;
    private float baseTemperature;
    private int calcType;

    public TimeData getmTime() { return mTime; }
    public void setmTime(TimeData mTime) { this.mTime = mTime; }
    public int getRateValue() { return rateValue; }
    public void setRateValue(int rateValue) { this.rateValue = rateValue; }
    public int getStepValue() { return stepValue; }
    public void setStepValue(int stepValue) { this.stepValue = stepValue; }
    public int getHighValue() { return highValue; }
    public void setHighValue(int highValue) { this.highValue = highValue; }
    public int getLowValue() { return lowValue; }
    public void setLowValue(int lowValue) { this.lowValue = lowValue; }
    public int getSportValue() { return sportValue; }
    public void setSportValue(int sportValue) { this.sportValue = sportValue; }
    public double getCalValue() { return calValue; }
    public void setCalValue(double calValue) { this.calValue = calValue; }
    public double getDisValue() { return disValue; }
    public void setDisValue(double disValue) { this.disValue = disValue; }
    public int getWear() { return wear; }
    public void setWear(int wear) { this.wear = wear; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float temperature) { this.temperature = temperature; }
    public float getBaseTemperature() { return baseTemperature; }
    public void setBaseTemperature(float baseTemperature) { this.baseTemperature = baseTemperature; }
    public int getCalcType() { return calcType; }
    public void setCalcType(int calcType) { this.calcType = calcType; }
}
