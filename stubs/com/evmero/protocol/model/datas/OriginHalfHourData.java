// Stand-in for the VP watch SDK: the half-hour origin values of a day.
package com.evmero.protocol.model.datas;

import java.util.List;

public class OriginHalfHourData {
    private final int allStep;
    private final String date;
    private final List<HalfHourRateData> halfHourRateDatas;
    private final List<HalfHourBpData> halfHourBps;

    public OriginHalfHourData(int allStep, String date, List<HalfHourRateData> halfHourRateDatas, List<HalfHourBpData> halfHourBps) {
        this.allStep = allStep;
        this.date = date;
        this.halfHourRateDatas = halfHourRateDatas;
        this.halfHourBps = halfHourBps;
    }

    public int getAllStep() { return allStep; }
    public String getDate() { return date; }
    public List<HalfHourRateData> getHalfHourRateDatas() { return halfHourRateDatas; }
    public List<HalfHourBpData> getHalfHourBps() { return halfHourBps; }
}
