// Stand-in for the CRP watch SDK: the timed stress readings of a day.
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPTimingStressInfo {
    private final List<Integer> list;

    public CRPTimingStressInfo(List<Integer> list) {
        this.list = list;
    }

    public List<Integer> getList() { return list; }
}
