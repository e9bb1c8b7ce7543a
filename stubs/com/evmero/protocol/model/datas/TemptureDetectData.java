// Stand-in for the VP watch SDK: one temperature reading.
package com.evmero.protocol.model.datas;

public class TemptureDetectData {
    private final int oprate;
    private final int deviceState;
    private final int progress;
    private final float tempture;
    private final float temptureBase;

    public TemptureDetectData(int oprate, int deviceState, int progress, float tempture, float temptureBase) {
        this.oprate = oprate;
        this.deviceState = deviceState;
        this.progress = progress;
        this.tempture = tempture;
        this.temptureBase = temptureBase;
    }

    public int getOprate() { return oprate; }
    public int getDeviceState() { return deviceState; }
    public int getProgress() { return progress; }
    public float getTempture() { return tempture; }
    public float getTemptureBase() { return temptureBase; }
}
