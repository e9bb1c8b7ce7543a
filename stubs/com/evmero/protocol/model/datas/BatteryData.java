// Stand-in for the VP watch SDK: the battery state of the watch.
package com.evmero.protocol.model.datas;

public class BatteryData {
    private final int batteryLevel;
    private final int batteryPercent;
    private final boolean percent;

    public BatteryData(int batteryLevel, int batteryPercent, boolean percent) {
        this.batteryLevel = batteryLevel;
        this.batteryPercent = batteryPercent;
        this.percent = percent;
    }

    public int getBatteryLevel() { return batteryLevel; }
    public int getBatteryPercent() { return batteryPercent; }
    public boolean isPercent() { return percent; }
}
