// Stand-in for the CRP watch SDK: one stored heart rate reading.
package com.crrepa.ble.conn.bean;

import java.util.Date;

public class CRPHistoryHeartRateInfo {
    private final Date date;
    private final int hr;

    public CRPHistoryHeartRateInfo(Date date, int hr) {
        this.date = date;
        this.hr = hr;
    }

    public Date getDate() { return date; }
    public int getHr() { return hr; }
}
