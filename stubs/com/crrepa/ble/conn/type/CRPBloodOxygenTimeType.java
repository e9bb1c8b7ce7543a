// Stand-in for the CRP watch SDK: the day a timed blood oxygen query asks for.
package com.crrepa.ble.conn.type;

public enum CRPBloodOxygenTimeType { TODAY, YESTERDAY }
