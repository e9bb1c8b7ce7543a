// Stand-in for the VP watch SDK: one blood pressure pair of a detailed mini checkup.
package com.evmero.protocol.model.datas;

public class MiniCheckupBpData {
    private final int systolicBloodPressure;
    private final int diastolicBloodPressure;

    public MiniCheckupBpData(int systolicBloodPressure, int diastolicBloodPressure) {
        this.systolicBloodPressure = systolicBloodPressure;
        this.diastolicBloodPressure = diastolicBloodPressure;
    }

    public int getSystolicBloodPressure() { return systolicBloodPressure; }
    public int getDiastolicBloodPressure() { return diastolicBloodPressure; }
}
