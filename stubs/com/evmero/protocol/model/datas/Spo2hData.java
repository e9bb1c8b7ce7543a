// Stand-in for the VP watch SDK: one blood oxygen reading.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.ESPO2HStatus;

public class Spo2hData {
    private final ESPO2HStatus spState;
    private final EDeviceStatus deviceState;
    private final int value;
    private final boolean checking;
    private final int checkingProgress;
    private final int rateValue;

    public Spo2hData(ESPO2HStatus spState, EDeviceStatus deviceState, int value, boolean checking, int checkingProgress, int rateValue) {
        this.spState = spState;
        this.deviceState = deviceState;
        this.value = value;
        this.checking = checking;
        this.checkingProgress = checkingProgress;
        this.rateValue = rateValue;
    }

    public ESPO2HStatus getSpState() { return spState; }
    public EDeviceStatus getDeviceState() { return deviceState; }
    public int getValue() { return value; }
    public boolean isChecking() { return checking; }
    public int getCheckingProgress() { return checkingProgress; }
    public int getRateValue() { return rateValue; }
}
