// Stand-in for the CRP watch SDK: the day a history query asks for, counted back from today.
package com.crrepa.ble.conn.type;

public enum CRPHistoryDay {
    TODAY(0), YESTERDAY(1), THE_DAY_BEFORE_YESTERDAY(2), THREE_DAYS_AGO(3), FOUR_DAYS_AGO(4),
    FIVE_DAYS_AGO(5), SIX_DAYS_AGO(6);

    private final int value;

    CRPHistoryDay(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
