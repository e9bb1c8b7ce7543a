// Stand-in for the VP watch SDK: one manually measured Hrv record.
package com.evmero.protocol.model.datas;

public class HrvManualData {
    private final int timeStamp;
    private final int[] hrv;

    public HrvManualData(int timeStamp, int[] hrv) {
        this.timeStamp = timeStamp;
        this.hrv = hrv;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int[] getHrv() {
        return hrv;
    }
}
