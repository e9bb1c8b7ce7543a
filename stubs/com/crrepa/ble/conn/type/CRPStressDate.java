// Stand-in for the CRP watch SDK: the day a timed stress query asks for.
package com.crrepa.ble.conn.type;

public enum CRPStressDate { TODAY }
