// Stand-in for the CRP watch SDK: a series of blood pressure readings.
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPBloodPressureInfo {
    /** One reading of the series. */
    public static class Reading {
        private final int sbp, dbp;

        public Reading(int sbp, int dbp) {
            this.sbp = sbp;
            this.dbp = dbp;
        }

        public int getSbp() { return sbp; }
        public int getDbp() { return dbp; }
    }

    private final List<Reading> list;

    public CRPBloodPressureInfo(List<Reading> list) {
        this.list = list;
    }

    public List<Reading> getList() { return list; }
}
