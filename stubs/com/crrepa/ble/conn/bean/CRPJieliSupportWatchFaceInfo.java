// Stand-in for the CRP watch SDK: the watch faces of one watch family (a type only here).
package com.crrepa.ble.conn.bean;

public class CRPJieliSupportWatchFaceInfo {
}
