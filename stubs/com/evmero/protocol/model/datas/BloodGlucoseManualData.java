// Stand-in for the VP watch SDK: one manually measured BloodGlucose record.
package com.evmero.protocol.model.datas;

public class BloodGlucoseManualData {
    private final int timeStamp;
    private final float bloodGlucoseValue;

    public BloodGlucoseManualData(int timeStamp, float bloodGlucoseValue) {
        this.timeStamp = timeStamp;
        this.bloodGlucoseValue = bloodGlucoseValue;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public float getBloodGlucoseValue() {
        return bloodGlucoseValue;
    }
}
