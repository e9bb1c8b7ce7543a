// Stand-in for the VP watch SDK: the result of a mini checkup.
package com.evmero.protocol.model.datas;

public class MiniCheckupResultData {
    private int heartRate;
    private int bloodOxygen;
    private int stress;
    private float bloodGlucose;
    private float bodyTemperature;
    private int systolicBloodPressure;
    private int diastolicBloodPressure;
    private int hrv;

    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public int getBloodOxygen() { return bloodOxygen; }
    public void setBloodOxygen(int bloodOxygen) { this.bloodOxygen = bloodOxygen; }
    public int getStress() { return stress; }
    public void setStress(int stress) { this.stress = stress; }
    public float getBloodGlucose() { return bloodGlucose; }
    public void setBloodGlucose(float bloodGlucose) { this.bloodGlucose = bloodGlucose; }
    public float getBodyTemperature() { return bodyTemperature; }
    public void setBodyTemperature(float bodyTemperature) { this.bodyTemperature = bodyTemperature; }
    public int getSystolicBloodPressure() { return systolicBloodPressure; }
    public void setSystolicBloodPressure(int systolicBloodPressure) { this.systolicBloodPressure = systolicBloodPressure; }
    public int getDiastolicBloodPressure() { return diastolicBloodPressure; }
    public void setDiastolicBloodPressure(int diastolicBloodPressure) { this.diastolicBloodPressure = diastolicBloodPressure; }
    public int getHrv() { return hrv; }
    public void setHrv(int hrv) { this.hrv = hrv; }
}
