// Stand-in for the VP watch SDK: the listener that receives temperature readings.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TemptureDetectData;

public interface ITemptureDetectDataListener {
    void onDataChange(TemptureDetectData data);
}
