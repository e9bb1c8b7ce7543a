// Stand-in for the VP watch SDK: the detailed result of a mini checkup.
package com.evmero.protocol.model.datas;

public class MiniCheckupDetailData {
    private int heartRate;
    private int bloodOxygen;
    private int stress;
    private float bloodGlucose;
    private float bodyTemperature;
    private int hrv;
    private MiniCheckupBpData bpAirPump;
    private MiniCheckupBpData bpPhotoelectric;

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
    public int getHrv() { return hrv; }
    public void setHrv(int hrv) { this.hrv = hrv; }
    public MiniCheckupBpData getBpAirPump() { return bpAirPump; }
    public void setBpAirPump(MiniCheckupBpData bpAirPump) { this.bpAirPump = bpAirPump; }
    public MiniCheckupBpData getBpPhotoelectric() { return bpPhotoelectric; }
    public void setBpPhotoelectric(MiniCheckupBpData bpPhotoelectric) { this.bpPhotoelectric = bpPhotoelectric; }
}
