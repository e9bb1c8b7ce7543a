// Stand-in for the VP watch SDK: one manually measured HeartRate record.
package com.evmero.protocol.model.datas;

public class HeartRateManualData {
    private final int timeStamp;
    private final int[] rate;

    public HeartRateManualData(int timeStamp, int[] rate) {
        this.timeStamp = timeStamp;
        this.rate = rate;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int[] getRate() {
        return rate;
    }
}
