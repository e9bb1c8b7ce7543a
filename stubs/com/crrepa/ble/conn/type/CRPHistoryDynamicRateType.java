// Stand-in for the CRP watch SDK: the kind of a dynamic heart rate series (a type only here).
package com.crrepa.ble.conn.type;

public enum CRPHistoryDynamicRateType {}
