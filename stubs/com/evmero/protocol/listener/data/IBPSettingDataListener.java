// Stand-in for the VP watch SDK: the listener that receives the blood pressure setting.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BpSettingData;

public interface IBPSettingDataListener {
    void onDataChange(BpSettingData data);
}
