// Stand-in for the VP watch SDK: the blood pressure setting as the watch reports it.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;

public class BpSettingData {
    private final EBPStatus status;
    private final EBPDetectModel model;
    private final int highPressure;
    private final int lowPressure;
    private final int angioAdjusterProgress;
    private final boolean angioAdjuster;

    public BpSettingData(EBPStatus status, EBPDetectModel model, int highPressure, int lowPressure, int angioAdjusterProgress, boolean angioAdjuster) {
        this.status = status;
        this.model = model;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.angioAdjusterProgress = angioAdjusterProgress;
        this.angioAdjuster = angioAdjuster;
    }

    public EBPStatus getStatus() { return status; }
    public EBPDetectModel getModel() { return model; }
    public int getHighPressure() { return highPressure; }
    public int getLowPressure() { return lowPressure; }
    public int getAngioAdjusterProgress() { return angioAdjusterProgress; }
    public boolean isAngioAdjuster() { return angioAdjuster; }
}
