// Stand-in for the VP watch SDK: the sampling rates of an ECG measurement.
package com.evmero.protocol.model.datas;

public class EcgDetectInfo {
    private final int frequency;
    private final int drawFrequency;

    public EcgDetectInfo(int frequency, int drawFrequency) {
        this.frequency = frequency;
        this.drawFrequency = drawFrequency;
    }

    public int getFrequency() { return frequency; }
    public int getDrawFrequency() { return drawFrequency; }
}
