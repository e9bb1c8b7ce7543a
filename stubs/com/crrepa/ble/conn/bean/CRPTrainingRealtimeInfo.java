// Stand-in for the CRP watch SDK: a live training reading (a type only here).
package com.crrepa.ble.conn.bean;

public class CRPTrainingRealtimeInfo {
}
