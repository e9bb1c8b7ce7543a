// Stand-in for the VP watch SDK: the listener that receives blood oxygen readings.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Spo2hData;

public interface ISpo2hDataListener {
    void onSpO2HADataChange(Spo2hData data);
}
