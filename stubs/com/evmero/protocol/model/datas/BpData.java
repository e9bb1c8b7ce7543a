// Stand-in for the VP watch SDK: one blood pressure reading.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectStatus;

public class BpData {
    private final EBPDetectStatus status;
    private final int progress;
    private final int highPressure;
    private final int lowPressure;
    private final boolean haveProgress;

    public BpData(EBPDetectStatus status, int progress, int highPressure, int lowPressure, boolean haveProgress) {
        this.status = status;
        this.progress = progress;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.haveProgress = haveProgress;
    }

    public EBPDetectStatus getStatus() { return status; }
    public int getProgress() { return progress; }
    public int getHighPressure() { return highPressure; }
    public int getLowPressure() { return lowPressure; }
    public boolean isHaveProgress() { return haveProgress; }
}
