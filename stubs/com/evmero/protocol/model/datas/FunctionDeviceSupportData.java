// Stand-in for the VP watch SDK: the functions the watch supports.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class FunctionDeviceSupportData {
    private int wathcDay;
    private int temptureType;
    private EFunctionStatus bp;
    private EFunctionStatus heartDetect;
    private EFunctionStatus spo2H;
    private EFunctionStatus temperatureFunction;
    private EFunctionStatus women;
    private EFunctionStatus longseat;
    private EFunctionStatus screenLight;
    private EFunctionStatus screenStyleFunction;
    private EFunctionStatus findDeviceByPhone;
    private EFunctionStatus precisionSleep;
    private EFunctionStatus hrvFunction;
    private EFunctionStatus ecg;
    private EFunctionStatus sportModel;
    private EFunctionStatus bloodGlucose;
    private EFunctionStatus contactFunction;

    public int getWathcDay() { return wathcDay; }
    public void setWathcDay(int wathcDay) { this.wathcDay = wathcDay; }
    public int getTemptureType() { return temptureType; }
    public void setTemptureType(int temptureType) { this.temptureType = temptureType; }
    public EFunctionStatus getBp() { return bp; }
    public void setBp(EFunctionStatus bp) { this.bp = bp; }
    public EFunctionStatus getHeartDetect() { return heartDetect; }
    public void setHeartDetect(EFunctionStatus heartDetect) { this.heartDetect = heartDetect; }
    public EFunctionStatus getSpo2H() { return spo2H; }
    public void setSpo2H(EFunctionStatus spo2H) { this.spo2H = spo2H; }
    public EFunctionStatus getTemperatureFunction() { return temperatureFunction; }
    public void setTemperatureFunction(EFunctionStatus temperatureFunction) { this.temperatureFunction = temperatureFunction; }
    public EFunctionStatus getWomen() { return women; }
    public void setWomen(EFunctionStatus women) { this.women = women; }
    public EFunctionStatus getLongseat() { return longseat; }
    public void setLongseat(EFunctionStatus longseat) { this.longseat = longseat; }
    public EFunctionStatus getScreenLight() { return screenLight; }
    public void setScreenLight(EFunctionStatus screenLight) { this.screenLight = screenLight; }
    public EFunctionStatus getScreenStyleFunction() { return screenStyleFunction; }
    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) { this.screenStyleFunction = screenStyleFunction; }
    public EFunctionStatus getFindDeviceByPhone() { return findDeviceByPhone; }
    public void setFindDeviceByPhone(EFunctionStatus findDeviceByPhone) { this.findDeviceByPhone = findDeviceByPhone; }
    public EFunctionStatus getPrecisionSleep() { return precisionSleep; }
    public void setPrecisionSleep(EFunctionStatus precisionSleep) { this.precisionSleep = precisionSleep; }
    public EFunctionStatus getHrvFunction() { return hrvFunction; }
    public void setHrvFunction(EFunctionStatus hrvFunction) { this.hrvFunction = hrvFunction; }
    public EFunctionStatus getEcg() { return ecg; }
    public void setEcg(EFunctionStatus ecg) { this.ecg = ecg; }
    public EFunctionStatus getSportModel() { return sportModel; }
    public void setSportModel(EFunctionStatus sportModel) { this.sportModel = sportModel; }
    public EFunctionStatus getBloodGlucose() { return bloodGlucose; }
    public void setBloodGlucose(EFunctionStatus bloodGlucose) { this.bloodGlucose = bloodGlucose; }
    public EFunctionStatus getContactFunction() { return contactFunction; }
    public void setContactFunction(EFunctionStatus contactFunction) { this.contactFunction = contactFunction; }
}
