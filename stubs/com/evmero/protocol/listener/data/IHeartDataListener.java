// Stand-in for the VP watch SDK: the listener that receives heart rate readings.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HeartData;

public interface IHeartDataListener {
    void onDataChange(HeartData data);
}
