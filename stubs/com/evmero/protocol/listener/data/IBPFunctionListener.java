// Stand-in for the VP watch SDK: the listener that receives the blood pressure function state.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BpFunctionData;

public interface IBPFunctionListener {
    void onDataChange(BpFunctionData data);
}
