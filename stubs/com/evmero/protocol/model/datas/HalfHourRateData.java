// Stand-in for the VP watch SDK: a half-hour heart rate value.
package com.evmero.protocol.model.datas;

public class HalfHourRateData {
    private final int rateValue;
    private final String date;

    public HalfHourRateData(int rateValue, String date) {
        this.rateValue = rateValue;
        this.date = date;
    }

    public int getRateValue() { return rateValue; }
    public String getDate() { return date; }
}
