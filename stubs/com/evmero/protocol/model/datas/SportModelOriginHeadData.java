// Stand-in for the VP watch SDK: the head of the stored sport mode records.
package com.evmero.protocol.model.datas;

public class SportModelOriginHeadData {
    private final String date;
    private final int recordCount;

    public SportModelOriginHeadData(String date, int recordCount) {
        this.date = date;
        this.recordCount = recordCount;
    }

    public String getDate() { return date; }
    public int getRecordCount() { return recordCount; }
}
