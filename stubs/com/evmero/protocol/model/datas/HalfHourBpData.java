// Stand-in for the VP watch SDK: a half-hour blood pressure value.
package com.evmero.protocol.model.datas;

public class HalfHourBpData {
    private final int highValue;
    private final int lowValue;
    private final String date;

    public HalfHourBpData(int highValue, int lowValue, String date) {
        this.highValue = highValue;
        this.lowValue = lowValue;
        this.date = date;
    }

    public int getHighValue() { return highValue; }
    public int getLowValue() { return lowValue; }
    public String getDate() { return date; }
}
