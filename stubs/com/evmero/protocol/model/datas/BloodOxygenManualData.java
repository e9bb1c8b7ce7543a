// Stand-in for the VP watch SDK: one manually measured BloodOxygen record.
package com.evmero.protocol.model.datas;

public class BloodOxygenManualData {
    private final int timeStamp;
    private final int[] oxygen;

    public BloodOxygenManualData(int timeStamp, int[] oxygen) {
        this.timeStamp = timeStamp;
        this.oxygen = oxygen;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int[] getOxygen() {
        return oxygen;
    }
}
