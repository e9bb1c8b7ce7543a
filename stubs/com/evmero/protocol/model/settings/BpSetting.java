// Stand-in for the VP watch SDK: the blood pressure setting sent to the watch.
package com.evmero.protocol.model.settings;

public class BpSetting {
    public final boolean isPrivate;
    public final int high;
    public final int low;
    public boolean angioAdjuste;

    public BpSetting(boolean isPrivate, int high, int low) {
        this.isPrivate = isPrivate;
        this.high = high;
        this.low = low;
    }

    public void setAngioAdjuste(boolean angioAdjuste) { this.angioAdjuste = angioAdjuste; }
}
