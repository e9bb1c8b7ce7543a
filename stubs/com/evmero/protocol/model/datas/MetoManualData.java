// Stand-in for the VP watch SDK: one manually measured Meto record.
package com.evmero.protocol.model.datas;

public class MetoManualData {
    private final int timeStamp;
    private final int meto;

    public MetoManualData(int timeStamp, int meto) {
        this.timeStamp = timeStamp;
        this.meto = meto;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getMeto() {
        return meto;
    }
}
