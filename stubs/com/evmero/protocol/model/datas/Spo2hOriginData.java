// Stand-in for the VP watch SDK: a stored blood oxygen record.
package com.evmero.protocol.model.datas;

public class Spo2hOriginData {
    private final int oxygenValue;
    private final int heartValue;
    private final int respirationRate;
    private final String date;
    private final TimeData mTime;

    public Spo2hOriginData(int oxygenValue, int heartValue, int respirationRate, String date, TimeData mTime) {
        this.oxygenValue = oxygenValue;
        this.heartValue = heartValue;
        this.respirationRate = respirationRate;
        this.date = date;
        this.mTime = mTime;
    }

    public int getOxygenValue() { return oxygenValue; }
    public int getHeartValue() { return heartValue; }
    public int getRespirationRate() { return respirationRate; }
    public String getDate() { return date; }
    public TimeData getmTime() { return mTime; }
}
