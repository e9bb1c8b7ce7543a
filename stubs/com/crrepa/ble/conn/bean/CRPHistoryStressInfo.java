// Stand-in for the CRP watch SDK: one stored stress reading.
package com.crrepa.ble.conn.bean;

import java.util.Date;

public class CRPHistoryStressInfo {
    private final Date date;
    private final int stress;

    public CRPHistoryStressInfo(Date date, int stress) {
        this.date = date;
        this.stress = stress;
    }

    public Date getDate() { return date; }
    public int getStress() { return stress; }
}
