// Stand-in for the VP watch SDK: the watch's custom settings as it reports them.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class CustomSettingData {
    private EFunctionStatus autoHeartDetect;
    private EFunctionStatus autoBpDetect;
    private EFunctionStatus ppg;
    private EFunctionStatus autoHrv;
    private EFunctionStatus autoTemperatureDetect;
    private EFunctionStatus ecgAlwaysOpen;
    private EFunctionStatus stressDetect;
    private EFunctionStatus metDetect;
    private EFunctionStatus bloodGlucoseDetection;
    private EFunctionStatus bloodComponentDetect;
    private boolean is24Hour;

    public EFunctionStatus getAutoHeartDetect() { return autoHeartDetect; }
    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) { this.autoHeartDetect = autoHeartDetect; }
    public EFunctionStatus getAutoBpDetect() { return autoBpDetect; }
    public void setAutoBpDetect(EFunctionStatus autoBpDetect) { this.autoBpDetect = autoBpDetect; }
    public EFunctionStatus getPpg() { return ppg; }
    public void setPpg(EFunctionStatus ppg) { this.ppg = ppg; }
    public EFunctionStatus getAutoHrv() { return autoHrv; }
    public void setAutoHrv(EFunctionStatus autoHrv) { this.autoHrv = autoHrv; }
    public EFunctionStatus getAutoTemperatureDetect() { return autoTemperatureDetect; }
    public void setAutoTemperatureDetect(EFunctionStatus autoTemperatureDetect) { this.autoTemperatureDetect = autoTemperatureDetect; }
    public EFunctionStatus getEcgAlwaysOpen() { return ecgAlwaysOpen; }
    public void setEcgAlwaysOpen(EFunctionStatus ecgAlwaysOpen) { this.ecgAlwaysOpen = ecgAlwaysOpen; }
    public EFunctionStatus getStressDetect() { return stressDetect; }
    public void setStressDetect(EFunctionStatus stressDetect) { this.stressDetect = stressDetect; }
    public EFunctionStatus getMetDetect() { return metDetect; }
    public void setMetDetect(EFunctionStatus metDetect) { this.metDetect = metDetect; }
    public EFunctionStatus getBloodGlucoseDetection() { return bloodGlucoseDetection; }
    public void setBloodGlucoseDetection(EFunctionStatus bloodGlucoseDetection) { this.bloodGlucoseDetection = bloodGlucoseDetection; }
    public EFunctionStatus getBloodComponentDetect() { return bloodComponentDetect; }
    public void setBloodComponentDetect(EFunctionStatus bloodComponentDetect) { this.bloodComponentDetect = bloodComponentDetect; }
    public boolean is24Hour() { return is24Hour; }
    public void set24Hour(boolean is24Hour) { this.is24Hour = is24Hour; }
}
