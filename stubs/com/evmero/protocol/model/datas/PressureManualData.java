// Stand-in for the VP watch SDK: one manually measured Pressure record.
package com.evmero.protocol.model.datas;

public class PressureManualData {
    private final int timeStamp;
    private final int pressure;

    public PressureManualData(int timeStamp, int pressure) {
        this.timeStamp = timeStamp;
        this.pressure = pressure;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getPressure() {
        return pressure;
    }
}
