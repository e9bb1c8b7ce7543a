// Stand-in for the VP watch SDK: one heart rate reading.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartStatus;

public class HeartData {
    private final EHeartStatus heartStatus;
    private final int data;

    public HeartData(EHeartStatus heartStatus, int data) {
        this.heartStatus = heartStatus;
        this.data = data;
    }

    public EHeartStatus getHeartStatus() { return heartStatus; }
    public int getData() { return data; }
}
