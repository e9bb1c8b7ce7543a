// Stand-in for the VP watch SDK: one manually measured BloodPressure record.
package com.evmero.protocol.model.datas;

public class BloodPressureManualData {
    private final int timeStamp;
    private final int systolic;
    private final int diastolic;
    private final int heartRate;
    private final int version;
    private final int measurementMode;

    public BloodPressureManualData(int timeStamp, int systolic, int diastolic, int heartRate, int version, int measurementMode) {
        this.timeStamp = timeStamp;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heartRate = heartRate;
        this.version = version;
        this.measurementMode = measurementMode;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getVersion() {
        return version;
    }

    public int getMeasurementMode() {
        return measurementMode;
    }
}
