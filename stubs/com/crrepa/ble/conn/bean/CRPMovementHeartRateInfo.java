// Stand-in for the CRP watch SDK: a heart rate reading during a movement (a type only here).
package com.crrepa.ble.conn.bean;

public class CRPMovementHeartRateInfo {
}
