// Stand-in for the VP watch SDK: the listener that receives blood pressure readings.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BpData;

public interface IBPDetectDataListener {
    void onDataChange(BpData data);
}
