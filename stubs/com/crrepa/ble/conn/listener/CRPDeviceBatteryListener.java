// Stand-in for the CRP watch SDK: the listener interface, for what the watch reports about its battery.
package com.crrepa.ble.conn.listener;

public interface CRPDeviceBatteryListener {
    void onSubscribe(boolean success);
    void onDeviceBattery(int level);
}
