// Stand-in for the VP watch SDK: one manually measured BodyTemperature record.
package com.evmero.protocol.model.datas;

public class BodyTemperatureManualData {
    private final int timeStamp;
    private final float temperature;
    private final float baseTemperature;

    public BodyTemperatureManualData(int timeStamp, float temperature, float baseTemperature) {
        this.timeStamp = timeStamp;
        this.temperature = temperature;
        this.baseTemperature = baseTemperature;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }
}
